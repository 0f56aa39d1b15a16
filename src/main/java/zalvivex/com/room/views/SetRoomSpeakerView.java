/*
 * Lists the speakers picked for a new room and exposes their ids. Tapping the add row opens
 * FansFollowActivity for the current user. The picked user returns in onActivityResult under
 * "user_info", is appended to speakers and shown by SpeakerAdapter. The hosting CreateRoomActivity
 * then scrolls to the bottom. getSpeakerIds turns each userId into an Integer in the order the
 * speakers were added.
 */
package zalvivex.com.room.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.user.activity.FansFollowActivity;
import zalvivex.com.user.bean.FansFollowBean;

public class SetRoomSpeakerView extends AbsViewHolder implements View.OnClickListener {
    private RecyclerView speaker_recycler;
    private SpeakerAdapter speakerAdapter;
    /**
     * Backing list handed to the adapter through setNewInstance. Nothing filters duplicates, so a
     * user picked twice appears twice.
     */
    private List<FansFollowBean.User>  speakers = new ArrayList<>();
    private LinearLayout add_layout;

    public SetRoomSpeakerView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        add_layout = findViewById(R.id.add_layout);
        add_layout.setOnClickListener(this);
        speaker_recycler = findViewById(R.id.speaker_recycler);
        speaker_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        speakerAdapter = new SpeakerAdapter();
        speaker_recycler.setAdapter(speakerAdapter);
        // The adapter starts from the list, which is empty at this point.
        speakerAdapter.setNewInstance(speakers);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.set_room_speaker_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_layout:
                // The id passed is the logged-in user's, read from UserInfoModel.
                FansFollowActivity.goFansFollowActivity((Activity) mContext, UserInfoModel.newInstance().getUserInfo().id, 3, 3);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 3 with non-null data; resultCode is not checked.
        if(requestCode==3&&data!=null){
            FansFollowBean.User userInfo = data.getParcelableExtra("user_info");
            addSpeaker(userInfo);
        }
    }

    /**
     * Appends the user and refreshes the adapter. It then casts mContext to CreateRoomActivity to
     * scroll down, so this view only works inside that activity.
     */
    private void addSpeaker(FansFollowBean.User user) {
        speakers.add(user);
        speakerAdapter.setList(speakers);
        ((CreateRoomActivity)mContext).fullScrollDown();
    }

    /**
     * Returns a new list on each call, empty rather than null when no speaker was added.
     */
    public List<Integer> getSpeakerIds() {
        List<Integer> ids = new ArrayList<>();
        for (FansFollowBean.User user : speakers) ids.add(Integer.valueOf(user.userId));
        return ids;
    }

    class SpeakerAdapter extends BaseQuickAdapter<FansFollowBean.User, SpeakerAdapter.VH> {
        public SpeakerAdapter() {
            super(R.layout.add_room_speaker_view);
        }

        /**
         * Each row loads the avatar through the header image loader and shows the nickname.
         */
        @Override
        protected void convert(VH holder, FansFollowBean.User User) {
            GlideImgManager.glideLoaderHeader(mContext, User.avatarImg,holder.getView(R.id.speaker_img));
            holder.setText(R.id.name_tv,User.nickname);
        }

        class VH extends BaseViewHolder {
            public VH(View itemView) {
                super(itemView);

            }
        }
    }

}
