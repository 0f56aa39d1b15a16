/*
 * Binds GuideActivity's banner and next_bt fields to views found under the given root. It sends
 * next_bt clicks to GuideActivity.onClick through a debouncing listener. unbind clears those
 * fields and the listener, and it can run only once.
 */
package zalvivex.com.launcher;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import zalvivex.com.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View nextBtView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // findRequiredView fails if the id is missing. The view is kept in nextBtView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.next_bt, "field 'next_bt' and method 'onClick'");
    target.next_bt = Utils.castView(view, R.id.next_bt, "field 'next_bt'", TextView.class);
    nextBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.next_bt = null;

    nextBtView.setOnClickListener(null);
    nextBtView = null;
  }
}
