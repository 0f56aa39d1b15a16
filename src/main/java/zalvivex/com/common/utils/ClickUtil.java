/*
 * Debounces clicks with one static record of the last accepted click and its button id, shared by
 * every caller on any screen; the http check uses a 2000 ms window instead of 1000.
 */
package zalvivex.com.common.utils;

public class ClickUtil {
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;
    private static long DIFF = 1000;
    //距离上一次点击的时间间隔
    private static long HTTP_DIFF = 2000;

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     * 不区分按钮，适用于 列表ListView的Item点击等场景
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     *
     */
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    public static boolean isHttpDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, HTTP_DIFF);
    }

    /**
     * A click is rejected only when it has the same id as the last accepted one and comes within
     * diff ms; rejected clicks don't move the timestamp, e.g. id 5 at 0, 500 and 1200 ms gives
     * false, true, false.
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long currentTime = System.currentTimeMillis();
        long lastTime = lastClickTime;
        if (lastButtonId == buttonId && lastTime > 0) {
            if (currentTime - lastTime < diff) {
                return true;
            }
        }
        lastClickTime = currentTime;
        lastButtonId = buttonId;
        return false;
    }

}
