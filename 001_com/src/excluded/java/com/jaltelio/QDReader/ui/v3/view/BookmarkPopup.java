/*
 * Shows a bottom popup that offers to jump to a saved bookmark, and requests bookmark lists over
 * HTTP. showBookmarks filters the given bookmarks against the reader's open chapter and page. It
 * keeps the survivors in the shared bookmarks list, with index choosing the one displayed, and
 * hands that list, the pager and the popup's views to separate click listeners. fillBookmarkViews
 * renders the chapter and progress texts for one bookmark.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jaltelio.QDReader.chapterdownload.ChapterPager;
import com.jaltelio.QDReader.data.HttpClient2;
import com.jaltelio.QDReader.data.NetworkCallback;
import com.jaltelio.QDReader.emoji.ApiUrls;
import com.jaltelio.QDReader.emoji.TimeFormatter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.model.PageSegments;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.widget.LoadingView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

import java.util.ArrayList;

public final class BookmarkPopup {
	final ArrayList<BookMark> bookmarks;
	int index;
	private QDPopupWindow popupWindow;
	public BookmarkPopup() {
		this.bookmarks = new ArrayList<BookMark>();
		this.index = 0;
	}

	/**
	 * Returns the popup built by the latest showBookmarks call, or null before one is shown or
	 * after dismiss clears it.
	 */
	static QDPopupWindow getPopupWindow(BookmarkPopup bookmarkPopup) {
		return bookmarkPopup.popupWindow;
	}

	/**
	 * Unlike showBookmarks, no chapter-index range check happens here, so the pager's chapter
	 * index must address activity.chapterList.
	 */
	static void bindBookmark(BookMark bookMark, TextReadActivity activity,
			ChapterPager pager, TextView bookmark_txtChapterName, TextView process) {
		fillBookmarkViews(bookMark, activity, pager, bookmark_txtChapterName, process);
	}

	static void showBookmarks(BookmarkPopup bookmarkPopup,
			ArrayList<BookMark> bookmarks2, TextReadActivity activity) {
		if (activity == null || activity.isFinishing() || bookmarks2.size() == 0) {
			return;
		}
		TextReadPageView readView = activity.readView;
		ChapterPager pager = (ChapterPager) readView.pageView;
		// Everything after this reset that returns early leaves the list empty and the index at 0.
		bookmarkPopup.bookmarks.clear();
		bookmarkPopup.index = 0;

		if (bookmarks2.size() == 0)
			return;

		if (activity.chapterList.size() <= pager.getChapterIndex() || pager.getChapterIndex() < 0) {
			return;
		}

		long chapterId = activity.chapterList.get(pager.getChapterIndex()).chapterId;

		bookmarkPopup.bookmarks.addAll(bookmarks2);
		// The loop walks the caller's list while removing from the copy, so removals cannot
		// disturb the iteration. A bookmark is dropped when its createTime and createDate differ
		// by more than 300000. It is also dropped when it is in the open chapter with position2
		// inside the current page's [startOffset, endOffset) range. For a page spanning 1000 to
		// 2000, position 1500 is dropped and 2000 is kept.
		for (BookMark bookMark : bookmarks2) {
			if (Math.abs(bookMark.createTime - bookMark.createDate) > 300000) {
				bookmarkPopup.bookmarks.remove(bookMark);
			} else if ((chapterId == bookMark.chapterId && (pager
					.getCurrentSegments() != null && pager.getCurrentSegments().startOffset <= bookMark.position2 && pager.getCurrentSegments().endOffset > bookMark.position2))) {
				bookmarkPopup.bookmarks.remove(bookMark);
			}
		}
		if (bookmarkPopup.bookmarks.size() == 0)
			return;
		// Only the first surviving bookmark is compared: the popup appears only if that bookmark
		// was created after the book's lastUpdateTime.
		if (activity.book.lastUpdateTime < bookmarkPopup.bookmarks.get(0).createTime) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.bookmark_popup, null);
			bookmarkPopup.popupWindow = new QDPopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			View next = view.findViewById(R.id.bookmark_next);
			View preview = view.findViewById(R.id.bookmark_pre);
			TextView chapterTitle = (TextView) view
					.findViewById(R.id.bookmark_local_process);
			TextView currentProcess = (TextView) view
					.findViewById(R.id.bookmark_net_process);
			TextView update_laiyuan = (TextView) view
					.findViewById(R.id.update_laiyuan);
			fillBookmarkViews(bookmarkPopup.bookmarks.get(bookmarkPopup.index), activity, pager, chapterTitle,
					currentProcess);
			String area = bookmarkPopup.bookmarks.get(bookmarkPopup.index).area;
			update_laiyuan.setText((TimeFormatter
					.format(bookmarkPopup.bookmarks.get(bookmarkPopup.index).createTime))
					+ "  " + area);

			// With a single bookmark both navigation buttons are hidden; with several, next starts
			// disabled.
			if (bookmarkPopup.bookmarks.size() == 1) {
				preview.setVisibility(View.GONE);
				next.setVisibility(View.GONE);
			} else {
				preview.setVisibility(View.VISIBLE);
				next.setVisibility(View.VISIBLE);
				next.setEnabled(false);
			}

			next.setOnClickListener(new ChapterNavClickListener(bookmarkPopup, activity,
					pager, chapterTitle, currentProcess, preview, next));

			preview.setOnClickListener(new PageNavClickListener(bookmarkPopup, activity,
					pager, chapterTitle, currentProcess, preview, next));
			view.findViewById(R.id.bookmark_cancel).setOnClickListener(
					new DismissDialogClickListener(bookmarkPopup));

			view.findViewById(R.id.bookmark_go).setOnClickListener(
					new ReadProgressClickListener(bookmarkPopup, readView, activity, pager,
							chapterTitle, currentProcess));

			// The transparent background and outside touch are set before the full-screen window
			// is shown at the bottom of readView.
			bookmarkPopup.popupWindow.setOutsideTouchable(true);
			Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
			bookmarkPopup.popupWindow.setBackgroundDrawable(drawable);
			bookmarkPopup.popupWindow.update();
			bookmarkPopup.popupWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
		}
	}

	public final void requestBookmarks(LoadingView loadingView, BaseActivity activity,
			int netWorkType, BookmarkCallback callback) {
		// The callback's selection is cleared before the request is issued.
		BookmarkLoadListener listener = new BookmarkLoadListener(this, netWorkType, activity,
				loadingView, callback);
		NetworkCallback task = new BookMarkLoadTask(this, loadingView, netWorkType, listener, activity);
		if (callback != null) {
			callback.onClearSelection();
		}
		HttpClient2.request(String.format(ApiUrls.bookmarkListUrl), task, null);
	}

	public final void requestChapterBookmarks(long chapterId, TextReadActivity activiy) {
		NetworkCallback task = new BookmarkListCallback(this, chapterId, activiy);
		HttpClient2.request(String.format(ApiUrls.chapterBookmarkUrl), task, null);
	}

	/**
	 * Returns true only when a visible popup was closed; nulling the field makes isShowing false
	 * until showBookmarks builds a new one.
	 */
	public final boolean dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			return true;
		}
		return false;
	}

	public final boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		}
		return false;
	}

	private static void fillBookmarkViews(BookMark bookMark,
			TextReadActivity activity, ChapterPager pager,
			TextView txtChapterTitle, TextView txtLastReadProgress) {
		if (activity == null) {
			return;
		}
		String chapterTitle = activity.chapterList.get(pager
				.getChapterIndex()).name;
		int totalPages = pager.getTotalPages();
		// The title shows the open chapter's name and its total page count, whichever chapter the
		// bookmark belongs to.
		txtChapterTitle.setText(chapterTitle + "(" + (totalPages) + ")");
		String chapterName = bookMark.chapterName;
		// A page position is appended only for bookmarks in the open chapter. If position2 is 1500
		// and page index 1 spans 1000 to 2000 of 10 pages, the text becomes the chapter name
		// followed by (2/10).
		if (bookMark.chapterId == activity.chapterList.get(
				pager.getChapterIndex()).chapterId) {
			int pageCount = pager.getPageCount();
			for (int i = 0; i < pageCount; i++) {
				PageSegments start = pager.getSegments(i);
				if (bookMark.position2 >= start.startOffset && bookMark.position2 < start.endOffset) {
					int count = pageCount;
					chapterName = chapterName + "("
							+ (i + 1) + "/" + count + ")";
				}
			}
		}
		txtLastReadProgress.setText( chapterName);
	}
}
