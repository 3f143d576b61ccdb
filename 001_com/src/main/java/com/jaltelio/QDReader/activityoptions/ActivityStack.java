/*
 * Keeps one shared list of activities in the order they were pushed, so the app can find the
 * newest one, finish all of them, or restart. Callers push an activity when it appears and pop it
 * when it goes, and getTopActivity returns the last one pushed. restartApp finishes every tracked
 * activity before it starts the package's launch intent in a new task.
 */
package com.jaltelio.QDReader.activityoptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Stack;

public class ActivityStack {
    /**
     * Static, yet created in the private constructor, which getInstance runs only while
     * moduleInstance is still null.
     */
    private static Stack<Activity> stack;
    private ActivityStack() {
        AppMethodBeat.i(8504);
        stack = new Stack<>();
        AppMethodBeat.o(8504);
    }

    private static ActivityStack moduleInstance = null;
    public static ActivityStack getInstance() {
        AppMethodBeat.i(8499);
        if (moduleInstance == null) {
            moduleInstance = new ActivityStack();
        }
        ActivityStack activityStack = moduleInstance;
        AppMethodBeat.o(8499);
        return activityStack;
    }

    // App重启
    public void restartApp(Context context) {
        AppMethodBeat.i(8573);

        try {
            finishAll();
            // getLaunchIntentForPackage can return null; the NullPointerException that follows is
            // caught below and logged, so restartApp never throws.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK together with CLEAR_TASK clears the old task, so the launch activity opens
            // as the only activity in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8573);
    }

    /** 把一个activity压入栈中 */
    public void push(Activity actvity) {
        AppMethodBeat.i(8510);
        stack.add(actvity);
        AppMethodBeat.o(8510);
    }

    /** 获取栈顶的activity，先进后出原则 */
    public Activity getTopActivity() {
        Activity activity;
        AppMethodBeat.i(8517);
        // An empty stack gives null, not an exception, so callers must check the result.
        if (!stack.isEmpty()) {
            activity = stack.lastElement();
        } else {
            activity = null;
        }
        AppMethodBeat.o(8517);
        return activity;
    }

    /** 遍历所有Activity并finish */
    public void finishAll() {
        AppMethodBeat.i(8564);
        int size = stack.size();
        // Walks from the first pushed activity to the last, skips null entries, then clears the
        // list.
        for (int i = 0; i < size; i++) {
            if (stack.get(i) != null) {
                stack.get(i).finish();
            }
        }
        stack.clear();
        AppMethodBeat.o(8564);
    }

    public void pop(Activity actvity) {
        AppMethodBeat.i(8513);
        // Removes only the first equal entry; an activity that was never pushed leaves the stack
        // unchanged.
        stack.remove(actvity);
        AppMethodBeat.o(8513);
    }
}
