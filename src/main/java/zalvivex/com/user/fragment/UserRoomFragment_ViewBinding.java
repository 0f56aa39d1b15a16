/*
 * ButterKnife binding for UserRoomFragment. The constructor finds R.id.room_recycler in the given
 * view and stores it in the fragment's room_recycler field, throwing if that view is missing or is
 * not a RecyclerView. unbind clears the field again.
 */
package zalvivex.com.user.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class UserRoomFragment_ViewBinding implements Unbinder {
  private UserRoomFragment target;

  @UiThread
  public UserRoomFragment_ViewBinding(UserRoomFragment target, View source) {
    this.target = target;

    target.room_recycler = Utils.findRequiredViewAsType(source, R.id.room_recycler, "field 'room_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRoomFragment target = this.target;
    // target was nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.room_recycler = null;
  }
}
