/*
 * Runnable that opens the emoji panel. It starts the enter animation, makes the panel visible,
 * marks the emoji icon with a tag and swaps the icon to its selected drawable.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditEmojiRevealTask implements Runnable {

    final InteractionEditActivity activity;

    InteractionEditEmojiRevealTask(InteractionEditActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        activity.emojiView.startAnimation(activity.enterAnimation);
        activity.emojiView.setVisibility(View.VISIBLE);
        // A non-null tag tells InteractionEditToggleListener the panel is open, so its next click
        // shows the keyboard instead.
        activity.emojiIcon.setTag(R.id.emoji_view);
        activity.emojiIcon.setImageResource(R.drawable.edit_text_emoji_selected_icon);
    }
}
