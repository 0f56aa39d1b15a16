package zalvivex.com.common.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment pager whose pages follow their data on notifyDataSetChanged: a page whose data
 * still sits at the same position (dataEquals) is kept, any other page is rebuilt.
 */
public abstract class OpenPagerAdapter<T> extends FragmentStatePagerAdapter {

    private final Map<Object, T> pageData = new HashMap<>();
    private final Map<Object, Integer> pagePosition = new HashMap<>();

    public OpenPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    protected abstract T getItemData(int itemPos);

    protected abstract boolean dataEquals(T oldData, T newData);

    protected abstract int getDataPosition(T pageData);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        pageData.put(fragment, getItemData(position));
        pagePosition.put(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pageData.remove(object);
        pagePosition.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        T data = pageData.get(object);
        Integer oldPosition = pagePosition.get(object);
        // FragmentStatePagerAdapter keeps pages by position, so only an unmoved page is kept.
        if (data != null && oldPosition != null && getDataPosition(data) == oldPosition
                && oldPosition < getCount() && dataEquals(data, getItemData(oldPosition))) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
