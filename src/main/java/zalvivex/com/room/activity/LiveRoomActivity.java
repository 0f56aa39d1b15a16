/*
 * Runs a voice chat room screen. It joins the room over HTTP, enters the TRTC voice room, and then
 * keeps seat, audience and applicant lists in step with room callbacks, asking the base class to
 * redraw through updateSeats and updateAudiences. Control starts in main(), which builds the
 * bookkeeping maps and registers this object as the room delegate; joinRoom leads to enterRoom,
 * which on success calls getRoomInfo. Each onSeatListChange rebuilds the seat list and then
 * refreshes the audience. Seat invitations are tracked by invitation id across sendInvitation and
 * the invitation callbacks, and volume callbacks both highlight speakers and report the local
 * user's speaking intervals to the server.
 */
package zalvivex.com.room.activity;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.ClickUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.ToastUtil;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.TwoClickDialog;
import zalvivex.com.room.model.MemberEntity;
import zalvivex.com.room.model.MsgEntity;
import zalvivex.com.room.model.TCConstants;
import zalvivex.com.room.model.TRTCVoiceRoom;
import zalvivex.com.room.model.TRTCVoiceRoomCallback;
import zalvivex.com.room.model.TRTCVoiceRoomDef;
import zalvivex.com.room.model.TRTCVoiceRoomDelegate;
import zalvivex.com.room.model.impl.trtc.VoiceRoomTRTCService;

/**
 * Serves as its own TRTCVoiceRoomDelegate. Fields used here but not declared here, such as
 * mVoiceRoomSeatEntityList, mMemberEntityList, mMemberEntityMap, mRobotEntityList, mOwnerId,
 * mCurrentRole, id, roomId and the views, are inherited from BaseRoomActivity.
 */
public class LiveRoomActivity extends BaseRoomActivity implements TRTCVoiceRoomDelegate {
    public String TAG = "LiveRoomActivity";
    /**
     * Shared room instance obtained in main(); every seat, invitation and user-list request in
     * this class goes through it.
     */
    protected TRTCVoiceRoom mTRTCVoiceRoom;
    protected Set<String> mSeatUserSet;
    protected boolean mNeedRequest = true;

    /**
     * Compared as a string against seat and invitation user ids; "" + mSelfUserId is used in
     * places so a null id compares as "null" instead of throwing.
     */
    public String mSelfUserId;
    /**
     * Cleared by enterRoom and set by the first onSeatListChange that follows.
     */
    private boolean mIsSeatInitSuccess;//初始化麦位是否成功
    /**
     * True means the owner seat's microphone is muted. It is written by setMicrophone and
     * re-synced from the owner seat's mute flag in onSeatListChange.
     */
    private boolean isMic = false;

    //记录邀请用户上麦的map，邀请消息id--用户id
    private Map<String, String> mPickSeatInvitationMap;
    //记录接收用户申请上麦的map
    public Map<String, String> mTakeSeatInvitationMap;
    //记录接受上麦邀请失败的map，邀请消息id--邀请内容
    public Map<String, String> mInvitationSeatMap;
    //上麦申请消息
    protected List<MsgEntity> mMsgEntityList = new ArrayList<>();

    @Override
    protected void main() {
        // Assigned before super.main() runs, so the id is already set during base-class setup.
        mSelfUserId = UserInfoModel.newInstance().getUserInfo().id;
        super.main();
        mTakeSeatInvitationMap = new HashMap<>();
        mInvitationSeatMap = new HashMap<>();
        // Created after super.main(), so any seat list built during base-class setup is replaced
        // with an empty one.
        mVoiceRoomSeatEntityList = new ArrayList<>();
        mTRTCVoiceRoom = TRTCVoiceRoom.sharedInstance(this);
        // The delegate is registered before initTRTC, so room callbacks from then on arrive at the
        // overrides below.
        mTRTCVoiceRoom.setDelegate(this);
        mTRTCVoiceRoom.initTRTC(this);
        // Guarded so that a map already holding pending invitations is kept if main() runs again.
        if (mPickSeatInvitationMap == null) {
            mPickSeatInvitationMap = new HashMap<>();
        }
    }

    public void sendPickSeatInvitation(String userId) {
        // The user id is sent as both the target and the content. The returned invitation id is
        // stored below so that onInviteeAccepted and onInviteeRejected can map a reply back to
        // this user; the entry is written right after sending, before the callback reports any
        // result.
        String invitationId = mTRTCVoiceRoom.sendInvitation(TCConstants.CMD_PICK_UP_SEAT, userId, userId, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    showMsg("发送邀请成功");
                } else {
                    showMsg("code:" + code + " msg:" + msg);
                }
            }
        });
        //记录当前userId的邀请消息id
        mPickSeatInvitationMap.put(invitationId, userId);
    }

    /**
     * Returns the last mute state requested through setMicrophone, not a value read back from the
     * room.
     */
    public boolean isMic() {
        return isMic;
    }

    //是否能说话：true :不能说话，false:可以说话
    public void setMicrophone(boolean isClose, String seatUser) {
        // The flag changes at once, before muteSeat reports a result, so it holds the requested
        // state even when the call later fails.
        this.isMic = isClose;
        mTRTCVoiceRoom.muteSeat(seatUser, isClose, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    // Unmuting starts the microphone, switches the local role to anchor and
                    // unmutes local audio. Muting only stops the microphone and mutes local audio,
                    // and leaves the role as it is.
                    if (!isClose) {
                        mTRTCVoiceRoom.startMicrophone();
                        VoiceRoomTRTCService.getInstance().switchToAnchor();
                        VoiceRoomTRTCService.getInstance().muteLocalAudio(false);
                    } else {
                        mTRTCVoiceRoom.stopMicrophone();
                        VoiceRoomTRTCService.getInstance().muteLocalAudio(true);
                    }
                }
            }
        });
    }

    /**
     * 房主踢人下麦
     *
     * @param userId userid
     */
    public void kickSeat(final String userId) {
        // Only reports the result; the seat list itself changes when the room later calls
        // onSeatListChange.
        mTRTCVoiceRoom.kickSeat(userId, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    ToastUtil.longToast("请人" + userId + "下麦成功");
                } else {
                    showMsg("code:" + code + "=msg:" + msg);
                }
            }
        });
    }

    /**
     * @param userId 主播id
     * @param isMute 是否禁言
     */
    public void muteSeat(final String userId, final boolean isMute) {
        mTRTCVoiceRoom.muteSeat(userId, isMute, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    String name = "";
                    // Looks up a display name for the toast. The audience list is searched first
                    // and the seat list second, so when both hold the user the seat nickname wins;
                    // if neither does, the name stays empty.
                    for (MemberEntity memberEntity : mMemberEntityList) {
                        if (("" + memberEntity.userId).equals(userId)) {
                            name = memberEntity.nickname;
                            break;
                        }
                    }
                    for (MemberEntity seat : mVoiceRoomSeatEntityList) {
                        if (("" + seat.userId).equals(userId)) {
                            name = seat.nickname;
                            break;
                        }
                    }
                    if (isMute) {
                        ToastUtil.longToast(name + "被房主禁言");
                    } else {
                        ToastUtil.longToast("解除禁言" + name);
                    }
                } else {
                    showMsg("code:" + code + "=msg:" + msg);
                }
            }
        });
    }

    //主播下麦
    public void leaveSeat() {
        // The role drops to audience only when the room confirms with code 0, so a failed leave
        // keeps the current role.
        mTRTCVoiceRoom.leaveSeat(new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    mCurrentRole = TRTCCloudDef.TRTCRoleAudience;
                    showMsg("下麦成功");
                } else {
                    showMsg("code:" + code + "=msg:" + msg);
                }
            }
        });
    }

    //房主踢人
    public void removeUser(final String userId) {
        // CMD_REMOVE_USER carries the target user id as its payload. Receivers compare that payload
        // with their own id.
        mTRTCVoiceRoom.sendInvitation(TCConstants.CMD_REMOVE_USER, userId, userId, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    showMsg("踢人发送成功");
                } else {
                    showMsg("code:" + code + " msg:" + msg);
                }
            }
        });
    }

    public void joinRoom() {
        // Numeric ids are turned into strings with "" + value. On success the room is entered; an
        // error shows the exception message and closes the screen.
        LiveHttpUtils.joinRoom("" + id, "" + roomId, roomSecret, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // A refused join (wrong password, ended room) comes to onError instead.
                if (response.body().isOk()) {
                    enterRoom();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
                finish();
            }
        });
    }

    public void enterRoom() {
        // Reset before entering so that the flag reflects only seat lists received for this entry.
        this.mIsSeatInitSuccess = false;
        mTRTCVoiceRoom.enterRoom(roomId, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    // Only the audience screen restores its seat state. The seat list checked here
                    // is whatever the latest onSeatListChange built; if the local user is already
                    // seated, the role becomes anchor and local audio keeps that seat's mute flag.
                    if (mContext instanceof AudienceRoomActivity) {
                        for (MemberEntity value : mVoiceRoomSeatEntityList) {
                            if (value.userId.equals(mSelfUserId)) {
                                //自己已在麦位上时，切换为主播并恢复麦位的禁言状态
                                VoiceRoomTRTCService.getInstance().switchToAnchor();
                                VoiceRoomTRTCService.getInstance().muteLocalAudio(value.isMute);
                                break;
                            }
                        }
                    }
                    // Room details are loaded only after a successful entry; any failure shows the
                    // code and closes the screen.
                    getRoomInfo();
                } else { //进入房间失败
                    ToastUtil.longToast("进房失败[" + code + "]:" + msg);
                    finish();
                }
            }
        });
    }

    public void getAudienceList() {
        // Requested with a null id list. Users who already hold a seat are skipped. The inner
        // continue only moves on to the next seat, and the outer isAdd check is what skips the
        // user.
        mTRTCVoiceRoom.getUserInfoList(null, new TRTCVoiceRoomCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCVoiceRoomDef.UserInfo> userInfoList) {
                if (code == 0) {
                    for (TRTCVoiceRoomDef.UserInfo info : userInfoList) {
                        boolean isAdd = true;
                        for (MemberEntity seatMember : mVoiceRoomSeatEntityList) {
                            if (seatMember.userId.equals(info.userId)) {
                                isAdd = false;
                                continue;
                            }
                        }
                        if (!isAdd) {
                            continue;
                        }

                        MemberEntity entity = new MemberEntity();
                        entity.userId = info.userId;
                        entity.avatarImg = info.avatarImg;
                        entity.nickname = info.nickname;
                        // Type 0 is the default. It becomes 2 below when the user has a pending
                        // seat application in mMsgEntityList, which matches the marking made by
                        // recvTakeSeat.
                        entity.type = 0;


                        // The map entry is replaced and the list gains another entry on every
                        // call (updateAudiences drops duplicates). Not added to mRobotEntityList:
                        // its entries are never removed, so a member who left would stay listed.
                        mMemberEntityMap.put(entity.userId, entity);
                        mMemberEntityList.add(entity);
                        for (MsgEntity msgEntity : mMsgEntityList) {
                            if (msgEntity.userId.equals("" + info.userId)) {
                                entity.type = 2;
                            }
                        }
                    }

                    updateAudiences();
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////房间回调///////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.i("", "");
        showMsg("code:" + errorCode + "=message=" + errorMessage);
    }

    @Override
    public void onWarning(int warningCode, String warningMessage) {
        Log.i("", "");
    }

    @Override
    public void onDebugLog(String message) {
        Log.i("", "");
    }

    @Override
    public void onRoomDestroy(String roomId) {
        Log.i("", "");
        showMsg("主播销毁了房间");
        // A destroyed room ends this screen for every member.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo) {
        Log.i("", "");
        // The cached owner id decides which seat is the owner's in onSeatListChange and whose
        // removal command is obeyed in onReceiveNewInvitation.
        mOwnerId = roomInfo.ownerId;
    }

    //麦位发生变化触发的回调，此时你需要刷新UI，增加或删除麦位。当前房间中的主播都会收到此回调。
    @Override
    public void onSeatListChange(final List<TRTCVoiceRoomDef.SeatInfo> seatInfoList) {
        mIsSeatInitSuccess = true;
        // The seat list and the ids of seated users are rebuilt from scratch on every change, so
        // seats that were dropped do not linger.
        mVoiceRoomSeatEntityList.clear();
        takeSeatIds.clear();//用户申请上麦的id
        List<String> userIdList = new ArrayList<>();
        for (int i = 0; i < seatInfoList.size(); i++) {
            TRTCVoiceRoomDef.SeatInfo info = seatInfoList.get(i);
            //用户上麦后从申请上麦消息中移除
            if (mMsgEntityList != null) {
                // Any seat application from a user who now holds this seat is dropped from the
                // applicant messages.
                Iterator<MsgEntity> it = mMsgEntityList.iterator();
                while(it.hasNext()){
                    MsgEntity x = it.next();
                    if(x.userId.equals(info.userId)){
                        it.remove();
                    }
                }
            }
            if (("" + mSelfUserId).equals(info.userId)) {
                // The anchor role is set only when self is found on a seat. It is not set back here
                // when self is absent.
                mCurrentRole = TRTCCloudDef.TRTCRoleAnchor;
            }
            // An entity is built for every seat, but it is stored only when StringUtil.isNull
            // reports the seat's user id as present. Seats without a user are therefore left out
            // of mVoiceRoomSeatEntityList.
            MemberEntity seatMember = new MemberEntity();
            if (!StringUtil.isNull(info.userId)) {
                userIdList.add(info.userId);
                //nickname avatarImg等需要查询到数据再赋值
                seatMember.userId = info.userId;
                seatMember.isMute = info.mute;	//是否被禁言
                switch (info.status) { //麦位状态 0-无人，1-有人，2-封麦
                    case TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED:
                        seatMember.isUsed = false;
                        seatMember.isClose = false;
                        break;
                    case TRTCVoiceRoomDef.SeatInfo.STATUS_USED:
                        seatMember.isUsed = true;
                        seatMember.isClose = false;
                        break;
                    case TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE:
                        seatMember.isUsed = false;
                        seatMember.isClose = true;
                        break;
                }
                // Marks the owner's seat by comparing with mOwnerId as last set by
                // onRoomInfoChange.
                if (info.userId.equals(mOwnerId)) {
                    seatMember.isHomeowners = true;	//是否房主
                }
                mVoiceRoomSeatEntityList.add(seatMember);
                //属于有效的上麦用户id
                addTakeSeatIds(info.userId);
            }
        }
        // An empty id list is passed as null. The callback fills in nicknames and avatars, which
        // the seat info does not carry.
        mTRTCVoiceRoom.getUserInfoList((userIdList.size() == 0 ? null : userIdList), new TRTCVoiceRoomCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCVoiceRoomDef.UserInfo> userInfoList) {
                //补填充数据
                Map<String, TRTCVoiceRoomDef.UserInfo> infoMap = new HashMap<>();
                // Keyed by "" + userId so that lookups by the seat's string user id match.
                for (TRTCVoiceRoomDef.UserInfo info : userInfoList) {
                    infoMap.put("" + info.userId, info);
                }
                for (int i = 0; i < seatInfoList.size(); i++) {
                    TRTCVoiceRoomDef.SeatInfo seatInfo = seatInfoList.get(i);
                    TRTCVoiceRoomDef.UserInfo userInfo = infoMap.get(seatInfo.userId);
                    if (userInfo != null) {
                        // Scans every seat entity for each seat. The set(j, ...) call writes back
                        // the same object it read, so the list is unchanged except for the fields
                        // edited in place.
                        for (int j = 0; j < mVoiceRoomSeatEntityList.size(); j++) {
                            MemberEntity memberEntity = mVoiceRoomSeatEntityList.get(j);
                            if (("" + memberEntity.userId).equals(seatInfo.userId)) {
                                // Only occupied seats take the real profile directly. For other
                                // statuses the placeholder nickname is written into userInfo, and
                                // the id check further down then copies it into the entity.
                                if (seatInfo.status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
                                    memberEntity.avatarImg = userInfo.avatarImg;
                                    memberEntity.nickname = userInfo.nickname;
                                } else {
                                    // A seat whose status is not STATUS_USED gets "主播未上线" as its nickname,
                                    // because the check below copies userInfo.nickname into the
                                    // entry.
                                    userInfo.nickname = "主播未上线";
                                }
                                // The owner seat gets userType 20 and drives the local microphone.
                                // For example, if that seat reports mute true while isMic is
                                // false, isMic becomes true and setMicrophone(true, mOwnerId)
                                // stops the microphone and mutes local audio. Every other seat
                                // gets 21.
                                if (mOwnerId.equals("" + memberEntity.userId)) {
                                    memberEntity.userType = 20;
                                    if (isMic != seatInfo.mute) {
                                        isMic = seatInfo.mute;
                                        setMicrophone(isMic, mOwnerId);
                                    }
                                } else {//另一个主播
                                    memberEntity.userType = 21;
                                }

                                if (userInfo.userId != null && userInfo.userId.equals(memberEntity.userId)) {
                                    memberEntity.nickname = userInfo.nickname;
                                    memberEntity.avatarImg = userInfo.avatarImg;
                                }
                            }
                            mVoiceRoomSeatEntityList.set(j, memberEntity);
                        }
                    }
                }
                // Redraws the seats only after the profiles are filled, since this callback may
                // run after the outer method has returned.
                updateSeats();
            }
        });

        // Runs without waiting for the profile callback. The seat ids were already stored
        // synchronously above, so getAudienceList can already skip seated users.
        getAudienceList();
    }

    //主播进入座位
    @Override
    public void onAnchorEnterSeat(TRTCVoiceRoomDef.UserInfo userInfo) {
        Log.i(TAG, "onAnchorEnterSeat:" + userInfo.userId);
        // Only the local user's own arrival changes the role and shows a message; other anchors
        // entering are only logged.
        if (userInfo.userId != null && userInfo.userId.equals(mSelfUserId)) {
            mCurrentRole = TRTCCloudDef.TRTCRoleAnchor;
            showMsg(userInfo.nickname + "上麦了");
        }
    }

    //主播离开座位
    @Override
    public void onAnchorLeaveSeat(TRTCVoiceRoomDef.UserInfo userInfo) {
        // Compares with a fresh read of the user model, not with mSelfUserId.
        if (userInfo.userId.equals(UserInfoModel.newInstance().getUserInfo().id)) {
            //我下麦的回调,记录状态为观众
            mCurrentRole = TRTCCloudDef.TRTCRoleAudience;
            ToastUtil.shortToast("我下麦了");
        }
    }

    //麦克风状态改变
    @Override
    public void onSeatMute(String userId, boolean isMute) {
        Log.i("", "");
    }

    @Override
    public void onSeatClose(int index, boolean isClose) {
        Log.i("", "");
    }

    //观众进入房间
    @Override
    public void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo) {
        if (userInfo != null) {
            // The owner is never listed as audience. The map lookup keeps a user who re-enters
            // from being added twice.
            if (userInfo.userId.equals(mOwnerId)) {
                return;
            }
            MemberEntity entity = mMemberEntityMap.get(userInfo.userId);
            if (entity == null) {
                MemberEntity newEntity = new MemberEntity();
                newEntity.avatarImg = userInfo.avatarImg;
                newEntity.nickname = userInfo.nickname;
                newEntity.userId = userInfo.userId;
                mMemberEntityList.add(newEntity);
                mMemberEntityMap.put(newEntity.userId, newEntity);
            }
            updateAudiences();
        }
        Log.i("", "");
    }

    @Override
    public void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo) {
        Log.i("", "");
        if (userInfo != null) {
            // Removes the member from both the list and the map so they stay consistent; an
            // unknown user only triggers a redraw.
            MemberEntity entity = mMemberEntityMap.get(userInfo.userId);
            if (entity != null) {
                mMemberEntityList.remove(entity);
                mMemberEntityMap.remove(userInfo.userId);
            }

            updateAudiences();
        }
    }

    /**
     * Unix seconds when the local user's current speaking interval began; 0 means no interval is
     * open.
     */
    private long speakStartTime;//开启说话的时间戳
    private long speakEndTime;//结束说话的时间戳
    /**
     * Holds the start time of the interval already reported to the server, or -1 when none has
     * been reported.
     */
    private long spearId = -1;//时间id
    /**
     * Volume threshold used both for highlighting speakers and for deciding whether the local user
     * is speaking.
     */
    private int speakVolume = 20;//音量大小

    @Override
    public void onUserVolumeUpdate(final String userId, int volume, ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos) {
        //更新麦位音浪效果
        if (roomPeopleView != null) {
            List<String> speakingUserIdList = new ArrayList<>();
            // Any user whose volume is above 20 counts as speaking for the seat animation.
            for (TRTCCloudDef.TRTCVolumeInfo info : volumeInfos) {
                if (info.volume > speakVolume) {
                    speakingUserIdList.add(info.userId);
                }
            }

            roomPeopleView.updateSpeakState(speakingUserIdList);
        }

        //记录自己说话的开始和结束时间并上报
        if (userId.equals(mSelfUserId)) {
            // Trace: a loud callback at second 100 sets start to 100, and addSpeakTime reports
            // (100, 0) and sets spearId to 100. A loud callback at 101 keeps the start, because
            // spearId equals it, and nothing is reported. A quiet callback at 105 sets end to 105
            // only when ClickUtil.isFastDoubleClick(1, 2000) returns true; addSpeakTime then
            // reports (100, 105) and resets all three fields.
            if (volume > speakVolume) {
                if (spearId != speakStartTime)
                    speakStartTime = System.currentTimeMillis() / 1000;
            } else {
                if (ClickUtil.isFastDoubleClick(1, 2000)) {
                    if (volume <= speakVolume)
                        speakEndTime = System.currentTimeMillis() / 1000;
                }
            }
            addSpeakTime();
        }
        Log.i(TAG, "onUserVolumeUpdate:userId=" + userId + "volume=" + volume);
        Log.i("", "");
    }

    /**
     * Reports an open interval once, and reports again when it closes. Without a start time, any
     * stray end time is discarded so that it cannot pair with a later start.
     */
    private void addSpeakTime() {
        if (speakStartTime > 0) {
            if (spearId == speakStartTime && speakEndTime == 0) {
                return;
            }
            spearId = speakStartTime;
            LiveHttpUtils.addChatAudioTimeView("" + id, "" + roomId, speakStartTime, speakEndTime, new JsonCallback(new TypeReference<BaseResponse>() {
            }) {
                @Override
                public void onSuccess(Response response) {
                    Log.i("", "");
                }
            });
            // After a closed interval is sent, the state goes back to start 0, end 0 and spearId
            // -1, ready for the next loud callback.
            if (speakEndTime > 0) {
                spearId = -1;
                speakEndTime = 0;
                speakStartTime = 0;
            }
        } else {
            speakEndTime = 0;
        }
    }

    //接收到房间内的文本广播消息
    @Override
    public void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo) {
        // Only messages from the "administrator" user are read. They carry Base64 text holding a
        // JSON array of objects with accountId, faceUrl and nickname, and each object is appended
        // to mRobotEntityList. A parse error is swallowed; entries added before it stay in the
        // list, and updateAudiences is then skipped.
        if (userInfo.userId.equals("administrator")) {
            try {
                String tex = new String(Base64.decode(message.getBytes(), Base64.DEFAULT));
                JSONArray jsonArray = new JSONArray(tex);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MemberEntity entity = new MemberEntity();
                    entity.userId = jsonObject.getString("accountId");
                    entity.avatarImg = jsonObject.getString("faceUrl");
                    entity.nickname = jsonObject.getString("nickname");

                    mRobotEntityList.add(entity);
                }
                updateAudiences();

            } catch (Exception e) {
            }
        }

        Log.i("", "");
    }

    //接收到房间内的自定义广播消息
    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo) {
        // Only CMD_CHANGE_PAGE is handled; its message is handed to the timeline view as the page
        // index, and any other command is ignored.
        if (cmd.equals(TCConstants.CMD_CHANGE_PAGE))
            roomTimeLineView.setIndexPage(message);

    }

    ///////////////////////////////////////////////////////////////////////////
    /// 收到新的邀请
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onReceiveNewInvitation(final String id, String inviter, String cmd, final String content) {
        Log.i("", "");
        // Dispatches on the command. Seat applications and pick-up invitations go to the helpers
        // below, and a removal command is obeyed only when it was sent by the owner and its
        // content equals this user's id.
        if (cmd.equals(TCConstants.CMD_REQUEST_TAKE_SEAT)) {
            recvTakeSeat(id, inviter, content);
        }
        else if (cmd.equals(TCConstants.CMD_PICK_UP_SEAT)) { //主播邀请上麦
            recvPickSeat(id, cmd, content);
        }
        //房主踢人
        else if (cmd.equals(TCConstants.CMD_REMOVE_USER)) {
            if (("" + mOwnerId).equals(inviter) && ("" + mSelfUserId).equals(content)) {
                finish();
            }
        }
    }

    //被邀请用户接受了上麦邀请
    @Override
    public void onInviteeAccepted(final String id, final String invitee) {
        Log.i("", "");
        // Only invitations sent by sendPickSeatInvitation are known here; any other id is logged
        // and ignored. An accepted entry stays in the map.
        String uid = mPickSeatInvitationMap.get(id);
        if (StringUtil.isNull(uid)) {
            Log.e(TAG, "onInviteeAccepted: " + id + " user:" + invitee + " not this people");
            return;
        }
        boolean isHave = false;
        for (MemberEntity item : mVoiceRoomSeatEntityList) {
            if (("" + item.userId).equals(uid)) {
                isHave = true;
                break;
            }
        }
        // A user who already holds a seat is not picked again and only gets a notice. Otherwise
        // the invitee is placed on a seat through pickSeat.
        if (isHave) {
            for (MemberEntity item : mVoiceRoomSeatEntityList) {
                if (item.userId.equals(uid)) {
                    ToastUtil.longToast(item.nickname + "已经在麦位上了");
                    break;
                }
            }
        } else {
            mTRTCVoiceRoom.pickSeat(invitee, new TRTCVoiceRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    if (code == 0) {
                        ToastUtils.showLong("抱" + invitee + "上麦成功啦！");
                    }
                }
            });
        }
    }

    //被邀请用户拒绝上麦
    @Override
    public void onInviteeRejected(final String id, final String invitee) {
        // Rejections remove the entry, so a later reply with the same id finds nothing and shows
        // no toast.
        String uid = mPickSeatInvitationMap.remove(id);
        if (!StringUtil.isNull(uid)) {
            ToastUtils.showShort(uid + " 拒绝上麦");
        }
        Log.i("", "");
    }

    @Override
    public void onInvitationCancelled(String id, String invitee) {
        Log.i("", "");
    }

    //房主收到观众的上麦申请
    private void recvTakeSeat(final String invitationId, String inviter, String content) {

        // Falls back to the raw inviter id as the display name when the user is not in the member
        // map. Integer.parseInt throws on non-numeric content before anything is stored; for
        // content "3" the message reads "申请上3号麦".
        MemberEntity entity = mMemberEntityMap.get(inviter);
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.userId = inviter;
        msgEntity.invitedId = invitationId;
        msgEntity.userName = entity != null ? entity.nickname : inviter;
        msgEntity.type = MsgEntity.TYPE_WAIT_AGREE;
        msgEntity.content = "申请上" + Integer.parseInt(content) + "号麦";
        // Each application adds another message, while the map below keeps only the newest
        // invitation id per inviter.
        mMsgEntityList.add(msgEntity);
        if (entity != null)
            entity.type = 2;
        //缓存观众上麦申请
        mTakeSeatInvitationMap.put(inviter, invitationId);
        // Marks every matching audience entry as an applicant (type 2) so the audience view shows
        // the pending request.
        for (MemberEntity item : mMemberEntityList) {
            if (inviter.equals("" + item.userId)) {
                item.type = 2;
            }
        }

        updateAudiences();
    }


    //房主邀请上麦
    private void recvPickSeat(final String invitationId, String cmd, final String content) {
        //房主抱麦弹窗
        TwoClickDialog twoClickDialog = new TwoClickDialog(mContext, new TwoClickDialog.ClickCall() {
            @Override
            public void cancel() {
                //不同意，发送不同意上麦的信息
                mTRTCVoiceRoom.rejectInvitation(invitationId, new TRTCVoiceRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        Log.d(TAG, "rejectInvitation callback:" + code);
                        showMsg("你拒绝上麦申请");
                    }
                });
            }

            @Override
            public void enter() {
                //同意上麦
                mTRTCVoiceRoom.acceptInvitation(invitationId, new TRTCVoiceRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            // A failed accept is kept as invitation id to content in
                            // mInvitationSeatMap. A successful accept does nothing here, because
                            // the seat change arrives through onSeatListChange.
                            mInvitationSeatMap.put(invitationId, content);
                            showMsg("接受请求失败:" + code);
                        }
                        Log.d(TAG, "acceptInvitation callback:" + code);
                    }
                });
            }
        });
        twoClickDialog.setTitleText("上麦邀请");
        twoClickDialog.setContextText("主播邀请您上麦，是否同意");
        twoClickDialog.setCancelText("拒绝");
        twoClickDialog.setEnterText("同意");
        // The dialog answers the invitation only when the user presses a button; until then the
        // invitation is left unanswered.
        twoClickDialog.show();
    }
}
