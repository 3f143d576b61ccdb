/*
 * Binds one single-book shelf row. bindView reads the BookItem from the shelf item and fills in
 * the title, cover, update dot, progress text, activity tag, type badge, download state, click
 * targets, edit-mode checkbox and corner badges, in that order. Later steps overwrite earlier
 * ones: the type branches reload the cover, and edit mode hides the dot. updateDownloadStatus is
 * also public, so it can redraw the progress ring on its own with the same rules bindView uses.
 * The context field must be non-null before any bind.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.progressbar.QDCircleProgressBar;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.GetHourHongBaoResultActivity;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

public class BookViewHolder extends BaseBookShelfViewHolder {
    public TextView nameText;
    public TextView progressText;
    public ImageView coverImage;
    public QDListViewCheckBox checkBox;
    private View moreButton;
    public View editMask;
    public TextView libaoText;
    private ImageView audioIcon;
    private TextView playingText;
    private TextView activityText;
    public QDCircleProgressBar progressBar;
    private ImageView previewTopIcon;//用于预览中的置顶1
    private ImageView previewTopRightIcon;//用于预览中的置顶2
    private LinearLayout tagContent;
    private View noticeView;
    private View coverLayout;

    public BookViewHolder(View itemView) {
        super(itemView);
        // Each method body is wrapped in a Matrix trace pair, i on entry and o on exit; every
        // early return calls o first so the pairs stay balanced.
        AppMethodBeat.i(15360);
        coverImage = (ImageView) itemView.findViewById(R.id.bookImg);
        nameText = (TextView) itemView.findViewById(R.id.bookNameTxt);
        progressText = (TextView) itemView.findViewById(R.id.readProgressTxt);
        checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.checkBox);
        editMask = itemView.findViewById(R.id.thumb_editmask);
        final ImageView topIconView = (ImageView) itemView.findViewById(R.id.topIconImg);
        libaoText = (TextView) itemView.findViewById(R.id.libaoIconText);
        progressBar = (QDCircleProgressBar) itemView.findViewById(R.id.mRoundProgressBar);

        //预览
        previewTopIcon = (ImageView) itemView.findViewById(R.id.preview_book_top_icon);
        previewTopRightIcon = (ImageView) itemView.findViewById(R.id.preview_book_top_right_icon);
        audioIcon = (ImageView) itemView.findViewById(R.id.iv_audio_book);
        playingText = (TextView) itemView.findViewById(R.id.tv_playing);
        noticeView = itemView.findViewById(R.id.viewNotice);
        // The ring starts hidden and is shown only by updateDownloadStatus for the downloading or
        // waiting states.
        progressBar.setVisibility(View.GONE);
        moreButton = itemView.findViewById(R.id.moreImg);
        activityText = (TextView) itemView.findViewById(R.id.tv_activity);

        tagContent = (LinearLayout) itemView.findViewById(R.id.tagContent);
        coverLayout = itemView.findViewById(R.id.coveLayout);
        AppMethodBeat.o(15360);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15420);
        // Both early returns leave all views exactly as the previous bind set them.
        if (bookShelfItem == null) {
            AppMethodBeat.o(15420);
            return;
        }

        final BookItem book = bookShelfItem.getBookItem();

        if (book == null) {
            AppMethodBeat.o(15420);
            return;
        }

        // A CheckLevelStatus other than 0 disables and dims the whole row, and the progress text
        // below becomes the fixed d0v string.
        boolean isShow = (bookShelfItem.getBookItem().CheckLevelStatus == 0);
        if (isShow) {
            //图标透明度正常
            ViewUtils.setEnabledWithDefaultAlpha(itemView, true, false);
        } else {
            ViewUtils.setEnabledWithDefaultAlpha(itemView, false, false);
        }
        long bookId = book.QDBookId;
        final String bookIdStr = String.valueOf(bookId);
        nameText.setText(book.BookName);
        // Only the currently selected book has its image view cleared before loading; other rows
        // load the same screen-cover URL without clearing.
        if (selectedBookId > 0 && selectedBookId == bookId) {
            //加载最新的封面
            YWImageLoader.clear(coverImage);
            YWImageLoader.loadRoundImage(coverImage, BookCoverUrls.getScreenCoverUrl(bookId), DensityUtil.dpToPx(4.0F), SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);
        } else {
            //加载已存在，更新的封面
            YWImageLoader.loadRoundImage(coverImage, BookCoverUrls.getScreenCoverUrl(bookId), DensityUtil.dpToPx(4.0F), SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);

        }
        libaoText.setVisibility(View.GONE);

        // For example, LastReadTime 100 and LastChapterTime 200 with a non-blank time string shows
        // the dot. INVISIBLE rather than GONE keeps the dot's space in the layout.
        if (book.LastReadTime < book.LastChapterTime && !StringUtils2.isBlank(book.LastChapterTimeStr)) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.INVISIBLE);
        }

        progressText.setVisibility(View.VISIBLE);
        // For these books, a ReadPercent of 1 or more shows the fixed cyt string; anything lower
        // shows the book's own PercentString.
        if (book.isJingPai()) {
            // 书籍是经典
            progressText.setText(isShow ? (book.ReadPercent >= 1 ? context.getResources().getString(R.string.cyt) : book.PercentString)
                    : context.getResources().getString(R.string.d0v));
        } else {
            // 书籍不是经典
            progressText.setText(isShow ? BookDisplayHelper.getUnreadHint(context, book)
                    : context.getResources().getString(R.string.d0v));
        }

        if (!editMode) {
            // Views carry their row position as a tag so that the one shared clickListener can
            // tell which row was tapped.
            moreButton.setTag(position);
            activityText.setTag(position);
            moreButton.setOnClickListener(clickListener);
            activityText.setOnClickListener(clickListener);
            moreButton.setVisibility(View.VISIBLE);
            // An activity title takes priority; the auto-add check against the id exposed by
            // GetHourHongBaoResultActivity applies only when there is no non-blank title.
            if (bookShelfItem.getActivityItem() != null && !StringUtils2.isBlank(bookShelfItem.getActivityItem().getTitle())) {
                tagContent.setVisibility(View.VISIBLE);
                activityText.setText(bookShelfItem.getActivityItem().getTitle());
            } else if (bookShelfItem.getBookItem().QDBookId == GetHourHongBaoResultActivity.getAutoAddQDBookId()) {
                tagContent.setVisibility(View.VISIBLE);
                activityText.setText(context.getString(R.string.auz));
            } else {
                tagContent.setVisibility(View.GONE);
            }
        } else {
            // Edit mode hides the dot regardless of the update check above, so this must run after
            // that check.
            moreButton.setVisibility(View.GONE);
            tagContent.setVisibility(View.GONE);
            noticeView.setVisibility(View.INVISIBLE);
        }

        // These branches run after the first cover load and replace it for audio, comic and
        // newDialog books. For any other Type, including null, the badge views are hidden.
        if (book.Type != null && book.Type.equalsIgnoreCase("qd")) {
            audioIcon.setVisibility(View.GONE);
            playingText.setVisibility(View.GONE);
        } else if (book.Type != null && book.Type.equalsIgnoreCase("audio")) {
            // The audio, comic and newDialog branches do not touch playingText, so it keeps the
            // visibility from an earlier bind of this holder.
            audioIcon.setVisibility(View.VISIBLE);
            audioIcon.setImageResource(R.drawable.au3);
            YWImageLoader.loadRoundImage(coverImage, BookCoverUrls.getSmallCoverUrl(bookId), DensityUtil.dpToPx(4.0F), SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);
        } else if (book.Type != null && book.Type.equalsIgnoreCase("comic")) {
            audioIcon.setVisibility(View.VISIBLE);
            audioIcon.setImageResource(R.drawable.asx);
            YWImageLoader.loadRoundImage(coverImage, BookCoverUrls.getMediumCoverUrl(bookId), DensityUtil.dpToPx(4.0F), SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);
        } else if (book.Type != null && book.Type.equalsIgnoreCase("newDialog")) {
            audioIcon.setVisibility(View.VISIBLE);
            audioIcon.setImageResource(R.drawable.lt);
            // The newDialog cover comes from ChatCoversCache instead of a cover URL, and the
            // progress text shown at the top of this method is hidden again.
            ChatCoversCache.INSTANCE.loadCover(bookId, coverImage);
            progressText.setVisibility(View.INVISIBLE);
        } else {
            audioIcon.setVisibility(View.GONE);
            playingText.setVisibility(View.GONE);
        }

        // The ring colour is reset to a3b on every bind because the downloading state switches it
        // to i7.
        progressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
        //需要显示下载状态
        QDBookDownloadManager mgr = QDBookDownloadManager.getInstance();
        // The status is read once here; updateDownloadStatus fetches it again only when it is
        // given null.
        updateDownloadStatus(bookId, mgr.getStatus(bookId));


        rootView.setTag(position);
        rootView.setOnClickListener(clickListener);

        // In edit mode long-click listeners are removed, so a holder recycled from normal mode
        // does not keep them.
        if (!editMode) {
            rootView.setOnLongClickListener(longClickListener);
            coverLayout.setOnLongClickListener(longClickListener);
        } else {
            rootView.setOnLongClickListener(null);
            coverLayout.setOnLongClickListener(null);
        }

        // The cover and the checkbox get the same position tag and click listener as the root, so
        // the listener has to tell them apart by the view it receives.
        coverLayout.setTag(position);
        coverLayout.setOnClickListener(clickListener);

        checkBox.setTag(position);
        checkBox.setOnClickListener(clickListener);
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        boolean isPreload = bookShelfItem.isPreloadBook();
        boolean isFree = bookShelfItem.isFreebook();
        if (book.IsTop == 1) {
            previewTopIcon.setVisibility(View.VISIBLE);
            previewTopIcon.setImageResource(R.drawable.au_);
        } else {
            previewTopIcon.setVisibility(View.GONE);
        }

        // When a book is both free and preloaded, the free badge wins.
        if (isFree) {
            previewTopRightIcon.setVisibility(View.VISIBLE);
            previewTopRightIcon.setImageResource(R.drawable.vector_xianmian);
        } else {
            if (isPreload) {
                previewTopRightIcon.setVisibility(View.VISIBLE);
                previewTopRightIcon.setImageResource(R.drawable.vector_tuijian);
            } else {
                previewTopRightIcon.setVisibility(View.GONE);
            }
        }
        checkBox.setCheck(bookShelfItem.isChecked());
        AppMethodBeat.o(15420);
    }

    /**
     * Whatever the status, the progress value p is read first. NONE hides the ring and the mask,
     * DOWNLOADING shows both with colour i7, and WAITING shows both with colour a3b and the acg
     * text. Any other status leaves the views as they were.
     */
    public void updateDownloadStatus(long bookId, QDBookDownloadManager.Status status) {
        AppMethodBeat.i(15445);
        if (status == null) {
            status = QDBookDownloadManager.getInstance().getStatus(bookId);
        }
        int p = QDBookDownloadManager.getInstance().getProgress2(bookId);
        switch (status) {
            case NONE: {
                progressBar.setVisibility(View.GONE);
                editMask.setVisibility(View.GONE);
                break;
            }
            case DOWNLOADING: {
                progressBar.setVisibility(View.VISIBLE);
                editMask.setVisibility(View.VISIBLE);
                progressBar.setCricleColor(ContextCompat.getColor(context, R.color.i7));
                progressBar.setProgress(p);
                break;
            }
            case WAITING: {
                editMask.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(p);
                progressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
                progressBar.setProgressText(context.getString(R.string.acg));
                break;
            }
            default:
                break;
        }
        AppMethodBeat.o(15445);
    }
}
