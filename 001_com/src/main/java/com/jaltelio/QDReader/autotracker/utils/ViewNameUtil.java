/*
 * Builds a GlobalNameItem that identifies a view for tracking. It combines the simple class name
 * of the view's host context, the given page name, the nearest namespace tag on the view or an
 * ancestor, and the view's resource entry name. Views with neither an id nor their own namespace
 * tag are skipped. Views with a tag but no id get a name built from the tag.
 */
package com.jaltelio.QDReader.autotracker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.jaltelio.QDReader.autotracker.ViewIdConstants;
import com.jaltelio.QDReader.autotracker.bean.GlobalNameItem;

import java.util.Locale;

/**
 * View 获取类名方法
 */
public class ViewNameUtil {

    /**
     * 在给定页面名称情况下，获取该 view 的名称
     */
    @Nullable
    public static GlobalNameItem createNameItem(@NonNull View targetView, String pageName) {
        int id = targetView.getId();
        // Anything stored under id_namespace_tag must be a String. This cast sits outside the try,
        // so a value of another type throws to the caller.
        String namespaceTag = (String) targetView.getTag(ViewIdConstants.id_namespace_tag);
        boolean isNotco = !TextUtils.isEmpty(namespaceTag);

        // Only the view's own tag counts here, and a tag on an ancestor alone does not make the
        // view nameable.
        if (id == View.NO_ID && !isNotco) {
            return null;
        }

        try {
            Context context = targetView.getContext();
            // Only one layer is unwrapped, and only the appcompat ContextThemeWrapper type. Any
            // other wrapper is named by its own class.
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            }

            String activityName = context.getClass().getSimpleName();

            String targetNameTag = findNameTag(targetView);
            String idName;
            if (id == View.NO_ID) {
                // For example, tag "home" with no id gives "root_id:home".
                idName = String.format(Locale.CHINA, "root_id:%s", targetNameTag);
            } else {
                // getResourceName gives "" instead of throwing when the id has no resource entry,
                // as with ids from View.generateViewId().
                idName = getResourceName(context, id);
            }

            return new GlobalNameItem(
                    activityName,
                    pageName,
                    targetNameTag,
                    idName
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @NonNull
    private static String findNameTag(@NonNull View targetView) {
        View view = targetView;
        String tag = (String) view.getTag(ViewIdConstants.id_namespace_tag);

        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }

        while (view.getParent() != null && view.getParent() instanceof View) {
            View viewParent = (View) view.getParent();
            tag = (String) viewParent.getTag(ViewIdConstants.id_namespace_tag);
            view = viewParent;
            if (!TextUtils.isEmpty(tag)) {
                return tag;
            }
        }
        return "";
    }

    /**
     * 根据名称获取资源 id
     */
    public static int getResourceId(Context context, String resourceName, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    /**
     * 获取布局中id对应的名称
     */
    @NonNull
    public static String getResourceName(@NonNull Context context, @AnyRes int resId) {
        String result;
        try {
            result = context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
