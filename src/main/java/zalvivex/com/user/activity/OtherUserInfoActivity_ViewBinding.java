/*
 * Assigns OtherUserInfoActivity's sixteen view fields from a view tree. Clicks on back_view and
 * lt_main_title_left are routed to target.onClick through debouncing listeners. The two clicked
 * views are kept so unbind can detach their listeners. unbind clears all fields and listeners and
 * may run only once.
 */
package zalvivex.com.user.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import zalvivex.com.R;

public class OtherUserInfoActivity_ViewBinding implements Unbinder {
    private OtherUserInfoActivity target;

    /**
     * Held only so unbind can remove the click listeners it set.
     */
    private View viewBackView;
    private View viewTitleLeft;

    public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target) {
        // The decor view is the lookup root, so ids anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listeners below call it.
     */
    public OtherUserInfoActivity_ViewBinding(final OtherUserInfoActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // a different type.
        target.user_room_page = Utils.findRequiredViewAsType(source, R.id.user_room_page, "field 'user_room_page'", ViewPager.class);
        target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", RoundedImageView.class);
        target.head_bg_img = Utils.findRequiredViewAsType(source, R.id.head_bg_img, "field 'head_bg_img'", RoundedImageView.class);
        target.room_rg = Utils.findRequiredViewAsType(source, R.id.room_rg, "field 'room_rg'", RadioGroup.class);
        target.rb_create = Utils.findRequiredViewAsType(source, R.id.rb_create, "field 'rb_create'", RadioButton.class);
        target.rb_collection = Utils.findRequiredViewAsType(source, R.id.rb_collection, "field 'rb_collection'", RadioButton.class);
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        target.bar_layout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'bar_layout'", LinearLayout.class);
        // Only the view is bound here; its click handler is set later by the activity's
        // followState callback.
        target.lt_main_title_right = Utils.findRequiredViewAsType(source, R.id.lt_main_title_right, "field 'lt_main_title_right'", CheckBox.class);
        target.collapsing_toolbar_layout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsing_toolbar_layout'", CollapsingToolbarLayout.class);
        target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
        target.user_labe_tv = Utils.findRequiredViewAsType(source, R.id.user_labe_tv, "field 'user_labe_tv'", TextView.class);
        target.fans_num_tv = Utils.findRequiredViewAsType(source, R.id.fans_num_tv, "field 'fans_num_tv'", TextView.class);
        target.follow_num_tv = Utils.findRequiredViewAsType(source, R.id.follow_num_tv, "field 'follow_num_tv'", TextView.class);
        target.user_info_tv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'user_info_tv'", TextView.class);
        target.follow_box = Utils.findRequiredViewAsType(source, R.id.follow_box, "field 'follow_box'", CheckBox.class);
        // findRequiredView does no cast. The description names the onClick method in its error
        // message.
        viewBackView = Utils.findRequiredView(source, R.id.back_view, "method 'onClick'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset. A quick double tap therefore calls onClick once, not onBackPressed twice.
        viewBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewTitleLeft = Utils.findRequiredView(source, R.id.lt_main_title_left, "method 'onClick'");
        viewTitleLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OtherUserInfoActivity target = this.target;
        // A second unbind throws here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_room_page = null;
        target.user_img = null;
        target.head_bg_img = null;
        target.room_rg = null;
        target.rb_create = null;
        target.rb_collection = null;
        target.app_bar = null;
        target.bar_layout = null;
        target.lt_main_title_right = null;
        target.collapsing_toolbar_layout = null;
        target.user_name_tv = null;
        target.user_labe_tv = null;
        target.fans_num_tv = null;
        target.follow_num_tv = null;
        target.user_info_tv = null;
        target.follow_box = null;

        // Listeners are removed before the references are dropped. Otherwise a view that outlives
        // the binding would still hold a listener that points at the activity.
        viewBackView.setOnClickListener(null);
        viewBackView = null;
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
    }
}
