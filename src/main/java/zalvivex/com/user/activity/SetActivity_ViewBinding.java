/*
 * Connects SetActivity's view fields and click handling to the inflated layout and releases them
 * again. The constructor looks up five views into the activity's fields. It also attaches a
 * debouncing click listener to nine more views, each forwarding to SetActivity.onClick. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * fields and listeners and can succeed only once.
 */
package zalvivex.com.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import zalvivex.com.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SetActivity target;

  private View view2131230895;

  private View view2131230988;

  private View view2131230858;

  private View view2131230879;

  private View view2131230880;

  private View view2131231523;

  private View view2131230881;

  private View view2131231514;

  private View view2131231241;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or the
   * required lookups fail.
   */
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field or method in that error.
    target.cache_size_tv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cache_size_tv'", TextView.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", RoundedImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.user_profile_tv = Utils.findRequiredViewAsType(source, R.id.user_profile_tv, "field 'user_profile_tv'", TextView.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    // The local view is reused for each clickable view; the field copy is what unbind later uses.
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onClick'");
    view2131230895 = view;
    // DebouncingOnClickListener drops clicks that come too soon after the previous one, so a fast
    // double tap on clear cache or logout reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onClick'");
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_head_layout, "method 'onClick'");
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_nick, "method 'onClick'");
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_layout, "method 'onClick'");
    view2131231523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_layout, "method 'onClick'");
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_layout, "method 'onClick'");
    view2131231514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_agreement_layout, "method 'onClick'");
    view2131231241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so SetActivity code that touches them must
    // not run later.
    target.cache_size_tv = null;
    target.head_img = null;
    target.nick_tv = null;
    target.user_profile_tv = null;
    target.version_tv = null;

    // Detaching each listener removes the reference from that view back to target.
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131231523.setOnClickListener(null);
    view2131231523 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131231514.setOnClickListener(null);
    view2131231514 = null;
    view2131231241.setOnClickListener(null);
    view2131231241 = null;
  }
}
