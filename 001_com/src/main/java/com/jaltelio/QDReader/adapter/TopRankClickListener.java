/*
 * Row click handler for TopRankAdapter: it keeps the BookSummary bound to the row and asks the
 * hosting activity to show that book's details.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.components.entity.BookSummary;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;

class TopRankClickListener
    implements android.view.View.OnClickListener
{

    TopRankClickListener(TopRankAdapter toprankadapter, BookSummary booksummary)
    {
        adapter = toprankadapter;
        item = booksummary;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    /**
     * The adapter's mContext must be a BaseActivity, or the cast throws ClassCastException on
     * click.
     */
    @Override
    public void onClick(View view)
    {
        ((BaseActivity)adapter.mContext).showBookDetail(new ShowBookDetailItem(item.getBookId()));
    }

    final TopRankAdapter adapter;
    final BookSummary item;
}
