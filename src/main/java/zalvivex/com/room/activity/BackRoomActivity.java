/*
 * Shows a replay of a past room. main runs the shared room setup and then getRoomInfo. Once the
 * info arrives, BaseRoomActivity hands it to setRoomInfo, which marks the lecturers as seated and
 * fills the people view. It then swaps the bottom bar for a media player inside root_layout.
 */
package zalvivex.com.room.activity;

import android.content.Context;
import android.content.Intent;

import zalvivex.com.room.bean.RoomInfoBean;
import zalvivex.com.room.model.MemberEntity;
import zalvivex.com.room.views.BackRoomMediaPlay;

public class BackRoomActivity extends BaseRoomActivity {
    private BackRoomMediaPlay mediaPlay;

    /**
     * 进入回放房
     * @param mContext
     * @param id
     * @param roomId
     */
    public static void goBackRoomActivity(Context mContext,int id,int roomId,int room_type){
        // No room_name, room_cover or roomSecret is passed, so the base main reads those as null.
        Intent intent = new Intent(mContext,BackRoomActivity.class);
        intent.putExtra("room_id",roomId);
        intent.putExtra("room_type",room_type);
        intent.putExtra("_id",id);
        mContext.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        getRoomInfo();
    }

    /**
     * 播放回放视频
     */
    public void setRoomInfo(RoomInfoBean roomInfoBean) {
        if (roomInfoBean.data.lecturerList != null) {
            for (MemberEntity memberEntity : roomInfoBean.data.lecturerList
            ) {
                memberEntity.isUsed = true;
                // Recording the lecturers as seated lets updateAudiences drop them from the
                // audience list.
                addTakeSeatIds(memberEntity.userId + "");
            }
        }
        roomPeopleView.updateLecturers(roomInfoBean.data.lecturerList);
        roomPeopleView.updateAudiences(roomInfoBean.data.audienceList);
        // The interactive bottom bar is removed and the player goes into the same root layout in
        // its place.
        roomBottomView.removeFromParent();
        mediaPlay = new BackRoomMediaPlay(mContext, root_layout);
        mediaPlay.addToParent();
        mediaPlay.subscribeActivityLifeCycle();

    }

}
