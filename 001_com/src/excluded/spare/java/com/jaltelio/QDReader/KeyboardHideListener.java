/*
 * When the keyboard-hide callback fires, closes the emoji panel if it is visible and resets the
 * emoji button's icon and tag to the inactive state. It then hides the soft keyboard for the
 * message field.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.KeyboardHideCallback;

class KeyboardHideListener
        implements KeyboardHideCallback
{
    final DiscussAreaActivity activity;

    KeyboardHideListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onHide()
    {
        // 0 is View.VISIBLE; if the panel is already hidden, the button is left as it is.
        if (this.activity.emojiView.getVisibility() == 0)
        {
            this.activity.emojiView.setVisibility(8);
            this.activity.emojiButton.setImageResource(R.drawable.icon_message_emoji);
            this.activity.emojiButton.setTag(Integer.valueOf(R.drawable.icon_message_emoji));
        }
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.messageEditText.getWindowToken(), 0);
    }
}
