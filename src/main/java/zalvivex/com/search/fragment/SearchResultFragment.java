/*
 * Hosts two search-result pages, users then rooms, in a ViewPager with a radio group as its tab
 * bar. The two are kept in step in both directions: selecting a page checks its button, and
 * checking a button selects its page. search() stores the query and forwards it to both child
 * fragments once they exist. A query set before main() runs is forwarded at the end of main().
 */
package zalvivex.com.search.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.common.fragment.AbsFragment;
import zalvivex.com.common.fragment.ViewPagerFragmentAdapter;

public class SearchResultFragment extends AbsFragment {


    @BindView(R.id.rb_anchor)
    RadioButton rb_anchor;
    @BindView(R.id.rb_room)
    RadioButton rb_room;
    @BindView(R.id.search_rg)
    RadioGroup search_rg;
    @BindView(R.id.search_page)
    ViewPager search_page;

    /**
     * Index 0 is the anchor page and index 1 the rooms page. search() casts by these positions, so
     * the order must match the adds in main().
     */
    private List<Fragment> fragments;

    private String searchStr;

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_fragment;
    }

    @Override
    protected void main() {
        super.main();

        // Checked before the group's listener is installed, so this does not trigger a page
        // change.
        rb_anchor.setChecked(true);

        fragments = new ArrayList<>();
        fragments.add(SearchAnchorFragment.newInstance());
        fragments.add(SearchRoomsFragment.newInstance());
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments);
        search_page.setAdapter(adapter);

        search_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 checks the room button, which is correct only while
                // there are exactly two pages.
                if (position == 0) {
                    rb_anchor.setChecked(true);
                } else {
                    rb_room.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        search_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_anchor selects page 1, the rooms page.
                if (checkedId == R.id.rb_anchor) {
                    search_page.setCurrentItem(0);
                } else {
                    search_page.setCurrentItem(1);
                }
            }
        });

        // Forwards a query stored by an earlier search() call now that both child fragments exist;
        // if none was stored, null is passed.
        search(searchStr);


    }


    public void search(String searchStr){
        this.searchStr = searchStr;
        // Before main() builds the list, fragments is null and the query is only stored for later.
        if(fragments != null){
            ((SearchAnchorFragment)fragments.get(0)).search(searchStr);
            ((SearchRoomsFragment)fragments.get(1)).search(searchStr);
        }
    }
}
