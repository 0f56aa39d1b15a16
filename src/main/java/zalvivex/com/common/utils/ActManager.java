package zalvivex.com.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in creation order. Synchronized, since JsonCallback asks for the
 * current one from a network thread.
 */
public class ActManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Drops the activity from the list; AbsActivity calls it from onDestroy.
     */
    public static synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created live activity, or null when there is none.
     */
    public static synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
