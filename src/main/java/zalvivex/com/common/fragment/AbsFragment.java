package zalvivex.com.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;

import zalvivex.com.common.activity.AbsActivity;

/**
 * Base fragment, the counterpart of AbsActivity: the view comes from getLayoutRes(), is bound
 * with ButterKnife (unbound in onDestroyView, which nulls the bound fields), then main() runs.
 * lzyLoad() runs once per view, on the first onResume: in a ViewPagerFragmentAdapter only the
 * current page is resumed, so that is when the page is first shown.
 */
public abstract class AbsFragment extends Fragment {

    protected Context mContext;
    private Unbinder mUnbinder;
    private boolean isLoaded;

    public abstract int getLayoutRes();

    protected void main() {
    }

    public void lzyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        main();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            isLoaded = true;
            lzyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Shown through the host AbsActivity; dropped once the fragment is detached.
     */
    public void showMsg(String msg) {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity) getActivity()).showMsg(msg);
        }
    }

    public RecyclerViewSkeletonScreen showSkeletonScreen(BaseQuickAdapter adapter, RecyclerView recyclerView, int layoutItem) {
        if (getActivity() instanceof AbsActivity) {
            return ((AbsActivity) getActivity()).showSkeletonScreen(adapter, recyclerView, layoutItem);
        }
        return null;
    }

    public void hideSkeletonScreen(RecyclerView recyclerView) {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity) getActivity()).hideSkeletonScreen(recyclerView);
        }
    }
}
