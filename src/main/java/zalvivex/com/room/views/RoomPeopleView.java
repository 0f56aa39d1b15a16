/*
 * Shows room members in two grids, speakers three per row and viewers four per row, each backed by
 * its own RoomPeopleAdapter. setDatas builds adapters from whichever lists are non-null.
 * updateLecturers and updateAudiences create their adapter on the first call and only swap data on
 * later calls, so the click handlers set on that first call stay in place. A tap opens a popup
 * menu or a UserAdminDialog, chosen by the hosting activity type, by whether the current user owns
 * the room, and by the member's id and type. Both updateSpeakState overloads change isSpeaking on
 * the speaker grid's current items and redraw it.
 */
package zalvivex.com.room.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalvivex.com.R;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.enums.AdminDialogTypeEnum;
import zalvivex.com.room.activity.AnchorRoomActivity;
import zalvivex.com.room.activity.BaseRoomActivity;
import zalvivex.com.room.activity.LiveRoomActivity;
import zalvivex.com.room.activity.WaitMeetingRoomActivity;
import zalvivex.com.room.adapter.RoomPeopleAdapter;
import zalvivex.com.room.dialog.UserAdminDialog;
import zalvivex.com.room.model.MemberEntity;

public class RoomPeopleView extends AbsViewHolder {
    private RecyclerView speak_recyclear;
    private RecyclerView viewer_recyclear;

    /**
     * Null until setDatas gets a non-null speaker list or updateLecturers runs; until then both
     * updateSpeakState overloads do nothing.
     */
    private RoomPeopleAdapter speakAdapter;
    private RoomPeopleAdapter viewerAdapter;

    public RoomPeopleView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void init() {
        speak_recyclear = findViewById(R.id.speak_recyclear);
        // Speakers are laid out three per row.
        speak_recyclear.setLayoutManager(new GridLayoutManager(mContext, 3));
        viewer_recyclear = findViewById(R.id.viewer_recyclear);
        // Viewers are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        viewer_recyclear.setLayoutManager(gridLayoutManager);

    }

    /**
     * A null list leaves that grid and its adapter untouched. Each non-null list gets a fresh
     * adapter whose taps always go to seeUserInfo, without the microphone or speak menus the
     * update methods add. Calling this after an update method replaces that method's adapter, and
     * with it the richer click handling.
     */
    public void setDatas(List<MemberEntity> speakDatas, List<MemberEntity> viewerDatas) {
        if (speakDatas != null) {
            speakAdapter = new RoomPeopleAdapter(R.layout.room_anchor_item);
            speakAdapter.setNewInstance(speakDatas);
            speak_recyclear.setAdapter(speakAdapter);
            speakAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                        @NonNull View view, int position) {
                    // position indexes adapter.getData(), the list now on screen, so the member
                    // matches the tapped cell.
                    MemberEntity memberEntity = (MemberEntity) adapter.getData().get(position);

                    seeUserInfo(memberEntity);
                }
            });

        }
        if (viewerDatas != null) {
            viewerAdapter = new RoomPeopleAdapter(R.layout.room_audience_item);
            viewerAdapter.setNewInstance(viewerDatas);
            viewer_recyclear.setAdapter(viewerAdapter);
            viewerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                        @NonNull View view, int position) {
                    MemberEntity memberEntity = (MemberEntity) adapter.getData().get(position);
                    seeUserInfo(memberEntity);
                }
            });

        }
    }

    public void updateLecturers(List<MemberEntity> lecturers) {

        // The cast runs on every call, not just the first, so mContext must always be a
        // BaseRoomActivity here.
        BaseRoomActivity activity = (BaseRoomActivity) mContext;

        if (speakAdapter == null) {
            speakAdapter = new RoomPeopleAdapter(R.layout.room_anchor_item);
            speak_recyclear.setAdapter(speakAdapter);
            speakAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                        @NonNull View view, int position) {
                    MemberEntity memberEntity = (MemberEntity) adapter.getData().get(position);
                    // In the waiting room every tap only shows user info.
                    if (mContext instanceof WaitMeetingRoomActivity) {
                        seeUserInfo(memberEntity);
                    } else {

                        // userId is joined with an empty string so it compares as text with the
                        // string ids. When the owner taps the owner's own seat, the microphone
                        // menu opens for that seat.
                        if (activity.mOwnerId.equals(memberEntity.userId + "")
                                && activity.isHomeowners()) {
                            microphone(view, memberEntity.userId + "");
                            return;
                        } else if ((memberEntity.userId + "").equals(UserInfoModel.newInstance().getUserInfo().id)
                                && !activity.isHomeowners()) {
                            // A non-owner who taps their own seat gets two choices: leave the
                            // seat, or cancel.
                            String[] strings = {"下麦", "取消"};

                            new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .isCenterHorizontal(true)
                                    .atView(view.findViewById(R.id.dialog_view)) //依附于所点击的View，内部会自动判断在上方或者下方显示
                                    .asAttachList(strings, null,
                                            new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {

                                                    // Only the first item acts, and only in a
                                                    // LiveRoomActivity, where it calls leaveSeat; cancel
                                                    // just closes the popup.
                                                    if (position == 0) {
                                                        if (mContext instanceof LiveRoomActivity) {
                                                            ((LiveRoomActivity) mContext).leaveSeat();
                                                        }
                                                    }


                                                }
                                            }, 0, 0)
                                    .show();
                        } else {
                            // Any other seat opens the info or admin dialog through seeUserInfo.
                            seeUserInfo(memberEntity);
                        }
                    }
                }
            });

        }

        // Replaces the shown speakers with lecturers, keeping the adapter and its click listener.
        speakAdapter.setNewInstance(lecturers);

        speakAdapter.notifyDataSetChanged();
    }

    private void microphone(View view, String id) {

        // The cast runs before the popup opens, so mContext must be a LiveRoomActivity.
        LiveRoomActivity activity = (LiveRoomActivity) mContext;

        // The first label comes from isMic(): true shows the turn-on text and false the turn-off
        // text. Choosing it calls setMicrophone with the negated isMic() value and the seat id,
        // which toggles that state.
        String[] strings = {activity.isMic() ? "打开麦克风" : "关闭麦克风", "取消"};

        new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isCenterHorizontal(true)
                .atView(view.findViewById(R.id.dialog_view)) //依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(strings, null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {

                                if (position == 0) {
                                    if (mContext instanceof LiveRoomActivity) {
                                        activity.setMicrophone(!activity.isMic(), id);
                                    }
                                }


                            }
                        }, 0, 0)
                .show();

    }

    /**
     * The viewer adapter and its click handler are created once, as in updateLecturers. Outside
     * the waiting room, a member whose type is 2 gets an agree or refuse menu; every other member
     * goes through adminUser.
     */
    public void updateAudiences(List<MemberEntity> audiences) {
        if (viewerAdapter == null) {
            viewerAdapter = new RoomPeopleAdapter(R.layout.room_audience_item);
            viewer_recyclear.setAdapter(viewerAdapter);
            viewerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                        @NonNull View view, int position) {
                    MemberEntity memberEntity = (MemberEntity) adapter.getData().get(position);
                    if (mContext instanceof WaitMeetingRoomActivity) {
                        seeUserInfo(memberEntity);
                    } else {
                        // This is the same type value that removeDuplicate moves to the front of
                        // the list.
                        if (memberEntity.type == 2) {
                            String[] strings = {"同意发言", "拒绝发言"};

                            new XPopup.Builder(mContext)
                                    .hasShadowBg(false)
                                    .isCenterHorizontal(true)
                                    .atView(view.findViewById(R.id.dialog_view)) //依附于所点击的View，内部会自动判断在上方或者下方显示
                                    .asAttachList(strings, null,
                                            new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {

                                                    // Only the first item, agree, acts, and only in an
                                                    // AnchorRoomActivity, passing the member's invitedId
                                                    // and userId to acceptInvitation; refuse just closes
                                                    // the menu.
                                                    if (position == 0) {
                                                        if (mContext instanceof AnchorRoomActivity) {
                                                            ((AnchorRoomActivity) mContext).acceptInvitation(memberEntity.invitedId, memberEntity.userId);
                                                        }
                                                    }


                                                }
                                            }, 0, 0)
                                    .show();
                        } else {
                            adminUser(memberEntity);
                        }
                    }
                }
            });
        }

        // removeDuplicate edits audiences itself, so the caller's list is deduplicated and
        // reordered as well.
        List<MemberEntity> list = removeDuplicate(audiences);

        viewerAdapter.setNewInstance(list);
        viewerAdapter.notifyDataSetChanged();
    }

    /**
     * Works on the given list in place and returns that same list. Duplicates are dropped by
     * MemberEntity's equals and hashCode through a HashSet, which keeps no order, so survivors
     * come back in arbitrary order. Then the first member with type 2 is moved to index 0, and
     * only that one. Example: [A, B(type 2), A] becomes {A, B} in some order, then [B, A]. A null
     * list comes back null, and an empty list comes back empty.
     */
    public List removeDuplicate(List<MemberEntity> list) {

        if (list != null) {
            Set set = new HashSet(list);// set--无序 不可重复

            list.clear();

            list.addAll(set);

            Log.i("", "");
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MemberEntity memberEntity = list.get(i);
                if (memberEntity.type == 2) {
                    // remove followed by add(0) shifts the other items, so the loop stops right
                    // after the move.
                    list.remove(memberEntity);
                    list.add(0, memberEntity);
                    break;
                }
            }
        }

        return list;
    }

    /**
     * Does nothing unless the host is a LiveRoomActivity. Only a member with userType 21, tapped
     * by the owner, gets the ADMIN_AUDIENCE dialog directly; every other case falls back to
     * seeUserInfo, which picks its own dialog.
     */
    private void adminUser(MemberEntity memberEntity) {

        if (!(mContext instanceof LiveRoomActivity)) return;

        UserAdminDialog userAdminDialog = null;

        LiveRoomActivity activity = (LiveRoomActivity) mContext;

        if (memberEntity.userType == 21) {

            if (activity.isHomeowners()) {
                userAdminDialog = new UserAdminDialog(mContext, memberEntity, AdminDialogTypeEnum.ADMIN_AUDIENCE.getType());
            } else {
                seeUserInfo(memberEntity);
            }

        } else {
            seeUserInfo(memberEntity);
        }


        if (userAdminDialog != null) {
            userAdminDialog.show();
        }


        Log.i("", "");
    }


    /**
     * Tapping your own entry opens nothing. For anyone else, the owner gets the ADMIN_AUDIENCE
     * dialog and other users get SEE_USER_INFO. equals is called on memberEntity.userId, so that
     * id must be non-null.
     */
    private void seeUserInfo(MemberEntity memberEntity) {
        if (!memberEntity.userId.equals(UserInfoModel.newInstance().getUserInfo().id)) {
            UserAdminDialog userAdminDialog = null;
            BaseRoomActivity activity = (BaseRoomActivity) mContext;
            if (activity.isHomeowners()) {
                userAdminDialog = new UserAdminDialog(mContext, memberEntity, AdminDialogTypeEnum.ADMIN_AUDIENCE.getType());
            } else {

                userAdminDialog = new UserAdminDialog(mContext, memberEntity, AdminDialogTypeEnum.SEE_USER_INFO.getType());
            }
            userAdminDialog.show();
        }

    }


    /**
     * 更新麦上用户 说话状态
     *
     * @param userId
     * @param status
     */
    public void updateSpeakState(String userId, boolean status) {
        // Changes only speakers whose userId equals the given id and leaves the others as they
        // are, then redraws the whole grid.
        if (speakAdapter != null) {
            List<MemberEntity> speakers = speakAdapter.getData();

            if (speakers != null) {
                for (MemberEntity speaker : speakers) {
                    if (speaker.userId.equals(userId)) {
                        speaker.isSpeaking = status;
                    }
                }
                speakAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新麦上用户 说话状态
     *
     * @param userId
     */
    public void updateSpeakState(List<String> userId) {
        // Treats the list as the full set of current talkers: each speaker is marked speaking
        // exactly when its userId is in the list, so anyone absent is switched off. Example: ids
        // [u1] over speakers u1 and u2 leave u1 speaking and u2 silent.
        if (speakAdapter != null) {
            List<MemberEntity> speakers = speakAdapter.getData();

            if (speakers != null) {

                // An empty list silences every speaker.
                if (userId.size() > 0) {

                    for (String id : userId) {
                        Log.i("AppHttpUtil=", id + "");
                    }
                    for (MemberEntity speaker : speakers) {
                        // contains() uses equals, so speaker.userId must be a String to ever match.
                        speaker.isSpeaking = userId.contains(speaker.userId);
                    }
                } else {
                    for (MemberEntity speaker : speakers) {
                        speaker.isSpeaking = false;
                    }
                }
                speakAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.room_people_view;
    }
}
