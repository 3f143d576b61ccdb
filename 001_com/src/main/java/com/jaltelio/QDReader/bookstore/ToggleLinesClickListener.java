/*
 * Toggles the recommendation text of a BookDetailViewHolder2 between its collapsed and expanded
 * line limits on each tap.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 切换行数显示的点击事件监听器
 */
class ToggleLinesClickListener implements View.OnClickListener
{
    final BookDetailViewHolder2 holder;

    ToggleLinesClickListener(BookDetailViewHolder2 holder)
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
        // The state is read from isEllipsized: ellipsized text expands to the 1000-line limit, and
        // any other state collapses back to eight lines.
        if (holder.recomWordText.isEllipsized())
            holder.recomWordText.setMaxLines(holder.expandedLines);
        else
            holder.recomWordText.setMaxLines(holder.collapsedLines);
    }
}
