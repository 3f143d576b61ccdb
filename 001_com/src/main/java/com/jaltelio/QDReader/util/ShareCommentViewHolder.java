/*
 * Looks up the views of the shared comment card once, from the inflated root, and keeps them in
 * public fields. ChapterCommentShareHelper fills the text, cover and avatar views straight away.
 * CommentBitmapTask sets the barcode view later, on the UI thread, once the QR bitmap is ready.
 */
package com.jaltelio.QDReader.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class ShareCommentViewHolder
{

    public ShareCommentViewHolder(View root)
    {
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        // Each lookup is cast to a fixed view type, so the root must contain these ids with those
        // types.
        barcodeView = (ImageView)root.findViewById(R.id.ivBarcode);
        commentView = (TextView)root.findViewById(R.id.tvComment);
        bookNameView = (TextView)root.findViewById(R.id.tvBookName);
        chapterNameView = (TextView)root.findViewById(R.id.tvChapterName);
        authorNameView = (TextView)root.findViewById(R.id.tvAuthorName);
        publisherView = (TextView)root.findViewById(R.id.tvPublisher);
        avatarView = (QDImageView)root.findViewById(R.id.qdivAvatar);
        bookCoverView = (QDImageView)root.findViewById(R.id.qdivBookCover);
    }

    public TextView authorNameView;
    public TextView bookNameView;
    public QDImageView bookCoverView;
    public ImageView barcodeView;
    public QDImageView avatarView;
    public TextView commentView;
    public TextView chapterNameView;
    public TextView publisherView;
}
