/*
 * Binds each room record to a room_list_item row: type badge, number, title, intro, listener and
 * collect counts, a state badge with a time line, lecturer and audience avatars, the cover image
 * and a sound animation. Taps on voice_linear are reported as child clicks so the owning fragment
 * can play the row's audio. The fragment sets each row's isPlaying and calls notifyDataSetChanged,
 * and convert starts or stops the animation from that flag.
 */
package zalvivex.com.navigation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import zalvivex.com.R;
import zalvivex.com.common.utils.DateUtil;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.enums.RoomStateEnum;
import zalvivex.com.navigation.bean.RoomInfoBean;
import zalvivex.com.room.activity.CreateRoomActivity;
import zalvivex.com.room.model.MemberEntity;

/**
 * 房间列表
 */
public class RoomListAdapter extends BaseQuickAdapter<RoomInfoBean.RecordsBean, RoomListAdapter.VH> implements LoadMoreModule {

    public RoomListAdapter() {
        super(R.layout.room_list_item);
        // Registers voice_linear so its taps go to the item child click listener instead of being
        // handled as a plain row click.
        addChildClickViewIds(R.id.voice_linear);
    }

    /**
     * Marks every row as not playing; the caller rebinds the rows.
     */
    public void clearPlaying() {
        for (RoomInfoBean.RecordsBean row : getData()) {
            row.isPlaying = false;
        }
    }

    @Override
    protected void convert(VH helper, RoomInfoBean.RecordsBean item) {
        // Rows are recycled, so each branch sets every view it touches. The group chat branch
        // hides the head strip, counts and time line, and the other branch makes them visible
        // again.
        if (item.roomType == CreateRoomActivity.GROUP_CHAT_TYPE) {
            helper.setGone(R.id.small_head_layout, true)
                .setGone(R.id.viewer_num_tv, true)
                .setGone(R.id.collect_num_tv, true)
                .setGone(R.id.start_time_long_tv, true);
            helper.setBackgroundResource(R.id.room_type_view, R.mipmap.ic_group);
            helper.setText(R.id.type_tv, "群聊");
        } else {
            helper.setVisible(R.id.room_img, true)
                .setVisible(R.id.small_head_layout, true)
                .setVisible(R.id.viewer_num_tv, true)
                .setVisible(R.id.collect_num_tv, true)
                .setVisible(R.id.start_time_long_tv, true);
            helper.setBackgroundResource(R.id.room_type_view, R.mipmap.ic_speech);
            helper.setText(R.id.type_tv, "会议");
        }
        helper.setText(R.id.no_tv, "No " + item.roomAccount);
        helper.setText(R.id.title_tv, item.roomName)
            .setText(R.id.context_tv, item.roomInfo)
            .setText(R.id.viewer_num_tv, "听众" + item.audienceCount)
            .setText(R.id.collect_num_tv, "收藏" + item.collectCount)
            .setVisible(R.id.lock_view, false);

        // startTime is in seconds, so it is scaled by 1000 to get milliseconds. For a room
        // starting 90 seconds from now, the countdown passes (startTime - now/1000) * 1000 = 90000
        // ms to formatTime.
        if (item.state == RoomStateEnum.CREATED.getType()) {
            helper.setText(R.id.start_time_long_tv, "演讲倒计时 " + DateUtil.formatTime((item.startTime - System.currentTimeMillis() / 1000) * 1000) + " | 开始时间 " + DateUtil.getDateToString(item.startTime * 1000, "MM月dd日 HH时mm分"));
            helper.setBackgroundResource(R.id.state_tv, R.drawable.room_state_no_start_bg).setText(R.id.state_tv, "未开始")
                .setTextColor(R.id.state_tv, getContext().getResources().getColor(R.color.color_41CCDD));
        } else if (item.state == RoomStateEnum.END.getType()) {
            // Ended rooms show how long ago they started: now in seconds minus startTime, times
            // 1000.
            helper.setText(R.id.start_time_long_tv, DateUtil.formatTime((System.currentTimeMillis() / 1000 - item.startTime) * 1000) + "前  | " + item.audienceCount + "人参与过");
            helper.setBackgroundResource(R.id.state_tv, R.drawable.room_state_end_bg).setText(R.id.state_tv, "已结束")
                .setTextColor(R.id.state_tv, getContext().getResources().getColor(R.color.color_979797));
        } else {
            // Any other state is shown as in progress. The elapsed time is now in milliseconds
            // minus startTime * 1000.
            helper.setText(R.id.start_time_long_tv, "已进行" + DateUtil.formatTime(System.currentTimeMillis() - item.startTime * 1000) + " | 开始时间 " + DateUtil.getDateToString(item.startTime * 1000, "MM月dd日 HH时mm分"));
            helper.setBackgroundResource(R.id.state_tv, R.drawable.room_state_starting_bg).setText(R.id.state_tv, "进行中")
                .setTextColor(R.id.state_tv, getContext().getResources().getColor(R.color.color_41CCDD));
        }

        LinearLayout lecturerHeadLinear = helper.getView(R.id.lecturer_head_linear);
        // A null or empty lecturer list hides the strip. Otherwise setHeaders rebuilds the strip
        // from scratch.
        if (item.lecturerList != null && item.lecturerList.size() > 0) {
            lecturerHeadLinear.setVisibility(View.VISIBLE);
            setHeaders(lecturerHeadLinear, item.lecturerList);
        } else {
            lecturerHeadLinear.setVisibility(View.GONE);
        }

        GlideImgManager.glideLoaderHeader(getContext(), item.roomImg, helper.getView(R.id.room_img));

        GifImageView gifImageView = helper.getView(R.id.sound_gif_view);
        // The cast assumes sound_gif_view holds a GifDrawable. The animation state is reapplied on
        // every bind, so a recycled row never keeps another row's playback.
        GifDrawable gifFromResource = (GifDrawable) gifImageView.getDrawable();
        if (item.isPlaying) {
            gifFromResource.start();
        } else {
            gifFromResource.stop();
        }
        View voiceLinear = helper.getView(R.id.voice_linear);
        // The voice control shows only when StringUtil.isNull reports audioUrl as set.
        if (!StringUtil.isNull(item.audioUrl)) {
            voiceLinear.setVisibility(View.VISIBLE);
        } else {
            voiceLinear.setVisibility(View.GONE);
        }

        ViewGroup viewGroup = helper.getView(R.id.small_head_layout);
        // Each child of small_head_layout must be a RoundedImageView. Child i shows audience
        // member i's avatar, and extra children are hidden: with three children and two audience
        // members, the third head is gone.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            RoundedImageView head = (RoundedImageView) viewGroup.getChildAt(i);
            if (item.audienceList != null && item.audienceList.size() > i) {
                head.setVisibility(View.VISIBLE);
                GlideImgManager.glideLoaderHeader(getContext(), item.audienceList.get(i).avatarImg, head);
            } else {
                head.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the strip first, since a recycled row still holds the previous room's heads. Then,
     * for each lecturer, it inflates one lecturer_header_item and loads the avatar into its first
     * child, which must be a RoundedImageView.
     */
    private void setHeaders(LinearLayout headLinear, List<MemberEntity> lecturerList) {
        headLinear.removeAllViews();
        for (MemberEntity memberEntity : lecturerList) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lecturer_header_item, null);
            headLinear.addView(viewGroup);
            RoundedImageView head = (RoundedImageView) viewGroup.getChildAt(0);
            GlideImgManager.glideLoaderHeader(getContext(), memberEntity.avatarImg, head);
        }
    }

    class VH extends BaseViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
