/*
 * Every screen extending this class adds itself to a static list in onCreate and removes itself in
 * onDestroy, so finishAll can finish each such screen still alive; the list holds the screens
 * strongly until their onDestroy.
 */
package com.talsaro.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Base screen: keeps the open screens so that they can all be finished at once.
 */
public class Navigator extends FragmentActivity {
    private static LinkedList<Activity> openActivities = new LinkedList<Activity>();

    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishAll() {
        // Loops over a copy, so a removal from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        openActivities.remove(this);
        super.onDestroy();
    }
}
