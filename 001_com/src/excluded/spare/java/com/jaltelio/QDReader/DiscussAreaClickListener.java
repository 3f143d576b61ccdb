/*
 * Dispatches clicks in the discussion area screen by view id: back, send, management, the emoji
 * toggle, ChooseHongbaoTypeActivity launches, the config message action and book details. It reads
 * and changes state held on DiscussAreaActivity, such as discussInfo, the emoji button's tag and
 * firstLoad. It also starts other activities for a result, each with a fixed request code.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.other.UrlRouter;

class DiscussAreaClickListener
        implements View.OnClickListener
{
    final DiscussAreaActivity activity;

    DiscussAreaClickListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onClick(View view)
    {
        BookDetailItem tempData = null;
        // Both statistics parameters are built up front, so each branch that tracks an event
        // shares the same book id and the fixed zero value.
        EventParam param1 = new EventParam(20161017, String.valueOf(this.activity.bookId));
        EventParam param2 = new EventParam(20162012, String.valueOf(0));
        switch (view.getId())
        {
            default:
                break;
            case R.id.btnBack:
                this.activity.finish();
                break;
            case R.id.msg_send:
                this.activity.sendMessage();
                break;
            case R.id.btn_manage:
                // A user who is not logged in is sent to login instead of the management screen.
                if (!this.activity.isLogin())
                {
                    this.activity.login();
                }
                else
                {
                    if (this.activity.isFromPage("QDReaderActivity"))
                        StatTracker.trackEvent("qd_F85", false, param1, param2);

                    Intent intent = new Intent();
                    intent.setClass(this.activity, DiscussAreaManageActivity.class);
                    intent.putExtra("UserType", this.activity.discussUser.getUserType());
                    intent.putExtra("BookId", this.activity.bookId);
                    // This branch expects discussUser and discussInfo to be set, since both are
                    // dereferenced without a check.
                    intent.putExtra("MaxAdminNum", this.activity.discussInfo.maxAdminNum);
                    if (!StringUtil.isEmpty(this.activity.fromPage))
                        intent.putExtra("From", this.activity.fromPage);

                    // The result comes back to the activity tagged with request code 1015.
                    this.activity.startActivityForResult(intent, 1015);
                }
                break;
            case R.id.ivEmoji:
                // The button's tag holds the drawable id it currently shows and serves as the
                // toggle state. The inactive icon means the panel is closed, so the keyboard is
                // hidden and the emoji panel is shown; the active icon reverses this.
                if (((Integer)this.activity.emojiButton.getTag()).intValue() == R.drawable.icon_message_emoji)
                {
                    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.messageEditText.getWindowToken(), 0);
                    this.activity.emojiButton.setImageResource(R.drawable.icon_message_emoji_active);
                    this.activity.emojiButton.setTag(Integer.valueOf(R.drawable.icon_message_emoji_active));
                    this.activity.emojiView.setVisibility(0);
                }
                else if (((Integer)this.activity.emojiButton.getTag()).intValue() == R.drawable.icon_message_emoji_active)
                {
                    this.activity.emojiButton.setImageResource(R.drawable.icon_message_emoji);
                    this.activity.emojiButton.setTag(Integer.valueOf(R.drawable.icon_message_emoji));
                    // toggleSoftInput with show flags 0 and HIDE_NOT_ALWAYS (2) brings the
                    // keyboard back while the emoji panel is set to GONE (8).
                    this.activity.inputMethodManager.toggleSoftInput(0, 2);
                    this.activity.emojiView.setVisibility(8);
                }
                break;
            // Both ids fall through to the same ChooseHongbaoTypeActivity launch, which passes the
            // book name, the book id and this screen as the source, under request code 1013.
            case R.id.msg_send_red:
            case R.id.send_hongbao:
                Intent hongbaoIntent = new Intent();
                hongbaoIntent.setClass(this.activity, ChooseHongbaoTypeActivity.class);
                hongbaoIntent.putExtra("bookName", this.activity.bookName);
                hongbaoIntent.putExtra("bookId", this.activity.bookId);
                hongbaoIntent.putExtra("from", "DiscussAreaActivity");
                this.activity.startActivityForResult(hongbaoIntent, 1013);
                break;
            case R.id.msg_config_text:
                // With no discussInfo, or no action URL, the tap reloads the area data instead.
                if ((this.activity.discussInfo == null) || (this.activity.discussInfo.actionUrl == null))
                {
                    this.activity.refreshData(true, false);
                }
                else if (this.activity.discussInfo.actionUrl != null)
                {
                    // AddBookshelf links are opened through the activity's openUrl. Other URLs go
                    // to UrlRouter, and any route result other than 14 sets firstLoad.
                    if (this.activity.discussInfo.actionUrl.toString().startsWith("QDReader://AddBookshelf"))
                    {
                        this.activity.openUrl(this.activity.discussInfo.actionUrl);
                    }
                    else if (UrlRouter.route(this.activity, this.activity.discussInfo.actionUrl) != 14)
                    {
                        this.activity.firstLoad = true;
                    }
                }
                break;
            case R.id.btn_details:
                // Prefers a detail item built from the loaded bookItem and falls back to one built
                // from just the book id.
                tempData = this.activity.bookItem != null ? new BookDetailItem(this.activity.bookItem) : new BookDetailItem(this.activity.bookId);

                this.activity.openBookDetail(tempData, "DiscussAreaActivity");
                if (this.activity.isFromPage("QDReaderActivity"))
                {
                    // qd_F80 is tracked only when the screen was opened from QDReaderActivity with
                    // ShowBookActivity as parent; qd_F84 is tracked for any entry from
                    // QDReaderActivity, and qd_F25 on every details click.
                    if ("ShowBookActivity".equals(this.activity.parentFrom))
                        StatTracker.trackEvent("qd_F80", false, param1, param2);
                    StatTracker.trackEvent("qd_F84", false, param1, param2);
                }
                StatTracker.trackEvent("qd_F25", false, param1, param2);
        }


    }
}
