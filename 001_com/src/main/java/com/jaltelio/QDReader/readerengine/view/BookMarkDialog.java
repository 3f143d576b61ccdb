/*
 * Builds a centered bookmark dialog that compares local reading progress with one bookmark from a
 * list, and lets the user step through that list. BookMarkDialogBuilder collects its settings
 * through chained setters. create then inflates the layout, wires the close, confirm, previous and
 * next clicks, and calls refreshView to fill in the text for the bookmark at currentIndex.
 * Previous and next move currentIndex within 0..size-1, notify the navigate listener, redraw the
 * progress lines and switch the arrows on or off. The bookmark list must be set before create,
 * because refreshView reads from it at once.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;

import app.resources.ResourceHub;

import java.util.ArrayList;

/**
 * 包含即一个button关闭，还可能有多个书签
 */
public class BookMarkDialog extends QDUICommonTipDialog {

    /**
     * Only the dialog's own background is made transparent, so everything visible comes from the
     * content view.
     */
    public BookMarkDialog(@NonNull Context context, View contentView) {
        super(context, contentView);
        setDialogBackgroundTransparent(true);
    }


    /**
     * In full-screen mode the window is non-focusable while super.show() and the full-screen
     * system UI call run, and is made focusable again afterwards so it can take input. The
     * full-screen call only runs on Lollipop or later when the theme id is 1. If the window is
     * null, nothing is shown at all.
     */
    @Override
    public void show(boolean fullScreen) {
        if (fullScreen) {
            if (getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ResourceHub.getThemeId() == 1) {
                    SystemUiUtil.setFullScreen(getWindow().getDecorView(), true);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } else {
            super.show();
        }
    }

    /**
     * Receives the dialog and the index that was current when the confirm button was pressed.
     */
    public interface BookMarkConfirmListener {
        void onClick(DialogInterface dialog, int index);
    }

    /**
     * Called after the index has already been moved and clamped, and before the progress text is
     * redrawn.
     */
    public interface BookMarkNavigateListener {
        void onPrevious(DialogInterface dialog, int index);

        void onNext(DialogInterface dialog, int index);
    }

    public static class BookMarkDialogBuilder {
        private ReaderController chapterInfoProvider;
        private Context context;
        private LayoutInflater inflater;
        private String title;
        private String confirmText;
        /**
         * Index into bookMarks that refreshView shows and the arrows move. It starts at 0 and is
         * clamped to the list bounds on each move.
         */
        private int currentIndex;
        private ArrayList<QDBookMarkItem> bookMarks;
        private BookMarkConfirmListener confirmListener;
        private BookMarkNavigateListener navigateListener;
        /**
         * 290 dp is converted to pixels once, when the builder is constructed.
         */
        private int dialogWidth = DensityUtil.dpToPx(290.0f);
        /**
         * These views are looked up in create and stay null until it runs. They belong to the most
         * recently created dialog, so refreshView and the arrows act on that one.
         */
        private TextView txvPrevious;
        private TextView txvNext;
        private QDUIButton confirmButton;
        private TextView localProcessView;
        private TextView netProcessView;
        private TextView sourceView;

        public BookMarkDialogBuilder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Fills the local and cloud progress lines, and does nothing without a chapter info
         * provider. The local line is the chapter name plus
         * "(getChapterCount()+1/getLineCount())". It stays empty when the name is null.
         */
        private void updateBookMarkText(QDBookMarkItem bookMarkItem) {
            if (chapterInfoProvider == null) {
                return;
            }
            int curProcess = chapterInfoProvider.getChapterCount();

            int totalChapters = chapterInfoProvider.getLineCount();

            // Evaluation runs left to right, so the numbers are added before the string joins: a
            // count of 1 and a line count of 100 give "2/100".
            String progress = curProcess + 1 + "/" + totalChapters;//"1/1000"

            String localProcess = "";

            if (chapterInfoProvider.getChapterName() != null) {
                localProcess = chapterInfoProvider.getChapterName() + "(" + progress + ")"; //"第2章 追书(2/100)"
            }

            localProcessView.setText(localProcess);

            //云端进度计算方法相同
            String netProcess = bookMarkItem.ChapterName;
            if (bookMarkItem.Position == chapterInfoProvider.getChapterId()) {
                int totalPages = chapterInfoProvider.getLineCount();

                // The loop runs up to getLineCount(). A missing page list or a null page is
                // skipped, not treated as an error.
                for (int i = 0; i < totalPages; i++) {
                    if (chapterInfoProvider.getPageItems() == null) {
                        continue;
                    }

                    QDRichPageItem pageItem = chapterInfoProvider.getPageItems().get(i);
                    if (pageItem == null) {
                        continue;
                    }
                    // The range is half-open: Position2 equal to a page's end belongs to the next
                    // page. A match on page index 4 of 20 appends "(5/20)".
                    if (bookMarkItem.Position2 >= pageItem.getStartPos() && bookMarkItem.Position2 < pageItem.getEndPos()) {
                        netProcess = netProcess + "(" + (i + 1) + "/" + totalPages + ")"; //"第2章 追书(2/100)"
                    }
                }
            }


            netProcessView.setText(netProcess);
        }

        /**
         * Gives a dialog that can be cancelled by touching outside it.
         */
        public BookMarkDialog create() {
            return create(true);
        }

        /**
         * isCancel only controls cancelling on an outside touch.
         */
        public BookMarkDialog create(boolean isCancel) {
            final View dialogView = inflater.inflate(LayoutRes2.dialog_cloud_reading, null);
            final BookMarkDialog dialog = new BookMarkDialog(context, dialogView);

            dialog.setCanceledOnTouchOutside(isCancel);
            dialog.setWidth(dialogWidth);
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            ImageView closeBtn = (ImageView) dialogView.findViewById(ViewIds.closeBtn);
            TextView tvContentTitle = (TextView) dialogView.findViewById(ViewIds.tvContentTitle);

            //书签
            txvPrevious = (TextView) dialogView.findViewById(ViewIds.txvBookMarkPre);
            txvNext = (TextView) dialogView.findViewById(ViewIds.txvBookMarkNext);
            localProcessView = (TextView) dialogView.findViewById(ViewIds.bookmark_local_process);
            netProcessView = (TextView) dialogView.findViewById(ViewIds.bookmark_net_process);
            sourceView = (TextView) dialogView.findViewById(ViewIds.update_laiyuan);

            confirmButton = (QDUIButton) dialogView.findViewById(ViewIds.btnOk);

            if (confirmText != null) {
                confirmButton.setText(confirmText);
            }

            // Close cancels only when the dialog is showing. The click is tracked either way.
            closeBtn.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                AppClickTracker.trackView(v);
            });

            confirmButton.setOnClickListener(v -> onConfirmClick(dialog, v));

            //上一个书签词
            txvPrevious.setOnClickListener(v -> onPreviousClick(dialog, v));
            //下一个书签词
            txvNext.setOnClickListener(v -> onNextClick(dialog, v));

            // The title row is hidden when the title is null or empty.
            if (title == null || TextUtils.isEmpty(title)) {
                tvContentTitle.setVisibility(View.GONE);
            } else {
                tvContentTitle.setVisibility(View.VISIBLE);
                tvContentTitle.setText(title);
            }

            // Fills the text for currentIndex before returning, so bookMarks must already hold an
            // item at that index.
            refreshView();
            return dialog;
        }

        /**
         * Shows the progress, date and area for the current bookmark. A null entry leaves the old
         * text in place. With exactly one bookmark both arrows are hidden. Otherwise both are
         * shown and previous is disabled to match the first item, and next's enabled state is left
         * untouched.
         */
        public void refreshView() {
            QDBookMarkItem bookMarkItem = bookMarks.get(currentIndex);
            if (bookMarkItem != null) {
                updateBookMarkText(bookMarkItem);
                String date = DateUtil.formatDate(bookMarkItem.HostTime);
                sourceView.setText(date + "  " + bookMarkItem.Area);
            }
            if (bookMarks != null && bookMarks.size() == 1) {
                txvNext.setVisibility(View.GONE);
                txvPrevious.setVisibility(View.GONE);
            } else {
                txvNext.setVisibility(View.VISIBLE);
                txvPrevious.setVisibility(View.VISIBLE);
                txvPrevious.setEnabled(false);
            }

        }

        /**
         * The listener gets the index, not the bookmark, and decides itself whether to dismiss.
         */
        private void onConfirmClick(BookMarkDialog dialog, View v) {
            if (confirmListener != null) {
                confirmListener.onClick(dialog, currentIndex);
            }
            AppClickTracker.trackView(v);
        }

        /**
         * Increments and clamps at the last index, so clicking at the end notifies again with the
         * same index. Index 0 enables only next, the last index enables only previous, and any
         * index between enables both. For example, with 3 items, moving from 1 to 2 disables next.
         */
        private void onNextClick(BookMarkDialog dialog, View v) {
            currentIndex++;
            if (currentIndex > bookMarks.size() - 1) {
                currentIndex = bookMarks.size() - 1;
            }
            if (navigateListener != null) {
                navigateListener.onNext(dialog, currentIndex);
            }

            // Only the two progress lines are redrawn. The date and area line keeps whatever
            // refreshView last set.
            updateBookMarkText(bookMarks.get(currentIndex));
            if (currentIndex == 0) {
                txvNext.setEnabled(true);
                txvPrevious.setEnabled(false);
            } else if (currentIndex == bookMarks.size() - 1) {
                txvNext.setEnabled(false);
                txvPrevious.setEnabled(true);
            } else {
                txvNext.setEnabled(true);
                txvPrevious.setEnabled(true);
            }
            //埋点
            AppClickTracker.trackView(v);
        }

        /**
         * Mirrors onNextClick, but decrements and clamps at 0.
         */
        private void onPreviousClick(BookMarkDialog dialog, View v) {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }

            if (navigateListener != null) {
                navigateListener.onPrevious(dialog, currentIndex);
            }
            updateBookMarkText(bookMarks.get(currentIndex));
            if (currentIndex == 0) {
                txvNext.setEnabled(true);
                txvPrevious.setEnabled(false);
            } else if (currentIndex == bookMarks.size() - 1) {
                txvNext.setEnabled(false);
                txvPrevious.setEnabled(true);
            } else {
                txvNext.setEnabled(true);
                txvPrevious.setEnabled(true);
            }
            //埋点
            AppClickTracker.trackView(v);
        }

        /**
         * The list is stored by reference, so later changes to it show up in navigation.
         */
        public BookMarkDialogBuilder setBookMarks(ArrayList<QDBookMarkItem> bookMarks) {
            this.bookMarks = bookMarks;
            return this;
        }

        public BookMarkDialogBuilder setConfirmListener(BookMarkConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public BookMarkDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public BookMarkDialogBuilder setChapterInfoProvider(ReaderController chapterInfoProvider) {
            this.chapterInfoProvider = chapterInfoProvider;
            return this;
        }

        public BookMarkDialogBuilder setNavigateListener(BookMarkNavigateListener navigateListener) {
            this.navigateListener = navigateListener;
            return this;
        }

        public BookMarkDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
