/*
 * Wires HomeFragment's ButterKnife bindings. The constructor looks up the tab layout and pager
 * into the fragment's fields and sets debounced click listeners on the three buttons, each
 * forwarding to onClick. unbind reverses this so the fragment and views can be released, and the
 * button views are kept in fields so unbind can detach their listeners.
 */
package zalvivex.com.navigation.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import zalvivex.com.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View invitationBt;

  private View searchBt;

  private View msgLinear;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView lookups throw an IllegalStateException naming the field or method when
    // the id is missing from the layout.
    target.home_tab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'home_tab'", SlidingTabLayout.class);
    target.home_viewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'home_viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.invitation_bt, "method 'onClick'");
    invitationBt = view;
    // The debouncing listener drops extra clicks that arrive before its posted re-enable runs, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bt, "method 'onClick'");
    searchBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_linear, "method 'onClick'");
    msgLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_tab = null;
    target.home_viewpager = null;

    invitationBt.setOnClickListener(null);
    invitationBt = null;
    searchBt.setOnClickListener(null);
    searchBt = null;
    msgLinear.setOnClickListener(null);
    msgLinear = null;
  }
}
