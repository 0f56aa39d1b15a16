/*
 * Assigns the two radio buttons, the radio group and the ViewPager of SearchResultFragment from
 * views found by id in the given root view, and nulls them again on unbind. findRequiredViewAsType
 * throws if a view is missing or is not of the requested class, so the layout must contain all
 * four ids.
 */
package zalvivex.com.search.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zalvivex.com.R;

public class SearchResultFragment_ViewBinding implements Unbinder {

    private SearchResultFragment target;

    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;

        target.rb_anchor = Utils.findRequiredViewAsType(source, R.id.rb_anchor, "field 'rb_anchor'", RadioButton.class);
        target.rb_room = Utils.findRequiredViewAsType(source, R.id.rb_room, "field 'rb_room'", RadioButton.class);
        target.search_rg = Utils.findRequiredViewAsType(source, R.id.search_rg, "field 'search_rg'", RadioGroup.class);
        target.search_page = Utils.findRequiredViewAsType(source, R.id.search_page, "field 'search_page'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        // target is cleared by the first unbind, so calling unbind again throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rb_anchor = null;
        target.rb_room = null;
        target.search_rg = null;
        target.search_page = null;
    }
}
