/*
 * Drives the search screen under Robolectric against a live backend. Accounts, rooms, joins and
 * follows are made over HTTP with call and room, then the activity's lists are awaited with
 * waitFor and checked against what the server answers. The first test covers the recommendations
 * shown before any typing: the five-row collapse of suggested users, follow toggling, where rows
 * lead and the room card colours. The second types a term and pages through the result fragment's
 * anchor and room tabs, then clears the term and cancels. Helpers such as data, row, text, started
 * and failing come from NavigationTest and AppTestBase.
 */
package zalvivex.com.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zalvivex.com.navigation.NavigationTest.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.*;
import org.robolectric.Robolectric;

import java.util.List;

import zalvivex.com.AppTestBase;
import zalvivex.com.R;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.room.activity.AudienceRoomActivity;
import zalvivex.com.search.activity.SearchActivity;
import zalvivex.com.search.bean.SearchRoomBean;
import zalvivex.com.user.activity.OtherUserInfoActivity;
import zalvivex.com.user.bean.FansFollowBean;

public class SearchTest extends AppTestBase {

    /**
     * Asks the server, with me's token, how me relates to uid; after a follow click it reads 1 and
     * after the unfollow 0.
     */
    static int followState(LoginBean.Data me, String uid) {
        return call("GET", "/zalvivex-service-user/rest/userFollow/followState/" + uid, me.accessToken, null).getIntValue("data");
    }

    @Test
    public void recommendedUsersAndRooms() {
        // Each pass registers one user and adds another room under the first user's token, giving
        // six rooms rec0 to rec5 besides the room made just after the loop.
        String[] others = new String[6];
        for (int i = 0; i < 6; i++) {
            others[i] = registerUser(newPhone()).getString("accessToken");
            room(others[0], "rec" + i, "生活", null);
        }
        JSONObject room = room(others[0], "rec", "生活", null);
        // All six new users join that last room, so it has members when the recommendations are
        // fetched.
        for (String t : others) {
            call("POST", "/zalvivex-service-chat/rest/chatUser/joinRoom", t, room);
        }
        LoginBean.Data me = joinReady();
        // The full count of suggested users, read straight from the server, which the expanded
        // list must match after the first click on more.
        int suggested = call("GET", "/zalvivex-service-user/rest/userFollow/suggestFollowUser", me.accessToken, null).getJSONArray("data").size();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView users = a.findViewById(R.id.user_list);
        RecyclerView rooms = a.findViewById(R.id.room_list);
        // Collapsed, the user list holds five entries; the room list is awaited at six.
        waitFor(() -> quiet() && data(users).size() == 5 && data(rooms).size() == 6);
        View more = a.findViewById(R.id.more_layout);
        more.performClick();
        assertEquals(suggested, data(users).size());
        assertEquals("收起", text(more, R.id.more_tv));
        more.performClick();
        assertEquals(5, data(users).size());
        assertEquals("查看更多", text(more, R.id.more_tv));
        // Rows need bound view holders before row() can reach them; positions 1 and 5 are the last
        // ones used below.
        waitFor(() -> users.findViewHolderForAdapterPosition(1) != null && rooms.findViewHolderForAdapterPosition(5) != null);
        String uid = ((FansFollowBean.User) data(users).get(0)).userId;
        // Following the first suggested user turns its box to 已关注 and the server state to 1; a
        // second click reverses both.
        row(users, 0).findViewById(R.id.follow_box).performClick();
        waitFor(() -> "已关注".equals(text(row(users, 0), R.id.follow_box)));
        assertEquals(1, followState(me, uid));
        row(users, 0).findViewById(R.id.follow_box).performClick();
        waitFor(() -> "关注".equals(text(row(users, 0), R.id.follow_box)));
        assertEquals(0, followState(me, uid));
        row(users, 1).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((FansFollowBean.User) data(users).get(1)).userId, profile.getStringExtra("user_id"));
        assertEquals(2, ((GridLayoutManager) rooms.getLayoutManager()).getSpanCount());
        // Card colours cycle by position modulo 3, so position 4 takes colours[1], color_FFEBF1.
        int[] colours = {R.color.color_FFF0DB, R.color.color_FFEBF1, R.color.color_E9E3FF};
        // pos ends as the index of the room the six users joined, found by matching roomId among
        // the shown rooms.
        int pos = -1;
        for (int i = 0; i < 6; i++) {
            assertEquals(a.getColor(colours[i % 3]), ((CardView) row(rooms, i)).getCardBackgroundColor().getDefaultColor());
            pos = ((SearchRoomBean) data(rooms).get(i)).roomId == room.getIntValue("roomId") ? i : pos;
        }
        row(rooms, pos).performClick();
        assertEquals(AudienceRoomActivity.class.getName(), started(a));
        // when the recommended users fail to load, the more toggle does nothing
        failing("/suggestFollowUser");
        // A fresh activity is built so its first load meets the failing endpoint.
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(AppTestBase::quiet);
        none.findViewById(R.id.more_layout).performClick();
        assertEquals("查看更多", text(none.findViewById(R.id.more_layout), R.id.more_tv));
    }

    @Test
    public void typingShowsPagedAnchorsAndRoomsAndCancelCloses() {
        // The term gets a time-derived suffix of up to six digits, so it differs between runs and
        // matches the eleven nicknames made here.
        String tag = "zq" + System.nanoTime() % 1000000;
        String t = null;
        // Eleven users named tag0 to tag10, one more than a first page of ten; t ends as the last
        // user's token, which owns both rooms.
        for (int i = 0; i < 11; i++) {
            t = registerUser(newPhone()).getString("accessToken");
            call("POST", "/zalvivex-service-user/rest/userInfo/updateUser", t, JSONObject.parseObject("{nickname:'" + tag + i + "'}"));
        }
        room(t, tag + "a", "娱乐", null);
        room(t, tag + "b", "娱乐", null);
        signIn();
        // Request paths recorded from here on; the counts below show each search list asked for
        // its first page once, despite the later load-more calls.
        List<String> asks = firstPageAsks();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.search_edit);
        // Typing starts the search, which puts a result fragment in view_layout and hides the
        // recommendations' scroll_view.
        edit.setText(tag);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.view_layout) != null);
        Fragment result = a.getSupportFragmentManager().findFragmentById(R.id.view_layout);
        assertEquals(View.GONE, a.findViewById(R.id.scroll_view).getVisibility());
        // The result fragment holds two pages: anchors at index 0 and rooms at index 1.
        waitFor(() -> result.getChildFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = result.getChildFragmentManager().getFragments();
        RecyclerView anchors = pages.get(0).getView().findViewById(R.id.recycler_view);
        // Ten anchors arrive first; forcing a load-more brings in the eleventh.
        waitFor(() -> data(anchors).size() == 10);
        ((BaseQuickAdapter<?, ?>) anchors.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> data(anchors).size() == 11);
        // a page that fails leaves loading: the list offers to try again
        failing("/searchUserPage");
        ((BaseQuickAdapter<?, ?>) anchors.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) anchors.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // The room radio button moves the pager to page 1.
        result.getView().findViewById(R.id.rb_room).performClick();
        assertEquals(1, ((ViewPager) result.getView().findViewById(R.id.search_page)).getCurrentItem());
        RecyclerView rooms = pages.get(1).getView().findViewById(R.id.recycler_view);
        waitFor(() -> quiet() && data(rooms).size() == 2);
        waitFor(() -> rooms.findViewHolderForAdapterPosition(0) != null);
        // The room made later, tag plus b, is listed first.
        assertEquals(tag + "b", text(row(rooms, 0), R.id.room_title_tv));
        assertEquals(1, asks.stream().filter(p -> p.endsWith("/searchUserPage")).count());
        assertEquals(1, asks.stream().filter(p -> p.endsWith("/searchRoomPage")).count());
        // Clearing the term hides the result fragment and shows the recommendations again; cancel
        // then finishes the activity.
        edit.setText("");
        settle(100);
        assertTrue(result.isHidden());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_view).getVisibility());
        a.findViewById(R.id.cancel_tv).performClick();
        settle(0);
        assertTrue(a.isFinishing());
    }
}
