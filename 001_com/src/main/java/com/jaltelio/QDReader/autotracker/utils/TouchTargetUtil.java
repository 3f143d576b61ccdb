/*
 * Finds the child of a view group that currently holds the touch by reading the group's
 * touch-target chain through reflection. AutoTrackerUtil.findField locates mFirstTouchTarget up
 * the class chain, and that target's child field gives the view. Each missing link is logged under
 * the AutoTracker tag and the group itself is returned, so null comes back only when an exception
 * is thrown.
 */
package com.jaltelio.QDReader.autotracker.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.util.Logger;

import java.lang.reflect.Field;

public class TouchTargetUtil {

    @Nullable
    public static View findTouchTargetView(@NonNull ViewGroup lastDecorViewGroup) {
        try {

            //获取First target的值
            Field firstTouchTargetField = AutoTrackerUtil.findField(lastDecorViewGroup, "mFirstTouchTarget");
            if (firstTouchTargetField == null) {
                logMissing("firstTouchTargetField null");
                return lastDecorViewGroup;
            }
            firstTouchTargetField.setAccessible(true);

            // This is null when no child holds the current touch, and then the group itself counts
            // as the target.
            Object firstTouchTarget = firstTouchTargetField.get(lastDecorViewGroup);
            if (firstTouchTarget == null) {
                logMissing("firstTouchTarget null");
                return lastDecorViewGroup;
            }

            //获取对应的View
            Field firstTouchViewField = firstTouchTarget.getClass().getDeclaredField("child");
            if (firstTouchViewField == null) {
                logMissing("child null");
                return lastDecorViewGroup;
            }
            firstTouchViewField.setAccessible(true);
            View firstTouchView = (View) firstTouchViewField.get(firstTouchTarget);
            if (firstTouchView == null) {
                logMissing("firstTouchView null");
                return lastDecorViewGroup;
            }
            return firstTouchView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, path "child null" logs "cannot get child null child".
     */
    private static void logMissing(String path) {
        Logger.e("AutoTracker", String.format("cannot get %s child", path));
    }
}
