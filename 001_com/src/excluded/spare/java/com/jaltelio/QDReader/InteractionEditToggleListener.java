/*
 * Toggles between the soft keyboard and the emoji panel in InteractionEditActivity, based on the
 * clicked view's tag.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditToggleListener implements View.OnClickListener {

    final InteractionEditActivity activity;

    InteractionEditToggleListener(InteractionEditActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // A null tag means the panel is closed. InteractionEditEmojiRevealTask sets the tag when
        // it opens the panel.
        if (view.getTag() == null) {// 隐藏软键盘，显示表情面板
            activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
            activity.showEmojiPanel();
        }
        else {// 显示软键盘，隐藏表情面板
            // The input is focused before showSoftInput, because the input method is shown for the
            // focused view.
            activity.commentInput.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.commentInput, 0);
            activity.hideEmojiPanel();
        }
    }
}
