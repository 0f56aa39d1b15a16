/*
 * Connects SetLoginPwdActivity's three input fields and its next button to their views, and sends
 * clicks on next_bt and back_bt to the activity's onClick. back_bt is kept only here for its
 * listener, and the activity has no field for it. unbind clears the four fields and both
 * listeners. It throws if it runs again.
 */
package zalvivex.com.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class SetLoginPwdActivity_ViewBinding implements Unbinder {
  private SetLoginPwdActivity target;

  private View view2131231180;

  private View view2131230831;

  @UiThread
  public SetLoginPwdActivity_ViewBinding(SetLoginPwdActivity target) {
    // Uses the window's decor view as the root, so every id lookup searches the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLoginPwdActivity_ViewBinding(final SetLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or its view is not of the given class, and the
    // string names the field in the error.
    target.phone_num_edit = Utils.findRequiredViewAsType(source, R.id.phone_num_edit, "field 'phone_num_edit'", EditText.class);
    target.pwd_edit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwd_edit'", EditText.class);
    target.enter_pwd_edit = Utils.findRequiredViewAsType(source, R.id.enter_pwd_edit, "field 'enter_pwd_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_bt, "field 'next_bt' and method 'onClick'");
    target.next_bt = Utils.castView(view, R.id.next_bt, "field 'next_bt'", Button.class);
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    // back_bt is bound only to the click method. The held reference is what lets unbind remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    view2131230831 = view;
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
    SetLoginPwdActivity target = this.target;
    // A second unbind fails here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_num_edit = null;
    target.pwd_edit = null;
    target.enter_pwd_edit = null;
    target.next_bt = null;

    // Detaching the listeners means no later click can reach the activity after its fields are
    // cleared.
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
