/*
 * Hosts the home screen: a tab strip over a ViewPager with two child fragments, the recommended
 * live room list and the current user's room list under the 收藏 title. It also has buttons for the
 * room password dialog, search and messages. main sets up the pager, and onStop closes an open
 * password dialog.
 */
package zalvivex.com.navigation.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.fragment.ViewPagerFragmentAdapter;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.InputRoomPwdDialog;
import zalvivex.com.search.activity.SearchActivity;
import zalvivex.com.user.activity.MsgListActivity;
import zalvivex.com.user.fragment.UserRoomFragment;

public class HomeFragment extends AbsFragment {
    @BindView(R.id.home_tab)
    SlidingTabLayout home_tab;
    @BindView(R.id.home_viewpager)
    ViewPager home_viewpager;
    /**
     * Titles pair with pages by index, so there must be exactly as many titles as fragments added
     * in main.
     */
    String[] titles = {"推荐", "收藏"};
    private InputRoomPwdDialog roomPwdDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void main() {
        super.main();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LiveRoomListFragment.newInstance(LiveRoomListFragment.RECOMMEND_TYPE));
        // Needs the stored user info to be present, because its id is read directly.
        fragments.add(UserRoomFragment.newInstance(UserInfoModel.newInstance().getUserInfo().id, 2));
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments);
        home_viewpager.setAdapter(adapter);
        home_tab.setViewPager(home_viewpager, titles);
    }

    @OnClick({R.id.invitation_bt, R.id.search_bt, R.id.msg_linear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_bt:
                showDialog();
                break;
            case R.id.search_bt:
                SearchActivity.goSearchActivity(mContext);
                break;
            case R.id.msg_linear:
                MsgListActivity.goMsgListActivity(mContext);
                break;
        }
    }

    private void showDialog() {
        // Each tap creates a new dialog and keeps only the latest one in roomPwdDialog, which is
        // the one onStop dismisses.
        roomPwdDialog = new InputRoomPwdDialog(mContext);
        roomPwdDialog.setClickCall(new InputRoomPwdDialog.ClickCall() {
            @Override
            public void onDialogClick(String input) {

            }
        });
        roomPwdDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers onStop running before the dialog was ever opened.
        if (roomPwdDialog != null) {
            roomPwdDialog.dismiss();
        }
    }
}
