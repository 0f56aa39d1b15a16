/*
 * Builds the room-creation screen and submits a new room. The intent's room type picks which form
 * sections are shown. The create buttons check the section views' input, upload audio through the
 * info view, then send the request; its callback opens the next room screen. Group chat rooms
 * (type 2) get the info view, the type view and a speech-time view inside the info view, while any
 * other type also gets agenda and speaker sections and needs a start time. Title, cover, share
 * flag and password are kept in fields because the response callback reads them after the request
 * returns.
 */
package zalvivex.com.room.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;

import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.interfaces.IUploadAudio;
import zalvivex.com.room.bean.AgendaBean;
import zalvivex.com.room.bean.CreateBean;
import zalvivex.com.room.views.SetRoomAgendaView;
import zalvivex.com.room.views.SetRoomInfoView;
import zalvivex.com.room.views.SetRoomSpeakerView;
import zalvivex.com.room.views.SetRoomTypeView;
import zalvivex.com.room.views.SpeechTimeView;

public class CreateRoomActivity extends AbsActivity {
    /**
     * Intent extra key for the room type; a missing extra reads as 0, which main() treats as a
     * speech room since only 2 selects group chat.
     */
    public static final String ROOM_TYPE = "room_type";
    public final static int GROUP_CHAT_TYPE = 2;
    public final static int SPEECH_TYPE = 1;
    @BindView(R.id.root_layout)
    LinearLayout root_layout;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.room_type_tv)
    TextView room_type_tv;


    private SetRoomTypeView setRoomTypeView;
    private SetRoomInfoView setRoomInfoView;
    private SetRoomAgendaView setRoomAgendaView;
    private SetRoomSpeakerView setRoomSpeakerView;
    private SpeechTimeView speechTimeView;
    @BindView(R.id.back_bt)
    ImageButton back_bt;

    /**
     * Filled by createRoom() and read later by jsonCallback when it opens the next screen.
     */
    private String roomTitle;
    private int roomType;
    private String roomCover;
    /**
     * True when creation was started by create_share_bt; passed on to the next room screen.
     */
    private boolean isShape;
    private String pwd;

    /**
     * Starts this screen with roomType stored under ROOM_TYPE, e.g. GROUP_CHAT_TYPE or
     * SPEECH_TYPE.
     */
    public static void goCreateRoomActivity(Context context, int roomType) {
        Intent intent = new Intent(context, CreateRoomActivity.class);
        intent.putExtra(ROOM_TYPE, roomType);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();

        // Read before any section view is built, because both setGroupViews() and setSpeechViews()
        // pass it to SpeechTimeView.
        roomType = getIntent().getIntExtra(ROOM_TYPE, 0);

        // The info view is built first: the speech-time view is created inside its speech layout,
        // and createRoom() reads title, introduction and cover from it.
        setRoomInfoView = new SetRoomInfoView(mContext, root_layout);
        setRoomInfoView.addToParent();
        setRoomInfoView.subscribeActivityLifeCycle();

        // Created for both room types but added to the layout only inside setGroupViews() or
        // setSpeechViews().
        setRoomTypeView = new SetRoomTypeView(mContext, root_layout);

        if (roomType == GROUP_CHAT_TYPE) {
            room_type_tv.setText("创建群聊房间");
            setGroupViews();
        } else {
            setSpeechViews();
        }
    }


    private void setGroupViews() {
        setRoomTypeView.addToParent();
        setRoomTypeView.subscribeActivityLifeCycle();

        // The null check keeps the speech-time view from being created twice; createRoom() needs
        // it in both modes.
        if (speechTimeView == null) {
            speechTimeView = new SpeechTimeView(mContext, setRoomInfoView.getSpeechLayout(), roomType);
            setRoomInfoView.setSpeechType(speechTimeView);
        }

    }

    private void setSpeechViews() {
        if (speechTimeView == null) {
            speechTimeView = new SpeechTimeView(mContext, setRoomInfoView.getSpeechLayout(), roomType);

            setRoomInfoView.setSpeechType(speechTimeView);
        }


        setRoomTypeView.addToParent();
        setRoomTypeView.subscribeActivityLifeCycle();

        // Agenda and speaker sections exist only in speech mode, so createRoom() and the upload
        // callback use them only when roomType is not GROUP_CHAT_TYPE.
        if (setRoomAgendaView == null) {
            setRoomAgendaView = new SetRoomAgendaView(mContext, root_layout);
            setRoomAgendaView.addToParent();
            setRoomAgendaView.subscribeActivityLifeCycle();
        }

        if (setRoomSpeakerView == null) {
            setRoomSpeakerView = new SetRoomSpeakerView(mContext, root_layout);
            setRoomSpeakerView.addToParent();
            setRoomSpeakerView.subscribeActivityLifeCycle();
        }

    }


    /**
     * One handler for the back button and both create buttons; the two create buttons differ only
     * in the share flag.
     */
    @OnClick({R.id.create_bt,R.id.back_bt,R.id.create_share_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.create_share_bt:
                createRoom(true);
                break;
            case R.id.create_bt:
                createRoom(false);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: title, introduction,
     * cover, at least one type, a password when havePdw is 1, and for speech rooms a nonzero start
     * time and a nonzero end time on the last agenda item.
     */
    private void createRoom(boolean isShape) {
        this.isShape = isShape;
        String introduction = setRoomInfoView.getIntroduction();
        //获取封面
        roomCover = setRoomInfoView.getRoomCover();
        //房间标题
        roomTitle = setRoomInfoView.getRoomTitle();
        if (StringUtil.isNull(roomTitle)) {
            ToastUtil.longToast("请填写房间标题");
            return;
        }
        if (StringUtil.isNull(introduction)) {
            ToastUtil.longToast("请填写房间简介");
            return;
        }
        if (StringUtil.isNull(roomCover)) {
            ToastUtil.longToast("请填写房间封面");
            return;
        }

        final List<String> types = setRoomTypeView.getTypes();
        if (types.size() == 0) {
            ToastUtil.longToast("请选择类型");
            return;
        }

        final int record = speechTimeView.isRecord();
        pwd = speechTimeView.getPwd();
        final int havePdw = speechTimeView.isHavePdw();
        // A password is required only when the speech-time view reports havePdw as 1; otherwise
        // null is sent in place of pwd.
        if (havePdw == 1 && StringUtil.isNull(pwd)) {
            ToastUtil.longToast("请设置房间密码");
            return;
        }
        if(roomType!=GROUP_CHAT_TYPE){

            if (speechTimeView.getStartTime() == 0) {
                ToastUtil.longToast("请选择开始时间");
                return;
            }
            final List<AgendaBean> chatAgendaList = setRoomAgendaView.getChatAgendaList();
            if(chatAgendaList!=null){
                AgendaBean agendaBean = chatAgendaList.get(chatAgendaList.size() - 1);
                if(agendaBean.agendaEndTime==0){
                    ToastUtil.longToast("请选择结束时间");
                    return;
                }
            }


            // The loading dialog is shown only for speech rooms; jsonCallback.onFinish() dismisses
            // it.
            LoadDialogUtils.showDialog(mContext);
        }


        // The room request is sent from the audio upload result, so the uploaded url becomes the
        // first createRoom argument.
        setRoomInfoView.uploadAudio(new IUploadAudio() {
            @Override
            public void result(String url) {
                if(roomType == GROUP_CHAT_TYPE) {
                    LiveHttpUtils.createRoom(url, null,null,types, record, havePdw, roomCover, introduction, roomTitle, havePdw == 1 ? pwd : null, roomType, null,null, jsonCallback);
                }else {
                    // Start time and agenda end are read again when the upload returns, and the
                    // request is skipped with a toast if either is 0.
                    long startTime = speechTimeView.getStartTime();
                    if (startTime == 0) {
                        ToastUtil.longToast("请选择开始时间");
                        return;
                    }
                    List<AgendaBean> chatAgendaList = setRoomAgendaView.getChatAgendaList();
                    // Default end when there is no agenda list: 10800 after the start in the same
                    // units, e.g. start 1000 gives end 11800; both times are sent as strings.
                    long agendaEndTime = startTime + 10800L;
                    if(chatAgendaList!=null){
                        AgendaBean agendaBean = chatAgendaList.get(chatAgendaList.size() - 1);
                         agendaEndTime = agendaBean.agendaEndTime;
                        if(agendaEndTime==0){
                            ToastUtil.longToast("请选择结束时间");
                            return;
                        }
                    }
                    LiveHttpUtils.createRoom(url, chatAgendaList,  agendaEndTime+"",  types, record, havePdw, roomCover, introduction, roomTitle, havePdw == 1 ? pwd : null, roomType, startTime+"",setRoomSpeakerView.getSpeakerIds(), jsonCallback);
                }
            }
        });

    }

    JsonCallback<CreateBean> jsonCallback = new JsonCallback<CreateBean>(new TypeReference<CreateBean>() {
    }) {
        @Override
        public void onSuccess(Response<CreateBean> response) {
            // Navigates only when the body reports ok; otherwise the screen stays open and this
            // method shows nothing.
            if (response.body().isOk()) {
                CreateBean.Data data = response.body().data;
                if(roomType==GROUP_CHAT_TYPE) {
                    // Group rooms open the anchor room with the current user's id, the new room id
                    // and number, and the title and cover saved by createRoom().
                    AnchorRoomActivity.goAnchorRoomActivity(mContext, isShape,UserInfoModel.newInstance().getUserInfo().id, data.roomId, data.roomNo, roomTitle, roomCover, roomType);
                }else{
                    // Speech rooms open the waiting room with the new room id and the password
                    // saved by createRoom().
                    WaitMeetingRoomActivity.goWaitMeetingRoomActivity(mContext,isShape, data.roomId, true, roomType, pwd,true);
                }
                // Closing after starting the next screen removes the creation form from the back
                // stack.
                finish();
            }
        }

        @Override
        public void onError(Response<CreateBean> response) {
            super.onError(response);
            // Shows the text of the failed request's exception.
            showMsg(response.getException().toString());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and error, closing the loading dialog shown for speech
            // rooms.
            LoadDialogUtils.dissmiss();

        }

    };

    /**
     * Scrolls the form to the bottom after a 300 ms delay on the main thread, so pending layout
     * can finish before the scroll.
     */
    public void fullScrollDown() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 300);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_room;
    }

}
