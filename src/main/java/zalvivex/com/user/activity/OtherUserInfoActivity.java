/*
 * Shows another user's profile for the id passed in the "user_id" extra. It has a collapsing
 * header, two UserRoomFragment pages (kinds 0 and 1) kept in step with two radio buttons, and a
 * follow toggle that appears twice. main sets up the listeners and placeholder images, then starts
 * two independent requests. getUserInfo fills the header, and followState sets the shared
 * followState field and installs the follow click handlers. addCancelFollow sends that field to
 * the server, then reruns both requests so the button and the fan count reflect the result.
 */
package zalvivex.com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.BaseResponse;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.fragment.ViewPagerFragmentAdapter;
import zalvivex.com.common.http.JsonCallback;
import zalvivex.com.common.utils.AppBarStateChangeListener;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.LiveHttpUtils;
import zalvivex.com.dialog.LoadDialogUtils;
import zalvivex.com.user.bean.UserInfoBean;
import zalvivex.com.user.fragment.UserRoomFragment;

//他人个人信息
public class OtherUserInfoActivity extends AbsActivity {
    /**
     * The id travels as extra "user_id" and is read back in main.
     */
    public static void goOtherUserInfoActivity(Context context, String userId) {
        Intent intent = new Intent(context, OtherUserInfoActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_user_info;
    }

    @BindView(R.id.head_bg_img)
    RoundedImageView head_bg_img;
    @BindView(R.id.user_img)
    RoundedImageView user_img;
    @BindView(R.id.room_rg)
    RadioGroup room_rg;
    @BindView(R.id.rb_create)
    RadioButton rb_create;
    @BindView(R.id.rb_collection)
    RadioButton rb_collection;
    @BindView(R.id.user_room_page)
    ViewPager user_room_page;

    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.bar_layout)
    LinearLayout bar_layout;
    @BindView(R.id.lt_main_title_right)
    CheckBox lt_main_title_right;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsing_toolbar_layout;

    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.user_labe_tv)
    TextView user_labe_tv;
    @BindView(R.id.fans_num_tv)
    TextView fans_num_tv;
    @BindView(R.id.follow_num_tv)
    TextView follow_num_tv;

    @BindView(R.id.user_info_tv)
    TextView user_info_tv;
    @BindView(R.id.follow_box)
    CheckBox follow_box;

    /**
     * Read from the intent in main and passed to both fragments and both requests.
     */
    private String userId;

    @Override
    protected void main() {
        super.main();
        // INVISIBLE keeps the header's layout space while hiding it until getUserInfo succeeds.
        collapsing_toolbar_layout.setVisibility(View.INVISIBLE);
        // This listener and the page listener below mirror each other. Each sets the other side to
        // the value it already holds, so one round ends the cycle.
        room_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_create) {
                    user_room_page.setCurrentItem(0);
                } else if (i == R.id.rb_collection) {
                    user_room_page.setCurrentItem(1);
                }
            }
        });
        // Runs before the pager has an adapter, so it only marks the radio button. Page 0 is what
        // the pager shows first anyway.
        rb_create.setChecked(true);
        // The compact title bar shows only when the app bar is fully collapsed; expanded and
        // in-between states hide it.
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    bar_layout.setVisibility(View.VISIBLE);
                } else {
                    bar_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        userId = getIntent().getStringExtra("user_id");
        // Placeholders stay until getUserInfo swaps in the avatar.
        GlideImgManager.glideLoader(mContext, R.mipmap.ic_img_def_img, user_img);
        GlideImgManager.glideLoader(mContext, R.mipmap.ic_img_def_img, head_bg_img);
        List<Fragment> fragmentList = new ArrayList<>();
        // List order must match the radio mapping: index 0 is rb_create and index 1 is
        // rb_collection.
        fragmentList.add(UserRoomFragment.newInstance(userId, 0));
        fragmentList.add(UserRoomFragment.newInstance(userId, 1));
        user_room_page.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
        user_room_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_create.setChecked(true);
                } else if (position == 1) {
                    rb_collection.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The two replies can arrive in either order; each callback updates only its own views.
        getUserInfo(userId);
        followState(userId);
    }

    @OnClick({R.id.back_view, R.id.lt_main_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
            case R.id.lt_main_title_left:
                onBackPressed();
                break;
        }
    }

    private void getUserInfo(final String userId) {
        LiveHttpUtils.getUserInfo(userId, new JsonCallback<UserInfoBean>(new TypeReference<UserInfoBean>() {
        }) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserInfoBean> response) {
                // On a not-ok body nothing changes, and the header stays hidden.
                if (response.body().isOk()) {
                    UserInfoBean.Data data = response.body().data;
                    collapsing_toolbar_layout.setVisibility(View.VISIBLE);
                    GlideImgManager.glideLoaderHeader(mContext, data.userDTO.avatarImg, user_img);
                    GlideImgManager.glideLoaderHeader(mContext, data.userDTO.avatarImg, head_bg_img);
                    user_name_tv.setText(data.userDTO.nickname);
                    // Concatenating with "" passes a String. setText(int) would read the count as
                    // a resource id.
                    fans_num_tv.setText(data.fansCount + "");
                    follow_num_tv.setText(data.followCount + "");
                    user_info_tv.setText(data.userDTO.userProfile);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<UserInfoBean> response) {
                super.onError(response);
                // Shows the request's exception message to the user.
                showMsg(response.getException().getMessage());
            }
        });
    }

    /**
     * 0 means not following and 1 following: the server's FollowStateEnum value with "they
     * follow me" (2) dropped, so a fan's profile still offers to follow them.
     */
    private int followState;

    private void followState(final String userId) {
        LiveHttpUtils.followState(userId, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk() && response.body().data != null) {
                    // Reduces the server value modulo 2, so 2 becomes 0 and 3 becomes 1.
                    followState = (int) response.body().data % 2;
                    // Both follow controls always get the same text and checked state.
                    follow_box.setText(followState == 0 ? "关注" : "已关注");
                    follow_box.setChecked(followState != 0);
                    lt_main_title_right.setText(followState == 0 ? "关注" : "已关注");
                    lt_main_title_right.setChecked(followState != 0);
                    // Listeners exist only after a successful state reply, so earlier clicks never
                    // reach addCancelFollow. Each refresh replaces the previous listener.
                    follow_box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addCancelFollow(userId);
                        }
                    });
                    lt_main_title_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addCancelFollow(userId);
                        }
                    });
                }
            }
        });
    }

    private void addCancelFollow(final String userId) {
        // A CheckBox flips itself before its click listener runs. Resetting both boxes from
        // followState undoes that flip until the server answers.
        follow_box.setChecked(followState != 0);
        lt_main_title_right.setChecked(followState != 0);
        LoadDialogUtils.showDialog(mContext);
        // Sends the current followState, and the server's reply becomes the new value.
        LiveHttpUtils.addCancelFollow(userId, followState, new JsonCallback<BaseResponse>(new TypeReference<BaseResponse>() {
        }) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isOk() && response.body().data != null) {
                    // Stored without the modulo. The followState() call just after rewrites it
                    // with the reduced value when its own reply comes back.
                    followState = (int) response.body().data;
                    followState(userId);
                    // Refetches the profile so the fan count reflects the follow change.
                    getUserInfo(userId);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                showMsg(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the loading dialog closes either
                // way.
                LoadDialogUtils.dissmiss();
            }
        });
    }
}
