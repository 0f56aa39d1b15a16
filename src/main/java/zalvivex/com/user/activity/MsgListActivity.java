/*
 * Shows a pull-to-refresh list of system messages. main wires the back button and title, builds
 * the adapter, then hands the refresh layout, list and adapter to PageLimitDelegate. The delegate
 * asks its DataProvider for a page number, and the provider answers through setData. The rows are
 * built locally, with no network call.
 */
package zalvivex.com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.user.adapter.MsgListAdapter;
import zalvivex.com.user.bean.MsgBean;

//消息列表
public class MsgListActivity extends AbsActivity {
    /**
     * Takes no extras, so the screen needs nothing from the caller.
     */
    public static void goMsgListActivity(Context context) {
        Intent intent = new Intent(context, MsgListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }


    /**
     * Filled by MsgListActivity_ViewBinding from the layout and set back to null by its unbind.
     */
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    protected void main() {
        super.main();
        findViewById(R.id.btn_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        setTitle("系统消息");

        MsgListAdapter adapter = new MsgListAdapter();
        // A vertical LinearLayoutManager stacks one row per MsgBean.
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);

        // Runs after setAdapter, so the delegate drives the same adapter the list is showing.
        pageLimitDelegate.attach(swipe_refresh_layout, recycler_view, adapter);
    }

    /**
     * As a field initializer it exists before main calls attach. The provider refers to
     * pageLimitDelegate itself, which is assigned before any loadData call can arrive.
     */
    PageLimitDelegate<MsgBean> pageLimitDelegate = new PageLimitDelegate(new PageLimitDelegate.DataProvider() {
        @Override
        public void loadData(int page) {
            // Only page 1 produces rows; a later page comes back empty, which ends the list.
            if (page == 1) {
                List<MsgBean> list = new ArrayList<>();
                for (int i = 0; i < 14; i++) {
                    MsgBean msgBean = new MsgBean();
                    // Indexes 0, 3 and 6 become title rows. For the 14 items the list reads: title
                    // 0, content 1–2, title 3, content 4–5, title 6, content 7–13.
                    if (i == 3 || i == 0 || i == 6) {
                        msgBean.type = MsgListAdapter.TITLE_TYPE;
                    } else {
                        msgBean.type = MsgListAdapter.CONTEXT_TYPE;
                    }
                    // The row text is the index as a string, e.g. "7".
                    msgBean.text = i + "";
                    list.add(msgBean);
                }

                pageLimitDelegate.setData(list);
            } else {
                pageLimitDelegate.setData(new ArrayList<>());
            }
        }
    });
}
