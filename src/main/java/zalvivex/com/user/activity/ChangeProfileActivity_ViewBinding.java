/*
 * Butter Knife binding for ChangeProfileActivity. The constructor finds profile_edit and
 * edit_num_tv and routes the back and confirm clicks to onClick through debouncing listeners.
 * unbind clears every reference exactly once.
 */
package zalvivex.com.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class ChangeProfileActivity_ViewBinding implements Unbinder {
  private ChangeProfileActivity target;

  private View view7f08008a;

  private View view7f080108;

  /**
   * Binds against the window's decor view, which needs the content view already in place.
   */
  public ChangeProfileActivity_ViewBinding(ChangeProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeProfileActivity_ViewBinding(final ChangeProfileActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming the field if the view is absent or has the wrong
    // type.
    target.profile_edit = Utils.findRequiredViewAsType(source, R.id.profile_edit, "field 'profile_edit'", EditText.class);
    target.edit_num_tv = Utils.findRequiredViewAsType(source, R.id.edit_num_tv, "field 'edit_num_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f08008a = view;
    // Debounced so that a quick double tap on confirm calls onClick only once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_bt, "method 'onClick'");
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeProfileActivity target = this.target;
    // Throws on a repeated unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile_edit = null;
    target.edit_num_tv = null;

    // Listeners are detached before the fields are cleared, so the views no longer reach the
    // activity.
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
  }
}
