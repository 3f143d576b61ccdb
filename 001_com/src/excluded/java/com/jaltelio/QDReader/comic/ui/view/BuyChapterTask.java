/*
 * Runs one chapter purchase and reports the outcome to the ComicBuyChapterView's handler as a
 * Message. First it checks the login state and whether the book belongs to the current user,
 * sending code 6 with a text on failure. Next it fills in a missing chapter id and calls
 * BookApi.buyChapter. It then syncs the auto-buy setting with the checkbox. Finally it sends code
 * 3, with the server's Result in arg1 and a type-dependent payload in obj.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.components.BookQuery;
import com.jaltelio.QDReader.components.entity.BuyResponse;

import java.util.ArrayList;

import org.json.JSONObject;

final class BuyChapterTask
  implements Runnable
{
  final ComicBuyChapterView buyChapterView;
  private final int extra;
  private final String ids;
  private final int type;

  BuyChapterTask(ComicBuyChapterView buyChapterView, String ids, int type, int extra)
  {
    this.buyChapterView = buyChapterView;
    this.ids = ids;
    this.type = type;
    this.extra = extra;
  }

  @Override
  public final void run()
  {
    long userId = BookApi.getUserId();
    // 0 means not logged in, a negative value means the request failed
    if (userId == 0L)
    {
      Message errorMessage = new Message();
      // Code 6 carries only a text in obj. It is used for the not-logged-in, account-mismatch and
      // failed-lookup cases.
      errorMessage.what = 6;
      errorMessage.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.weidenglu_chongxindenglu);
      ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(errorMessage);
      return;
    }
    if (userId >= 0L)
    {
      // The account check is skipped when there is no book info or its status is -100.
      if ((this.buyChapterView.host.bookInfo != null) && (this.buyChapterView.host.bookInfo.status != -100))
      {
        // A book with no owner (userId of 0 or less) is claimed by the current user and saved, so
        // the comparison below passes for it.
        if (this.buyChapterView.host.bookInfo.userId <= 0L)
        {
          this.buyChapterView.host.bookInfo.userId = userId;
          BookQuery.saveBook(this.buyChapterView.host.bookInfo);
        }
        if (this.buyChapterView.host.bookInfo.userId != userId)
        {
          Message mismatchMessage = new Message();
          mismatchMessage.what = 6;
          mismatchMessage.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.bupipei_shanchuhou_xiazai);
          ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(mismatchMessage);
          return;
        }
      }
      // With no chapter set, the first id of the comma-separated list is used; e.g. ids "12,15"
      // sets chapterId to 12.
      if (this.buyChapterView.host.chapterId == 0)
      {
        String[] idParts = this.ids.split(",");
        if (idParts.length > 0)
          this.buyChapterView.host.chapterId = Integer.parseInt(idParts[0]);
      }
      Message message = new Message();
      // Code 3 carries the purchase outcome, and arg1 -1 marks a local failure with its text in
      // obj.
      message.what = 3;
      if (this.buyChapterView.host.bookInfo == null)
      {
        message.arg1 = -1;
        message.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.lianwangshibai_jianchawangluo);
        ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(message);
        return;
      }
      BuyResponse response = BookApi.buyChapter(this.buyChapterView.host.bookInfo.bookKey, this.buyChapterView.host.chapterId, this.type, this.extra, this.ids);
      if (!response.isSuccess())
      {
        message.arg1 = -1;
        message.obj = response.getErrorMessage();
        ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(message);
        return;
      }
      JSONObject json = response.getJson();
      // The raw result, even null, is stored on the view before it is inspected.
      this.buyChapterView.buyResult = json;
      // A request is sent only when the checkbox differs from autoBuyState; e.g. state 0 with the
      // box checked calls setAutoBuy(bookId, 1). This runs for every successful response, before
      // the Result value is read.
      if ((this.buyChapterView.host.autoBuyState == 0) && (this.buyChapterView.autoBuyCheckBox.isChecked()))
        BookApi.setAutoBuy(this.buyChapterView.host.bookId, 1);
      else if ((this.buyChapterView.host.autoBuyState == 1) && (!this.buyChapterView.autoBuyCheckBox.isChecked()))
        BookApi.setAutoBuy(this.buyChapterView.host.bookId, 0);
      if (json == null)
      {
        message.arg1 = -1;
        message.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.lianwangshibai_jianchawangluo);
      }
      else
      {
        try
        {
          // A non-negative server Result counts as success; arg2 echoes the purchase type so the
          // receiver can tell which payload obj holds.
          message.arg1 = json.getInt("Result");
          message.arg2 = this.type;
          if (message.arg1 >= 0)
          {
            ArrayList chapterIds = new ArrayList();
            chapterIds.add(Integer.valueOf(this.buyChapterView.host.chapterId));
            if (this.type == 2)
            {
              // For type 2, obj is the extra number passed to the constructor.
              message.obj = Integer.valueOf(this.extra);
            }
            else if (this.type == 3)
            {
              // For type 3, the listed ids are merged after the current chapter without
              // duplicates; e.g. chapterId 12 with ids "12,15,15" gives [12, 15]. For other types,
              // obj stays null on success.
              if ((this.ids != null) && (this.ids.length() > 0))
              {
                String[] idParts = this.ids.split(",");
                int length = idParts.length;
                for (int j = 0; j < length; j++)
                {
                  Integer chapter = Integer.valueOf(idParts[j]);
                  if (!chapterIds.contains(chapter))
                    chapterIds.add(chapter);
                }
              }
              message.obj = chapterIds;
            }
          }
          else
          {
            message.obj = json.getString("Message");
          }
        }
        catch (Exception e)
        {
          // A missing key or a non-numeric id lands here and is reported as arg1 -1 with the
          // network-failure text.
          e.printStackTrace();
          message.arg1 = -1;
          message.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.lianwangshibai_jianchawangluo);
        }
      }
      ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(message);
    }
    else
    {
      // A negative user id is reported with the network-failure text.
      Message errorMessage = new Message();
      errorMessage.what = 6;
      errorMessage.obj = ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.lianwangshibai_jianchawangluo);
      ComicBuyChapterView.getHandler(this.buyChapterView).sendMessage(errorMessage);
    }
  }
}
