/*
 * Presenter for creating and editing recommended book lists. Each public request method logs,
 * checks the required text, URL-encodes the text fields and issues a BookRequests call with a
 * callback bound to this presenter. The callbacks report back through isViewAttached, getView,
 * handleError and refreshView, so replies only reach the BookListView while one is attached.
 */
package com.jaltelio.QDReader.recombooklist;

import android.content.Context;

import com.jaltelio.QDReader.components.api.BookRequests;
import com.jaltelio.QDReader.contract.BookListPresenter;
import com.jaltelio.QDReader.contract.BookListView;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.net.URLEncoder;

public class RecomBookListPresenter extends BasePresenter<BookListView> implements BookListPresenter {

	public RecomBookListPresenter(BookListView view) {
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		attachView(view);
	}

	public boolean allNotEmpty(String s1, String s2, String s3) {
		return isNotEmpty(s1) && isNotEmpty(s2) && isNotEmpty(s3);
	}

	public boolean bothNotEmpty(String s1, String s2) {
		return isNotEmpty(s1) && isNotEmpty(s2);
	}

	/**
	 * Null and zero-length strings count as empty; whitespace-only text counts as filled.
	 */
	public boolean isNotEmpty(String str) {
		return (str != null) && str.length() != 0;
	}

	public void getCreateConfig(Context context) {
		QDLog.message("recomBookList : post request - get create or edit config");
		// The reply is parsed by CreateConfigCallback, which sets all five input limits on the
		// view.
		BookRequests.fetchRecommendList(context, new CreateConfigCallback(this));
	}

	public void getBookListInfo(Context context, long bookId) {
		QDLog.message("recomBookList : post request - get list basic info");
		BookRequests.fetchBookDetail(context, bookId, new BookListInfoCallback(this));
	}

	public void getBookRecommWord(Context context, long bookId, long recommId) {
		QDLog.message("recomBookList : post request - get book recom word");
		BookRequests.fetchBookItem(context, bookId, recommId, new BookRecommCallback(this));
	}

	public void createList(Context context, String name, String des, String label) {
		QDLog.message("recomBookList : post request - create list");
		// The request goes out when name and description are both filled, or when no view is
		// attached; only an attached view is told about empty input. The label is not checked.
		if (bothNotEmpty(name, des) || !isViewAttached()) {
			// URLEncoder.encode(String) uses the platform default charset and turns a space into
			// '+'.
			BookRequests.createBookList(context, URLEncoder.encode(name), URLEncoder.encode(des), URLEncoder.encode(label), new CreateListCallback(this));
		} else {
			getView().onInputEmpty();
		}
	}

	public void addBookToList(Context context, long listId, long bookId, String recom) {
		QDLog.message("recomBookList : post request - add book to list");
		// The recommendation text is the only required field, under the same attached-view rule as
		// createList.
		if (isNotEmpty(recom) || !isViewAttached()) {
			BookRequests.recommendBook(context, listId, bookId, URLEncoder.encode(recom), new AddBookCallback(this));
		} else {
			getView().onInputEmpty();
		}
	}

	public void updateListInfo(Context context, long listId, String name, String des, String label, String ownerDes) {
		QDLog.message("recomBookList : post request - update list info");
		// Name and description are required; label and ownerDes are encoded without a check.
		if ((isNotEmpty(name) && isNotEmpty(des)) || !isViewAttached()) {
			BookRequests.updateBookListInfo(context, listId, URLEncoder.encode(name), URLEncoder.encode(des), URLEncoder.encode(label), URLEncoder.encode(ownerDes), new UpdateListCallback(this));
		} else {
			getView().onInputEmpty();
		}
	}

	public void updateBookInList(Context context, long listId, long bookId, String recom) {
		QDLog.message("recomBookList : post request - update book info in list");
		if (isNotEmpty(recom) || !isViewAttached()) {
			BookRequests.submitRecommendReply(context, listId, bookId, URLEncoder.encode(recom), new UpdateBookCallback(this));
		} else {
			getView().onInputEmpty();
		}
	}

	/**
	 * Called from the callbacks' onFailure; errors are dropped when no view is attached.
	 */
	void handleError(QDHttpResp error) {
		if (isViewAttached()) {
			getView().onRequestError(error);
		}
	}

	/**
	 * Called from the callbacks' shouldRetryOnLogin, which then return true. The view is told a
	 * login is needed and is then shown the login screen, in that order.
	 */
	final void refreshView() {
		if (isViewAttached()) {
			getView().onLoginRequired();
			getView().showLogin();
		}
	}
}
