/*
 * Binds BaseRoomActivity's root_layout field by looking up the view with that id in a source view
 * and checking its type. unbind clears the field and the stored target.
 */
package zalvivex.com.room.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class BaseRoomActivity_ViewBinding implements Unbinder {
    private BaseRoomActivity target;

    public BaseRoomActivity_ViewBinding(BaseRoomActivity target) {
        // With no source view given, the lookup uses the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BaseRoomActivity_ViewBinding(BaseRoomActivity target, View source) {
        this.target = target;

        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseRoomActivity target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_layout = null;
    }
}
