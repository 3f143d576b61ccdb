/*
 * Turns timestamps and reading state from book entities into short display strings built from
 * string resources. getPublishTimeText returns age text for a shelf item, getBookStatusText picks
 * a status label for a book, and fillBookDisplayFields writes progress, an author fallback and two
 * age texts straight back into the BookInfo it is given. Every age text uses the same ladder of
 * millisecond limits: under 60,000; under 3,600,000 (60 minutes); under 86,400,000 (24 hours);
 * under 2,592,000,000 (30 days); and otherwise a count of 30-day blocks.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookShelfItem2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.text.DecimalFormat;

public class BookTextUtil
{

    public BookTextUtil()
    {
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    public static String getPublishTimeText(Context context, BookShelfItem2 itemData)
    {
        String timeText;
        // A publish time of 0 counts as unknown and gives an empty string rather than an age.
        if(itemData.getPublishTime() == 0L)
        {
            timeText = "";
        } else
        {
            // Each count is the integer division of the elapsed time by the unit for its band. For
            // example, 150,000 ms is not under 60,000 but is under 3,600,000, so it gives 150,000
            // / 60,000 = 2 followed by the minutes resource text. A publish time later than now
            // makes the difference negative, which lands in the first branch.
            long time = System.currentTimeMillis() - itemData.getPublishTime();
            if(time < 60000L)
                timeText = context.getString(R.string.yifenzhong_nei);
            else
            if(time < 0x36ee80L)
                timeText = time / 60000L + context.getString(R.string.fenzhong_qian);
            else
            if(time < 0x5265c00L)
                timeText = time / 0x36ee80L + context.getString(R.string.xiaoshi_qian);
            else
            if(time < 0x9a7ec800L)
                timeText = time / 0x5265c00L + context.getString(R.string.tianqian);
            else
                timeText = time / 0x9a7ec800L + context.getString(R.string.yueqian);
        }
        return timeText;
    }

    public static String getBookStatusText(Context context, BookInfo bookInfo)
    {
        String statusText = "";
        // A zero update time or a zero read chapter id selects the not-read label before anything
        // else is checked.
        if(bookInfo.lastUpdateTime == 0L || bookInfo.readChapterId == 0L)
        {
            statusText = context.getString(R.string.wei_du);
        } else
        {
            // A positive unread count takes priority; for example, 3 gives "3" followed by the
            // resource text.
            if(bookInfo.unreadChapterCount > 0)
                statusText = bookInfo.unreadChapterCount + context.getString(R.string.zhang_wei_du);
            else
            if(bookInfo.readChapterId >= bookInfo.lastChapterId && bookInfo.bookType.startsWith("qd"))
            {
                // This branch runs only when no chapters are unread, bookType starts with "qd" and
                // readChapterId >= lastChapterId. The label comes from matching bookStatus against
                // two localized status strings, and if bookStatus matches neither, the result
                // stays empty.
                if(context.getString(R.string.lianzai).equals(bookInfo.bookStatus))
                    statusText = context.getString(R.string.read_lastest_chapters);
                else
                if(context.getString(R.string.wanben).equals(bookInfo.bookStatus))
                    statusText = context.getString(R.string.yiduwan);
            } else
            {
                // Books with no unread chapters that fail the "qd" or last-chapter test get the
                // same finished label as the second status match above.
                statusText = context.getString(R.string.yiduwan);
            }
        }
        return statusText;
    }

    public static void fillBookDisplayFields(Context context, BookInfo bookInfo)
    {
        // readProgress is scaled by 100 and printed with two decimals plus "%"; for example,
        // 0.4567 gives "45.67%".
        float rate = bookInfo.readProgress * 100F;
        bookInfo.readProgressText = (new DecimalFormat("0.00")).format(rate) + "%";
        if(bookInfo.readProgressText == null)
            bookInfo.readProgressText = "";
        // A null or empty author is replaced by a resource string, so callers see that text in
        // place of a missing author.
        if(bookInfo.author == null || bookInfo.author.length() <= 0)
            bookInfo.author = context.getString(R.string.yiming);
        long updateTime = System.currentTimeMillis() - bookInfo.lastUpdateTime;
        long readTime = System.currentTimeMillis() - bookInfo.lastReadTime;
        if(updateTime < 60000L)
            bookInfo.updateTimeText = context.getString(R.string.yifenzhong_nei);
        else
        if(updateTime < 0x36ee80L)
            bookInfo.updateTimeText = updateTime / 60000L + context.getString(R.string.fenzhong_qian);
        else
        if(updateTime < 0x5265c00L)
            bookInfo.updateTimeText = updateTime / 0x36ee80L + context.getString(R.string.xiaoshi_qian);
        else
        if(updateTime < 0x9a7ec800L)
            bookInfo.updateTimeText = updateTime / 0x5265c00L + context.getString(R.string.tianqian);
        else
            bookInfo.updateTimeText = updateTime / 0x9a7ec800L + context.getString(R.string.yueqian);
        if(readTime < 60000L)
            bookInfo.readTimeText = context.getString(R.string.yifenzhong_nei);
        else
        if(readTime < 0x36ee80L)
            bookInfo.readTimeText = readTime / 60000L + context.getString(R.string.fenzhong_qian);
        else
        if(readTime < 0x5265c00L)
            bookInfo.readTimeText = readTime / 0x36ee80L + context.getString(R.string.xiaoshi_qian);
        else
        if(readTime < 0x9a7ec800L)
            bookInfo.readTimeText = readTime / 0x5265c00L + context.getString(R.string.tianqian);
        else
            bookInfo.readTimeText = readTime / 0x9a7ec800L + context.getString(R.string.yueqian);
        // This runs after the update ladder so that an unknown update time (0) replaces the
        // computed text with an empty string. A zero lastReadTime is not cleared this way and goes
        // through its ladder like any other value.
        if(bookInfo.lastUpdateTime == 0L)
            bookInfo.updateTimeText = "";
    }
}
