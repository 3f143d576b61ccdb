/*
 * Binds one bookshelf row to its item, which comes from the base holder. bindView is the entry
 * point. It first sets the enabled state from CheckLevelStatus, then runs bindBookInfo,
 * bindCheckState and updateDownloadState in that order, and last sets the row-mode visibilities
 * and listeners. Later steps overwrite views that earlier steps set: the more button, the notice
 * dot and the progress ring colour. The stored viewType chooses between the full row and the
 * condensed variants 1, 2 and 3.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.skin.SkinManager2;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.progressbar.QDCircleProgressBar;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.GetHourHongBaoResultActivity;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.ixlefen.component.imageloader.YWImageLoader;

public class BookshelfViewHolder extends BaseBookShelfViewHolder {
    private View bottomLongLine;
    private TextView activityText;
    private View bottomShortLine;
    private LinearLayout tagContent;
    private TextView recommendationText;
    private View noticeView;
    private View updateLayout;
    /**
     * Row variant given at construction. In 1 and 2 the more button, tag and update layout are
     * hidden and the author line shows the category. In 3 the more button is hidden but
     * updateLayout keeps its visibility.
     */
    private int viewType;
    private View coverLayout;
    private ImageView previewBookTopIcon;
    private ImageView previewBookTopRightIcon;
    public TextView bookNameTxt;
    public TextView authorNameTxt;
    public TextView updateTimeTxt;
    public ImageView bookCoverImg;
    public TextView lastChapterNameTxt;
    public ImageView moreImg;
    public TextView libaoIconText;
    public QDCircleProgressBar roundProgressBar;
    private ImageView audioBookIcon;
    public ImageView midPageIcon;
    public QDListViewCheckBox checkBox;
    public FrameLayout editMaskLayout;
    public View thumbEditMask;
    public View x;

    public BookshelfViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        x = view;

        // Every child view is looked up once here, so each later bind only sets values on views it
        // already holds.
        bookCoverImg = (ImageView) view.findViewById(R.id.bookCoveImg);
        ImageView showTopImg = (ImageView) view.findViewById(R.id.showTopImg);
        bookNameTxt = (TextView) view.findViewById(R.id.bookNameTxt);
        authorNameTxt = (TextView) view.findViewById(R.id.authorNameTxt);
        updateTimeTxt = (TextView) view.findViewById(R.id.updateTimeTxt);
        lastChapterNameTxt = (TextView) view.findViewById(R.id.lastChapterNameTxt);
        libaoIconText = (TextView) view.findViewById(R.id.libaoIconText);
        moreImg = (ImageView) view.findViewById(R.id.moreImg);
        checkBox = (QDListViewCheckBox) view.findViewById(R.id.checkBox);
        thumbEditMask = view.findViewById(R.id.thumb_editmask);

        previewBookTopIcon = (ImageView) view.findViewById(R.id.preview_book_top_icon);
        previewBookTopRightIcon = (ImageView) view.findViewById(R.id.preview_book_top_right_icon);
        roundProgressBar = (QDCircleProgressBar) view.findViewById(R.id.mRoundProgressBar);
        editMaskLayout = (FrameLayout) view.findViewById(R.id.editmask_layout);
        bottomLongLine = view.findViewById(R.id.bottom_long_line);
        bottomShortLine = view.findViewById(R.id.bottom_short_line);
        audioBookIcon = (ImageView) view.findViewById(R.id.iv_audio_book);
        midPageIcon = (ImageView) view.findViewById(R.id.ivMidPageIcon);
        activityText = (TextView) view.findViewById(R.id.tv_activity);
        tagContent = (LinearLayout) view.findViewById(R.id.tagContent);
        noticeView = view.findViewById(R.id.viewNotice);

        updateLayout = view.findViewById(R.id.updateLayout);
        recommendationText = (TextView) view.findViewById(R.id.tvRecommendation);
        coverLayout = view.findViewById(R.id.coveLayout);

        ImageView lvImg = (ImageView) view.findViewById(R.id.iv_book_lvl);
    }

    /**
     * Gives the row a grey background (true) or none (false); rows whose holder never calls this
     * keep the layout's own background.
     */
    public void setShowBgView(boolean show) {
        rootView.setBackgroundResource(show ? R.color.color_f5f7fa : 0);
    }

    @Override
    public void bindView() {
        // CheckLevelStatus 0 gives true, and the row is enabled with full information. Any other
        // value disables the row and puts the d0v string in place of progress or category text.
        boolean isNeedUpdate;

        if (bookShelfItem.getBookItem().CheckLevelStatus == 0) {
            isNeedUpdate = true;
        } else {
            isNeedUpdate = false;
        }

        if (isNeedUpdate) {//不需要检查的书籍
            ViewUtils.setEnabledWithDefaultAlpha(itemView, true, false);
        } else {
            ViewUtils.setEnabledWithDefaultAlpha(itemView, false, false);
        }
        // The order matters. bindCheckState shows moreImg outside edit mode, and the block below
        // hides it again for viewTypes 1 to 3. bindBookInfo resets the ring colour before
        // updateDownloadState may set the downloading colour.
        bindBookInfo(isNeedUpdate);
        bindCheckState();
        updateDownloadState(bookShelfItem.getBookItem().QDBookId);

        // The more button and the activity tag are wired only for the full row outside edit mode.
        // Their position tags let the shared clickListener tell which row was tapped.
        if (!editMode && viewType != 1 && viewType != 2 && viewType != 3) {
            moreImg.setTag(position);
            activityText.setTag(position);
            moreImg.setOnClickListener(clickListener);
            activityText.setOnClickListener(clickListener);
            moreImg.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.VISIBLE);
            // The tag shows only when an activity item exists and its title is not blank;
            // otherwise the tag is hidden.
            if (bookShelfItem.getActivityItem() != null && !StringUtils2.isBlank(bookShelfItem.getActivityItem().getTitle())) {
                tagContent.setVisibility(View.VISIBLE);
                activityText.setText(bookShelfItem.getActivityItem().getTitle());
                activityText.requestLayout();
            } else {
                long bookId = bookShelfItem.getBookItem().QDBookId;
                if (bookId == GetHourHongBaoResultActivity.getAutoAddQDBookId()) {
                    tagContent.setVisibility(View.GONE);
                } else {
                    tagContent.setVisibility(View.GONE);
                }
            }
        } else {
            moreImg.setVisibility(View.GONE);
            tagContent.setVisibility(View.GONE);
            noticeView.setVisibility(View.INVISIBLE);
            // For viewType 3 updateLayout is not touched here, so it keeps the visibility it had
            // before this bind.
            if (viewType != 3) {
                updateLayout.setVisibility(View.GONE);
            }
        }

        // Tap targets carry the adapter position as their tag, because one clickListener serves
        // every row.
        rootView.setTag(position);
        rootView.setOnClickListener(clickListener);
        coverLayout.setTag(position);
        coverLayout.setOnClickListener(clickListener);
        checkBox.setTag(position);
        checkBox.setOnClickListener(clickListener);
        // Long-press listeners are attached only outside edit mode.
        if (!editMode) {
            rootView.setOnLongClickListener(longClickListener);
            coverLayout.setOnLongClickListener(longClickListener);
        }
        // Only the last row shows the long divider. With itemCount 5 that is position 4; positions
        // 0 to 3 hide it.
        if (position == (itemCount - 1)) {
            bottomLongLine.setVisibility(View.VISIBLE);
        } else {
            bottomLongLine.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text, cover and badges from the BookItem. Holders are reused, so views such as
     * libaoIconText, recommendationText, lastChapterNameTxt and midPageIcon are reset before they
     * are set. A null BookItem returns before any view is touched.
     */
    private void bindBookInfo(boolean isNeedUpdate) {
        BookItem bookItem = bookShelfItem.getBookItem();
        if (bookItem == null) return;

        libaoIconText.setVisibility(View.GONE);
        // The notice dot needs a chapter newer than the last read, a non-blank time string and an
        // enabled row. For example, LastReadTime 100 and LastChapterTime 200 with text "2h" show
        // the dot; equal times hide it.
        if ((bookItem.LastReadTime < bookItem.LastChapterTime) && !StringUtils2.isBlank(bookItem.LastChapterTimeStr) && isNeedUpdate) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.INVISIBLE);
        }

        bookNameTxt.setText(bookItem.BookName);

        long bookId = bookItem.QDBookId;
        //判断是否是推荐本
        boolean isRecommendBook = bookShelfItem.isPreloadBook();
        //判断是否是限免本
        boolean isFreebook = bookShelfItem.isFreebook();
        recommendationText.setVisibility(View.GONE);
        if (isRecommendBook) {
            recommendationText.setVisibility(View.VISIBLE);
            // The recommendation line falls back in order: first the stored "Recommendation"
            // extra, then the last chapter name, then the cq3 string.
            String extra = QDBookManager.getInstance().getBookExtra(bookId, "Recommendation");
            if (!StringUtils2.isBlank(extra)) {
                recommendationText.setText(extra);
            } else {//如果是，且没有推荐理由，则使用最新章节名
                if (!StringUtils2.isBlank(bookItem.LastChapterName)) {
                    recommendationText.setText(bookItem.LastChapterName);
                } else {
                    recommendationText.setText(context.getString(R.string.cq3));
                }
            }
        }

        // Type is compared ignoring case. Each of the four known types picks its own cover source:
        // screen, small or medium cover URLs, or ChatCoversCache for "newDialog".
        if (bookItem.Type != null && bookItem.Type.equalsIgnoreCase("qd")) {
            audioBookIcon.setVisibility(View.GONE);
            //推荐本
            if (isRecommendBook) {
                authorNameTxt.setText(StringUtils2.isBlank(bookItem.Author) ? "" : bookItem.Author);
            } else if (viewType == 1 || viewType == 2) {
                // The vc pattern gets the author plus a second value: the category name, or an
                // empty string when it is blank, or d0v when the row is disabled.
                authorNameTxt.setText(String.format(context.getString(R.string.vc), bookItem.Author, isNeedUpdate ? StringUtils2.isBlank(bookItem.BookCategoryName) ? "" : bookItem.BookCategoryName : context.getResources().getString(R.string.d0v)));
            } else if (bookItem.isPublication() && bookItem.isJingPai()) {//出版书籍的精排
                // For a publication in JingPai, a ReadPercent of 1.0 or more shows cyt. Any lower
                // value, such as 0.4, shows the item's PercentString.
                authorNameTxt.setText(String.format(context.getResources().getString(R.string.vc), bookItem.Author, isNeedUpdate ? (bookItem.ReadPercent >= 1.0f ? context.getResources().getString(R.string.cyt) : bookItem.PercentString) : context.getResources().getString(R.string.d0v)));
            } else {
                authorNameTxt.setText(String.format(context.getString(R.string.vc), bookItem.Author, isNeedUpdate ? BookDisplayHelper.getUnreadHint(context, bookItem) : context.getResources().getString(R.string.d0v)));
            }
            // When this row's book is the selected one, the loader's pending image for the view is
            // cleared before the screen cover is reloaded.
            if (selectedBookId > 0 && selectedBookId == bookId) {
                YWImageLoader.clear(bookCoverImg);
                // The cover is drawn with 4dp corners converted to pixels and a z2 border colour.
                // The a8e drawable serves as both placeholder and error image.
                YWImageLoader.loadRoundImage(bookCoverImg, BookCoverUrls.getScreenCoverUrl(bookId), DensityUtil.dpToPx(4.0f), SkinManager2.getColor(R.color.z2), 1
                        , R.drawable.a8e, R.drawable.a8e);
            } else {
                YWImageLoader.loadRoundImage(bookCoverImg, BookCoverUrls.getScreenCoverUrl(bookId), DensityUtil.dpToPx(4.0f), SkinManager2.getColor(R.color.z2), 1
                        , R.drawable.a8e, R.drawable.a8e);
            }
        } else if (bookItem.Type != null && bookItem.Type.equalsIgnoreCase("audio")) {
            audioBookIcon.setVisibility(View.VISIBLE);
            audioBookIcon.setImageResource(R.drawable.au3);
            authorNameTxt.setText(String.format(context.getString(R.string.vc), bookItem.Author, isNeedUpdate ? BookDisplayHelper.getUnreadHint(context, bookItem) : context.getResources().getString(R.string.d0v)));

            YWImageLoader.loadRoundImage(bookCoverImg,
                    BookCoverUrls.getSmallCoverUrl(bookId), DensityUtil.dpToPx(4.0f),
                    SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);
        } else if (bookItem.Type != null && bookItem.Type.equalsIgnoreCase("comic")) {
            audioBookIcon.setVisibility(View.VISIBLE);
            audioBookIcon.setImageResource(R.drawable.asx);
            authorNameTxt.setText(String.format(context.getString(R.string.vc), bookItem.Author, isNeedUpdate ? BookDisplayHelper.getUnreadHint(context, bookItem) : context.getResources().getString(R.string.d0v)));
            YWImageLoader.loadRoundImage(bookCoverImg,
                    BookCoverUrls.getMediumCoverUrl(bookId), DensityUtil.dpToPx(4.0f),
                    SkinManager2.getColor(R.color.z2), 1, R.drawable.a8e, R.drawable.a8e);

        } else if (bookItem.Type != null && bookItem.Type.equalsIgnoreCase("newDialog")) {
            audioBookIcon.setVisibility(View.VISIBLE);
            audioBookIcon.setImageResource(R.drawable.lt);
            authorNameTxt.setText(bookItem.Author);
            ChatCoversCache.INSTANCE.loadCover(bookId, bookCoverImg);
        }


        //章节名
        lastChapterNameTxt.setVisibility(View.GONE);
        midPageIcon.setVisibility(View.GONE);

        // For recommended books the author line is reset to the plain author for every type, which
        // replaces any formatted text set above. The update-time line is cleared.
        if (isRecommendBook) {
            authorNameTxt.setText(StringUtils2.isBlank(bookItem.Author) ? "" : bookItem.Author);
            updateTimeTxt.setText("");
        } else {//所有的书籍
            StringBuilder updateTimeStr = new StringBuilder();

            // Publications build one line. JingPai uses BookStatus alone. Otherwise it uses the
            // update time when a newer chapter exists, else BookStatus, followed by "·" and the
            // chapter name.
            if (bookItem.isPublication()) {//出版的书籍
                if (bookItem.isJingPai()) {//出版书籍的精排
                    updateTimeStr.append(bookItem.BookStatus);
                } else {
                    if (bookItem.LastReadTime < bookItem.LastChapterTime && !StringUtils2.isBlank(bookItem.LastChapterTimeStr)) {//最后更新时间
                        updateTimeStr.append(bookItem.LastChapterTimeStr);
                    } else {
                        updateTimeStr.append(bookItem.BookStatus);
                    }

                    if (!StringUtils2.isBlank(bookItem.LastChapterName)) {//最后一章名不为空的时候显示，否则不显示这个点了
                        updateTimeStr.append("·");
                        updateTimeStr.append(bookItem.LastChapterName);
                    }
                }
            } else {//原创
                // Original books keep the chapter name in lastChapterNameTxt rather than in this
                // line. For example, a serializing book with unread time "3h" and chapter "Ch 9"
                // shows "3h·" here and "Ch 9" beside it.
                String bookStatus = bookItem.BookStatus;

                if (bookItem.Type != null && bookItem.Type.equalsIgnoreCase("newDialog")) {
                    // "newDialog" books show only the serializing or finished string; they ignore
                    // BookStatus and the update time.
                    updateTimeStr.append(BookDisplayHelper.isSerializing(bookItem) ? context.getString(R.string.b7f) : context.getString(R.string.cp1));
                } else if (BookDisplayHelper.isSerializing(bookItem)) {
                    if (bookItem.LastReadTime < bookItem.LastChapterTime && !StringUtils2.isBlank(bookItem.LastChapterTimeStr)) {//最后更新时间
                        updateTimeStr.append(bookItem.LastChapterTimeStr);
                    } else {
                        updateTimeStr.append(context.getString(R.string.b7f));
                    }
                } else {
                    updateTimeStr.append(context.getString(R.string.cp1));
                }

                if (!StringUtils2.isBlank(bookItem.LastChapterName)) {//最后一章名不为空的时候显示，否则不显示这个点了
                    updateTimeStr.append("·");
                    lastChapterNameTxt.setVisibility(View.VISIBLE);//章节变显示
                    lastChapterNameTxt.setText(bookItem.LastChapterName);

                    // The mid-page icon appears only when the last chapter exists and
                    // LastChapterHasMidPage is 1.
                    midPageIcon.setVisibility(bookItem.LastChapterHasMidPage == 1 ? View.VISIBLE : View.GONE);

                } else {
                    midPageIcon.setVisibility(View.GONE);
                }
            }

            updateTimeTxt.setText(updateTimeStr.toString());
        }
        // An IsTop value of 1 shows the pinned badge; any other value hides it.
        if (bookItem.IsTop == 1) {//置顶的标签
            previewBookTopIcon.setVisibility(View.VISIBLE);
            previewBookTopIcon.setImageResource(R.drawable.au_);
        } else {
            previewBookTopIcon.setVisibility(View.GONE);
        }

        // When a book is both free and recommended, the free badge wins and the recommended badge
        // is not shown.
        if (isFreebook) {
            previewBookTopRightIcon.setVisibility(View.VISIBLE);
            previewBookTopRightIcon.setImageResource(R.drawable.vector_xianmian);
        } else if (isRecommendBook) {
            previewBookTopRightIcon.setVisibility(View.VISIBLE);
            previewBookTopRightIcon.setImageResource(R.drawable.vector_tuijian);
        } else {//哪个都没有
            previewBookTopRightIcon.setVisibility(View.GONE);
        }
        // The ring colour is reset to a3b on every bind, so a reused holder does not keep the
        // downloading colour. updateDownloadState, which runs next, may change it.
        roundProgressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
    }

    /**
     * In edit mode the checkbox replaces the more button. The checked state is applied even while
     * the checkbox is hidden.
     */
    private void bindCheckState() {
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            moreImg.setVisibility(View.VISIBLE);
        }
        checkBox.setCheck(bookShelfItem.isChecked());
    }

    /**
     * This method is public, so a single row can refresh its download overlay without a full bind.
     * The progress is read for every status, NONE included.
     */
    public void updateDownloadState(long bookId) {
        QDBookDownloadManager.Status status = QDBookDownloadManager.getInstance().getStatus(bookId);
        int currentProcess = QDBookDownloadManager.getInstance().getProgress2(bookId);
        switch (status) {
            // Downloading shows the mask with the i7 ring colour and the current progress.
            case DOWNLOADING:
                editMaskLayout.setVisibility(View.VISIBLE);
                roundProgressBar.setCricleColor(ContextCompat.getColor(context, R.color.i7));
                roundProgressBar.setProgress(currentProcess);
                break;
            // Waiting shows the mask with the progress, the a3b colour and the acg label on the
            // ring.
            case WAITING:
                editMaskLayout.setVisibility(View.VISIBLE);
                roundProgressBar.setProgress(currentProcess);
                roundProgressBar.setCricleColor(ContextCompat.getColor(context, R.color.a3b));
                roundProgressBar.setProgressText(context.getString(R.string.acg));
                break;
            case NONE:
                editMaskLayout.setVisibility(View.GONE);
                break;
            // Any other status leaves the mask and ring as the last bind or call left them.
            default:
                break;
        }
    }
}
