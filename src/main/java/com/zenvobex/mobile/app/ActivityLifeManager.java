/*
 * Keeps one process-wide list of live activities so that any screen can close all the others.
 * BaseActivity adds itself in onCreate and removes itself in onDestroy. finishAllActivityExcept
 * finishes every other entry and drops it from the list.
 */
package com.zenvobex.mobile.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的activity
 */
public class ActivityLifeManager {
    private static ActivityLifeManager instance;
    /**
     * Entries are compared by identity. An activity added twice stays listed once more until a
     * second removal.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityLifeManager() {
    }

    public static synchronized ActivityLifeManager getInstance() {
        if (instance == null) {
            instance = new ActivityLifeManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    //关闭除当前外的所有activity
    public void finishAllActivityExcept(Activity activity) {
        // The loop walks a copy because it removes items from mActivities, which would throw
        // ConcurrentModificationException on the live list.
        for (Activity item : new ArrayList<>(mActivities)) {
            if (item != activity) {
                item.finish();
                mActivities.remove(item);
            }
        }
    }
}
