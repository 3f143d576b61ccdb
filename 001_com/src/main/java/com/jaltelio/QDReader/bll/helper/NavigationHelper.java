package com.jaltelio.QDReader.bll.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Carries a request to show one tab of the main screen (0 bookshelf, 1 bookstore, 2 discover,
 * 3 my page) from another screen to the main screen. The main screen observes the requests once it
 * is ready and, after its own checks, calls {@link #show}, which brings it to the front on the tab
 * asked for.
 */
public class NavigationHelper {

    private static final int NONE = -1;

    private static int sPendingPosition = NONE;
    private static Function1<Integer, Unit> sObserver;

    /**
     * Asks the main screen to show the tab at the position. A running main screen gets the request
     * through its observer; otherwise the main screen is started on that tab.
     */
    public static synchronized void open(Context context, int position) {
        if (sObserver != null) {
            sPendingPosition = position;
            sObserver.invoke(position);
            return;
        }
        Intent intent = new Intent(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sets the observer of the requests; it hears the current state (a waiting request or none) at once. */
    public static synchronized void observe(Function1<Integer, Unit> observer) {
        sObserver = observer;
        if (observer != null) {
            observer.invoke(sPendingPosition);
        }
    }

    /** Switches the main screen to the requested tab, if a request is waiting. */
    public static synchronized void show(Activity activity) {
        if (activity == null || sPendingPosition == NONE) {
            return;
        }
        int position = sPendingPosition;
        sPendingPosition = NONE;
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("MainScreen", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
