/*
 * Butter Knife binding for FansFollowActivity. It finds the list and the refresh layout and routes
 * the back button to onClick through a debouncing listener. unbind clears the two fields and the
 * listener exactly once.
 */
package zalvivex.com.user.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import zalvivex.com.R;

public class FansFollowActivity_ViewBinding implements Unbinder {
  private FansFollowActivity target;

  private View view7f08008a;

  /**
   * Looks views up under the window's decor view, so the layout must be set first.
   */
  public FansFollowActivity_ViewBinding(FansFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FansFollowActivity_ViewBinding(final FansFollowActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks the view or holds one of another type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FansFollowActivity target = this.target;
    // Repeated unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.swipe_refresh_layout = null;

    // Detaching the listener frees the button's hold on the activity.
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
  }
}
