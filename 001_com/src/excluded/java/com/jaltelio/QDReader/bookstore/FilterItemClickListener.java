/*
 * Handles a tap on a book-list label. The special label id -1 hands control to the adapter's
 * action callback; any other label opens the full recommended-list screen filtered by that one
 * label. Both paths log an event carrying the tapped view's tag and the label id.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.RecomBookListWholeActivity;
import com.jaltelio.QDReader.components.entity.BookListLabel;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

/**
 * 推荐书单标签筛选点击事件监听器
 */
class FilterItemClickListener implements View.OnClickListener
{
    /**
     * Adapter that supplies the Context used to start the activity and the optional action
     * callback.
     */
    final BaseRecyclerAdapter holder;
    final BookListLabel condition;

    FilterItemClickListener(BaseRecyclerAdapter holder, BookListLabel condition)
    {
        this.holder = holder;
        this.condition = condition;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A listener built with no label does nothing on tap.
        if (condition == null)
            return;

        // When present, the tag must be a Long, or the cast throws ClassCastException. A missing
        // tag is reported as 0; a tag of 7L is logged as "7".
        long tag = v.getTag() == null ? 0 : (Long) v.getTag();

        if (condition.getId() == -1)
        {
            // With no callback registered, a tap on the -1 label neither acts nor logs.
            if (holder.actionCallback != null)
            {
                holder.actionCallback.onAction();
                StatTracker.trackEvent("qd_Q91",
                        false,
                        new EventParam(20161023, String.valueOf(tag)),
                        new EventParam(20162014, String.valueOf(condition.getId())));
            }
        } else
        {
            Intent intent = new Intent(holder.context, RecomBookListWholeActivity.class);
            // Passes a one-element list holding only this label, built through an anonymous
            // ArrayList subclass with an instance initializer.
            intent.putParcelableArrayListExtra("filterConditions", new ArrayList<BookListLabel>(){{add(condition);}});
            holder.context.startActivity(intent);
            StatTracker.trackEvent("qd_Q72",
                    false,
                    new EventParam(20161023, String.valueOf(tag)),
                    new EventParam(20162014, String.valueOf(condition.getId())));
        }
    }
}
