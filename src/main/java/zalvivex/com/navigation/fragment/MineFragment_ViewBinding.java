/*
 * Connects thirteen fragment fields to views in the root view and routes clicks on five views to
 * the fragment's onClick. The five clickable views are kept here as well, because two of them have
 * no fragment field and unbind must remove every listener it set.
 */
package zalvivex.com.navigation.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;
import zalvivex.com.common.views.CustomToolbar;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Held only so unbind can detach the listeners; the fans and follow labels are reachable
     * through nothing else.
     */
    private View fansNumTvClickView;
    private View ltMainTitleRightClickView;
    private View followNumTvClickView;
    private View fansNumLabeClickView;
    private View followNumLabeClickView;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener, or only a listener.
        View view;
        target.user_room_page = Utils.findRequiredViewAsType(source, R.id.user_room_page, "field 'user_room_page'", ViewPager.class);
        target.lt_main_title_left = Utils.findRequiredViewAsType(source, R.id.lt_main_title_left, "field 'lt_main_title_left'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.rb_create = Utils.findRequiredViewAsType(source, R.id.rb_create, "field 'rb_create'", RadioButton.class);
        target.rb_collection = Utils.findRequiredViewAsType(source, R.id.rb_collection, "field 'rb_collection'", RadioButton.class);
        target.room_rg = Utils.findRequiredViewAsType(source, R.id.room_rg, "field 'room_rg'", RadioGroup.class);
        // Looked up once, then cast for the field and also used as a click target; the message
        // names both uses for the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.follow_num_tv, "field 'follow_num_tv' and method 'onClick'");
        target.follow_num_tv = Utils.castView(view, R.id.follow_num_tv, "field 'follow_num_tv'", TextView.class);
        followNumTvClickView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the constructor's target parameter, not the field, so it would still reach
                // the fragment after unbind nulls the field; removing the listeners in unbind
                // prevents that.
                target.onClick(p0);
            }
        });
        target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fans_num_tv, "field 'fans_num_tv' and method 'onClick'");
        target.fans_num_tv = Utils.castView(view, R.id.fans_num_tv, "field 'fans_num_tv'", TextView.class);
        fansNumTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
        target.user_info_edit = Utils.findRequiredViewAsType(source, R.id.user_info_edit, "field 'user_info_edit'", EditText.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // The labels get a listener but no fragment field, so only this class holds them.
        view = Utils.findRequiredView(source, R.id.fans_num_labe, "method 'onClick'");
        fansNumLabeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_num_labe, "method 'onClick'");
        followNumLabeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_main_title_right, "method 'onClick'");
        ltMainTitleRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws here, before any of the click views, already nulled, would be
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_room_page = null;
        target.lt_main_title_left = null;
        target.toolbar = null;
        target.app_bar = null;
        target.rb_create = null;
        target.rb_collection = null;
        target.room_rg = null;
        target.follow_num_tv = null;
        target.user_name_tv = null;
        target.fans_num_tv = null;
        target.user_img = null;
        target.user_info_edit = null;
        target.smartRefreshLayout = null;

        // Clearing each listener drops the view's hold on the anonymous class, which refers to the
        // fragment.
        fansNumTvClickView.setOnClickListener(null);
        fansNumTvClickView = null;
        ltMainTitleRightClickView.setOnClickListener(null);
        ltMainTitleRightClickView = null;
        followNumTvClickView.setOnClickListener(null);
        followNumTvClickView = null;
        fansNumLabeClickView.setOnClickListener(null);
        fansNumLabeClickView = null;
        followNumLabeClickView.setOnClickListener(null);
        followNumLabeClickView = null;
    }
}
