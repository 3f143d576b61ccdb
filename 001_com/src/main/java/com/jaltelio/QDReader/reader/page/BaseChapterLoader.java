/*
 * Turns a book's chapters into paginated page lists kept in QDRichPageCache and reports the
 * outcome through listener. loadChapter returns true when a chapter's pages are already cached;
 * otherwise it asks QDChapterManager to preload and lets loadCallback finish the work. That
 * callback sends full content to buildAndCachePages. It sends raw downloaded text through
 * loadChapterAsync, which builds a buy-page cache on the IO pool and then notifies on the main
 * thread. createLoader has to run before any page building, since it assigns loader and
 * pageLayout. currentChapter is shared state: loadChapter and resolveStartChapterId set it,
 * release clears it, and the callback reads it.
 */
package com.jaltelio.QDReader.reader.page;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.midpage.MidPageUtils;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.loader.QDContentLoader;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.ChapterPaginator;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseChapterLoader extends EpubLoaderBase {
    /**
     * Built in createLoader; buildPageCacheForBuyPage uses it to lay out the volume page and skips
     * that page while this is still null.
     */
    protected ChapterPaginator pageLayout;
    /**
     * Chapter being read. While it is null, loadCallback's onStart reports nothing and
     * onDownloaded drops the content it receives.
     */
    protected ChapterItem currentChapter;
    /**
     * One callback instance is passed to every preloadChapter call in this class, so all of this
     * loader's fetch results arrive through the same handlers.
     */
    private ChapterLoadCallback loadCallback;

    public BaseChapterLoader(long bookId) {
        super(bookId);
        AppMethodBeat.i(106952);
        loadCallback = new ChapterLoadCallback() {

            // Tells listener.onComment which chapter is starting to load, taking the id and name
            // from currentChapter because this callback carries no arguments.
            @Override
            public void onStart() {
                AppMethodBeat.i(85849);
                Logger.e("onLoading");
                if (currentChapter != null) {
                    long chapterId = currentChapter.ChapterId;
                    String chapterName = currentChapter.ChapterName;
                    if (listener != null) {
                        listener.onComment(chapterId, chapterName);
                    }
                }
                AppMethodBeat.o(85849);
            }

            // The failure callback only carries the id, so the chapter name is looked up before
            // forwarding to notifyLoadError.
            @Override
            public void onFailed(String error, int errorCode, long chapterId) {
                AppMethodBeat.i(85858);
                String chapterName = QDChapterManager.getInstance(BaseChapterLoader.this.bookId, true).getChapterName(chapterId);
                notifyLoadError(error, errorCode, chapterId, chapterName);
                AppMethodBeat.o(85858);
            }

            // Full chapter content arrived: it is paginated and cached with isBuyPage false. No
            // listener call follows here, unlike onCached and the async buy-page path.
            @Override
            public void onSuccess6(ChapterContentItem chapterContentItem, long chapterId) {
                AppMethodBeat.i(85853);
                String chapterName = QDChapterManager.getInstance(BaseChapterLoader.this.bookId, true).getChapterName(chapterId);
                buildAndCachePages(chapterContentItem, chapterId, chapterName, false);
                AppMethodBeat.o(85853);
            }

            // Content is already available, so only the loaded notification is sent; isDownLoaded
            // is not used.
            @Override
            public void onCached(boolean isDownLoaded, long chapterId) {
                AppMethodBeat.i(85855);
                notifyChapterLoaded(chapterId);
                AppMethodBeat.o(85855);
            }

            @Override
            public void onDownloaded(String content, long chapterId) {
                AppMethodBeat.i(85859);
                // The raw text becomes a buy-page cache on a background thread; once release has
                // nulled currentChapter, the text is dropped.
                if (currentChapter != null) {
                    String chapterName = QDChapterManager.getInstance(BaseChapterLoader.this.bookId, true).getChapterName(chapterId);
                    loadChapterAsync(content, chapterId, chapterName);
                }
                AppMethodBeat.o(85859);
            }
        };
        AppMethodBeat.o(106952);
    }

    /**
     * Picks a start chapter from the book's stored Position3 when the requested id is unknown. It
     * records that chapter back into the book item as Position, with Position2 reset to 0. Returns
     * -10000 when there is no book or no chapter at the computed index.
     */
    private long resolveStartChapterId() {
        AppMethodBeat.i(106983);
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
        long chapterId;
        if (bookItem != null) {
            long localPosition = bookItem.Position3;
            int chapterCount = QDChapterManager.getInstance(bookId, true).getChapterCount();
            // Example with 10 chapters: Position3 5 gives index 4, Position3 -2 gives index 0, and
            // Position3 0 stays 0. Position3 10 or more is not decremented and is used as is.
            if (localPosition > 0 && localPosition < chapterCount) {
                localPosition -= 1;
            } else if (localPosition < 0) {
                localPosition = 0;
            }
            currentChapter = QDChapterManager.getInstance(bookId, true).getChapterAt((int) localPosition);
            if (currentChapter != null) {
                chapterId = currentChapter.ChapterId;
                bookItem.Position = chapterId;
                bookItem.Position2 = 0;
            } else {
                chapterId = -10000;
            }
        } else {
            chapterId = -10000;
        }
        AppMethodBeat.o(106983);
        return chapterId;
    }

    @Override
    public void createLoader(int width, int height) {
        AppMethodBeat.i(106957);
        loader = new QDContentLoader(width, height, bookId);
        pageLayout = new ChapterPaginator(ReaderLayoutConfig.getInstance());
        AppMethodBeat.o(106957);
    }

    /**
     * Returns true only when usable pages for the chapter are already cached. Otherwise it starts
     * a preload, whose result comes back through loadCallback, and returns false. An unknown id
     * falls back to resolveStartChapterId, and the cache is then checked under that fallback id.
     */
    @Override
    public boolean loadChapter(long chapterId, boolean isPreLoad) {
        AppMethodBeat.i(106967);
        currentChapter = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
        if (currentChapter == null) {
            // Ids 0 and -10000 fall back silently; any other unknown id also posts a TimedParam on
            // the bus first.
            if (chapterId != 0 && chapterId != -10000) {
                BusHolder.getBus().post(new TimedParam(152));
            }
            chapterId = resolveStartChapterId();
        }
        QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);

        // Cache miss: the preload gets the prefetch flag from isPreLoad and false as its third
        // argument.
        if (cacheItem == null) {
            QDChapterManager.getInstance(bookId, true).preloadChapter(chapterId, isPreLoad, false, loadCallback);
            AppMethodBeat.o(106967);
            return false;
        }
        ChapterItem chapterItem = null;
        chapterItem = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
        // When preloading a VIP chapter whose cache holds only a buy page, the entry is dropped
        // and fetched again so real text can replace it. On a plain load the buy page counts as
        // cached and true is returned.
        if (chapterItem != null && chapterItem.IsVip == 1) {
            if (cacheItem != null && cacheItem.isBuyPageCache() && isPreLoad) { //有缓存，但不是真实内容
                QDRichPageCache.getInstance().removeCacheItem(chapterId, bookId);
                QDChapterManager.getInstance(bookId, true).preloadChapter(chapterId, isPreLoad, false, loadCallback);
                AppMethodBeat.o(106967);
                return false;
            }
        }

        AppMethodBeat.o(106967);
        return true;
    }

    @Override
    public void release() {
        // Only clears currentChapter; cache entries, loader and pageLayout stay.
        currentChapter = null;
    }

    @Override
    public boolean handleEvent(Message message) {
        // Never consumes a message.
        return false;
    }

    /**
     * Same preload as loadChapter's cache-miss path but with the third preloadChapter argument
     * true, and without checking the cache first.
     */
    @Override
    public void onChapterChanged(long chapterId, boolean prefetch) {
        AppMethodBeat.i(106992);
        QDChapterManager.getInstance(bookId, true).preloadChapter(chapterId, prefetch, true, loadCallback);
        AppMethodBeat.o(106992);
    }

    /**
     * 在后台线程构建购买页缓存，完成后在主线程通知
     */
    @SuppressLint("CheckResult")
    public void loadChapterAsync(String content, final long chapterId, String chapterName) {
        AppMethodBeat.i(107120);
        // Building runs on the reader IO pool; onPagesLoaded or onLoadError then runs on the
        // Android main thread. Any exception thrown while building reaches onLoadError.
        Observable.create((ObservableOnSubscribe<Integer>) e -> loadChapterPagesAndEmit(content, chapterId, chapterName, e))
                .subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> onPagesLoaded(chapterId, id),
                        throwable -> onLoadError(chapterId, chapterName, throwable));
        AppMethodBeat.o(107120);
    }

    /**
     * Replaces the chapter's cache entry with one flagged as a buy-page cache, whose chapter
     * content is the raw content text; requestChapterWithCallback later reads that content back as
     * a string. Which pages are shown depends on QDAppConfigHelper.isReadBuyPagePlanB.
     */
    public void buildPageCacheForBuyPage(String content, long chapterId, String chapterName) {
        AppMethodBeat.i(107188);
        QDRichPageCache.getInstance().removeCacheItem(chapterId, bookId);
        QDRichPageCacheItem cacheItem = new QDRichPageCacheItem();
        cacheItem.setChapterId(chapterId);
        cacheItem.setChapterContent(new QDSpannableStringBuilder().setText(content));
        cacheItem.setBuyPageCache(true);
        QDChapterManager bll = QDChapterManager.getInstance(bookId, true);
        Vector<QDRichPageItem> displayItems = new Vector<QDRichPageItem>();
        String summary = "";
        // Plan B lays out a preview from the Summary field of the content's Data JSON object.
        // Before applyMidPages it keeps at most two content pages plus an optional leading volume
        // page.
        if (QDAppConfigHelper.isReadBuyPagePlanB()) {
            ChapterContentItem chapterContentItem = new ChapterContentItem();
            try {
                // A parse failure or a missing Data object leaves summary empty, so an empty
                // preview is laid out instead of an exception being thrown.
                JSONObject jsonObject = new JSONObject(content);
                JSONObject data = jsonObject.optJSONObject("Data");
                if (data != null) {
                    summary = data.optString("Summary");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chapterContentItem.setChapterContent(summary);
            chapterContentItem.setChapterItem(QDChapterManager.getInstance(bookId, true).getChapterById(chapterId));
            chapterContentItem.setErrorCode(-1);
            QDSpannableStringBuilder spannableStringBuilder = loader.buildSpannable(chapterContentItem, chapterId, chapterName);

            Vector<QDRichPageItem> contentItems = loader.buildPagesWithSettings(chapterContentItem, spannableStringBuilder, chapterId, chapterName, null);
            if (contentItems != null && contentItems.size() > 0) {
                boolean isChapterCommentEnable = !QDBookManager.getInstance().getBookExtraOrDefault(
                        bookId, "IsChapterCommentEnable", "1").equals("0");
                QDRichPageItem first = contentItems.get(0);
                QDRichPageItem vpItem = null;
                // A leading volume page is taken out before the retyping loop so it keeps
                // PAGE_TYPE_VOLUME; it is then put first in displayItems.
                if (first.getPageType() == QDRichPageType.PAGE_TYPE_VOLUME) {
                    vpItem = contentItems.remove(0);
                }

                for (QDRichPageItem item : contentItems) {
                    item.setPageType(QDRichPageType.PAGE_TYPE_BUY);
                    item.setChapterCommentEnable(isChapterCommentEnable);
                }

                // 去掉作者点评
                ParagraphCommentCountListEntry cacheObject = ParagraphCommentCacheManager.getInstance().loadChapterCommentCount(bookId, chapterId);
                if (cacheObject != null && cacheObject.getDataList() != null) {
                    for (ParagraphCommentCountItem item : cacheObject.getDataList()) {
                        item.setAuthorReview(null);
                    }
                }


                if (vpItem != null) {
                    displayItems.add(vpItem);
                }
                //只取第一屏和第二屏
                if (!contentItems.isEmpty()) {
                    displayItems.add(contentItems.get(0));
                }
                // Example: a volume page plus p0, p1, p2 gives [volume, p0], or [volume, p0, p1]
                // when isBuyPageShowMultiPages is on. The isReadBuyPagePlanB check repeats the
                // branch condition.
                if (contentItems.size() >= 2 && QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowMultiPages()) {
                    displayItems.add(contentItems.get(1));
                }

            }
        } else {
            // Default path: a single buy page, with a volume page put in front when the chapter
            // opens a volume.
            QDRichPageItem itm = new QDRichPageItem();
            itm.setChapterName(chapterName);
            itm.setChapterId(chapterId);
            itm.setPageType(QDRichPageType.PAGE_TYPE_BUY);
            itm.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);
            // The end scroll position is the page height minus 56dp converted to pixels.
            itm.setPageEndScrollY(ReaderLayoutConfig.getInstance().getPageHeight() - DensityUtil.dpToPx(56.0F));
            displayItems.add(itm);
            VolumeItem volume = null;
            ChapterItem chapter = bll.getChapterById(chapterId);
            boolean hasVolume = false;
            if (chapter != null) {
                volume = bll.getVolume(chapter.VolumeCode);
                // hasVolume needs both a volume for the chapter's VolumeCode and isVolumeStart; it
                // is also stored on the buy page.
                hasVolume = volume != null && bll.isVolumeStart(chapterId);
            }

            itm.setHasVolumePage(hasVolume);
            int pageTurnType = QDReaderUserSetting.getInstance().getPageSwitch();


            // 加入volume分卷页面
            if (hasVolume && volume != null && pageLayout != null && pageTurnType != 6) {
                SpannableStringBuilder spannableStringBuilder = pageLayout.buildTitledContent(volume.VolumeDescription, volume.VolumeName);
                QDRichPageItem volItm = null;
                try {
                    boolean isPort = QDReaderUserSetting.getInstance().getScreenOrientation() == 1;
                    // Screen orientation 1 counts as portrait and uses 154dp and 33dp for the last
                    // two arguments; otherwise 123dp and 20dp are used. The first margin is 50dp
                    // either way.
                    volItm = pageLayout.createPage(spannableStringBuilder.toString(), volume.VolumeName, DensityUtil.dpToPx(50.0F), isPort ? DensityUtil.dpToPx(154.0F) : DensityUtil.dpToPx(123.0F), isPort ? DensityUtil.dpToPx(33.0F) : DensityUtil.dpToPx(20.0F));
                    volItm.setHasVolumeContent(TextUtils.isEmpty(volume.VolumeDescription.trim()) ? false : true);
                    volItm.setPageType(QDRichPageType.PAGE_TYPE_VOLUME);
                    volItm.setBookName(TextUtils.isEmpty(volume.BookName) ? "" : volume.BookName);
                    volItm.setQdBookId(bookId);
                    // summary is always empty in this branch, so a missing AuthorName becomes an
                    // empty string.
                    volItm.setAuthorName(TextUtils.isEmpty(volume.AuthorName) ? summary : volume.AuthorName);
                    displayItems.add(0, volItm);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
        // Both branches pass the list through applyMidPages before caching it, so whatever that
        // call does to the list is what gets stored.
        MidPageUtils.applyMidPages(bookId, chapterId, displayItems);

        cacheItem.setPageItems(displayItems);
        QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, cacheItem);
        AppMethodBeat.o(107188);
    }

    /**
     * 构建章节分页并写入缓存
     */
    @SuppressLint("CheckResult")
    public void buildAndCachePages(ChapterContentItem contentItm, final long chapterId, String chapterName, boolean isBuyPage) {
        AppMethodBeat.i(107111);
        // A null content item leaves the cache untouched.
        if (contentItm == null) {
            AppMethodBeat.o(107111);
            return;
        }
        QDRichPageCacheItem cacheItem = new QDRichPageCacheItem();
        cacheItem.setChapterId(chapterId);
        // The new entry is always marked as not a buy page; isBuyPage is only forwarded to
        // BookLocalSearchPresenter2.
        cacheItem.setBuyPageCache(false);
        // For id -10000, pages come from buildPagesForChapter instead of the spannable layout, and
        // no comment, activity or mid-page handling is applied.
        if (chapterId == -10000) {
            Vector<QDRichPageItem> displayItems = loader.buildPagesForChapter(chapterId, chapterName);
            cacheItem.setChapterContent(new QDSpannableStringBuilder().setText(contentItm.getChapterContent()));
            cacheItem.setPageItems(displayItems);
            QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, cacheItem);
        } else {
            ChapterItem chapter = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
            contentItm.setChapterItem(chapter);

            // Chapter comments are on unless the book extra IsChapterCommentEnable is exactly "0";
            // a missing value defaults to "1".
            boolean isChapterCommentEnable = !QDBookManager.getInstance().getBookExtraOrDefault(
                    bookId, "IsChapterCommentEnable", "1").equals("0");

            ParagraphCommentCacheManager.getInstance().loadChapterCommentCount(bookId, chapterId);
            JSONObject activityJson = QDChapterManager.getInstance(bookId, true).getChapterJson(chapterId);
            if (activityJson != null) {
                contentItm.setChapterActivityContent(activityJson);
            }
            // currentTime is reset before each stage, so the test-environment logs report each
            // stage's duration in milliseconds.
            long currentTime = System.currentTimeMillis();
            QDSpannableStringBuilder spannableStringBuilder = loader.buildSpannable(contentItm, chapterId, chapterName);

            if (DeviceProfile.isTestEnv()) {
                Logger.d("QDReader", new StringBuffer().append("内容章节 数据源构造").append(" chapterId:").append(chapter.ChapterId).append(" chapterName:").append(chapter.ChapterName).append(" 读取，耗时:").append(System.currentTimeMillis() - currentTime).append("毫秒").toString());
            }
            currentTime = System.currentTimeMillis();
            Vector<QDRichPageItem> displayItems = loader.buildPagesWithSettings(contentItm, spannableStringBuilder, chapterId, chapterName,
                    new BookLocalSearchPresenter2(this, chapterId, isChapterCommentEnable, spannableStringBuilder, contentItm, isBuyPage));
            if (DeviceProfile.isTestEnv()) {
                Logger.d("QDReader", new StringBuffer().append("内容章节 内容分页").append(" chapterId:").append(chapter.ChapterId).append(" chapterName:").append(chapter.ChapterName).append(" 读取，耗时:").append(System.currentTimeMillis() - currentTime).append("毫秒").toString());
            }

            currentTime = System.currentTimeMillis();
            //处理中间页
            MidPageUtils.applyMidPages(bookId, chapterId, displayItems);
            if (DeviceProfile.isTestEnv()) {
                Logger.d("QDReader", new StringBuffer().append("内容章节 中间页分页").append(" chapterId:").append(chapter.ChapterId).append(" chapterName:").append(chapter.ChapterName).append(" 读取，耗时:").append(System.currentTimeMillis() - currentTime).append("毫秒").toString());
            }
            // The comment flag is set after applyMidPages, so every page in the final list gets
            // it, including any that call placed there.
            if (displayItems != null) {
                for (QDRichPageItem item : displayItems) {
                    item.setChapterCommentEnable(isChapterCommentEnable);
                }
            }
            // This entry stores the laid-out spannable, not the raw text that the buy-page cache
            // stores.
            cacheItem.setChapterContent(spannableStringBuilder);
            cacheItem.setChapterCommentSize(contentItm.getChapterCommentSize());
            cacheItem.setPageItems(displayItems);
            QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, cacheItem);
            //埋点
            ReadAnalyticsReport.Companion.getInstance().doPagingFinish();

        }
        AppMethodBeat.o(107111);
    }

    /**
     * 重新加载章节(带回调）
     *
     * @param refresh  true: 缓存为购买页时重新下载新的数据  false：缓存为购买页时直接返回缓存内容；无缓存时都重新下载
     */
    public void requestChapterWithCallback(final long chapterId, boolean refresh, final ChapterLoadCallback chapterLoadCallback) {
        AppMethodBeat.i(107023);
        QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);

        // Unlike loadChapter, this path uses downloadChapterContent and reports through the
        // caller's callback instead of loadCallback.
        if (cacheItem == null) {
            QDChapterManager.getInstance(bookId, true).downloadChapterContent(chapterId, refresh, chapterLoadCallback);
        } else {
            ChapterItem chapterItem = null;
            chapterItem = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
            if (chapterItem != null && chapterItem.IsVip == 1) {
                // A cache hit ends in onCached(true), except for a VIP chapter that only has a buy
                // page cached. In that case refresh chooses between a fresh download and replaying
                // the cached text.
                if (cacheItem != null && cacheItem.isBuyPageCache()) { //有缓存，但不是真实内容
                    if (refresh) {//重新加载内容
                        QDRichPageCache.getInstance().removeCacheItem(chapterId, bookId);
                        QDChapterManager.getInstance(bookId, true).downloadChapterContent(chapterId, refresh, chapterLoadCallback);
                    } else {//返回缓存数据
                        // For a buy-page entry, this is the content text that
                        // buildPageCacheForBuyPage stored.
                        String content = cacheItem.getChapterContent().toString();
                        chapterLoadCallback.onDownloaded(content, chapterId);
                    }
                } else {
                    chapterLoadCallback.onCached(true, chapterId);
                }
            } else {
                chapterLoadCallback.onCached(true, chapterId);
            }
        }
        AppMethodBeat.o(107023);
    }

    /**
     * Reports a loaded chapter through listener.onDelete; nothing happens when no listener is set.
     */
    public void notifyChapterLoaded(long chapterId) {
        AppMethodBeat.i(107190);
        if (listener != null) {
            listener.onDelete(chapterId);
        }
        AppMethodBeat.o(107190);
    }

    /**
     * Runs inside the Observable on the IO pool; the emitted 1 only signals completion of the
     * build, and onPagesLoaded ignores its value.
     */
    private void loadChapterPagesAndEmit(String content, long chapterId, String chapterName, ObservableEmitter<Integer> emitter) throws Exception {
        AppMethodBeat.i(107194);
        buildPageCacheForBuyPage(content, chapterId, chapterName);
        emitter.onNext(1);
        AppMethodBeat.o(107194);
    }

    private void onPagesLoaded(long chapterId, Integer ignore) throws Exception {
        AppMethodBeat.i(107193);
        notifyChapterLoaded(chapterId);
        AppMethodBeat.o(107193);
    }

    private void onLoadError(long chapterId, String chapterName, Throwable exception) throws Exception {
        AppMethodBeat.i(107192);
        // Every failure of the async buy-page build is reported with code -20208 and its ErrorCode
        // message, whatever the throwable was.
        notifyLoadError(ErrorCode.getResultMessage(-20208), -20208, chapterId, chapterName);
        AppMethodBeat.o(107192);
    }

    /**
     * Shared error sink for loadCallback.onFailed and onLoadError; it forwards to listener.onReply
     * only when a listener is set.
     */
    private void notifyLoadError(String error, int code, long chapterId, String chapterName) {
        AppMethodBeat.i(107191);
        if (listener != null) {
            listener.onReply(error, code, chapterId, chapterName);
        }
        AppMethodBeat.o(107191);
    }
}
