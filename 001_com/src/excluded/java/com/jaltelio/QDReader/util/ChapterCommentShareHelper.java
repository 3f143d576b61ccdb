/*
 * Builds the share dialog for a chapter comment. It fills a ShareItem that links to the book's
 * page, inflates a card layout, fills it through ShareCommentViewHolder and then hands the dialog
 * to a background CommentAvatarLoader. The dialog is not shown here. CommentAvatarLoader encodes
 * the page link as a QR bitmap and posts CommentBitmapTask to the UI thread, which puts the bitmap
 * on the card and then shows the dialog.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.view.dialog.DismissCallback;
import com.jaltelio.QDReader.view.dialog.ShareDialog;

public class ChapterCommentShareHelper {

    public ChapterCommentShareHelper() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static void shareChapterComment(final Activity context, final long bookId, final long chapterId,
                                           final String bookName, final String chapterName,
                                           final String authorName, String bookCoverUrl,
                                           final String commentText, final String userName, final String userAvatar,
                                           String shareTitle, DismissCallback dismissCallback) {
        // The book id goes into the link through %d. The same string is the share link, is
        // formatted into the title and is later encoded as the QR code.
        String qrCode = String.format("http://m.bookapp.example/book/showbook.aspx?bookid=%d", bookId);
        ShareItem item = new ShareItem();
        item.Url = qrCode;
        item.Title = context.getString(R.string.chapter_comment_share_title, qrCode);
        item.Description = "";
        item.ImageUrl = "";
        item.ShareType = 7;

        final ShareDialog dialog = new ShareDialog(context, item, false, dismissCallback);
        dialog.setTitle(shareTitle);
        dialog.setBookId(bookId);
        dialog.setChapterId(chapterId);

        View shareContent = LayoutInflater.from(context).inflate(R.layout.share_chapter_comment_content_layout, null);
        ShareCommentViewHolder holder = new ShareCommentViewHolder(shareContent);
        holder.bookNameView.setText(bookName);
        holder.chapterNameView.setText(chapterName);
        holder.authorNameView.setText(new StringBuilder(context.getString(R.string.bookauthor_title)).append(" ").append(authorName).toString());

        holder.avatarView.setCircular();
        holder.avatarView.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        holder.bookCoverView.loadImage(bookCoverUrl, R.drawable.defaultcover, R.drawable.defaultcover);
        holder.commentView.setText(commentText);

        // The publisher falls back to the signed-in user only when userName is null or empty; in
        // that case userAvatar is ignored. If QDUserManager returns null, the avatar URL and
        // publisher text are left unset.
        if (TextUtils.isEmpty(userName)) {
            QDUserManager userManager = QDUserManager.getInstance();
            if (userManager != null) {
                holder.avatarView.setImageUrl(userManager.getAvatarUrl());
                holder.publisherView.setText(userManager.getNickName());
            }
        } else {
            holder.avatarView.setImageUrl(userAvatar);
            holder.publisherView.setText(userName);
        }

        // The card is attached as the dialog's custom view, with content shown and capture
        // enabled, before the QR task starts. The task then only has to fill the barcode view and
        // show the dialog.
        dialog.setCustomView(shareContent);
        dialog.setContentViewVisible(true);
        dialog.setNeedCapture(true);

        // The task is submitted last, so every card field is set before the QR task can show the
        // dialog.
        QDThreadPool.getInstance(0).submit
                (new CommentAvatarLoader(qrCode, context, holder, dialog, bookId, chapterId));
    }

}
