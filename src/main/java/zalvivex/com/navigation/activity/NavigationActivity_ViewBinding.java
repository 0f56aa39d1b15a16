/*
 * Connects NavigationActivity's tab layout and ViewPager fields to their views, and sends clicks
 * on create_room_bt to the activity's onClick. create_room_bt has no field on the activity, and
 * the reference held here exists only so unbind can remove its listener. unbind clears both fields
 * and that listener, and throws if it runs a second time.
 */
package zalvivex.com.navigation.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import zalvivex.com.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View view2131230920;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or its view is not of the named class, and the message names
    // the field.
    target.navigation_tab = Utils.findRequiredViewAsType(source, R.id.navigation_tab, "field 'navigation_tab'", CommonTabLayout.class);
    target.navigation_viewpager = Utils.findRequiredViewAsType(source, R.id.navigation_viewpager, "field 'navigation_viewpager'", ViewPager.class);
    // Bound only for its click. The debouncing listener forwards each accepted tap to
    // NavigationActivity.onClick.
    view = Utils.findRequiredView(source, R.id.create_room_bt, "method 'onClick'");
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // The null check turns a second unbind into an IllegalStateException, because the first call
    // nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation_tab = null;
    target.navigation_viewpager = null;

    // Detaching the listener keeps a later tap from calling onClick on an activity whose fields
    // were cleared.
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
  }
}
