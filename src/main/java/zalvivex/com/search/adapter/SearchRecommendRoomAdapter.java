/*
 * Binds each SearchRoomBean into a card row of the recommended-rooms list. The card background is
 * tinted from the bean's bgColor, the title shows roomName, and roomImg is loaded into the head
 * image view.
 */
package zalvivex.com.search.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.search.bean.SearchRoomBean;

public class SearchRecommendRoomAdapter extends BaseQuickAdapter<SearchRoomBean, SearchRecommendRoomAdapter.VH> {



    public SearchRecommendRoomAdapter() {
        super(R.layout.search_recommend_room_item);
    }


    @Override
    protected void convert(VH helper, SearchRoomBean item) {
        CardView cardView = (CardView) helper.itemView;
        // bgColor is read as a color resource id rather than a raw ARGB value, so it must name an
        // existing color resource or getColor throws.
        cardView.setCardBackgroundColor(getContext().getResources().getColor(item.bgColor));
        helper.setText(R.id.room_name_tv, item.roomName);
        GlideImgManager.glideLoaderHeader(getContext(),item.roomImg,helper.getView(R.id.head_img));
    }

    class VH extends BaseViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
