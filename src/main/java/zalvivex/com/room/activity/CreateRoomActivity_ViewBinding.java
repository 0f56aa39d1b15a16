/*
 * Connects CreateRoomActivity to its layout. The constructor looks up the required views by id,
 * stores four of them in the activity's fields and routes clicks on the back, create and
 * create-and-share buttons to its onClick(). unbind() undoes this by nulling the fields and
 * listeners, and may be called only once.
 */
package zalvivex.com.room.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class CreateRoomActivity_ViewBinding implements Unbinder {
  private CreateRoomActivity target;

  /**
   * The clickable views are kept here so unbind() can remove their listeners.
   */
  private View backBtView;

  private View createShareBtView;

  private View createBtView;

  public CreateRoomActivity_ViewBinding(CreateRoomActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public CreateRoomActivity_ViewBinding(final CreateRoomActivity target, View source) {
    this.target = target;

    View view;
    target.room_type_tv = Utils.findRequiredViewAsType(source, R.id.room_type_tv, "field 'room_type_tv'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    // findRequiredView fails when an id is missing, and the given text names the field or method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.back_bt, "field 'back_bt' and method 'onClick'");
    target.back_bt = Utils.castView(view, R.id.back_bt, "field 'back_bt'", ImageButton.class);
    backBtView = view;
    // The debouncing listener keeps a quick double tap from running onClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The create buttons have no field in the activity; only their click binding is made.
    view = Utils.findRequiredView(source, R.id.create_share_bt, "method 'onClick'");
    createShareBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_bt, "method 'onClick'");
    createBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateRoomActivity target = this.target;
    // A second unbind() throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.room_type_tv = null;
    target.root_layout = null;
    target.scroll_view = null;
    target.back_bt = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    backBtView.setOnClickListener(null);
    backBtView = null;
    createShareBtView.setOnClickListener(null);
    createShareBtView = null;
    createBtView.setOnClickListener(null);
    createBtView = null;
  }
}
