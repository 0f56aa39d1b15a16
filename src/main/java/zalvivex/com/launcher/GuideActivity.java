/*
 * Shows three local images in a banner as an intro screen and then sends the user onward. Opening
 * the screen stores is_guide as false in MMKV, and LauncherActivity reads that flag to decide
 * whether to show this screen. The next button appears once the third page is selected. Pressing
 * it opens NavigationActivity for a stored user with a non-empty accessToken, and the phone login
 * screen otherwise.
 */
package zalvivex.com.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.login.activity.PhoneLoginActivity;
import zalvivex.com.login.bean.LoginBean;
import zalvivex.com.navigation.activity.NavigationActivity;
import zalvivex.com.navigation.bean.HeadBannerBean;

public class GuideActivity extends AbsActivity {

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.next_bt)
    TextView next_bt;

    /**
     * Static entry point, used by LauncherActivity, that starts this screen from any Context.
     */
    public static void goGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();

        useBanner();

        // Written as soon as the screen opens, so later launches skip the guide even if the user
        // leaves before pressing next.
        MMKV.defaultMMKV().encode("is_guide", false);
    }

    /*
     * 设置bannner
     * */
    private void useBanner() {

        // Each bean only carries a drawable resource id in res. List order is page order, indices
        // 0 to 2.
        List<HeadBannerBean> bannerBeans = new ArrayList<>();

        HeadBannerBean first_bean = new HeadBannerBean();
        first_bean.res = R.mipmap.img_bg01;
        bannerBeans.add(first_bean);

        HeadBannerBean second_bean = new HeadBannerBean();
        second_bean.res = R.mipmap.img_bg02;
        bannerBeans.add(second_bean);

        HeadBannerBean third_bean = new HeadBannerBean();
        third_bean.res = R.mipmap.img_bg03;
        bannerBeans.add(third_bean);

        // CircleIndicator draws one dot per page for the three beans.
        banner.setIndicator(new CircleIndicator(mContext))
                .addBannerLifecycleObserver(((AbsActivity) mContext))
                .setAdapter(new BannerImageAdapter<HeadBannerBean>(bannerBeans) {

                    @Override
                    public void onBindView(BannerImageHolder holder, HeadBannerBean data, int position, int size) {
                        // CENTER_CROP fills the page and crops any overflow instead of leaving
                        // empty bands.
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Loads by resource id because these beans only set res.
                        GlideImgManager.glideLoader(mContext, data.res, holder.imageView);

                    }
                });

        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                /*判断当前跳转进入第三页*/
                if (position >= 2) {
                    // Index 2 is the third and last page. Nothing hides the button again, so
                    // swiping back keeps it visible.
                    next_bt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @OnClick({R.id.next_bt})
    public void onClick(View view) {
        if (view.getId() == R.id.next_bt) {
            // As in LauncherActivity, a stored user needs a non-empty accessToken.
            LoginBean.Data data = UserInfoModel.newInstance().getUserInfo();
            if (data != null && !StringUtil.isNull(data.accessToken)) {
                NavigationActivity.goNavigationActivity(mContext);
            } else {
                // A null user and an empty token both lead here.
                PhoneLoginActivity.goPhoneLoginActivity(mContext);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
