/*
 * Shows a banner carousel at the top of the home screen, built from the home_head_view layout.
 * After the base holder inflates that layout, init looks up the views and fills the banner with
 * three fixed image entries, each loaded through GlideImgManager. The host context must be an
 * AbsActivity, because the banner registers itself as an observer of that activity's lifecycle.
 */
package zalvivex.com.navigation.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.img.GlideImgManager;
import zalvivex.com.common.views.AbsViewHolder;
import zalvivex.com.navigation.bean.HeadBannerBean;

public class HomeHeadView extends AbsViewHolder {
    private Banner banner;
    private RadioGroup banner_indicator;

    public HomeHeadView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public HomeHeadView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_head_view;
    }



    /**
     * The views must be looked up before useBanner runs, since useBanner calls methods on the
     * banner at once.
     */
    @Override
    public void init() {
        banner = findViewById(R.id.banner);
        banner_indicator = findViewById(R.id.banner_indicator);
        useBanner();
    }


    /**
     * Builds the three entries in a fixed order, and the banner pages through them in that same
     * order.
     */
    private void useBanner() {
        List<HeadBannerBean> headBannerBeans = new ArrayList<>();
        HeadBannerBean headBannerBean = new HeadBannerBean();
        headBannerBean.url = "https://img.ikenzu.com/jpg500/A2%20(283).jpg";
        headBannerBeans.add(headBannerBean);
        HeadBannerBean headBannerBean2 = new HeadBannerBean();
        headBannerBean2.url = "https://img.ikenzu.com/jpg500/A2%20(340).jpg";
        headBannerBeans.add(headBannerBean2);
        HeadBannerBean headBannerBean3 = new HeadBannerBean();
        headBannerBean3.url = "https://img.ikenzu.com/jpg500/A2%20(312).jpg";
        headBannerBeans.add(headBannerBean3);
        // The cast throws ClassCastException when the holder is created with a context that is not
        // an AbsActivity.
        banner.setIndicator(new CircleIndicator(mContext)).addBannerLifecycleObserver((AbsActivity) mContext);
        banner.setAdapter(new BannerImageAdapter<HeadBannerBean>(headBannerBeans) {
            @Override
            public void onBindView(BannerImageHolder holder, HeadBannerBean data, int position, int size) {
                // CENTER_CROP fills the whole page and crops the overflow, so images of other
                // sizes leave no empty bands.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImgManager.glideLoader(mContext, data.url, holder.imageView, 30, R.mipmap.ic_img_def_img);
            }
        });
    }
}
