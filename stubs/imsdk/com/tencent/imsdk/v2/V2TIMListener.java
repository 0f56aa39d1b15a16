// Stand-in for Tencent IM's group and signaling listeners (com.tencent.imsdk.v2): events polled from the stand-in IM service.
package com.tencent.imsdk.v2;

import java.util.Map;

public interface V2TIMListener {
    void onMemberEnter(String groupId, V2TIMUserInfo user);

    void onMemberLeave(String groupId, V2TIMUserInfo user);

    void onGroupDismissed(String groupId);

    void onGroupAttributeChanged(String groupId, Map<String, String> attrs);

    /** custom is null for a text message. */
    void onRecvGroupMessage(String groupId, V2TIMUserInfo sender, String text, String custom);

    void onReceiveNewInvitation(String inviteId, String inviter, String groupId, String data);

    void onInviteeAccepted(String inviteId, String invitee);

    void onInviteeRejected(String inviteId, String invitee);
}
