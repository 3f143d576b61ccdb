/*
 * Connects the reader engine to paragraph comment data. It registers tap, image and tip listeners
 * on the ReaderCore singleton, turns their arguments into paragraph or image items, and posts them
 * as TimedParam events on the bus. loadChapterComments loads a chapter, fetches paragraph comment
 * counts on a worker pool, stores them on the reader core as PageAnchor marks, and reports back on
 * the main thread. When the reader core asks for a paragraph tip, createTipDrawableInfo reads the
 * cached counts and draws an outlined arrow bubble, with an audio icon when there are audio
 * comments. Drawables are cached by color and flags until clearCache runs.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.PopupWindow;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.epubengine.model.PageAnchor;
import com.ixlefen.readercore.epubengine.model.TextRange;
import com.ixlefen.readercore.page.tip.ParagraphTipDrawer;
import com.ixlefen.readercore.r.PopupController;
import com.ixlefen.readercore.r.ReaderEventListener;

import app.display.DensityUtils;

import format.epub.common.utils.OffsetUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParagraphTipPainter {

    /**
     * 提示信息缓存数据
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    /**
     * Holds the value passed as bookId to the constructor. It is the first argument to
     * QDChapterManager, QDBookManager and the comment cache loader, and is separate from the
     * chapterId parameters the methods take.
     */
    private long chapterId;
    public ParagraphTipPainter(long bookId, QDChapterCommentController.ChapterCommentCallback callback) {
        this.chapterId = bookId;
    }

    /**
     * Converts engine offsets into a paragraph item. Both offsets pass through
     * OffsetUtils.getCharIndex, and only real body paragraphs are shifted by the chapter name
     * length.
     */
    private QDParaItem createParaItem(long chapterId, int paragraphId, long idx, long idx2, boolean isSelf, boolean isHot) {
        int fixedParagraphId = paragraphId;
        // The reader side uses 0 where comment items use -1. loadCommentCounts does the reverse
        // mapping when it stores anchors.
        if (fixedParagraphId == 0) {
            fixedParagraphId = -1;
        }

        int startOffset = OffsetUtils.getCharIndex(idx);
        int endOffset = OffsetUtils.getCharIndex(idx2);
        String chapterName = QDChapterManager.getInstance(this.chapterId, true).getChapterName(chapterId);

        // 只有正文段落需要减去章节名的长度，其余位置为 0
        int startIdx = 0;
        int endIdx = 0;
        // Negative ids keep 0 for both positions. These are -1 after the mapping above, and -2 for
        // note taps.
        if (fixedParagraphId > 0) {
            if (chapterName == null) {
                chapterName = "";
            }

            // Example: with char indices 25 and 40 and a 5-character chapter name, the item gets
            // 20 and 35.
            startIdx = startOffset - chapterName.length();
            endIdx = endOffset - chapterName.length();
        }

        return new QDParaItem(fixedParagraphId, startIdx, endIdx, isSelf, isHot);
    }

    private int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }


    /**
     * Builds the tip for one paragraph from the cached comment counts. Without a cached count
     * item, all three counts stay 0 and the paragraph gets a plain bubble in the font color.
     */
    private ParagraphTipDrawer.TipInfo createTipDrawableInfo(long chapterId, int type, int paragraphId, int index) {

        ParagraphCommentCountItem countItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(chapterId, paragraphId);
        int hasHotComment = 0;
        int audioCount = 0;
        int commentCount = 0;
        if (countItem != null) {
            hasHotComment = countItem.getHasHotComment();
            audioCount = countItem.getAudioCount();
            commentCount = countItem.getCommentCount();
        }

        int color;
        // A hot comment uses the highlight color at 60% alpha, or full alpha when theme mode is 1.
        // Otherwise the font color at 60% alpha is used.
        if (hasHotComment > 0) {
            color = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 0.6f);
            if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
                color = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 1f);
            }
        } else {
            color = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f);
        }

        // The two flags are joined without a separator. For example, comments without audio give
        // "tip_<color>_10_drawable", so every paragraph with the same color and flags shares one
        // drawable.
        final String key = "tip_" + color + "_" + (commentCount > 0 ? 1 : 0) + (audioCount > 0 ? 1 : 0) + "_drawable";
        Drawable drawable = drawableCache.get(key);

        if (drawable == null) {
            int width = dpToPx(25);
            int height = dpToPx(18);
            int top = 0;
            // The bubble grows from 18dp to 24dp tall only when it must fit both comment and audio
            // content.
            if (audioCount > 0 && commentCount > 0) {
                height = dpToPx(24);
            }

            int arrowHeight = dpToPx(6);
            int shadowSize = dpToPx(2);
            // Half of 1dp, kept at least one pixel. If 1dp converts to 1px, integer division gives
            // 0 and the max raises it to 1.
            int borderWidth = DensityUtils.dpToPx(1) / 2;
            borderWidth = Math.max(borderWidth, 1);

            // The path is built inside the full bitmap rectangle, leaving room for the 2dp shadow
            // and the 6dp arrow.
            Path path = RichPageRenderer.createArrowBubblePath(new RectF(0, top, width, height), shadowSize, arrowHeight);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(borderWidth);
            paint.setPathEffect(new CornerPathEffect(dpToPx(2)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPath(path, paint);

            // The audio icon is tinted with the same color as the outline.
            if (audioCount > 0) {
                int resId = DrawableIds.v790_yinpingboxing;

                Bitmap iconBitmap = RichPageRenderer.loadTintedResBitmap(resId, color);
                if (iconBitmap != null && !iconBitmap.isRecycled()) {

                    int iconSize = dpToPx(9);
                    float left = dpToPx(11);
                    float right = dpToPx(20);
                    float shadowOffset = dpToPx(3);
                    // The icon sits against the bubble bottom, which is raised 3dp when there are
                    // no comments. For audio only: height 18dp gives a center of 15dp, so the icon
                    // spans 6dp to 12dp vertically.
                    float centerY = top + height;
                    if (commentCount <= 0) {
                        centerY = centerY - shadowOffset;
                    }

                    // The icon is stretched into a 9dp-wide box from 11dp to 20dp. With both kinds
                    // of content at 24dp height, it spans 15dp to 21dp vertically.
                    RectF bounds = new RectF(0 + left, centerY - iconSize, 0 + right, centerY - shadowOffset);
                    Rect clipBounds = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                    canvas.drawBitmap(iconBitmap, clipBounds, bounds, null);
                }
            }


            drawable = new BitmapDrawable(ApplicationContext.getInstance().getResources(), bitmap);
            // A Drawable's bounds default to an empty rectangle, so without this it would draw
            // nothing.
            drawable.setBounds(0, 0, width, height);
            drawableCache.put(key, drawable);
        }

        // The counts and color go out alongside the shared drawable, so the drawer gets them
        // without a second cache lookup.
        return new ParagraphTipDrawer.TipInfo(drawable, hasHotComment, audioCount, commentCount, color);
    }

    /**
     * 释放缓存的bitmap
     */
    public void clearCache() {
        // Every cached bitmap is recycled. TipInfo objects returned earlier share these drawables,
        // so they must not be drawn after this call.
        for (Drawable item : drawableCache.values()) {
            if (item != null && item instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) item).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }

        // After clearing, the next tip request for each key redraws its bitmap.
        drawableCache.clear();
    }

    /**
     * Called by the popup listener registered below for each paragraph tip the reader core needs.
     */
    private ParagraphTipDrawer.TipInfo getTipInfo(long chapterId, int type, int paragraphId, int index) {
        return createTipDrawableInfo(chapterId, type, paragraphId, index);
    }

    /**
     * Installs all three listeners only when a ReaderCore instance exists. If it is null, nothing
     * is registered and taps post no events.
     */
    public void setupReaderCallbacks(Activity context) {
        ReaderCore readerCore = ReaderCore.getInstance();
        if (readerCore != null) {
            readerCore.setReaderListener(new PopupController() {

                @Override
                public boolean onSelectionTap(Rect rect, long chapterId, int index, long startIdx, long endIdx, String selText, boolean isHot) {
                    // Taps are handled only while the paragraph tip setting equals 1. Otherwise
                    // false is returned without posting.
                    if (QDReaderUserSetting.getInstance().getShowParaTip() != 1) {
                        return false;
                    } else {
                        int fixedIdx = index;
                        // When the chapter's SparseIntArray has an entry for this index, the
                        // mapped value replaces the index before the item is built.
                        SparseIntArray bookmarks = ChapterLoader.getInstance().getBookmarkCounts(chapterId);
                        if (bookmarks != null && bookmarks.indexOfKey(index) > -1) {
                            fixedIdx = bookmarks.get(index);
                        }

                        // The regex strips leading spaces only when they are followed by a bullet
                        // character, so "  • text" becomes " text". Null text is passed on
                        // unchanged.
                        postEvent(138, chapterId, new Object[]{new RectF(), createParaItem(chapterId, fixedIdx, startIdx, endIdx,false, isHot), selText == null ? selText : selText.replaceAll("^\\u0020*\\u2022", "")});
                        return true;
                    }
                }

                @Override
                public boolean onNotesTapped(Rect rect, long chapterId, long p1, long p2, String content, List<TextRange> noteRanges) {
                    if (QDReaderUserSetting.getInstance().getShowParaTip() != 1) {
                        return false;
                    } else {
                        // Note taps use paragraph id -2, so createParaItem leaves both positions
                        // at 0.
                        postEvent(138, chapterId, new Object[]{new RectF(), createParaItem(chapterId, -2, p1, p2,false, false),
                                content == null ? content : content.replaceAll("^\\u0020*\\u2022", "")});
                        return true;
                    }
                }

                @Override
                public boolean isPopupShowing() {
                    // Reports no popup as showing and creates none. The posted events carry the
                    // data instead.
                    return false;
                }

                @Override
                public PopupWindow createPopup(RectF rects, long chapterId, long startIdx, long endIdx, String content, int paragraphId, boolean isSelf, boolean isHot, int count) {
                    return null;
                }
            });


            readerCore.setImageListener(new ReaderEventListener() {

                @Override
                public void onSelectionChanged(long chapterId, int index, String noteXml) {
                    postEvent(170, chapterId, new Object[]{chapterId, index, noteXml});
                }

                @Override
                public void onPopupRequested(long chapterId, String imgFileName, String dataId, int index, Rect bounds) {
                    // The file name serves as both the image name and its URL, at scale 1.
                    QDBookImageItem item = new QDBookImageItem();
                    item.setImgFileName(imgFileName);
                    item.setImgUrl(imgFileName);
                    item.setImgRect(bounds);
                    item.setImgScale(1);
                    item.setDataID(dataId);

                    int fixedParagraphId = index;

                    // Same index remapping as in onSelectionTap.
                    SparseIntArray bookmarks = ChapterLoader.getInstance().getBookmarkCounts(chapterId);
                    if (bookmarks != null && bookmarks.indexOfKey(index) > -1) {
                        fixedParagraphId = bookmarks.get(index);
                    }

                    // Same 0 to -1 mapping as createParaItem. The anchor lookup uses the stored
                    // id, where 0 stays 0.
                    int anchorParagraphId = fixedParagraphId;
                    if (fixedParagraphId == 0) {
                        fixedParagraphId = -1;
                    }

                    // Stays 0 when there are no marks or no anchor matches. Otherwise it takes the
                    // comment count of the first anchor with the same paragraph id.
                    int chapterIdx = 0;
                    ReaderCore readerCore = ReaderCore.getInstance();
                    if (readerCore != null) {
                        List<PageAnchor> marks = readerCore.getMarks(chapterId);
                        if (marks != null && marks.size() > 0) {
                            for (PageAnchor item2 : marks) {
                                // Anchors stored by loadCommentCounts use 0 rather than -1, which
                                // is why the lookup compares anchorParagraphId.
                                if (item2.getParagraphId() == anchorParagraphId) {
                                    chapterIdx = item2.getCommentCount();
                                    break;
                                }
                            }
                        }
                    }

                    // Arguments go in a fixed order: a fixed label, the image item, the
                    // comment-side paragraph id, and the count found above.
                    postEvent(140, chapterId, new Object[]{"[图]", item, fixedParagraphId, chapterIdx});
                }

                @Override
                public void onNoteChanged(long chapterId, String filePath, String noteData) {

                }
            });

            // The reader core pulls tip drawables through this lambda, so they are built lazily,
            // per paragraph and on demand.
            readerCore.setPopupListener((chapterId, type, paragraphId, paraIndex) -> getTipInfo(chapterId, type, paragraphId, paraIndex));
        }
    }

    /**
     * Wraps the arguments in a TimedParam with the given type. Call sites pass a chapter id, which
     * is stored as the event time.
     */
    private void postEvent(int type, long bookId, Object[] data) {
        try {
            TimedParam eventModel = new TimedParam(type);
            eventModel.setTime(bookId);

            eventModel.setArgs(data);
            BusHolder.getBus().post(eventModel);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    public boolean isChapterCommentEnable() {
        QDBookManager qdBookManager = QDBookManager.getInstance();
        // Only the exact value "0" disables comments. A missing value defaults to "1", so any
        // other value enables them.
        return !qdBookManager.getBookExtraOrDefault(chapterId, "IsChapterCommentEnable", "1").equals("0");
    }

    @SuppressLint("CheckResult")
    public void loadChapterComments(long chapterId, QDChapterCommentController.ChapterCommentCallback callback) {
        ReaderCore readerCore = ReaderCore.getInstance();
        if (readerCore != null) {
            // The chapter load runs synchronously on the calling thread, before the count loading
            // is scheduled.
            readerCore.loadBook(chapterId, 3, 0);

            // Counts load on the small reader pool. The result is observed on the main thread, so
            // the callback can touch UI.
            Observable.create(emitter -> {
                loadCommentCounts(chapterId, readerCore, emitter);
            }).subscribeOn(Schedulers.from(ReaderThreadPool.getSmallPool()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((chapterId1) -> {
                        if (callback != null) {
                            // The emitted value is the boxed chapter id from loadCommentCounts,
                            // unboxed here for the callback.
                            callback.onChapterRemoved((long) chapterId1);
                        }
                    }, throwable -> Logger.e("QDEpubChapterManager", String.valueOf(throwable)));
        } else {
            Logger.e("QDEpubChapterManager", "PagePaintContext is null");
        }
    }

    private void loadCommentCounts(long chapterId, ReaderCore readerCore, ObservableEmitter emitter) throws Exception {
        QDChapterManager.getInstance(this.chapterId, true).getChapterById(chapterId);

        List<PageAnchor> anchors = new ArrayList<>();
        ArrayList<TextRange> ranges = new ArrayList<TextRange>();
        // When comments are disabled or no data is returned, the anchor list stays empty, but it
        // is still passed to the reader core.
        if (isChapterCommentEnable()) {
            ParagraphCommentCountListEntry listEntry = ParagraphCommentCacheManager.getInstance().loadChapterCommentCount(this.chapterId, chapterId);
            if (listEntry != null) {
                List<ParagraphCommentCountItem> counts = listEntry.getDataList();
                if (counts != null && counts.size() > 0) {
                    for (ParagraphCommentCountItem item : counts) {
                        int paragraphId = item.getParagraphId();
                        // Comment data uses -1 where the reader uses 0, the inverse of
                        // createParaItem.
                        if (paragraphId == -1) {
                            paragraphId = 0;
                        }

                        PageAnchor anchor = new PageAnchor();
                        anchor.setChapterId(chapterId);
                        anchor.setParagraphId(paragraphId);
                        anchor.setCommentCount(item.getCommentCount());
                        // Only a value of exactly 1 marks the anchor as containing the user's own
                        // comment.
                        anchor.setContainSelf(item.getContainSelf() == 1);
                        anchors.add(anchor);
                    }
                }
            }
        }

        // Marks are set with whatever anchors were collected, alongside an empty range list.
        readerCore.setMarks(chapterId, anchors);
        readerCore.setTextRanges(chapterId, ranges);

        // Emits the chapter id once, and the subscriber in loadChapterComments forwards it to the
        // callback.
        emitter.onNext(chapterId);
    }
}
