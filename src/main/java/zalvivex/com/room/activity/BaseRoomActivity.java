/*
 * Base activity shared by the room screens. main reads the launch extras into public fields and
 * adds the top, people and bottom views. getRoomInfo starts the member request and then fetches
 * the room info. The member response fills the audience list, merged with robots and minus any
 * seated user ids. The room info response updates name and cover, forwards the data to the
 * waiting-room or replay subclass, and fills the top view and agenda timeline. voiceRoomState
 * reports state to the server and, on success, fetches the room info again.
 */
package zalvivex.com.room.activity;

import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.room.bean.RoomInfoBean;
import zalvivex.com.room.dialog.ShapeRoomDialog;
import zalvivex.com.room.model.MemberEntity;
import zalvivex.com.room.views.RoomBottomView;
import zalvivex.com.room.views.RoomPeopleView;
import zalvivex.com.room.views.RoomTimeLineView;
import zalvivex.com.room.views.RoomTopView;

public class BaseRoomActivity extends AbsActivity {

    @BindView(R.id.root_layout)
    ViewGroup root_layout;

    public RoomTopView roomTopView;
    public RoomPeopleView roomPeopleView;

    public RoomBottomView roomBottomView;

    public RoomTimeLineView roomTimeLineView;


    /**
     * Audience list: members from the server plus robots, with seated users removed by
     * updateAudiences.
     */
    protected List<MemberEntity> mMemberEntityList=new ArrayList<>();
    //机器人
    protected List<MemberEntity> mRobotEntityList=new ArrayList<>();
    public int roomId;
    public String roomCover;
    public int id;
    /**
     * User ids as strings of users who hold a seat; addTakeSeatIds keeps them unique, and
     * updateAudiences filters with them.
     */
    public List<String> takeSeatIds = new ArrayList<>();
    public int mCurrentRole;
    public String roomName;

    /**
     * create_id written as a decimal string, for example 1024 becomes "1024"; a missing extra
     * gives "0".
     */
    public String mOwnerId;
    public int roomType;
    public String roomSecret;
    public boolean isHomeowners;
    /**
     * Starts as null here, so updateSeats needs a subclass to assign it first.
     */
    protected List<MemberEntity> mVoiceRoomSeatEntityList;
    protected Map<String, MemberEntity> mMemberEntityMap=new HashMap<>();
    private boolean isShape;
    private ShapeRoomDialog roomDialog;

    @Override
    protected int getLayoutId() {
        // Keeps the screen on for as long as a room screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_base_room;
    }

    @Override
    protected void main() {
        super.main();
        // Missing extras fall back to defaults: false for booleans, -1 for room_id, room_type and
        // _id, and null for strings.
        isHomeowners = getIntent().getBooleanExtra("is_homeowners",false);
        roomSecret = getIntent().getStringExtra("roomSecret");
        mOwnerId = getIntent().getIntExtra("create_id",0)+"";
        roomId = getIntent().getIntExtra("room_id", -1);
        roomType = getIntent().getIntExtra("room_type", -1);
        roomName = getIntent().getStringExtra("room_name");
        roomCover = getIntent().getStringExtra("room_cover");
        isShape = getIntent().getBooleanExtra("is_shape", false);
        id = getIntent().getIntExtra("_id", -1);
        // The top and people views take their own containers, while the bottom bar is added
        // straight into root_layout.
        roomTopView = new RoomTopView(mContext, findViewById(R.id.room_top_view));
        roomTopView.addToParent();
        roomTopView.subscribeActivityLifeCycle();
        roomPeopleView = new RoomPeopleView(mContext, findViewById(R.id.room_people_view));
        roomPeopleView.addToParent();
        roomPeopleView.subscribeActivityLifeCycle();
        roomBottomView = new RoomBottomView(mContext, root_layout);
        roomBottomView.addToParent();
        roomBottomView.subscribeActivityLifeCycle();
        // Among the launchers shown, only AnchorRoomActivity's passes is_shape.
        if(isShape){
            shapeDialog();
        }

    }

    public void shapeDialog(){
        roomDialog = new ShapeRoomDialog(mContext);
        roomDialog.setViewData(roomCover,roomName);
        roomDialog.show();
    }

    //更新观众列表
    public void updateAudiences() {
        // Locks on the activity so this update and updateSeats do not interleave their list
        // changes.
        synchronized (this) {
            mMemberEntityList.addAll(mRobotEntityList);
            // Iterator.remove drops seated users while looping without a
            // ConcurrentModificationException.
            Iterator<MemberEntity> memberEntityIte = mMemberEntityList.iterator();
            while (memberEntityIte.hasNext()) {
                MemberEntity entity = memberEntityIte.next();
                if (takeSeatIds.contains(entity.userId + "")) {
                    memberEntityIte.remove();
                }
            }
            roomPeopleView.updateAudiences(mMemberEntityList);
        }
    }

    //座位列表变化   更新最上面的座位
    public void updateSeats() {
        synchronized (this) {
            //把房主放在第一个
            for (int i = 0; i < mVoiceRoomSeatEntityList.size(); i++) {
                MemberEntity entity = mVoiceRoomSeatEntityList.get(i);
                //房主userId为mOwnerId 顺序不对换一下
                if(mOwnerId.equals(entity.userId+"")){
                    MemberEntity firstEntity = mVoiceRoomSeatEntityList.get(0);
                    mVoiceRoomSeatEntityList.set(0,entity);
                    mVoiceRoomSeatEntityList.set(i,firstEntity);
                    break;
                }
                //当房主不在该座位  顺序不动
            }
            roomPeopleView.updateLecturers(mVoiceRoomSeatEntityList);
        }
    }


    public void addTakeSeatIds(String s) {
        if (!takeSeatIds.contains(s)) {
            takeSeatIds.add(s);
        }
    }


    /**
     * 房间信息
     */
    public void getRoomInfo() {
        // The member request is started first, and both requests are then in flight together.
        chatRoomMember();
        LiveHttpUtils.getRoomInfo(id + "",roomSecret, new JsonCallback<RoomInfoBean>(new TypeReference<RoomInfoBean>() {}) {
            @Override
            public void onSuccess(Response<RoomInfoBean> response) {
                RoomInfoBean roomInfoBean = response.body();
                // When the response is not ok, no field or view is updated.
                if (roomInfoBean.isOk()) {
                    roomName = roomInfoBean.data.roomName;
                    roomCover = roomInfoBean.data.roomImg;
                    if (roomDialog != null) {
                        roomDialog.setViewData(roomCover, roomName);
                        roomDialog.setView();
                    }
                    // Only the waiting-room and replay subclasses receive the full response here.
                    if (mContext instanceof WaitMeetingRoomActivity) {
                        ((WaitMeetingRoomActivity) mContext).setRoomPeoples(roomInfoBean);
                    } else if (mContext instanceof BackRoomActivity) {
                        ((BackRoomActivity) mContext).setRoomInfo(roomInfoBean);
                    }
                    if (roomTopView != null) {
                        roomTopView.setRoomInfoBean(roomInfoBean);
                        // A timeline view is added only for a non-empty agenda, once; a later
                        // successful response refills it.
                        if (roomInfoBean.data.chatAgendaList != null && roomInfoBean.data.chatAgendaList.size() > 0) {
                            if (roomTimeLineView == null) {
                                roomTimeLineView = new RoomTimeLineView(mContext, findViewById(R.id.room_time_line_view));
                                roomTimeLineView.addToParent();
                                roomTimeLineView.subscribeActivityLifeCycle();
                            }
                            roomTimeLineView.setAgendaBeans(roomInfoBean.data.chatAgendaList);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<RoomInfoBean> response) {
                super.onError(response);
                // Shows the message of the exception that made the request fail.
                showMsg(response.getException().getMessage());
            }
        });
    }

    /**
     * 听众列表加载
     */
    public void chatRoomMember() {
        // Expects a body like {"data":[{"accountId":..,"faceUrl":..,"nickname":..}]}.
        LiveHttpUtils.chatRoomMember(roomId, id, new JsonCallback<String>(new TypeReference<String>() {

        }) {
            @Override
            public void onSuccess(Response<String> response) {
                // A missing key or malformed JSON throws, which stops the loop and skips
                // updateAudiences. Members added before the failure stay in the list.
                try {
                    String data = response.body();
                    JSONObject object = new JSONObject(data);
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        MemberEntity entity = new MemberEntity();
                        entity.userId = item.getString("accountId");
                        entity.avatarImg = item.getString("faceUrl");
                        entity.nickname = item.getString("nickname");
                        mMemberEntityList.add(entity);
                    }
                    updateAudiences();
                } catch (Exception e) {
                    Log.i("", "");

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }

    /**
     * On an ok response it fetches the room info again, and that also reloads the members.
     */
    public void voiceRoomState(int roomId, int id) {
        LiveHttpUtils.voiceRoomState(roomId, id, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {}) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse.isOk())
                    getRoomInfo();
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }

    public boolean isHomeowners(){
        // With no real owner id, empty or "0", it falls back to the is_homeowners extra. Otherwise
        // it compares the logged-in user's id with mOwnerId, for example "1024".
        if(StringUtil.isNull(mOwnerId)||"0".equals(mOwnerId)) return isHomeowners;

        return UserInfoModel.newInstance().getUserInfo().id.equals(mOwnerId);
    }
}
