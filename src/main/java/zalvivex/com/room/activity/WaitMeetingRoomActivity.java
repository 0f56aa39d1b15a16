package zalvivex.com.room.activity;

import android.content.Context;
import android.content.Intent;

import zalvivex.com.room.bean.RoomInfoBean;
import zalvivex.com.room.views.WaitMeetingBottomView;

/**
 * 等待开播的房间: room data, countdown and people; reserve, or start live for the owner.
 */
public class WaitMeetingRoomActivity extends BaseRoomActivity {

    public static void goWaitMeetingRoomActivity(Context context, boolean isShape, int id, boolean isHomeowners, int roomType, String roomSecret, boolean roomUserFlag) {
        Intent intent = new Intent(context, WaitMeetingRoomActivity.class);
        intent.putExtra("is_shape", isShape);
        intent.putExtra("_id", id);
        intent.putExtra("is_homeowners", isHomeowners);
        intent.putExtra("room_type", roomType);
        intent.putExtra("roomSecret", roomSecret);
        intent.putExtra("roomUserFlag", roomUserFlag);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        // The waiting bar takes the place of the live room's bottom bar.
        roomBottomView.removeFromParent();
        WaitMeetingBottomView bottomView = new WaitMeetingBottomView(mContext, root_layout);
        bottomView.addToParent();
        bottomView.subscribeActivityLifeCycle();
        getRoomInfo();
    }

    /**
     * Speakers come from lecturerList. The audience list joins the members chatRoomMember adds, so
     * whichever reply comes last the grid holds both.
     */
    public void setRoomPeoples(RoomInfoBean roomInfoBean) {
        if (roomInfoBean.data.lecturerList != null) {
            for (int i = 0; i < roomInfoBean.data.lecturerList.size(); i++) {
                addTakeSeatIds(roomInfoBean.data.lecturerList.get(i).userId + "");
            }
            roomPeopleView.updateLecturers(roomInfoBean.data.lecturerList);
        }
        if (roomInfoBean.data.audienceList != null) {
            mMemberEntityList.addAll(roomInfoBean.data.audienceList);
        }
        updateAudiences();
    }
}
