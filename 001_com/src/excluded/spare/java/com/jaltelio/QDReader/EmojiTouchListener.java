/*
 * Touching the message input closes the emoji panel and resets the emoji button's icon and tag to
 * the inactive state. This keeps the button's state consistent with the tag-based toggle in
 * DiscussAreaClickListener.
 */
package com.jaltelio.QDReader;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class EmojiTouchListener
        implements View.OnTouchListener
{
    final DiscussAreaActivity activity;

    EmojiTouchListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public boolean onTouch(View view, MotionEvent event)
    {
        // Stops the parent from intercepting this gesture; returning false still lets the view
        // itself handle the touch.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        this.activity.emojiView.setEditTouched(true);
        this.activity.emojiView.setVisibility(8);
        this.activity.emojiButton.setImageResource(R.drawable.icon_message_emoji);
        this.activity.emojiButton.setTag(Integer.valueOf(R.drawable.icon_message_emoji));
        return false;
    }
}
