/*
 * Keeps a voice room's state in a messaging group whose id is the room number; the group
 * attributes hold the room's details under roomInfo and one JSON SeatInfo per seat under seat0,
 * seat1, and so on. createRoom and enterRoom set mRoomId, and then the join reply or a later
 * attribute event goes through onGroupAttributeChanged. That method rebuilds mSeats, compares old
 * and new seats to raise delegate events, and switches the audio role through
 * VoiceRoomTRTCService. Seat calls write one attribute only if its value still matches mAttrs, so
 * they fail until some attributes have arrived. Group events are passed to the delegate only while
 * their group id matches mRoomId.
 */
package zalvivex.com.room.model.impl.room.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import zalvivex.com.room.model.TRTCVoiceRoomCallback.ActionCallback;
import zalvivex.com.room.model.TRTCVoiceRoomCallback.UserListCallback;
import zalvivex.com.room.model.TRTCVoiceRoomDef.RoomInfo;
import zalvivex.com.room.model.TRTCVoiceRoomDef.RoomParam;
import zalvivex.com.room.model.TRTCVoiceRoomDef.SeatInfo;
import zalvivex.com.room.model.TRTCVoiceRoomDef.UserInfo;
import zalvivex.com.room.model.TRTCVoiceRoomDelegate;
import zalvivex.com.room.model.impl.trtc.VoiceRoomTRTCService;

/**
 * 语音房的 IM 部分：房间是以房间号为 id 的群，群属性 roomInfo 存房间信息，seat0..seatN 存麦位（SeatInfo 的 JSON）。
 * 麦位变化通过群属性事件通知所有成员，自己的音频角色随麦位切换。
 */
public class TXRoomService implements V2TIMListener {
    /**
     * The single shared instance, created on first use under the class lock by getInstance.
     */
    private static TXRoomService sInstance;
    /**
     * Gets the room, seat, member and message events; while it is null, those events are dropped.
     */
    private TRTCVoiceRoomDelegate mDelegate;
    /**
     * Set only after login succeeds; createRoom records it as the owner, and seat lookups use it
     * to find our own seat.
     */
    private String mSelfId;
    private String mRoomId;                 // 当前房间的群 id
    /**
     * Each attribute event replaces it as a whole. The entered() callback reads null to mean that
     * no event has arrived yet, and setSeat takes its value for a key as the expected old value.
     */
    private Map<String, String> mAttrs;     // 当前群属性，进房后未收到前为 null
    /**
     * Parsed from seat0, seat1 and so on in order, so a list index equals the seat number; it
     * changes only when an attribute event arrives.
     */
    private final List<SeatInfo> mSeats = new ArrayList<>();
    /**
     * Profiles filled by cache(); user() falls back to a bare UserInfo that holds only the id.
     */
    private final Map<String, UserInfo> mUsers = new HashMap<>();

    public static synchronized TXRoomService getInstance() {
        if (sInstance == null) {
            sInstance = new TXRoomService();
        }
        return sInstance;
    }

    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Registers as the IM listener before logging in, so events that follow the login reach this
     * class; mSelfId is set only on success.
     */
    public void login(int sdkAppId, String userId, String userSig, ActionCallback callback) {
        V2TIMManager.getInstance().setListener(this);
        V2TIMManager.getInstance().login(sdkAppId, userId, userSig, im(callback, () -> mSelfId = userId));
    }

    public void logout(ActionCallback callback) {
        V2TIMManager.getInstance().logout(im(callback, null));
    }

    public void setSelfProfile(String userName, String avatarURL, ActionCallback callback) {
        // On success the cache holds the new name and avatar under mSelfId, so later seat events
        // about ourselves show them.
        V2TIMManager.getInstance().setSelfInfo(userName, avatarURL, im(callback, () -> {
            V2TIMUserInfo self = new V2TIMUserInfo();
            self.userId = mSelfId;
            self.nickname = userName;
            self.faceUrl = avatarURL;
            cache(self);
        }));
    }

    public void createRoom(int roomId, RoomParam param, ActionCallback callback) {
        RoomInfo info = new RoomInfo();
        info.roomId = roomId;
        info.ownerId = mSelfId;
        info.roomName = param.roomName;
        info.coverUrl = param.coverUrl;
        info.needRequest = param.needRequest;
        // The first attributes are roomInfo plus one empty seat per seat slot; for example, a
        // seatCount of 3 gives the keys roomInfo, seat0, seat1 and seat2.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("roomInfo", JSON.toJSONString(info));
        for (int i = 0; i < param.seatCount; i++) {
            attrs.put("seat" + i, JSON.toJSONString(new SeatInfo()));
        }
        // Set before the request so that attribute events for the new group pass inRoom, and
        // mAttrs is reset so entered() can tell whether such an event came first.
        mRoomId = "" + roomId;
        mAttrs = null;
        V2TIMManager.getInstance().createGroup(mRoomId, attrs, entered(callback));
    }

    public void enterRoom(int roomId, ActionCallback callback) {
        mRoomId = "" + roomId;
        mAttrs = null;
        V2TIMManager.getInstance().joinGroup(mRoomId, entered(callback));
    }

    // 群属性事件都比进房应答新，已收到事件时不再用应答里的属性
    private V2TIMValueCallback<Map<String, String>> entered(ActionCallback callback) {
        // Captures the room this call is for, so the callbacks below can tell whether a later
        // create or enter has replaced it.
        String roomId = mRoomId;
        return new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attrs) {
                // The audio room is entered before the attributes are applied, because applying
                // them may switch the audio role.
                VoiceRoomTRTCService.getInstance().enterRoom(mSelfId);
                if (mAttrs == null) {
                    // Goes through the same handler as a live event, which checks inRoom(roomId);
                    // the reply is ignored if the room has changed since the call.
                    onGroupAttributeChanged(roomId, attrs);
                }
                callback(callback, 0, "success");
            }

            @Override
            public void onError(int code, String desc) {
                // Clears the room only if no other room was set after this call.
                if (roomId.equals(mRoomId)) {
                    mRoomId = null;
                }
                callback(callback, code, desc);
            }
        };
    }

    public void exitRoom(ActionCallback callback) {
        // With no room set, the call reports success at once without any request.
        String roomId = mRoomId;
        if (roomId == null) {
            callback(callback, 0, "success");
            return;
        }
        if (indexOf(mSeats, mSelfId) >= 0) {
            // Must run before leaveLocal: setSeat needs mRoomId and mAttrs, and leaveLocal also
            // empties mSeats. Here the seat is released with no callback, so others see it empty.
            leaveSeat(null);
        }
        leaveLocal();
        V2TIMManager.getInstance().quitGroup(roomId, im(callback, null));
    }

    public void destroyRoom(ActionCallback callback) {
        String roomId = mRoomId;
        // Local state is cleared before the dismiss request, so the onGroupDismissed event that
        // follows no longer matches the room and does not reach the delegate.
        leaveLocal();
        V2TIMManager.getInstance().dismissGroup(roomId, im(callback, null));
    }

    /**
     * Clears the room id, attributes and seats and leaves the audio room; the user cache and the
     * delegate are kept.
     */
    private void leaveLocal() {
        mRoomId = null;
        mAttrs = null;
        mSeats.clear();
        VoiceRoomTRTCService.getInstance().exitRoom();
    }

    /** 让用户坐上第一个空麦位（已在麦上则直接成功） */
    public void takeSeat(String userId, ActionCallback callback) {
        if (indexOf(mSeats, userId) >= 0) {
            callback(callback, 0, "success");
            return;
        }
        // Picks the lowest seat that is STATUS_UNUSED; for example, [USED, UNUSED, UNUSED] gives
        // 1. If no seat is free, index stays -1 and setSeat reports "no such seat".
        int index = -1;
        for (int i = 0; i < mSeats.size() && index < 0; i++) {
            if (mSeats.get(i).status == SeatInfo.STATUS_UNUSED) index = i;
        }
        setSeat(index, userId, false, callback);
    }

    public void leaveSeat(ActionCallback callback) {
        // If we hold no seat, indexOf gives -1 and the callback gets -1 "no such seat".
        setSeat(indexOf(mSeats, mSelfId), null, false, callback);
    }

    public void kickSeat(String userId, ActionCallback callback) {
        // Writes an empty seat at that user's index.
        setSeat(indexOf(mSeats, userId), null, false, callback);
    }

    public void muteSeat(String userId, boolean isMute, ActionCallback callback) {
        // Rewrites the user's seat with the new mute flag; the user and the USED status stay.
        setSeat(indexOf(mSeats, userId), userId, isMute, callback);
    }

    // 只在该麦位仍是本地所见的值时写入，避免覆盖别人同时的修改
    private void setSeat(int index, String userId, boolean mute, ActionCallback callback) {
        // Fails with -1 when the user holds no seat or no attributes have arrived since entering.
        if (index < 0 || mAttrs == null) {
            callback(callback, -1, "no such seat");
            return;
        }
        // The whole seat is replaced: a null user gives an empty, unmuted UNUSED seat, and any
        // other user gives a USED seat.
        SeatInfo seat = new SeatInfo();
        seat.userId = userId;
        seat.mute = mute;
        seat.status = userId == null ? SeatInfo.STATUS_UNUSED : SeatInfo.STATUS_USED;
        String key = "seat" + index;
        String value = JSON.toJSONString(seat);
        // The map read at send time supplies the expected old value, and on success the new JSON
        // is stored into that same map. A further setSeat made before the event then compares
        // against the new value.
        Map<String, String> attrs = mAttrs;
        V2TIMManager.getInstance().setGroupAttributes(mRoomId, Collections.singletonMap(key, value),
                Collections.singletonMap(key, attrs.get(key)), im(callback, () -> attrs.put(key, value)));
    }

    private static int indexOf(List<SeatInfo> seats, String userId) {
        // Returns the first seat held by the user, or -1 for a null id or no match; for example,
        // "b" in [a, b] gives 1.
        for (int i = 0; userId != null && i < seats.size(); i++) {
            if (userId.equals(seats.get(i).userId)) return i;
        }
        return -1;
    }

    /**
     * A null list asks for the current room's members; otherwise it asks for the given users'
     * profiles. Every user returned is cached, and on error the callback gets an empty list.
     */
    public void getUserInfoList(List<String> userIdList, UserListCallback callback) {
        V2TIMValueCallback<List<V2TIMUserInfo>> cb = new V2TIMValueCallback<List<V2TIMUserInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserInfo> list) {
                List<UserInfo> users = new ArrayList<>();
                for (V2TIMUserInfo user : list) {
                    users.add(cache(user));
                }
                if (callback != null) callback.onCallback(0, "success", users);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onCallback(code, desc, new ArrayList<>());
            }
        };
        if (userIdList == null) {
            V2TIMManager.getInstance().getGroupMembers(mRoomId, cb);
        } else {
            V2TIMManager.getInstance().getUsersInfo(userIdList, cb);
        }
    }

    public String sendInvitation(String cmd, String userId, String content, ActionCallback callback) {
        // The payload is {cmd, content}, the same keys onReceiveNewInvitation reads; the returned
        // string is the invite id that accept and reject take.
        String data = new JSONObject().fluentPut("cmd", cmd).fluentPut("content", content).toJSONString();
        return V2TIMManager.getInstance().invite(userId, mRoomId, data, im(callback, null));
    }

    public void acceptInvitation(String id, ActionCallback callback) {
        V2TIMManager.getInstance().accept(id, im(callback, null));
    }

    public void rejectInvitation(String id, ActionCallback callback) {
        V2TIMManager.getInstance().reject(id, im(callback, null));
    }

    public void sendRoomCustomMsg(String cmd, String message, ActionCallback callback) {
        // The payload is {cmd, msg}, the keys onRecvGroupMessage reads back.
        String data = new JSONObject().fluentPut("cmd", cmd).fluentPut("msg", message).toJSONString();
        V2TIMManager.getInstance().sendGroupCustomMessage(mRoomId, data, im(callback, null));
    }

    /**
     * Replaces any cached entry for the id with this profile and returns the new object.
     */
    private UserInfo cache(V2TIMUserInfo user) {
        UserInfo info = new UserInfo();
        info.userId = user.userId;
        info.nickname = user.nickname;
        info.avatarImg = user.faceUrl;
        mUsers.put(info.userId, info);
        return info;
    }

    /**
     * Never returns null, so delegate seat events always get a UserInfo, even if it holds only the
     * id.
     */
    private UserInfo user(String userId) {
        UserInfo info = mUsers.get(userId);
        if (info == null) {
            info = new UserInfo();
            info.userId = userId;
        }
        return info;
    }

    private boolean inRoom(String groupId) {
        // False whenever no room is set, so events that arrive after leaveLocal are dropped.
        return groupId != null && groupId.equals(mRoomId);
    }

    private static void callback(ActionCallback callback, int code, String msg) {
        if (callback != null) callback.onCallback(code, msg);
    }

    /**
     * The success action runs before the caller is told about success, so the local state is
     * already updated by then. On error the action is skipped and the code and description are
     * passed through.
     */
    private static V2TIMCallback im(ActionCallback callback, Runnable onSuccess) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onSuccess != null) onSuccess.run();
                callback(callback, 0, "success");
            }

            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }
        };
    }

    /////////////////////////////////// IM 事件 ///////////////////////////////////

    @Override
    public void onGroupAttributeChanged(String groupId, Map<String, String> attrs) {
        if (!inRoom(groupId)) return;
        // With no earlier attributes, every value counts as new, so roomInfo is reported.
        Map<String, String> old = mAttrs == null ? new HashMap<>() : mAttrs;
        mAttrs = new HashMap<>(attrs);
        List<SeatInfo> oldSeats = new ArrayList<>(mSeats);
        mSeats.clear();
        // Reads seats in order from seat0 and stops at the first missing key; for example, seat0,
        // seat1 and seat3 give two seats.
        for (int i = 0; attrs.containsKey("seat" + i); i++) {
            mSeats.add(JSON.parseObject(attrs.get("seat" + i), SeatInfo.class));
        }
        TRTCVoiceRoomDelegate d = mDelegate;
        if (d != null) {
            String info = attrs.get("roomInfo");
            // roomInfo is reported only when its JSON string differs from the previous one.
            if (info != null && !info.equals(old.get("roomInfo"))) {
                d.onRoomInfoChange(JSON.parseObject(info, RoomInfo.class));
            }
            d.onSeatListChange(new ArrayList<>(mSeats));
            for (int i = 0; i < mSeats.size(); i++) {
                // A seat beyond the old list is compared with an empty seat. The same user raises
                // only a mute change; a different user raises a leave for the old user and then an
                // enter for the new one. For example, seat2 going from a to b gives
                // onAnchorLeaveSeat(a) and then onAnchorEnterSeat(b).
                SeatInfo o = i < oldSeats.size() ? oldSeats.get(i) : new SeatInfo();
                SeatInfo n = mSeats.get(i);
                if (Objects.equals(o.userId, n.userId)) {
                    if (n.userId != null && o.mute != n.mute) d.onSeatMute(n.userId, n.mute);
                    continue;
                }
                if (o.userId != null) d.onAnchorLeaveSeat(user(o.userId));
                if (n.userId != null) d.onAnchorEnterSeat(user(n.userId));
            }
        }
        // 音频角色随自己的麦位切换
        VoiceRoomTRTCService trtc = VoiceRoomTRTCService.getInstance();
        // Taking a seat applies its mute flag and then switches to anchor; staying seated with a
        // changed flag only applies the flag; losing the seat switches to audience. For example, a
        // move from -1 to 0 with mute false gives muteLocalAudio(false) and then switchToAnchor.
        int was = indexOf(oldSeats, mSelfId), now = indexOf(mSeats, mSelfId);
        if (now >= 0 && (was < 0 || oldSeats.get(was).mute != mSeats.get(now).mute)) {
            trtc.muteLocalAudio(mSeats.get(now).mute);
            if (was < 0) trtc.switchToAnchor();
        } else if (now < 0 && was >= 0) {
            trtc.switchToAudience();
        }
    }

    @Override
    public void onGroupDismissed(String groupId) {
        if (!inRoom(groupId)) return;
        // Clears local state first, then tells the delegate; this only fires for the current room.
        leaveLocal();
        if (mDelegate != null) mDelegate.onRoomDestroy(groupId);
    }

    @Override
    public void onMemberEnter(String groupId, V2TIMUserInfo user) {
        // The member's profile is cached before it is passed on.
        if (inRoom(groupId) && mDelegate != null) mDelegate.onAudienceEnter(cache(user));
    }

    @Override
    public void onMemberLeave(String groupId, V2TIMUserInfo user) {
        if (inRoom(groupId) && mDelegate != null) mDelegate.onAudienceExit(cache(user));
    }

    @Override
    public void onRecvGroupMessage(String groupId, V2TIMUserInfo sender, String text, String custom) {
        if (!inRoom(groupId) || mDelegate == null) return;
        // A null custom part means a text message; otherwise the custom part is parsed as {cmd,
        // msg}.
        if (custom == null) {
            mDelegate.onRecvRoomTextMsg(text, cache(sender));
        } else {
            JSONObject o = JSON.parseObject(custom);
            mDelegate.onRecvRoomCustomMsg(o.getString("cmd"), o.getString("msg"), cache(sender));
        }
    }

    @Override
    public void onReceiveNewInvitation(String inviteId, String inviter, String groupId, String data) {
        if (!inRoom(groupId) || mDelegate == null) return;
        // The data is parsed with the keys sendInvitation writes.
        JSONObject o = JSON.parseObject(data);
        mDelegate.onReceiveNewInvitation(inviteId, inviter, o.getString("cmd"), o.getString("content"));
    }

    @Override
    public void onInviteeAccepted(String inviteId, String invitee) {
        // Unlike the group events, these are passed on without checking the room.
        if (mDelegate != null) mDelegate.onInviteeAccepted(inviteId, invitee);
    }

    @Override
    public void onInviteeRejected(String inviteId, String invitee) {
        if (mDelegate != null) mDelegate.onInviteeRejected(inviteId, invitee);
    }
}
