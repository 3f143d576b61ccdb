/*
 * Switches a view between an enabled look and a disabled look. Disabling sets alpha to 0.6 and
 * enabled to false on the view, and on its direct children when it is a ViewGroup. Enabling
 * restores alpha 1 and enabled true in the same way.
 */
package com.jaltelio.QDReader.util;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * View 状态管理辅助类
 * 处理 View 的启用/禁用状态
 */
public class ViewStateHelper {
    /**
     * 设置 View 的启用/禁用状态
     * 当禁用时，降低透明度并禁用所有直接子 View
     *
     * @param view 目标 View
     * @param enabled true-启用, false-禁用
     */
    public static void setViewEnabledState(View view, boolean enabled) {
        AppMethodBeat.i(7659);
        // A null view is ignored.
        if (view == null) {
            AppMethodBeat.o(7659);
            return;
        }

        if (enabled) {
            view.setAlpha(1f);
            view.setEnabled(true);

            // Only direct children are updated. A button inside a nested layout keeps its own
            // enabled flag when the outer view changes state.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();

                for (int i = 0; i < count; i++) {
                    View item = viewGroup.getChildAt(i);
                    if (item != null) {
                        item.setAlpha(1f);
                        item.setEnabled(true);
                    }
                }
            }
        } else {
            view.setAlpha(0.6f);
            view.setEnabled(false);

            // The children get the same dimming and disabled flag as the parent.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();

                for (int i = 0; i < count; i++) {
                    View item = viewGroup.getChildAt(i);
                    if (item != null) {
                        item.setAlpha(0.6f);
                        item.setEnabled(false);
                    }
                }
            }
        }
        AppMethodBeat.o(7659);
    }
}
