package zalvivex.com.room.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.room.model.MemberEntity;

/**
 * Room members: room_anchor_item for speakers (owner, muted, speaking marks), room_audience_item
 * for listeners (seat request mark).
 */
public class RoomPeopleAdapter extends BaseQuickAdapter<MemberEntity, BaseViewHolder> {

    public RoomPeopleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberEntity item) {
        GlideImgManager.glideLoaderHeader(getContext(), item.avatarImg, holder.getView(R.id.head_img));
        holder.setText(R.id.name_tv, item.nickname);
        mark(holder, R.id.owner_tv, item.isHomeowners);
        mark(holder, R.id.mute_img, item.isMute);
        mark(holder, R.id.speaking_view, item.isSpeaking);
        mark(holder, R.id.hand_img, item.type == 2);
    }

    // Each item layout holds only the marks that apply to it.
    private void mark(BaseViewHolder holder, int id, boolean show) {
        View view = holder.getViewOrNull(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
