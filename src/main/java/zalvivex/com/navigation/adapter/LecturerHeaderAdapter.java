/*
 * Binds a list of members to rows of lecturer_header_item, loading each member's avatarImg into
 * head_img through GlideImgManager.
 */
package zalvivex.com.navigation.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.room.model.MemberEntity;

public class LecturerHeaderAdapter extends BaseQuickAdapter<MemberEntity, LecturerHeaderAdapter.VH> {

    public LecturerHeaderAdapter() {
        super(R.layout.lecturer_header_item);
    }

    @Override
    protected void convert(VH helper, MemberEntity item) {
        GlideImgManager.glideLoaderHeader(getContext(), item.avatarImg, helper.getView(R.id.head_img));
    }

    class VH extends BaseViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
