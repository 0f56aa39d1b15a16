/*
 * Butter Knife binding for ChangePwdActivity. It looks up the three password fields and wires the
 * confirm and back buttons to onClick through debouncing listeners. The confirm button is bound
 * before back, and unbind releases them in that same order.
 */
package zalvivex.com.user.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View view7f080108;

  private View view7f08008a;

  /**
   * Resolves views from the window's decor view, so it must run after the layout is set.
   */
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its field's view is missing or is not an EditText.
    target.old_pwd_edit = Utils.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'old_pwd_edit'", EditText.class);
    target.new_pwd_edit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'new_pwd_edit'", EditText.class);
    target.enter_pwd_edit = Utils.findRequiredViewAsType(source, R.id.enter_pwd_edit, "field 'enter_pwd_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enter_bt, "method 'onClick'");
    view7f080108 = view;
    // Debouncing keeps a burst of taps on confirm from sending several password requests within
    // the same handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    ChangePwdActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.old_pwd_edit = null;
    target.new_pwd_edit = null;
    target.enter_pwd_edit = null;

    // Clearing the listeners stops the buttons from holding the activity after unbind.
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
  }
}
