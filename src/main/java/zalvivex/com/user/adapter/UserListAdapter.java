/*
 * Paged list adapter that binds each FansFollowBean.User to a user_list_item row. The avatar loads
 * through GlideImgManager, the nickname goes into name_tv, and the follow CheckBox is set from
 * followState. Taps on that box go to the adapter's item-child click listener.
 */
package zalvivex.com.user.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.enums.FollowStateEnum;
import zalvivex.com.user.bean.FansFollowBean;

public class UserListAdapter extends BaseQuickAdapter<FansFollowBean.User, UserListAdapter.VH> implements LoadMoreModule {

    public UserListAdapter() {
        super(R.layout.user_list_item);
        // Without this registration, taps on follow_box would not reach an
        // OnItemChildClickListener.
        addChildClickViewIds(R.id.follow_box);
    }

    @Override
    protected void convert(VH holder, FansFollowBean.User item) {
        GlideImgManager.glideLoaderHeader(getContext(), item.avatarImg, holder.getView(R.id.head_img));
        holder.setText(R.id.name_tv, item.nickname);
        setFollowState(item, holder.getView(R.id.follow_box));
    }

    /**
     * NO_FOLLOW and FOLLOWED both show 关注 checked. FOLLOW shows 已关注 unchecked, and MUTUAL_CONCERN
     * shows 互相关注 unchecked. Any other followState leaves the text and check as the recycled row
     * last had them. The method is public, so a caller can redraw one box after changing an item's
     * state.
     */
    public void setFollowState(FansFollowBean.User item, CheckBox follow_box){
        if (item.followState == FollowStateEnum.NO_FOLLOW.getType()){
            follow_box.setText("关注");
            follow_box.setChecked(true);
        }else if (item.followState == FollowStateEnum.FOLLOW.getType()){
            follow_box.setText("已关注");
            follow_box.setChecked(false);
        }else if (item.followState == FollowStateEnum.FOLLOWED.getType()){
            follow_box.setText("关注");
            follow_box.setChecked(true);
        }else if (item.followState == FollowStateEnum.MUTUAL_CONCERN.getType()){
            follow_box.setText("互相关注");
            follow_box.setChecked(false);
        }

    }

    class VH extends BaseViewHolder {

        public VH(@NonNull View view) {
            super(view);
        }
    }
}
