/*
 * Refresh callback that closes the emoji UI one layer per call. It hides the emoji panel if it is
 * showing, otherwise the emoji container along with a reset of the toggle icon, and otherwise it
 * hides the soft keyboard.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.R;

final class EmojiToggleListener
  implements MsgRefreshCallback
{
  final MsgActivity activity;

  EmojiToggleListener(MsgActivity paramMsgActivity)
  {
    this.activity = paramMsgActivity;
  }

  @Override
  public final void onRefresh()
  {
    int i = 2;
    // Visibility 0 is View.VISIBLE and 8 is View.GONE.
    if (MsgActivity.getEmojiPanel(this.activity).getVisibility() == 0)
    {
      MsgActivity.getEmojiPanel(this.activity).setVisibility(8);
      return;
    }
    if (MsgActivity.getEmojiContainer(this.activity).getVisibility() == 0)
    {
      MsgActivity.getEmojiContainer(this.activity).setVisibility(8);
      MsgActivity.getEmojiToggle(this.activity).setImageResource(R.drawable.v5_biaoqing);
      MsgActivity.getEmojiToggle(this.activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
      return;
    }
    // The toggle's tag must already hold an Integer, or the unboxing throws; each branch keeps it
    // in step with the icon image.
    if (((Integer)MsgActivity.getEmojiToggle(this.activity).getTag()).intValue() == R.drawable.v5_biaoqing)
    {
      MsgActivity.getEmojiContainer(this.activity).setVisibility(8);
      MsgActivity.getEmojiToggle(this.activity).setImageResource(R.drawable.v5_biaoqing);
      MsgActivity.getEmojiToggle(this.activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
      // i is 2, InputMethodManager.HIDE_NOT_ALWAYS.
      MsgActivity.getInputManager(this.activity).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), i);
    }
  }
}
