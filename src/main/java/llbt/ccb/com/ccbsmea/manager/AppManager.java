/*
 * Lazily created singleton that holds activities in the order they were added.
 */
package llbt.ccb.com.ccbsmea.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的页面，退出时统一关闭
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same activity twice lists it twice. On exit the
     * second entry is skipped because isFinishing is already true.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭已记录且仍打开的页面；不结束进程，调用前刚启动的页面因尚未记录而保留
     */
    public void AppExit(Context context) {
        for (Activity activity : activityList) {
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
