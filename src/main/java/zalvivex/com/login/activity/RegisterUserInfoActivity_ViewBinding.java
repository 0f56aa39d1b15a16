/*
 * Connects a RegisterUserInfoActivity to its layout and sends clicks from four views to the
 * activity's single onClick method. The two-argument constructor finds each view by id under the
 * source view, casts it to the field's type, and stores it on the activity. Three of the clickable
 * views also become activity fields. The ignore_tv view is held only here, for its listener.
 * unbind may run once: it clears the activity fields, then removes each listener and drops the
 * held views.
 */
package zalvivex.com.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class RegisterUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, and a second unbind call is rejected because
   * of that null.
   */
  private RegisterUserInfoActivity target;

  /**
   * These four fields keep each view that received a click listener, so unbind can detach the
   * listener afterwards.
   */
  private View view2131230831;

  private View view2131230984;

  private View view2131231034;

  private View view2131231056;

  @UiThread
  public RegisterUserInfoActivity_ViewBinding(RegisterUserInfoActivity target) {
    // The lookup root is the window's decor view, so the search covers the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterUserInfoActivity_ViewBinding(final RegisterUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and this description names
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.back_bt, "field 'back_bt' and method 'onClick'");
    target.back_bt = Utils.castView(view, R.id.back_bt, "field 'back_bt'", ImageButton.class);
    view2131230831 = view;
    // The debouncing listener ignores rapid repeat taps, and then forwards the click to the
    // activity with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_bt, "field 'head_bt' and method 'onClick'");
    target.head_bt = Utils.castView(view, R.id.head_bt, "field 'head_bt'", ImageView.class);
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.nick_edit = Utils.findRequiredViewAsType(source, R.id.nick_edit, "field 'nick_edit'", EditText.class);
    target.introduction_edit = Utils.findRequiredViewAsType(source, R.id.introduction_edit, "field 'introduction_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enter_bt, "field 'enter_bt' and method 'onClick'");
    target.enter_bt = Utils.castView(view, R.id.enter_bt, "field 'enter_bt'", Button.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.size_tv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'size_tv'", TextView.class);
    // This view has no field on the activity, so the click listener is the only binding made for
    // it.
    view = Utils.findRequiredView(source, R.id.ignore_tv, "method 'onClick'");
    view2131231056 = view;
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
    RegisterUserInfoActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_bt = null;
    target.head_bt = null;
    target.nick_edit = null;
    target.introduction_edit = null;
    target.enter_bt = null;
    target.size_tv = null;

    // Removing each listener stops the held views from calling back into an activity whose
    // bindings are cleared.
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
  }
}
