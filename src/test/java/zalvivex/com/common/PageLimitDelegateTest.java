/*
 * Drives PageLimitDelegate with a user list adapter and records each page number it asks for, with
 * no server involved.
 */
package zalvivex.com.common;

import static org.junit.Assert.assertEquals;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalvivex.com.AppTestBase;
import zalvivex.com.common.utils.PageLimitDelegate;
import zalvivex.com.user.adapter.UserListAdapter;
import zalvivex.com.user.bean.FansFollowBean;

public class PageLimitDelegateTest extends AppTestBase {

    @Test
    public void pagesAppendRetryEndAtAnEmptyPageAndRefreshStartsOver() {
        List<Integer> asked = new ArrayList<>();
        // The loader only records the page asked for, and the test then feeds each page by calling
        // setData.
        PageLimitDelegate<FansFollowBean.User> d = new PageLimitDelegate<>(asked::add);
        UserListAdapter ad = new UserListAdapter();
        // Null is passed for the first two arguments.
        d.attach(null, null, ad);
        d.setData(new ArrayList<>(Collections.nCopies(10, new FansFollowBean.User())));
        ad.getLoadMoreModule().loadMoreToLoading();
        d.loadMoreFail();
        ad.getLoadMoreModule().loadMoreToLoading();
        d.setData(new ArrayList<>(Collections.nCopies(4, new FansFollowBean.User())));
        assertEquals(14, ad.getData().size());
        ad.getLoadMoreModule().loadMoreToLoading();
        d.setData(new ArrayList<>());
        // Trace: page 1 for the first page, 2 for the load-more, 2 again after the failure, and 3
        // after the 4-row page. The empty page 3 adds no rows, leaves page at 2 and ends loading.
        assertEquals(List.of(1, 2, 2, 3), asked);
        assertEquals(14, ad.getData().size());
        assertEquals(2, d.page);
        assertEquals(LoadMoreStatus.End, ad.getLoadMoreModule().getLoadMoreStatus());
        // Refresh asks for page 1 again, and the next data replaces the 14 rows instead of being
        // appended.
        d.refreshPage();
        d.setData(new ArrayList<>(Collections.nCopies(3, new FansFollowBean.User())));
        assertEquals(List.of(1, 2, 2, 3, 1), asked);
        assertEquals(3, ad.getData().size());
        assertEquals(LoadMoreStatus.Complete, ad.getLoadMoreModule().getLoadMoreStatus());
    }
}
