/*
 * Fragment that only supplies the fragment_null_view layout; newInstance creates it with no
 * arguments.
 */
package zalvivex.com.navigation.fragment;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;

public class NullFragment extends AbsFragment {

    public static NullFragment newInstance(){
        return new NullFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_null_view;
    }


}
