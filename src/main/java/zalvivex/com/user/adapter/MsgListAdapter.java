/*
 * Multi-type list adapter for MsgBean rows, with the paging module. A row whose getItemType
 * returns TITLE_TYPE (1) uses the msg_title_item layout, and a row that returns CONTEXT_TYPE (2)
 * uses msg_context_item.
 */
package zalvivex.com.user.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zalvivex.com.R;
import zalvivex.com.user.bean.MsgBean;

public class MsgListAdapter extends BaseMultiItemQuickAdapter<MsgBean, MsgListAdapter.VH> implements LoadMoreModule {

    /**
     * These are public and not final. Changing them after an adapter is built no longer matches
     * the layouts that its constructor registered.
     */
    public static int TITLE_TYPE = 1;
    public static int CONTEXT_TYPE = 2;

    public MsgListAdapter() {
        addItemType(TITLE_TYPE, R.layout.msg_title_item);
        addItemType(CONTEXT_TYPE, R.layout.msg_context_item);
    }

    @Override
    protected void convert(VH holder, MsgBean item) {
    }

    class VH extends BaseViewHolder{

        public VH(@NonNull View view) {
            super(view);
        }
    }
}
