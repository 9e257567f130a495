/*
 * Chains activity launches through the string array extra "activityNavigation", which holds fully
 * qualified class names. Each call starts the first named class and hands the remaining names on,
 * so the launched activity can call navigate again to move one step further. All other extras of
 * the incoming intent are copied forward at every hop.
 */
package com.ixriren.animal.common.helper.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigationHelper {

    public static boolean navigate(Activity activity) {
        return navigate(activity, activity.getIntent());
    }

    public static boolean navigate(Activity activity, Intent intent) {
        boolean isNavigated = true;
        String[] activityNavigation = intent.getStringArrayExtra("activityNavigation");
        // A missing or empty chain starts nothing and returns false, so callers such as
        // LoginActivityHelper can fall back to their own default screen.
        if (activityNavigation == null || activityNavigation.length == 0) {
            isNavigated = false;
        } else {
            Class<?> cls;
            try {
                // An unknown class name also returns false without starting anything.
                cls = Class.forName(activityNavigation[0]);
            } catch(ClassNotFoundException e) {
                return false;
            }
            Intent newIntent = new Intent(activity, cls);
            if (activityNavigation.length > 1) {
                // Drops the first entry: ["A", "B", "C"] starts A with ["B", "C"] attached.
                String[] activityNavigationNew = new String[activityNavigation.length - 1];
                for (int i = 0; i < activityNavigation.length - 1; i++) {
                    activityNavigationNew[i] = activityNavigation[i + 1];
                }
                // This copy also brings the old array, so the put below must come after it to
                // overwrite it.
                newIntent.putExtras(intent.getExtras());
                newIntent.putExtra("activityNavigation", activityNavigationNew);
                // setFlags replaces any flags, and the animation is suppressed only on
                // intermediate hops, not on the final target.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            } else {
                newIntent.putExtras(intent.getExtras());
                // last target reached: no further navigation to pass on
                newIntent.removeExtra("activityNavigation");
            }
            activity.startActivity(newIntent);
        }
        return isNavigated;
    }

}
