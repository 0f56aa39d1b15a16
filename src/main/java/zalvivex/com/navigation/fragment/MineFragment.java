/*
 * Shows the signed-in user's profile (fans and follow counts, avatar, name, profile text) above a
 * two-page pager of user-room lists. The pager and a two-button radio group keep each other in
 * step, and pull-to-refresh is handed to whichever page is showing. The profile is fetched again
 * on every resume and written both to the views and to the shared user model. The annotated views
 * are filled in by the matching binding class, which must run before main() touches them.
 */
package zalvivex.com.navigation.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.fragment.ViewPagerFragmentAdapter;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.AppBarStateChangeListener;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.views.CustomToolbar;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.user.activity.FansFollowActivity;
import zalvivex.com.user.activity.SetActivity;
import zalvivex.com.user.bean.UserInfoBean;
import zalvivex.com.user.fragment.UserRoomFragment;

/**
 * Implements the pager listener itself so a swipe can update the radio buttons; only
 * onPageSelected does any work.
 */
public class MineFragment extends AbsFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.user_room_page)
    ViewPager user_room_page;
    @BindView(R.id.lt_main_title_left)
    TextView lt_main_title_left;
    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.rb_create)
    RadioButton rb_create;
    @BindView(R.id.rb_collection)
    RadioButton rb_collection;
    @BindView(R.id.room_rg)
    RadioGroup room_rg;
    @BindView(R.id.follow_num_tv)
    TextView follow_num_tv;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.fans_num_tv)
    TextView fans_num_tv;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_info_edit)
    EditText user_info_edit;
    /**
     * The field name differs from the id; the binding maps swipe_refresh_layout onto it.
     */
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in main() means the counts and profile are reloaded each time
        // the fragment comes back to the foreground.
        loadData();
    }

    @Override
    protected void main() {
        super.main();

        List<Fragment> fragments = new ArrayList<>();
        // The user id is read once here, so both pages stay tied to the user who was signed in
        // when main() ran.
        String id = UserInfoModel.newInstance().getUserInfo().id;
        // The list order fixes the positions: index 0 pairs with rb_create and index 1 with
        // rb_collection, matching the radio listener and onPageSelected below.
        fragments.add(UserRoomFragment.newInstance(id,0));
        fragments.add(UserRoomFragment.newInstance(id,1));

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments);
        user_room_page.setAdapter(adapter);

        // The left title shows only in the fully collapsed state; expanded and in-between states
        // hide it, and INVISIBLE keeps its space in the toolbar.
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    lt_main_title_left.setVisibility(View.VISIBLE);
                } else {
                    lt_main_title_left.setVisibility(View.INVISIBLE);
                }
            }
        });

        user_room_page.addOnPageChangeListener(this);
        // Checked before the radio listener is set, so this does not call setCurrentItem; the
        // pager already starts at page 0.
        rb_create.setChecked(true);
        // Together with onPageSelected this forms a two-way sync; checking a button that is
        // already checked fires no change, so a tap or swipe settles after one round.
        room_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than rb_create, including the collection button, selects
                // page 1.
                if (i == R.id.rb_create)
                    user_room_page.setCurrentItem(0);
                else
                    user_room_page.setCurrentItem(1);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The current item is always 0 or 1, both present in the two-item list; the cast
                // relies on every page being a UserRoomFragment, and the layout is passed so that
                // page can act on the refresh.
                Fragment listFragment = fragments.get(user_room_page.getCurrentItem());
                if (listFragment != null) {
                    ((UserRoomFragment) listFragment).refreshPage(smartRefreshLayout);
                }
            }
        });

    }

    /**
     * Each count label and its number open the same screen: follow views pass 2, fans views pass
     * 1, both for the current user's id.
     */
    @OnClick({R.id.fans_num_tv, R.id.lt_main_title_right, R.id.follow_num_tv, R.id.fans_num_labe, R.id.follow_num_labe})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_num_labe:
            case R.id.follow_num_tv:
                FansFollowActivity.goFansFollowActivity(mContext, UserInfoModel.newInstance().getUserInfo().id,2);
                break;
            case R.id.fans_num_labe:
            case R.id.fans_num_tv:
                FansFollowActivity.goFansFollowActivity(mContext,UserInfoModel.newInstance().getUserInfo().id,1);
                break;
            case R.id.lt_main_title_right:
                SetActivity.goSetActivity(mContext);
                break;
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            rb_create.setChecked(true);
        } else {
            rb_collection.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Requests the current user's info; a non-ok body changes nothing and shows nothing, while a
     * failed request shows the exception's message.
     */
    private void loadData() {
        LiveHttpUtils.getUserInfo(UserInfoModel.newInstance().getUserInfo().id, new JsonCallback<UserInfoBean>(new TypeReference<UserInfoBean>() {
        }) {

            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                UserInfoBean bean = response.body();
                if (bean.isOk()) {
                    // Views are null once the fragment has been unbound
                    if (fans_num_tv != null) {
                        // Saving sits inside the view guard, so a reply that arrives after unbind
                        // does not update the stored user either.
                        UserInfoModel.newInstance().saveUserInfo(bean.data.userDTO);
                        // Prefixing "" turns the count into a String; passing an int to setText
                        // would be read as a string resource id.
                        fans_num_tv.setText("" + bean.data.fansCount);
                        follow_num_tv.setText("" + bean.data.followCount);

                        GlideImgManager.glideLoaderHeader(mContext, bean.data.userDTO.avatarImg, user_img);
                        user_name_tv.setText(bean.data.userDTO.nickname);
                        user_info_edit.setText(bean.data.userDTO.userProfile);
                        // Makes the profile box display-only so it cannot take focus for typing.
                        user_info_edit.setFocusable(false);
                    }
                }
            }

            @Override
            public void onError(Response<UserInfoBean> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }
        });
    }
}
