/*
 * Butter Knife binding for ChangeNickNameActivity. The constructor looks up the two fields and the
 * two clickable views in the given root and sends both clicks to onClick through debouncing
 * listeners. unbind undoes this, and it may be called once.
 */
package zalvivex.com.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class ChangeNickNameActivity_ViewBinding implements Unbinder {
  private ChangeNickNameActivity target;

  private View view7f08008a;

  private View view7f080108;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set when this
   * runs.
   */
  public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeNickNameActivity_ViewBinding(final ChangeNickNameActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the view is missing or is of another type.
    target.nick_edit = Utils.findRequiredViewAsType(source, R.id.nick_edit, "field 'nick_edit'", EditText.class);
    target.edit_num_tv = Utils.findRequiredViewAsType(source, R.id.edit_num_tv, "field 'edit_num_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f08008a = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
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
    ChangeNickNameActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick_edit = null;
    target.edit_num_tv = null;

    // Removing the listeners drops their references to the activity.
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
  }
}
