/*
 * Connects the reader core's paragraph, image and tip hooks to the app. setupReaderCallbacks
 * registers listeners on the PagePaintContext singleton. These listeners turn paragraph-comment,
 * extra-comment, note and image clicks into ReaderEvent objects posted on the QDBusProvider bus.
 * The same method registers a tip provider that draws the per-paragraph comment badge.
 * requestParagraphComments loads a chapter's comment counts on the reader thread pool, stores them
 * in the core as ParagraphInfo lists and reports back on the main thread. Core paragraph index 0
 * is sent out as -1, and comment data for paragraph -1 is stored back as 0.
 */
package com.jaltelio.QDReader.readerengine.controller;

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

import com.qd.ui.component.util.ColorUtil;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.event.QDBusProvider;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.events.reader.ReaderEvent;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.BitmapUtil;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.jaltelio.QDReader.res.ReaderIcons;
import com.ixlefen.readercore.PagePaintContext;
import com.ixlefen.readercore.ParagraphIndexMapper;
import com.ixlefen.readercore.epubengine.model.ExtraInfo;
import com.ixlefen.readercore.epubengine.model.ParagraphInfo;
import com.ixlefen.readercore.listener.ParagraphMenuListener;
import com.ixlefen.readercore.listener.ReaderImageListener;
import com.ixlefen.readercore.paint.tip.TipInfo;

import format.epub.common.utils.EpubUtils;

import com.jaltelio.QDReader.core.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Universal 格式的 Extra 控制器
 * 处理段评、图片等回调
 */
public class QDUniversalExtraController {
    /**
     * Book whose chapter names, chapter-comment switch and paragraph comment list are looked up
     * through the singleton managers.
     */
    private long bookId;
    /**
     * Badge drawables keyed by colour and by whether comments and audio exist; one bitmap serves
     * every paragraph with the same key, while each Tip carries its own counts.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    
    /**
     * Only the book id is kept; badge and comment data are fetched later on demand.
     */
    public QDUniversalExtraController(long bookId, QDChapterCommentController.CommentCallback callBack) {
        this.bookId = bookId;
    }
    
    /**
     * dp 转像素
     */
    private int dpToPx(float dp) {
        return DisplayUtil.dp2px(dp);
    }
    /**
     * 构建段落项
     */
    private QDParaItem buildParaItem(long chapterId, int paraIndex, long elementId, long charOffset, boolean lastItem, boolean isFootNoteEntry) {
        // Paragraph 0 in the reader core is sent as -1, the reverse of requestParagraphComments,
        // which stores paragraph -1 as 0.
        int originalPid = paraIndex;
        if (paraIndex == 0) {
            originalPid = -1;
        }
        // The start and end char arguments, named elementId and charOffset here, are converted
        // with EpubUtils.toCharIndex before the title length is subtracted.
        int startSurrogatePos = EpubUtils.toCharIndex(elementId);
        int endSurrogatePos = EpubUtils.toCharIndex(charOffset);
        String title = QDChapterManager.getInstance(this.bookId, true).getChapterName(chapterId);
        int charOffsetInElement = 0;
        int endCharOffsetInElement = 0;
        // Offsets are computed only for positive indices, so -1 (paragraph 0), the -2 used for
        // extra comments and other negatives keep both offsets at 0. Example: a title of length 4
        // and a start index of 30 give an offset of 26.
        if (originalPid > 0) {
            if (title == null) {
                title = "";
            }
            // 偏移量需要去掉章节标题的长度
            charOffsetInElement = startSurrogatePos - title.length();
            endCharOffsetInElement = endSurrogatePos - title.length();
        }
        return new QDParaItem(originalPid, charOffsetInElement, endCharOffsetInElement, lastItem, isFootNoteEntry);
    }
    
    /**
     * 创建段评提示 Drawable
     */
    private TipInfo.Tip createCommentTipDrawable(long chapterId, int paragraphIndex, int paragraphId, int currentPageIndex) {
        // With no count entry for this chapter and paragraph, all three counts stay 0, which
        // yields the plain font-colour badge with no audio icon.
        ParagraphCommentCountItem paragraphCommentCountItem =
                ParagraphCommentManager.getInstance().getParagraphCommentItem(chapterId, paragraphId);
        int hotCount = 0;
        int audioCount = 0;
        int commentCount = 0;
        if (paragraphCommentCountItem != null) {
            hotCount = paragraphCommentCountItem.getHasHotComment();
            audioCount = paragraphCommentCountItem.getAudioCount();
            commentCount = paragraphCommentCountItem.getCommentCount();
        }
        int color;
        // A hot comment switches the badge to the theme highlight colour, at 60% alpha normally
        // and fully opaque when the night-mode setting is 1; otherwise the font colour at 60%
        // alpha is used.
        if (hotCount > 0) {
            color = ColorUtil.getAlphaColor(QDReaderThemeManager.getInstance().getHighLightColor(), 0.6f);
            if (QDReaderUserSetting.getInstance().getSettingNightMode() == 1) {
                color = ColorUtil.getAlphaColor(QDReaderThemeManager.getInstance().getHighLightColor(), 1.0f);
            }
        } else {
            color = ColorUtil.getAlphaColor(QDReaderThemeManager.getInstance().getFontColor(), 0.6f);
        }
        // 按颜色、是否有评论、是否有音频缓存
        String key = "tip_" + color + "_" +
                (commentCount > 0 ? 1 : 0) +
                (audioCount > 0 ? 1 : 0) +
                "_drawable";
        // The key holds only 0/1 flags, so 3 comments and 7 comments share one bitmap; colour C
        // with comments and no audio gives "tip_C_10_drawable".
        Drawable drawable = drawableCache.get(key);
        if (drawable == null) {
            int width = dpToPx(25);
            // The badge is 25dp wide, and 24dp tall only when there are both comments and audio,
            // else 18dp.
            int height = audioCount > 0 && commentCount > 0 ? dpToPx(24) : dpToPx(18);
            float bottom = height;
            float top = 0;
            // The outline path spans the full bitmap rectangle and is built with 2dp and 6dp size
            // arguments.
            Path path = BitmapUtil.createTipPath(
                    new RectF(0, 0, width, bottom), DisplayUtil.dp2px(2),
                    dpToPx(6));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // dp2px yields an int, so this is integer division clamped to at least one pixel; at
            // 3px per dp the stroke is 1px.
            paint.setStrokeWidth(Math.max(DisplayUtil.dp2px(1) / 2, 1));
            paint.setPathEffect(new CornerPathEffect(dpToPx(2)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPath(path, paint);
            // The tinted audio icon sits 11dp to 20dp from the left edge and 3dp to 9dp above
            // bottom. Without comments, bottom first moves up 3dp, so in an 18dp badge the icon
            // spans 6dp to 12dp from the top. With comments, in a 24dp badge, it spans 15dp to
            // 21dp.
            if (audioCount > 0) {
                Bitmap audioBitmap =
                        BitmapUtil.getTintedBitmap(ReaderIcons.v790_yinpingboxing, color);
                if (audioBitmap != null && !audioBitmap.isRecycled()) {
                    if (commentCount <= 0) {
                        bottom -= dpToPx(3);
                    }
                    RectF audioRectf = new RectF(top + dpToPx(11), bottom - dpToPx(9), top + dpToPx(20), bottom - dpToPx(3));
                    canvas.drawBitmap(audioBitmap, new Rect(0, 0,
                            audioBitmap.getWidth(), audioBitmap.getHeight()), audioRectf, null);
                }
            }
            drawable = new BitmapDrawable(
                    ApplicationContext.getInstance().getResources(), bitmap);
            // Bounds are set once here because the cached drawable is returned unchanged for later
            // tips.
            drawable.setBounds(0, 0, width, height);
            drawableCache.put(key, drawable);
        }
        // Counts and colour come from this call even when the drawable came from the cache.
        return new TipInfo.Tip(drawable, hotCount, audioCount, commentCount, color);
    }
    /**
     * 获取评论提示 Drawable
     */
    private TipInfo.Tip getCommentTipDrawable(long chapterId,
            int paragraphIndex, int paragraphId, int currentPageIndex) {
        // Called by the tip provider registered in setupReaderCallbacks each time the core asks
        // for a paragraph badge.
        return createCommentTipDrawable(chapterId, paragraphIndex, paragraphId, currentPageIndex);
    }
    /**
     * 设置阅读器回调
     */
    public void setupReaderCallbacks(Activity activity) {
        PagePaintContext readerCore = PagePaintContext.getInstance();
        // No listener or tip provider is registered when the core singleton is missing.
        if (readerCore == null) {
            return;
        }
        readerCore.setParagraphMenuListener(new ParagraphMenuListener() {
            @Override
            public boolean isMenuHandled() {
                return false;
            }

            @Override
            public boolean onParagraphCommentClick(Rect position, long chapterId, int paraIdx, long startChar,
                    long endChar, String paraId, boolean isFootNote) {
                // The click is consumed only when the paragraph comment setting is exactly 1;
                // otherwise false is returned and no event is posted.
                if (QDReaderUserSetting.getInstance().getSettingParagraphComment() != 1) return false;
                RectF rectF = new RectF();
                SparseIntArray sa = ParagraphIndexMapper.getInstance().getParagraphIndexMap(chapterId);
                int paraIdx1 = paraIdx;
                // The core's paragraph index is remapped through the chapter's index map when the
                // map has that key, otherwise it is used as is; a map entry 5 to 3 turns index 5
                // into 3.
                if (sa != null && sa.indexOfKey(paraIdx) > -1) {
                    paraIdx1 = sa.get(paraIdx);
                }
                String commentParaId = paraId;
                if (paraId != null) {
                    // One run of leading spaces followed by a bullet is removed from the start of
                    // the id; an id without that prefix is left unchanged.
                    commentParaId = paraId.replaceAll("^\\u0020*•", "");
                }
                QDParaItem item = buildParaItem(chapterId, paraIdx1, startChar, endChar, false, isFootNote);
                // Event 138 carries an empty RectF, the paragraph item and the cleaned id as
                // params, in that order.
                postReaderEvent(
                        138,
                        chapterId, new Object[]{rectF, item, commentParaId});
                return true;
            }

            @Override
            public boolean onExtraCommentClick(Rect position, long chapterId, long startChar,
                    long endChar, String paraId, List<ExtraInfo> footNoteItems) {
                if (QDReaderUserSetting.getInstance().getSettingParagraphComment() != 1) return false;
                RectF rectF = new RectF();
                String commentParaId = paraId;
                if (paraId != null) {
                    commentParaId = paraId.replaceAll("^\\u0020*•", "");
                }
                // Extra comments pass index -2, so the item keeps -2 with both offsets 0 and the
                // footnote flag false.
                QDParaItem item1 = buildParaItem(chapterId, -2, startChar, endChar, false, false);

                postReaderEvent(
                        138,
                        chapterId,
                        new Object[]{rectF, item1, commentParaId});
                return true;
            }

            @Override
            public PopupWindow createParagraphMenu(RectF contentRect, long width, long height,
                    long x, String y, int duration, boolean confirmVisible,
                    boolean noteFootEnable, int hotCommentEnable) {
                // No popup is supplied by this controller.
                return null;
            }
        });
        readerCore.setReaderImageListener(new ReaderImageListener() {
            @Override
            public void onNoteClick(long chapterId, int paragraphIndex, String noteHtml) {
                // Event 170 params repeat the chapter id ahead of the paragraph index and the note
                // HTML.
                postReaderEvent(
                        170,
                        chapterId,
                        new Object[]{chapterId, paragraphIndex, noteHtml});
            }

            @Override
            public void onLinkClick(long chapterId, String startElementId,
                    String endElementId) {}

            @Override
            public void onImageClick(long chapterId, String imageSrc, String startElementId,
                    int paragraphIndex, Rect positionRect) {
                // The image source fills both file name and URL, at scale 1, with the start
                // element id as data id.
                QDBookImageItem imageItem = new QDBookImageItem();
                imageItem.setImgFileName(imageSrc);
                imageItem.setImgUrl(imageSrc);
                imageItem.setImgRect(positionRect);
                imageItem.setImgScale(1);
                imageItem.setDataID(startElementId);
                // Same index remapping as a paragraph comment click.
                SparseIntArray sa = ParagraphIndexMapper.getInstance().getParagraphIndexMap(chapterId);
                int paraIdx = paragraphIndex;
                if (sa != null && sa.indexOfKey(paragraphIndex) > -1) {
                    paraIdx = sa.get(paragraphIndex);
                }
                // Index 0 becomes -1 here as well, matching buildParaItem. The paragraph info
                // lookup uses the stored index, where 0 stays 0.
                int lookupIdx = paraIdx;
                if (paraIdx == 0) {
                    paraIdx = -1;
                }
                int paraId = 0;
                PagePaintContext readerCallback = PagePaintContext.getInstance();
                if (readerCallback != null) {
                    List<ParagraphInfo> paraInfos = readerCallback.getParagraphInfos(chapterId);
                    if (paraInfos != null && paraInfos.size() > 0) {
                        // The first ParagraphInfo whose stored id equals the remapped index,
                        // before its 0 to -1 change, supplies its comment count. With no core, no
                        // infos or no match the value stays 0. Example: remapped index 0 matches
                        // stored id 0 and posts -1 with that paragraph's count.
                        for (ParagraphInfo paragraphInfo : paraInfos) {
                            if (paragraphInfo.getParagraphId() == lookupIdx) {
                                paraId = paragraphInfo.getCommentCount();
                                break;
                            }
                        }
                    }
                }
                // Event 140 params are the "[图]" label, the image item, the paragraph index and
                // the comment count found above.
                postReaderEvent(
                        140,
                        chapterId,
                        new Object[]{"[图]", imageItem, paraIdx, paraId});
            }
        });
        // The core receives either a cached or a newly drawn badge for each request.
        readerCore.setTipProvider((chapterId, paraIdx, paraId, curPageIdx) -> {
            return getCommentTipDrawable(chapterId, paraIdx, paraId, curPageIdx);
        });
    }
    /**
     * 是否开启段评
     */
    public boolean isCommentEnabled() {
        // A missing IsChapterCommentEnable value defaults to "1"; only "0" disables comments, and
        // any other value counts as enabled.
        return !QDBookManager.getInstance().getBookExtraValue(bookId, "IsChapterCommentEnable", "1").equals("0");
    }
    /**
     * 请求段评数据
     */
    public void requestParagraphComments(long chapterId, QDChapterCommentController.CommentCallback callBack) {
        final PagePaintContext readerCore = PagePaintContext.getInstance();
        // Without a core nothing is loaded and the callback is never called.
        if (readerCore == null) {
            Logger.e("QDEpubChapterManager", "PagePaintContext is null");
            return;
        }
        // The core refresh runs on the calling thread, before the background load starts.
        readerCore.refreshChapter(chapterId, 3, 0);
        // Loading runs on the reader thread pool, and the chapter id is delivered on the main
        // thread.
        Observable.<Long>create(callee -> {
            // The chapter is prepared on the background thread before its comment counts are read.
            QDChapterManager.getInstance(bookId, true).prepareChapter(chapterId);
            List<ParagraphInfo> paraInfos = new ArrayList<>();
            ArrayList<ExtraInfo> arrayList = new ArrayList<>();
            // When comments are disabled the lists stay empty but are still written, replacing
            // this chapter's paragraph and extra infos in the core with empty lists.
            if (isCommentEnabled()) {
                ParagraphCommentCountListEntry paragraphCommentCountListEntry =
                        ParagraphCommentManager.getInstance().getParagraphCommentList(bookId, chapterId);
                if (paragraphCommentCountListEntry != null) {
                    List<ParagraphCommentCountItem> paragraphCommentItems =
                            paragraphCommentCountListEntry.getDataList();
                    if (paragraphCommentItems != null &&
                            paragraphCommentItems.size() > 0) {
                        for (ParagraphCommentCountItem _item : paragraphCommentItems) {
                            int pid = _item.getParagraphId();
                            // Paragraph -1 is stored as 0, the reverse of the 0 to -1 change in
                            // buildParaItem and onImageClick.
                            if (pid == -1) {
                                pid = 0;
                            }
                            ParagraphInfo item = new ParagraphInfo();
                            item.setChapterId(chapterId);
                            item.setParagraphId(pid);
                            item.setCommentCount(_item.getCommentCount());
                            // Only a containSelf value of exactly 1 counts as true.
                            item.setContainSelf(_item.getContainSelf() == 1);
                            paraInfos.add(item);
                        }
                    }
                }
            }
            readerCore.setParagraphInfos(chapterId, paraInfos);
            // The extra info list is never filled here, so it is always set empty.
            readerCore.setExtraInfos(chapterId, arrayList);
            // Only the chapter id is emitted, once, after both lists are stored.
            callee.onNext(chapterId);
        }).subscribeOn(Schedulers.from(ReaderThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long data) {
                        // A null callback simply drops the notification.
                        if (callBack != null) {
                            callBack.onParagraphCommentLoaded(data);
                        }
                    }
                });
    }
    /**
     * 发送阅读器事件
     */
    private void postReaderEvent(int what, long chapterId, Object[] params) {
        // Failures building or posting the event are logged instead of thrown, so a click handler
        // does not fail because of the bus.
        try {
            ReaderEvent baseEvent = new ReaderEvent(what);
            baseEvent.setChapterId(chapterId);
            baseEvent.setParams(params);
            QDBusProvider.getInstance().post(baseEvent);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
    /**
     * 清理 drawable 缓存
     */
    public void recycleDrawables() {
        // Every cached bitmap not yet recycled is recycled, then the map is cleared so the next
        // badge request draws new bitmaps. Tips already handed out still hold the recycled
        // bitmaps.
        for (Drawable drawable : drawableCache.values()) {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        drawableCache.clear();
    }
}
