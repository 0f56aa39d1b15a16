/*
 * Search screen that swaps one container between a recommendation view and a result fragment.
 * Every text change, and the keyboard's search action, calls startSearch. For non-blank input,
 * startSearch hides the recommendations, adds the fragment on first use or shows it again, and
 * passes it the query. For blank input it hides the fragment and shows the recommendations again.
 */
package zalvivex.com.search.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zalvivex.com.R;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.utils.StringUtil;
import zalvivex.com.search.fragment.SearchResultFragment;
import zalvivex.com.search.views.SearchRecommendView;

public class SearchActivity extends AbsActivity implements TextWatcher {

    @BindView(R.id.view_layout)
    FrameLayout view_layout;
    @BindView(R.id.search_edit)
    EditText search_edit;
    private SearchRecommendView recommendView;

    public static void goSearchActivity(Context context){
        context.startActivity(new Intent(context,SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        super.main();
        recommendView = new SearchRecommendView(mContext, view_layout);
        recommendView.addToParent();
        // The recommendation view is tied to this activity's lifecycle.
        recommendView.subscribeActivityLifeCycle();
        search_edit.addTextChangedListener(this);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i==EditorInfo.IME_ACTION_SEARCH){//判断是否为软键盘搜索键
                    startSearch();
                }
                // Returning true consumes every editor action, including those other than search.
                return true;
            }
        });
    }

    @OnClick({R.id.cancel_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cancel_tv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each keystroke runs a search, so typing "abc" sends "a", "ab" and then "abc".
        startSearch();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private SearchResultFragment resultFragment;
    private void startSearch() {
        String valule = search_edit.getText().toString();
        // Blank input, as judged by StringUtil.isNull, takes the else branch and shows the
        // recommendations instead.
        if(!StringUtil.isNull(valule)){
            recommendView.setVisibility(View.GONE);
            if(resultFragment == null){
                // The fragment is created once and reused, so every later query goes to the same
                // instance.
                resultFragment = new SearchResultFragment();
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved, accepting that the change may be lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.view_layout,resultFragment).commitAllowingStateLoss();
            }else{
                getSupportFragmentManager().beginTransaction().show(resultFragment).commitAllowingStateLoss();
            }
            resultFragment.search(valule);
        }else{
            if(resultFragment != null){
                // The fragment is hidden rather than removed, so it keeps its state for the next
                // query.
                getSupportFragmentManager().beginTransaction().hide(resultFragment).commitAllowingStateLoss();
            }
            recommendView.setVisibility(View.VISIBLE);
        }
    }
}
