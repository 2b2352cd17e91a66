package com.melredor.tonglehui.applicatioin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens that registered themselves, so one screen can close others: all of one class
 * (finishSameActivity, given any instance of that class) or all of them
 * (finishAll). Screens register with push.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes and removes every registered activity of the given one's class.
     */
    public void finishSameActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a.getClass() == activity.getClass()) {
                it.remove();
                a.finish();
            }
        }
    }

    public void finishAll() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity a : all) {
            a.finish();
        }
    }
}
