/*
 * Launches the reader's comment, review, bookmark-comment and dubbing screens, and pushes comment
 * results and counts back into the reader engine view. One shared instance holds the reader
 * activity and book given to attach; the instance methods use them, and release clears both and
 * drops the instance. The static starters take the book as an argument. They return quietly on a
 * null book, show a toast when chapterId is zero or negative, build the extras, and then either
 * open a screen directly or first pass an action-limit check. Engine updates apply only when the
 * activity's engine view is a QDSuperEngineView; otherwise they are skipped without error.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.readerengine.utils.ParagraphSpanHelper;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChapterCommentEditActivity;
import com.jaltelio.QDReader.ui.activity.NewChapterCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDParagraphCommentListActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingActivity;
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentLauncher {
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance after
     * a release returns a fresh instance with no activity or book attached.
     */
    private static CommentLauncher sInstance;
    /**
     * Set by attach. Instance methods either do nothing or pass it on as null when it is unset.
     */
    private BookItem bookItem;
    /**
     * The engine view is read through this activity's mEngineView field on each call rather than
     * cached, so a later engine view swap is picked up.
     */
    private QDReaderActivity readerActivity;

    /**
     * Hands a saved paragraph or sentence comment result to the engine view. If there is no
     * attached activity, or its engine view is not a QDSuperEngineView, the result is dropped
     * silently. Every return path reaches the closing AppMethodBeat.o, keeping the trace pair
     * balanced.
     */
    public void saveParagraphOrSentenceComment(long paraNo, Intent data, int operateType) {
        AppMethodBeat.i(8314);
        if (this.readerActivity != null) {
            QDBaseEngineView engineView = this.readerActivity.mEngineView;
            if (engineView != null && (engineView instanceof QDSuperEngineView)) {
                ((QDSuperEngineView) engineView).doSaveParagraphOrSentenceCommentAction(paraNo, data, operateType);
            }
        }
        AppMethodBeat.o(8314);
    }

    /**
     * Performs two independent updates. The engine view gets the new count when it is a
     * QDSuperEngineView. The paragraph preload helper is told to refresh its data for this book,
     * chapter and type whenever a book is attached, even if the engine view step was skipped.
     */
    public void refreshParagraphCount(long chapterId, int type, int paraNo, int count) {
        AppMethodBeat.i(8327);
        if (this.readerActivity != null) {
            QDBaseEngineView engineView = this.readerActivity.mEngineView;
            if (engineView != null && (engineView instanceof QDSuperEngineView)) {
                ((QDSuperEngineView) engineView).doSaveParagraphCountAction(chapterId, type, paraNo, count);
            }
        }
        if (this.bookItem != null) {
            QDParagraphPreLoadHelper.INSTANCE.updateDataSourceByParagraphId(this.bookItem.QDBookId, chapterId, type);
        }
        AppMethodBeat.o(8327);
    }

    /**
     * Checks the comment rule on the IO pool and, if it passes, saves a count item for the
     * paragraph into the engine view. A null paraItem submits nothing.
     */
    public void saveParagraphCommentCount(long chapterId, QDParaItem paraItem, long showCount) {
        AppMethodBeat.i(8236);
        // The book is copied to a final local at call time, so the background task still sees it
        // if release clears the field before the task runs.
        final BookItem book = this.bookItem;
        if (paraItem != null) {
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(7422);
                    // The rule receives the book id, chapter id, the paragraph's start and end
                    // indexes, its number, 0 and showCount. Only a true result writes a count
                    // item. A null book also skips the write.
                    if (book != null && ParagraphCommentCacheManager.checkCommentRule(book.QDBookId, chapterId, paraItem.getParaStartIndex(), paraItem.getParaEndIndex(), paraItem.getParaNo(), 0, showCount)) {
                        ParagraphCommentCountItem countItem = new ParagraphCommentCountItem();
                        countItem.setStartPositionIndex(paraItem.getParaStartIndex());
                        countItem.setEndPositionIndex(paraItem.getParaEndIndex());
                        countItem.setParagraphId(paraItem.getParaNo());
                        // The text count is fixed at -1. Only the position range and paragraph id
                        // are taken from paraItem.
                        countItem.setTextCount(-1);
                        // The activity field is read when the task runs on the IO thread, not when
                        // it was submitted. If release ran in between, the save is skipped even
                        // though the rule check passed.
                        if (!(CommentLauncher.this.readerActivity == null || CommentLauncher.this.readerActivity.mEngineView == null || !(CommentLauncher.this.readerActivity.mEngineView instanceof QDSuperEngineView))) {
                            ((QDSuperEngineView) CommentLauncher.this.readerActivity.mEngineView).saveOrUpdateParagraphCommentCount(chapterId, countItem);
                        }
                    }
                    AppMethodBeat.o(7422);
                }
            });
        }
        AppMethodBeat.o(8236);
    }

    /**
     * Callbacks that carry no message content produce no toast at all, rather than an empty one.
     */
    private static void showToastIfNotEmpty(Context context, String msg) {
        AppMethodBeat.i(8187);
        if (!StringUtils2.isBlank(msg)) {
            QDToast.show(context, msg, 1);
        }
        AppMethodBeat.o(8187);
    }

    private CommentLauncher() {
    }

    /**
     * Returns the same instance on every call until release clears it. After that, a new one is
     * built with no attached state.
     */
    public static CommentLauncher getInstance() {
        AppMethodBeat.i(7978);
        if (sInstance == null) {
            sInstance = new CommentLauncher();
        }
        CommentLauncher commentLauncher = sInstance;
        AppMethodBeat.o(7978);
        return commentLauncher;
    }

    /**
     * Must be called before any instance method that needs the book or the engine view. Calling it
     * again replaces both references.
     */
    public void attach(QDReaderActivity activity, BookItem item) {
        this.readerActivity = activity;
        this.bookItem = item;
    }

    public void onSettingChanged(int setting) {
    }

    /**
     * Checks the inputs in order. A null book returns silently. A chapterId of zero or less shows
     * the sf toast and opens nothing; for example, chapterId 0 stops here. Otherwise the chapter
     * comment screen opens with only the book and chapter ids, and the chapter's rich page cache
     * item is then requested. chapterName and chapterPos are not read.
     */
    public static void startChapterCommentActivity(Activity activity, BookItem bookItem, long chapterId, String chapterName, int chapterPos) {
        AppMethodBeat.i(8010);
        if (bookItem == null) {
            AppMethodBeat.o(8010);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8010);
        } else {
            NewChapterCommentActivity.start(activity, bookItem.QDBookId, chapterId);
            QDRichPageCache.getInstance().getCacheItem(chapterId, bookItem.QDBookId);
            AppMethodBeat.o(8010);
        }
    }

    public static void startPublishChapterComment(Activity activity, BookItem bookItem, long chapterId) {
        AppMethodBeat.i(8033);
        if (bookItem == null) {
            AppMethodBeat.o(8033);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8033);
        } else {
            // The Intent is filled with book and chapter extras. The launch below passes its
            // values as direct arguments instead.
            Intent intent = new Intent();
            intent.putExtra("bookId", bookItem.QDBookId);
            intent.putExtra("bookName", bookItem.BookName);
            intent.putExtra("coverUrl", Urls.getCoverUrl(bookItem.QDBookId));
            intent.putExtra("authorName", bookItem.Author);
            intent.putExtra("chapterId", chapterId);
            // The chapter manager for the book is fetched with true as its second argument each
            // time it is used. The name comes from it here, and the chapter item comes from it on
            // the next call.
            String chapterName = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterName(chapterId);
            intent.putExtra("chapterName", chapterName);
            ChapterItem chI = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterById(chapterId);
            if (chI != null) {
                intent.putExtra("isVipChapter", chI.IsVip);
            }
            // The restriction check runs only after the chapter lookups. When it is restricted,
            // the br0 message is shown and no screen opens.
            if (isCommentRestricted()) {
                showToastIfNotEmpty(activity, activity.getString(R.string.br0));
                AppMethodBeat.o(8033);
            } else {
                // The paragraph id is passed as 0 and the reference text as empty, marking this as
                // a whole-chapter comment rather than one on a passage.
                PublishCommentActivity.startPublishChapterComment(activity, bookItem.QDBookId, chapterId, 0, "", bookItem.BookName, chapterName, bookItem.Author, true, false);
                AppMethodBeat.o(8033);
            }
        }
    }

    /**
     * qdParaItem must be non-null on the valid-chapter path, because getParaNo is called on it
     * without a check. Paragraph number -10 goes to the reply-to-author screen and skips the
     * restriction check. Every other paragraph goes through the restriction check and then to the
     * normal publish screen.
     */
    public static void startPublishParagraphComment(Activity activity, BookItem bookItem, long chapterId, QDParaItem qdParaItem, String referenceText) {
        AppMethodBeat.i(8090);
        if (bookItem == null) {
            AppMethodBeat.o(8090);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8090);
        } else {
            Intent intent = new Intent();
            long bookId = bookItem.QDBookId;
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookItem.BookName);
            intent.putExtra("coverUrl", Urls.getCoverUrl(bookId));
            intent.putExtra("authorName", bookItem.Author);
            intent.putExtra("chapterId", chapterId);
            String chapterName = QDChapterManager.getInstance(bookId, true).getChapterName(chapterId);
            intent.putExtra("chapterName", chapterName);
            ChapterItem chI = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
            if (chI != null) {
                intent.putExtra("isVipChapter", chI.IsVip);
            }
            intent.putExtra("paraItem", qdParaItem);
            // operateType 2 here, 8 for the review and bookmark-edit paths, and 4 for the new
            // bookmark comment. These values are placed in the Intent as they stand.
            intent.putExtra("operateType", 2);
            intent.putExtra("fl", bookItem.isFLBook() ? 1 : 0);
            intent.putExtra("referenceText", referenceText);
            int paragraphId = qdParaItem.getParaNo();
            // The chapter's JSON supplies the author's head image and author id. When there is no
            // JSON, or a key is missing, they stay "" and 0.
            JSONObject chapterExtra = QDChapterManager.getInstance(bookId, true).getChapterJson(chapterId);
            long authorId = 0;
            String headImage = "";
            if (chapterExtra != null) {
                headImage = chapterExtra.optString("HeadImageUrl", "");
                authorId = chapterExtra.optLong("AuthorId", 0);
            }
            // Example: a QDParaItem whose getParaNo returns -10 takes this branch and opens the
            // reply screen, even while the restriction check would have returned true.
            if (paragraphId == -10) {
                PublishCommentActivity.startReplyAuthor(activity, bookId, chapterId, paragraphId, referenceText, headImage, bookItem.BookName, chapterName, bookItem.Author, authorId, true, false);
                AppMethodBeat.o(8090);
            } else {
                if (isCommentRestricted()) {
                    showToastIfNotEmpty(activity, activity.getString(R.string.br0));
                    AppMethodBeat.o(8090);
                } else {
                    // The audio flag is true only when the book extra IsChapterCommentAudioEnable
                    // is exactly "1". A missing extra defaults to "0", which gives false.
                    PublishCommentActivity.startPublishComment(activity, bookId, chapterId, paragraphId, referenceText, bookItem.BookName, chapterName, bookItem.Author, true, QDBookManager.getInstance().getBookExtraOrDefault(bookId, "IsChapterCommentAudioEnable", "0").equals("1"), true, headImage, authorId);
                    AppMethodBeat.o(8090);
                }
            }
        }
    }

    /**
     * Runs the action-limit check for action 24 on the book before the dubbing screen can open.
     * Only onPassed opens it. onPermissionDenied, onAllPassed and onError show the returned
     * content as a toast without a blank check, and onLimitsFailed does nothing. qdParaItem is
     * used only inside onPassed.
     */
    public static void startParagraphDubbing(final BaseActivity activity, final BookItem bookItem, final long chapterId, final QDParaItem qdParaItem, final String referenceText) {
        AppMethodBeat.i(8336);
        if (bookItem == null) {
            AppMethodBeat.o(8336);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8336);
        } else {
            // objId and bookId are both set to the book id.
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = bookItem.QDBookId;
            limitParams.bookId = bookItem.QDBookId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 24, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onLimitsFailed(String content, JSONArray errorJson, JSONObject rawJson) {
                }

                @Override
                public void onPassed(String content, JSONObject data) {
                    AppMethodBeat.i(7855);
                    ParagraphDubbingActivity.start(activity, bookItem.QDBookId, chapterId, qdParaItem.getParaNo(), referenceText, false, true);
                    AppMethodBeat.o(7855);
                }

                @Override
                public void onPermissionDenied(String content, JSONArray errorJson, JSONObject rawJson) {
                    AppMethodBeat.i(7863);
                    QDToast.show(activity, content, 0, TextMeasureUtil.getToastOffset(activity));
                    AppMethodBeat.o(7863);
                }

                @Override
                public void onAllPassed(String content, JSONObject rawJson) {
                    AppMethodBeat.i(7877);
                    QDToast.show(activity, content, 0, TextMeasureUtil.getToastOffset(activity));
                    AppMethodBeat.o(7877);
                }

                @Override
                public void onError(int code, String content) {
                    AppMethodBeat.i(7885);
                    QDToast.show(activity, content, 0, TextMeasureUtil.getToastOffset(activity));
                    AppMethodBeat.o(7885);
                }
            });
            AppMethodBeat.o(8336);
        }
    }

    /**
     * Uses the attached book. If none is attached, it returns without a toast. Otherwise it goes
     * through the same checks as startPublishParagraphComment.
     */
    public void startParagraphComment(Activity activity, long chapterId, QDParaItem qdParaItem, String referenceText) {
        AppMethodBeat.i(8248);
        if (this.bookItem == null) {
            AppMethodBeat.o(8248);
        } else {
            startPublishParagraphComment(activity, this.bookItem, chapterId, qdParaItem, referenceText);
            AppMethodBeat.o(8248);
        }
    }

    /**
     * Passes the attached book even when it is null. The static method's null check then ends the
     * call quietly.
     */
    public void startParagraphReview(Activity activity, long chapterId, QDParaItem qdParaItem, long targetUserId, String targetUserName, String referenceText) {
        AppMethodBeat.i(8253);
        startEditParagraphReview(activity, this.bookItem, chapterId, qdParaItem, targetUserId, targetUserName, referenceText);
        AppMethodBeat.o(8253);
    }

    /**
     * Opens the comment edit screen in review mode with request code 1027. The target user id is
     * sent as reviewId and the user name as RelatedUser. Unlike the bookmark paths, no restriction
     * check is made here.
     */
    public static void startEditParagraphReview(Activity activity, BookItem bookItem, long chapterId, QDParaItem qdParaItem, long targetUserId, String targetUserName, String referenceText) {
        AppMethodBeat.i(8128);
        if (bookItem == null) {
            AppMethodBeat.o(8128);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8128);
        } else {
            Intent intent = new Intent();
            intent.putExtra("bookId", bookItem.QDBookId);
            intent.putExtra("bookName", bookItem.BookName);
            intent.putExtra("coverUrl", Urls.getCoverUrl(bookItem.QDBookId));
            intent.putExtra("authorName", bookItem.Author);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("chapterName", QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterName(chapterId));
            ChapterItem chI = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterById(chapterId);
            if (chI != null) {
                intent.putExtra("isVipChapter", chI.IsVip);
            }
            intent.putExtra("fl", bookItem.isFLBook() ? 1 : 0);
            intent.putExtra("paraItem", qdParaItem);
            intent.putExtra("referenceText", referenceText);
            intent.putExtra("operateType", 8);
            intent.putExtra("reviewId", targetUserId);
            intent.putExtra("RelatedUser", targetUserName);
            ChapterCommentEditActivity.start(activity, intent, 1027);
            AppMethodBeat.o(8128);
        }
    }

    /**
     * Checks for a null book, then a null bookmark, then the chapter id (with a toast), then the
     * restriction (with a toast). It does so before building any extras, and then opens the edit
     * screen in review mode with request code 1028.
     */
    public static void startBookmarkCommentEdit(Activity activity, BookItem bookItem, QDBookMarkItem bookMarkItem, long chapterId, long targetUserId, String targetUserName, String referenceText) {
        AppMethodBeat.i(8197);
        if (bookItem == null) {
            AppMethodBeat.o(8197);
        } else if (bookMarkItem == null) {
            AppMethodBeat.o(8197);
        } else if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8197);
        } else {
            if (isCommentRestricted()) {
                QDToast.show(activity, activity.getString(R.string.br0), 1);
                AppMethodBeat.o(8197);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("bookId", bookItem.QDBookId);
            intent.putExtra("bookName", bookItem.BookName);
            intent.putExtra("coverUrl", Urls.getCoverUrl(bookItem.QDBookId));
            intent.putExtra("authorName", bookItem.Author);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("chapterName", QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterName(chapterId));
            ChapterItem chI = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterById(chapterId);
            if (chI != null) {
                intent.putExtra("isVipChapter", chI.IsVip);
            }
            // Locate the paragraph that contains the bookmark start from the cached chapter content.
            int paraId = 0;
            // The paragraph is located only when the chapter's page cache and its content are
            // loaded. Otherwise paraId stays 0. locateParagraph returns an array whose first
            // element is taken as the paragraph id for the bookmark's StartIndex.
            QDRichPageCacheItem cache = QDRichPageCache.getInstance().getCacheItem(chapterId, bookItem.QDBookId);
            if (cache != null && cache.getChapterContent() != null) {
                paraId = ParagraphSpanHelper.locateParagraph(cache.getChapterContent(), bookMarkItem.StartIndex)[0];
            }
            // The paragraph item pairs the located paragraph id with the bookmark's own StartIndex
            // and EndIndex, so the range sent is the marked text rather than the whole paragraph.
            intent.putExtra("paraItem", new QDParaItem(paraId, bookMarkItem.StartIndex, bookMarkItem.EndIndex));
            intent.putExtra("referenceText", referenceText);
            intent.putExtra("operateType", 8);
            intent.putExtra("reviewId", targetUserId);
            intent.putExtra("RelatedUser", targetUserName);
            intent.putExtra("bookMarkItem", bookMarkItem);
            ChapterCommentEditActivity.start(activity, intent, 1028);
            AppMethodBeat.o(8197);
        }
    }

    /**
     * Opens the paragraph comment list for dubbingItem's paragraph number, with 0 as the last
     * argument. A null book or null item opens nothing. rectF is not read.
     */
    public void openParagraphCommentList(Activity activity, BookItem bookItem, long chapterId, RectF rectF, QDParaItem dubbingItem, String chapterName) {
        AppMethodBeat.i(8204);
        if (bookItem == null) {
            AppMethodBeat.o(8204);
        } else if (dubbingItem == null) {
            AppMethodBeat.o(8204);
        } else {
            NewParagraphCommentListActivity.start(activity, chapterName, bookItem.QDBookId, chapterId, dubbingItem.getParaNo(), 0);
            AppMethodBeat.o(8204);
        }
    }

    /**
     * Only the book is null-checked. mMarkItem is passed through as it is, together with an fl
     * flag of 1 for FL books and 0 otherwise.
     */
    public void openSentenceCommentList(Activity activity, BookItem bookItem, long chapterId, RectF rectF, QDBookMarkItem mMarkItem) {
        AppMethodBeat.i(8215);
        if (bookItem == null) {
            AppMethodBeat.o(8215);
            return;
        }
        QDParagraphCommentListActivity.startQDSentenceCommentListActivity(activity, bookItem, chapterId, mMarkItem, bookItem.isFLBook() ? 1 : 0);
        AppMethodBeat.o(8215);
    }

    /**
     * True when the reader's screen orientation setting equals 2. The chapter publish, paragraph
     * publish (except -10) and both bookmark paths refuse to open when this is true.
     */
    private static boolean isCommentRestricted() {
        AppMethodBeat.i(8222);
        boolean restricted = QDReaderUserSetting.getInstance().getScreenOrientation() == 2;
        AppMethodBeat.o(8222);
        return restricted;
    }

    /**
     * Checks for a null book and a null bookmark (both silent), then the chapter id and the
     * restriction (both with a toast). It then builds a new-bookmark-comment Intent and runs the
     * action-limit check for action 2. Only onPassed opens the edit screen, with request code
     * 1028. The denied, all-passed and error callbacks show their content only when it is not
     * blank.
     */
    public static void startBookmarkComment(Activity activity, final BookItem bookItem, long chapterId, QDBookMarkItem mBookMarkItem) {
        AppMethodBeat.i(8184);
        if (bookItem == null) {
            AppMethodBeat.o(8184);
            return;
        }
        if (mBookMarkItem == null) {
            AppMethodBeat.o(8184);
            return;
        }
        if (chapterId <= 0) {
            QDToast.show(activity, R.string.sf, 0, TextMeasureUtil.getToastOffset(activity));
            AppMethodBeat.o(8184);
            return;
        }
        if (isCommentRestricted()) {
            QDToast.show(activity, activity.getString(R.string.br0), 1);
            AppMethodBeat.o(8184);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("bookId", bookItem.QDBookId);
        intent.putExtra("bookName", bookItem.BookName);
        intent.putExtra("coverUrl", Urls.getCoverUrl(bookItem.QDBookId));
        intent.putExtra("authorName", bookItem.Author);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterName(chapterId));
        ChapterItem chI = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterById(chapterId);
        if (chI != null) {
            intent.putExtra("isVipChapter", chI.IsVip);
        }
        intent.putExtra("fl", bookItem.isFLBook() ? 1 : 0);
        // Same paragraph lookup as in startBookmarkCommentEdit: paraId is 0 unless the cached
        // chapter content is available.
        int paraId = 0;
        QDRichPageCacheItem cache = QDRichPageCache.getInstance().getCacheItem(chapterId, bookItem.QDBookId);
        if (cache != null && cache.getChapterContent() != null) {
            paraId = ParagraphSpanHelper.locateParagraph(cache.getChapterContent(), mBookMarkItem.StartIndex)[0];
        }
        intent.putExtra("paraItem", new QDParaItem(paraId, mBookMarkItem.StartIndex, mBookMarkItem.EndIndex));
        // When the bookmark has no selected content, the referenceText extra is left out rather
        // than set to null.
        if (mBookMarkItem.MarkSelectedContent != null) {
            intent.putExtra("referenceText", mBookMarkItem.MarkSelectedContent);
        }
        intent.putExtra("operateType", 4);
        intent.putExtra("bookMarkItem", mBookMarkItem);
        ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
        limitParams.objId = bookItem.QDBookId;
        limitParams.bookId = bookItem.QDBookId;
        // The anonymous callback captures activity and the finished intent, so the Intent must be
        // complete before this call. Nothing is added to it afterwards.
        ValidateActionLimitUtil.validateActionWithParams(activity, 2, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onLimitsFailed(String content, JSONArray errorJson, JSONObject rawJson) {
            }

            @Override
            public void onPassed(String content, JSONObject rawJson) {
                AppMethodBeat.i(7705);
                ChapterCommentEditActivity.start(activity, intent, 1028);
                AppMethodBeat.o(7705);
            }

            @Override
            public void onPermissionDenied(String content, JSONArray errorJson, JSONObject rawJson) {
                AppMethodBeat.i(7715);
                CommentLauncher.showToastIfNotEmpty(activity, content);
                AppMethodBeat.o(7715);
            }

            @Override
            public void onAllPassed(String content, JSONObject rawJson) {
                AppMethodBeat.i(7722);
                CommentLauncher.showToastIfNotEmpty(activity, content);
                AppMethodBeat.o(7722);
            }

            @Override
            public void onError(int code, String content) {
                AppMethodBeat.i(7728);
                CommentLauncher.showToastIfNotEmpty(activity, content);
                AppMethodBeat.o(7728);
            }
        });
        AppMethodBeat.o(8184);
    }

    /**
     * The engine view must accept the bookmark as its selection (setSelectedBookMarkItem returns
     * true) before the comment flow starts. With no activity, a non-QDSuperEngineView engine view,
     * or a false return, nothing opens. A null attached book then stops inside
     * startBookmarkComment.
     */
    public void startSelectedBookmarkComment(Activity activity, long chapterId, QDBookMarkItem mBookMarkItem) {
        AppMethodBeat.i(8275);
        if (mBookMarkItem == null) {
            AppMethodBeat.o(8275);
            return;
        }
        if (this.readerActivity != null) {
            QDBaseEngineView engineView = this.readerActivity.mEngineView;
            if (engineView != null && (engineView instanceof QDSuperEngineView) && ((QDSuperEngineView) engineView).setSelectedBookMarkItem(mBookMarkItem)) {
                startBookmarkComment(activity, this.bookItem, chapterId, mBookMarkItem);
            }
        }
        AppMethodBeat.o(8275);
    }

    /**
     * The bookmark is handed to setSelectedBookMarkItem before any null check on it. The null
     * check in startBookmarkCommentEdit applies only after the engine view returns true.
     */
    public void startSelectedBookmarkCommentEdit(Activity activity, long chapterId, long targetUserId, String targetUserName, String referenceText, QDBookMarkItem mBookMarkItem) {
        AppMethodBeat.i(8288);
        if (this.readerActivity != null) {
            QDBaseEngineView engineView = this.readerActivity.mEngineView;
            if (engineView != null && (engineView instanceof QDSuperEngineView) && ((QDSuperEngineView) engineView).setSelectedBookMarkItem(mBookMarkItem)) {
                startBookmarkCommentEdit(activity, this.bookItem, mBookMarkItem, chapterId, targetUserId, targetUserName, referenceText);
            }
        }
        AppMethodBeat.o(8288);
    }

    /**
     * Asks the engine view to redraw the sentence mark line for this bookmark. It is skipped when
     * no QDSuperEngineView is attached.
     */
    public void updateSentenceMarkLine2(QDBookMarkItem mBookMarkItem) {
        AppMethodBeat.i(8264);
        if (this.readerActivity != null) {
            QDBaseEngineView engineView = this.readerActivity.mEngineView;
            if (engineView != null && (engineView instanceof QDSuperEngineView)) {
                ((QDSuperEngineView) engineView).updateSentenceMarkLine(mBookMarkItem);
            }
        }
        AppMethodBeat.o(8264);
    }

    /**
     * Removes every sentence comment whose id equals selectedCommentId from the bookmark's list,
     * duplicates included, and then redraws its mark line. mBookMarkItem must be non-null. A null
     * or empty list changes nothing and triggers no redraw.
     */
    public void removeSentenceComment(long chapterId, QDBookMarkItem mBookMarkItem, long selectedCommentId) {
        AppMethodBeat.i(8307);
        List<ParagraphCommentItem> sentences = mBookMarkItem.sentences;
        if (sentences != null && sentences.size() > 0) {
            // The loop walks backwards so that a removal never shifts an index not yet visited.
            // Example: ids [5, 7, 5] with selected 5: i=2 removes, giving [5, 7]; i=1 keeps 7; i=0
            // removes, giving [7].
            for (int i = sentences.size() - 1; i >= 0; i--) {
                if (sentences.get(i).getId() == selectedCommentId) {
                    sentences.remove(i);
                }
            }
            if (!(this.readerActivity == null || this.readerActivity.mEngineView == null || !(this.readerActivity.mEngineView instanceof QDSuperEngineView))) {
                ((QDSuperEngineView) this.readerActivity.mEngineView).updateSentenceMarkLine(mBookMarkItem);
            }
        }
        AppMethodBeat.o(8307);
    }

    /**
     * After this call, getInstance returns a new detached instance. Engine updates become no-ops
     * until attach is called again. Tasks already queued by saveParagraphCommentCount keep the
     * book they captured.
     */
    public void release() {
        this.readerActivity = null;
        this.bookItem = null;
        sInstance = null;
    }
}
