/*
 * Renders each room record from a room search page as a row with its title and head image.
 * Implementing LoadMoreModule turns on the adapter library's load-more support, so further pages
 * can be appended to the same list.
 */
package zalvivex.com.search.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.navigation.bean.RoomInfoBean;

public class SearchRoomResultAdapter extends BaseQuickAdapter<RoomInfoBean.RecordsBean, SearchRoomResultAdapter.VH> implements LoadMoreModule {



    public SearchRoomResultAdapter() {
        super(R.layout.search_room_result);
    }


    @Override
    protected void convert(VH helper, RoomInfoBean.RecordsBean item) {
        helper.setText(R.id.room_title_tv,item.roomName);
        // Only the name and image are bound here; every other field of the record is carried along
        // for the tap handler in the rooms fragment.
        GlideImgManager.glideLoaderHeader(getContext(),item.roomImg,helper.getView(R.id.head_img));
    }

    class VH extends BaseViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
