/*
 * Offers static checks on the device: whether a package is installed, found by scanning the
 * package manager's list, and whether this app's process is in the foreground. setTopApp uses the
 * second check and, when the app is in the background, moves the app's task to the front.
 */
package zalvivex.com.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

 public class SystemHelper {

    public static boolean appIsExist(Context context, String packageName)
    {
        // A blank or whitespace-only name returns false without a lookup. The match below uses the
        // untrimmed name, so " com.x" never matches, and a null name throws NullPointerException.
        if(!"".equals(packageName.trim()))
        {
            // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data,
            // and this method counts those as existing.
            final List<PackageInfo> apps =context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for(PackageInfo app:apps)
            {
                String thisPackageName =app.packageName;
                if(thisPackageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }
    public static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
            // Scans at most 100 running tasks and brings forward the first one whose top activity
            // belongs to this package. moveTaskToFront needs the REORDER_TASKS permission.
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台

                if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(rti.id, 0);
                    return;
                }
            }

        }
    }


    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        //枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // True only for a process with IMPORTANCE_FOREGROUND whose name equals this app's main
            // process name, so a foreground secondary process of the app does not count.
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
