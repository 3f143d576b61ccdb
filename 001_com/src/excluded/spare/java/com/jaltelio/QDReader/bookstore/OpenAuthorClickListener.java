/*
 * Opens the list of books written by the author shown in an AuthorViewHolder, passing the name and
 * id as extras. It then logs a click event when the holder has a callback. Author data is read
 * from the holder at tap time.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.AuthorWritedBooksActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 打开某位作者的所有作品页面的点击事件监听器
 */
class OpenAuthorClickListener implements View.OnClickListener
{
    final AuthorViewHolder holder;

    OpenAuthorClickListener(AuthorViewHolder holder)
    {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(holder.context, AuthorWritedBooksActivity.class);
        intent.putExtra("AuthorName", holder.entity.authorName);
        // The author id is sent as a String; id 123 becomes "123".
        intent.putExtra("AuthorId", String.valueOf(holder.entity.authorId));
        holder.context.startActivity(intent);

        // ETAS打点：点击后统计
        if (holder.callback != null)
        {
            // The event is logged only when the holder's callback is non-null; the callback itself
            // is not invoked here.
            EventParam[] params = new EventParam[] {
                    new EventParam(20161024, holder.entity.statAuthorId),//作者id
                    new EventParam(20161025, holder.entity.statTableId),//源表id
                    new EventParam(20162009, "searche"),//来源类型
            };

            StatTracker.trackEvent("qd_G30",
                    false,
                    params);
        }
    }
}
