/*
 * Supplies one empty NullFragment page per title, so a tab strip can be driven by a ViewPager
 * whose pages show nothing. Both constructors copy the titles into the adapter's own list. The
 * page count and position lookups therefore follow the titles given at construction, not later
 * changes to the caller's list or array.
 */
package zalvivex.com.navigation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalvivex.com.common.fragment.OpenPagerAdapter;
import zalvivex.com.navigation.fragment.NullFragment;

public class NullViewpagerAdapter extends OpenPagerAdapter<String> {
    List<String> list;

    public NullViewpagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    public NullViewpagerAdapter(FragmentManager fm, String[] list) {
        super(fm);
        this.list = new ArrayList<>();
        // 将数组转换为集合
        Collections.addAll(this.list, list);
    }

    @Override
    protected String getItemData(int itemPos) {
        return "";
    }

    @Override
    protected boolean dataEquals(String oldData, String newData) {
        return false;
    }

    @Override
    protected int getDataPosition(String pageData) {
        // Returns the title's index in the copied list, or -1 when it is not among the titles.
        return list.indexOf(pageData);
    }

    @Override
    public Fragment getItem(int position) {
        return NullFragment.newInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
