package com.jaltelio.QDReader.adapter;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.QDHomePageAuthorBooksActivity;
import com.jaltelio.QDReader.components.entity.SentMoneyInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Opens the author's book list for one rich-rank entry; each row needs its own instance because
 * the entry is fixed at construction.
 */
class AuthorClickListener3 implements View.OnClickListener
{
    final SentMoneyInfo author;
    final RichRankAdapter owner;

    AuthorClickListener3(RichRankAdapter adapter, SentMoneyInfo sentmoneyinfo)
    {
        owner = adapter;
        author = sentmoneyinfo;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Ids of zero or below make the click do nothing. The id is sent as a long extra, as the
        // author books screen reads it.
        if (author.getAuthorId() > 0L)
        {
            Intent intent = new Intent(owner.mContext, QDHomePageAuthorBooksActivity.class);
            intent.putExtra("AuthorId", (long) author.getAuthorId());
            owner.mContext.startActivity(intent);
        }
    }
}
