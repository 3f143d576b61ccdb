/*
 * Turns a chapter's text and its attached data into laid-out reader pages. buildSpannable cleans
 * the raw text, tags every line with a paragraph span and adds role links. It then appends the
 * author note, recommendation entries, comments and other blocks, each marked with its own span
 * type. buildPagesWithSettings hands that builder to paginate, which reads it line by line as
 * bytes in the inherited charset and fills one page per outer pass. On each line the marker spans
 * pick a dedicated line builder, and plain text is wrapped by width. The helpers share one
 * LayoutCursor per pass, which carries vertical position, scroll offset, line count and the char
 * and byte offsets of laid-out text across pages, while roleAttachedMap carries each chapter's
 * role-link result from buildSpannable to the pages paginate creates.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.callback.ReaderMarkerCallback;
import com.jaltelio.QDReader.newuser.cache.NewUserDialogCache;
import com.jaltelio.QDReader.component.bll.manager.BookTopRoleManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.readerengine.decoration.rolelink.BookExtraLinkHelper;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDAuthorAskTicketSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDAuthorCommentSpan;
import com.jaltelio.QDReader.readerengine.entity.span.QDAuthorHeadSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDAuthorReviewSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDBookRecommendSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterActivitySpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterCommentSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterContentSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterNameAndContentSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDMoreChapterCommentAndTongRenPublishSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDParagraphSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDPasswordRedPacketSpan;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDRewardVideoSpan;
import com.jaltelio.QDReader.readerengine.entity.qd.AuthorAskMonthData;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookParagraphItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.qd.RewardVideoInfo;
import com.jaltelio.QDReader.readerengine.entity.span.QDLinkSpan;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithmFactory;
import com.jaltelio.QDReader.readerengine.utils.ChapterPaginator;
import com.jaltelio.QDReader.readerengine.utils.TextSanitizer;
import com.jaltelio.QDReader.repository.entity.AskMonthTicket;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;
import com.jaltelio.QDReader.repository.entity.role.RoleLocation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDContentLoader extends RichPageBuilder {
    /**
     * Builds the separate volume title page that buildPagesWithSettings puts in front of a
     * volume's first chapter; it is created once in the constructor from the inherited settings
     * field.
     */
    private ChapterPaginator volumeBuilder;
    /**
     * Locates role names in chapter text for repairRoleLocations, which passes a start index to
     * search from and treats a negative result as not found.
     */
    private SearchAlgorithm searchAlgorithm;
    /**
     * Maps chapter id to the result of applyRoleLinks. buildSpannable writes it, and paginate
     * reads it with a default of false and stamps the value on every page it builds, so a chapter
     * paginated before buildSpannable ran for it reports false.
     */
    private LongSparseArray<Boolean> roleAttachedMap;
    /**
     * Book id used for every manager lookup in this class: chapters and volumes, roles, book
     * extras, recommendation checks, and the id stored on each page item.
     */
    protected long qdBookId;

    /**
     * Paginates an already built chapter builder. When the chapter opens a volume, the volume
     * entry exists and page-switch mode is not 6, a volume title page is built and put at index 0
     * ahead of the content pages; otherwise only the content pages come back. A null builder
     * yields null, and chapterItem is not read here.
     */
    @Override
    public Vector<QDRichPageItem> buildPagesWithSettings(ChapterContentItem chapterItem, QDSpannableStringBuilder ssb, long chapterId, String chapterName, ReaderMarkerCallback readerMarkerCallback) {
        AppMethodBeat.i(95114);
        Vector<QDRichPageItem> pages = null;
        if (ssb != null) {
            try {
                // A chapter missing from the manager leaves volumeItem null and isVolumeStart
                // false, which routes to the plain branch below.
                QDChapterManager chapterManager = QDChapterManager.getInstance(qdBookId, true);
                ChapterItem chapterItemEntity = chapterManager.getChapterById(chapterId);

                VolumeItem volumeItem = null;
                boolean isVolumeStart = false;
                if (chapterItemEntity != null) {
                    volumeItem = chapterManager.getVolume(chapterItemEntity.VolumeCode);
                    isVolumeStart = volumeItem != null && chapterManager.isVolumeStart(chapterId);
                }
                // Page-switch value 6 is the same value paginate uses to turn on scroll mode; no
                // volume page is added in that mode.
                boolean isCRPage = QDReaderUserSetting.getInstance().getPageSwitch() == 6;
                if (volumeBuilder != null && isVolumeStart && volumeItem != null && !isCRPage) {
                    // Passing true tells paginate that a volume page comes first, so the content
                    // pages are numbered from 1 and index 0 is left for the page inserted below.
                    pages = paginateSimple(ssb, chapterId, chapterName, true, readerMarkerCallback);
                    boolean isLandscape = QDReaderUserSetting.getInstance().getScreenOrientation() == 1;
                    SpannableStringBuilder volumeContent = volumeBuilder.buildTitledContent(volumeItem.VolumeDescription, volumeItem.VolumeName);
                    String mBookAndAuthorNameStr = "";
                    // The three pixel values come from dp constants chosen by orientation: 50dp
                    // always, then 154dp and 33dp when the orientation setting is 1, or 123dp and
                    // 20dp otherwise; how they are used is up to ChapterPaginator.createPage.
                    QDRichPageItem volumePageItem = volumeBuilder.createPage(
                            volumeContent.toString(),
                            volumeItem.VolumeName,
                            dpToPx(50),
                            isLandscape ? dpToPx(154) : dpToPx(123),
                            isLandscape ? dpToPx(33) : dpToPx(20));
                    // hasVolumeContent is true only when the description has non-blank text; a
                    // description of three spaces gives false.
                    volumePageItem.setHasVolumeContent(!TextUtils.isEmpty(volumeItem.VolumeDescription.trim()));
                    volumePageItem.setPageType(QDRichPageType.PAGE_TYPE_VOLUME);
                    // Book and author names fall back to empty strings, so the page never stores
                    // null for either.
                    volumePageItem.setBookName(TextUtils.isEmpty(volumeItem.BookName) ? "" : volumeItem.BookName);
                    volumePageItem.setQdBookId(qdBookId);
                    mBookAndAuthorNameStr = !TextUtils.isEmpty(volumeItem.AuthorName) ? volumeItem.AuthorName : "";
                    volumePageItem.setAuthorName(mBookAndAuthorNameStr);
                    // Inserting at 0 puts the volume page before content page 1, matching the
                    // index shift requested from paginate above.
                    pages.add(0, volumePageItem);
                } else {
                    pages = paginateSimple(ssb, chapterId, chapterName, false, readerMarkerCallback);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(95114);
        return pages;
    }

    /**
     * Sets the content size through the superclass, then creates the search helper, the role map
     * and the volume page builder, the last from the inherited settings.
     */
    public QDContentLoader(int contentWidth, int contentHeight, long qdBookId) {
        super(contentWidth, contentHeight);
        AppMethodBeat.i(95104);
        searchAlgorithm = SearchAlgorithmFactory.create(1);
        roleAttachedMap = new LongSparseArray<>();
        this.qdBookId = qdBookId;
        volumeBuilder = new ChapterPaginator(settings);
        AppMethodBeat.o(95104);
    }

    /**
     * Builds the chapter builder: the name, a newline, then the cleaned content, followed by
     * paragraph spans. contentStart is the index of the first content character (name length plus
     * one); addParagraphSpans subtracts it so paragraph offsets are relative to the body. Anything
     * thrown is logged and null is returned.
     */
    private QDSpannableStringBuilder buildChapterSpannable(long chapterId, String chapterName, String chapterContent) {
        AppMethodBeat.i(95338);
        StringBuffer ss = null;
        try {
            ss = new StringBuffer();
            ss.append(chapterName);
            ss.append("\n");
            int contentStart = ss.length();
            if (chapterContent != null) {
                String strRet = chapterContent;
                strRet = strRet.replaceAll("\ue004", "").replace("&lt;", "");
                strRet = strRet.trim();
                // Tags of the form [img=URL] become placeholder blocks with width 240, height 320
                // and the URL in the U field, the bar-separated format createImageLine later
                // parses.
                strRet = strRet.replaceAll("\\[img=([\\s\\S]+?)\\]", "<br/>[[[CP|W:240|H:320|A:L|U:$1]]]<br/>");
                // Every [[[...]]] block is wrapped again, including the ones just made, so an
                // [img=x] tag ends up as two <br/> tags, the block, then two more <br/> tags.
                strRet = strRet.replaceAll("\\[\\[\\[([\\s\\S]+?)\\]\\]\\]", "<br/>[[[$1]]]<br/>");
                // String.trim leaves the ideographic space U+3000 in place, so a trailing pair of
                // them survives trim; when the pair ends the text (index equals length minus 2) it
                // is cut off, e.g. "text" plus two U+3000 becomes "text".
                int lastAreaIndex = strRet.lastIndexOf("　　");
                if (lastAreaIndex == strRet.length() - 2 && lastAreaIndex < strRet.length()) {
                    strRet = strRet.substring(0, lastAreaIndex);
                }
                chapterContent = strRet;
            }
            ss.append(chapterContent);

            QDSpannableStringBuilder spanedString = new QDSpannableStringBuilder();
            spanedString.append(ss.toString());
            spanedString = addParagraphSpans(chapterId, spanedString, contentStart);
            AppMethodBeat.o(95338);
            return spanedString;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95338);
        return null;
    }

    /**
     * Static plain-string version of the cleaning in buildChapterSpannable, without spans: name,
     * newline, cleaned content. A null chapterContent throws inside the try, so the method logs
     * and returns null in that case.
     */
    static String buildChapterText(String chapterName, String chapterContent) {
        AppMethodBeat.i(95336);
        try {
            StringBuffer ss = new StringBuffer().append(chapterName).append("\n");
            String strRet = chapterContent.replaceAll("\ue004", "").replace("&lt;", "").trim()
                    .replaceAll("\\[img=([\\s\\S]+?)\\]", "<br/>[[[CP|W:240|H:320|A:L|U:$1]]]<br/>")
                    .replaceAll("\\[\\[\\[([\\s\\S]+?)\\]\\]\\]", "<br/>[[[$1]]]<br/>");
            int lastAreaIndex = strRet.lastIndexOf("　　");
            String result = ss.append(lastAreaIndex == strRet.length() - 2 && lastAreaIndex < strRet.length()
                    ? strRet.substring(0, lastAreaIndex) : strRet).toString();
            AppMethodBeat.o(95336);
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95336);
        return null;
    }

    /**
     * Appends the author-note block: a title line tagged QDAuthorCommentSpan, a name line tagged
     * with an author-head QDAuthorHeadSpan, and the note text when there is any. paginate
     * recognises each part by those spans. With an empty note the whole block is skipped unless
     * hasRec is true, in which case title and name are still appended with no text after them.
     */
    private void appendAuthorComment(QDSpannableStringBuilder ssb, JSONObject jo, boolean hasRec) {
        AppMethodBeat.i(95354);
        if (ssb == null || jo == null) {
            AppMethodBeat.o(95354);
            return;
        }
        try {
            String imgUrl = "";
            String name = "";
            String comment = "";
            if (jo != null) {
                imgUrl = jo.optString("HeadImageUrl");
                name = jo.optString("AuthorName");
                comment = jo.optString("AuthorComments");
            }
            // A note counts as empty when it is null, blank, or the literal text "null" in any
            // letter case.
            if (comment == null || TextUtils.isEmpty(comment.trim()) || "null".equalsIgnoreCase(comment)) {
                if (!hasRec) {
                    AppMethodBeat.o(95354);
                    return;
                } else {
                    comment = "";
                }
            }
            final String finalImgUrl = imgUrl;
            // The head image is fetched on the shared reader pool and stored in ImageCache under
            // its URL; appending carries on without waiting for the download.
            ReaderThreadPool.getDefaultPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(85785);
                    QDHttpClient httpClient = new QDHttpClient.Builder().build();
                    Bitmap bitmap = httpClient.getBitmap(finalImgUrl);
                    if (bitmap != null) {
                        ImageCache.put(finalImgUrl, bitmap);
                    }
                    AppMethodBeat.o(85785);
                }
            });
            // Surrogates and footnote markers are stripped and leading whitespace dropped; the
            // emptiness test is repeated below because these steps can shorten the text.
            comment = TextSanitizer.replaceSurrogates(comment, "");
            comment = TextSanitizer.replaceFootnotes(comment, "");
            comment = comment.replaceAll("^\\s*", "");

            // The flagged empty append is added only when the builder already has text, so a block
            // never starts with it; most appends in this class use the same guard.
            if (ssb.length() > 0) {
                ssb.append("", true, new Object[]{});
            }
            ssb.append(ApplicationContext.getInstance().getResources().getString(StringResources.zuojia_de_hua), false, new Object[]{new QDAuthorCommentSpan()});

            if (ssb.length() > 0) {
                ssb.append("", true, new Object[]{});
            }
            // The third argument true marks the author's own head; paginate sends author heads to
            // createAuthorHeadLine and every other head to createChapterCommentHeadLine. The 30dp
            // diameter is converted to pixels and truncated to int.
            QDAuthorHeadSpan headSpan = new QDAuthorHeadSpan(imgUrl, (int) dpToPx(30), true);
            // A missing name is replaced by a fixed fallback name so the head line always has
            // text.
            if (name == null || "".equals(name)) {
                name = "神秘人";
            }
            ssb.append(name, false, new Object[]{headSpan});

            if (comment != null && !TextUtils.isEmpty(comment.trim()) && !"null".equalsIgnoreCase(comment)) {
                if (ssb.length() > 0) {
                    ssb.append("", true, new Object[]{});
                }
                ssb.append(comment.trim(), false, new Object[]{});
            }
            AppMethodBeat.o(95354);
            return;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95354);
    }

    /**
     * Builds the full chapter builder. First comes the cleaned text with paragraph spans, then the
     * role links, then the whole-text and body spans, and last, when the error code is 0, the
     * activity and comment blocks. Role links are applied while the builder holds only chapter
     * text, so their offsets refer to that text and the blocks appended later do not shift them.
     * Returns null when buildChapterSpannable failed.
     */
    @Override
    public QDSpannableStringBuilder buildSpannable(ChapterContentItem chapterItem, long chapterId, String chapterName) {
        AppMethodBeat.i(95333);
        QDSpannableStringBuilder spanedString = null;
        spanedString = buildChapterSpannable(chapterId, chapterName, chapterItem.getChapterContent());
        // With no chapter item in the response, the builder is returned with paragraph spans only
        // and roleAttachedMap is not updated for this chapter.
        if (chapterItem.getChapterItem() != null && spanedString != null) {
            // Null is passed as the offset record, so any positions found in the text are stored
            // unchanged.
            boolean isRoleAttached = applyRoleLinks(spanedString, spanedString.toString(), chapterId, null);
            roleAttachedMap.put(chapterId, isRoleAttached);

            // QDChapterNameAndContentSpan covers everything present so far (name plus body), and
            // QDChapterContentSpan starts after the name and its newline; both are added before
            // the blocks, so neither covers them.
            spanedString.addSpan(new QDChapterNameAndContentSpan(), 0, spanedString.length());
            spanedString.addSpan(new QDChapterContentSpan(), chapterName.length() + 1, spanedString.length());

            // A non-zero error code leaves only chapter text, with no author note, recommendations
            // or comments.
            if (chapterItem.getErrorCode() == 0) {
                appendChapterActivities(spanedString, chapterId, chapterItem.getAuthorCommentsInfo(), chapterItem.getAuthorContent(), chapterItem.getChapterActivityContent());
                appendChapterComments(spanedString, chapterItem.getCommentItems(), chapterItem.getChapterCommentSize(), chapterItem);
            }
        }
        AppMethodBeat.o(95333);
        return spanedString;
    }

    @Override
    public Vector<QDRichPageItem> buildPagesForChapter(long chapterId, String chapterName) {
        AppMethodBeat.i(95330);
        Vector<QDRichPageItem> pages = new Vector<>();
        QDRichPageItem page = new QDRichPageItem();
        page.setChapterId(chapterId);
        page.setChapterName(chapterName);
        page.setPageType(QDRichPageType.PAGE_TYPE_COPYRIGHT);
        pages.add(page);
        AppMethodBeat.o(95330);
        return pages;
    }

    /**
     * Records every QDLinkSpan that overlaps a line's char range as an offset from the line start,
     * a length clipped to the line, and a URL. Example: for a line spanning 100–120 and a span
     * starting at 95 with length 10, the offset is max(0, -5) = 0 and the length is min(20,
     * min(10, min(25, 5))) = 5, so only the five link chars on this line count.
     */
    protected void attachLinkOffsets(QDRichLineItem line, QDSpannableStringBuilder ssb) {
        AppMethodBeat.i(95422);
        int start = line.getStartIndex();
        int end = line.getEndIndex();
        QDLinkSpan[] spans = ssb.getSpans(start, end, QDLinkSpan.class);
        if (spans != null && spans.length > 0) {
            line.setHasLink(true);
            int count = spans.length;
            int[] linkOffsets = new int[count];
            int[] linkLengths = new int[count];
            String[] linkUrls = new String[count];
            for (int i = 0; i < count; i++) {
                QDLinkSpan span = spans[i];
                linkOffsets[i] = Math.max(0, span.getStartIndex() - line.getStartIndex());
                linkLengths[i] = Math.min(line.getEndIndex() - line.getStartIndex(), Math.min(span.getLength(), Math.min(line.getEndIndex() - span.getStartIndex(), span.getStartIndex() + span.getLength() - line.getStartIndex())));
                linkUrls[i] = span.getUrl();
            }
            line.setLinkOffsets(linkOffsets);
            line.setLinkLengths(linkLengths);
            line.setLinkUrls(linkUrls);
        }
        AppMethodBeat.o(95422);
    }

    /**
     * Adds QDLinkSpan role links for this chapter. If the role list is not loaded, it requests a
     * refresh and returns false when the book is known to QDBookManager, true otherwise. The
     * shared empty list, or a chapter id of 0 or less, returns true without linking. Otherwise
     * roles are split by whether they have a chapter (id -1 means none), book extra links join the
     * unplaced ones, repairRoleLocations places them, spans are added for this chapter, and the
     * list is saved. Exceptions log and return false.
     */
    protected boolean applyRoleLinks(QDSpannableStringBuilder ssb, String chapterContent, long chapterId, @Nullable int[] contentOffsetOffsetsRecord) {
        AppMethodBeat.i(95347);
        try {
            BookTopRoleList bookTopRoleList = BookTopRoleManager.getInstance().getRoles(qdBookId);
            if (bookTopRoleList == null) {
                if (QDBookManager.getInstance().getBookByQdId(qdBookId) != null) {
                    BookTopRoleManager.getInstance().refreshRoles(qdBookId);
                    AppMethodBeat.o(95347);
                    return false;
                } else {
                    AppMethodBeat.o(95347);
                    return true;
                }
            }
            if (bookTopRoleList == BookTopRoleManager.getInstance().emptyRoleList || chapterId <= 0) {
                AppMethodBeat.o(95347);
                return true;
            }

            List<RoleLocation> linkedRoleLocations = new ArrayList<>();
            List<RoleLocation> unlinkedRoleLocations = new ArrayList<>();

            List<RoleLocation> roleItems = bookTopRoleList.getItems();
            if (roleItems != null) {
                int roleSize = roleItems.size();
                for (int i = 0; i < roleSize; i++) {
                    RoleLocation loc = roleItems.get(i);
                    // Every role's changed flag is cleared first, so after repairRoleLocations
                    // only roles it placed or moved carry true when the list is saved below.
                    loc.setValueChanged(false);
                    if (loc.getChapterId() == -1) {
                        unlinkedRoleLocations.add(loc);
                    } else {
                        linkedRoleLocations.add(loc);
                    }
                }
            }

            // Extra links are handled like unplaced roles: they are searched for in this chapter's
            // text and linked where found.
            List<RoleLocation> bookExtraLinks = BookExtraLinkHelper.INSTANCE.getBookExtraLinks(qdBookId, chapterId);
            if (bookExtraLinks != null && bookExtraLinks.size() > 0) {
                unlinkedRoleLocations.addAll(bookExtraLinks);
            }

            // Mutates both lists: every role found moves from the unlinked list to the linked list
            // with this chapter id and its new offset.
            repairRoleLocations(chapterId, chapterContent, unlinkedRoleLocations, linkedRoleLocations, contentOffsetOffsetsRecord);

            // Only roles placed in this chapter get spans; a span starts at the stored offset and
            // runs for the name length, e.g. a 3-char name at offset 40 covers 40–43.
            for (RoleLocation loc : linkedRoleLocations) {
                if (loc.getChapterId() == chapterId) {
                    int startIndex = loc.getChapterContentOffset();
                    int length = loc.getRoleName().length();
                    int endIndex = length + startIndex;
                    QDLinkSpan span = new QDLinkSpan(startIndex, endIndex - startIndex, loc.getActionUrl());
                    ssb.addSpan(span, startIndex, endIndex);
                }
            }

            // The whole list is handed back for saving, including roles placed earlier; the result
            // is subscribed with an empty success handler and errors go to Logger.exception, so
            // the outcome of saving does not change this method's return value.
            BookTopRoleManager.getInstance().saveRoles(qdBookId, bookTopRoleList, false)
                    .subscribe(roleLocations -> {
                    }, Logger::exception);

            AppMethodBeat.o(95347);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95347);
        return false;
    }

    /**
     * Places unplaced roles and then resolves overlaps. Unplaced roles are walked from the end so
     * that removing index i leaves the lower indices still to visit intact. A role found in the
     * text gets this chapter id, the new offset and the changed flag, and moves to
     * linkedRoleLocations; a role not found stays unplaced.
     */
    private void repairRoleLocations(long chapterId, String chapterContent, List<RoleLocation> unlinkedRoleLocations, List<RoleLocation> linkedRoleLocations, @Nullable int[] contentOffsetOffsetsRecord) {
        AppMethodBeat.i(95349);
        if (!unlinkedRoleLocations.isEmpty()) {
            for (int i = unlinkedRoleLocations.size() - 1; i >= 0; i--) {
                RoleLocation location = unlinkedRoleLocations.get(i);
                int index = -1;
                if (location.getChapterId() == chapterId) {
                    // A role already tied to this chapter is searched again from just past its old
                    // match (offset plus repair offset plus name length); e.g. a 2-char name
                    // stored at 30 with repair offset 0 is searched from 32. Any other role is
                    // searched from the start.
                    index = searchAlgorithm.indexOf(chapterContent, location.getRoleName(), location.getChapterContentOffset() + location.getRepairOffset() + location.getRoleName().length());
                } else {
                    index = searchAlgorithm.indexOf(chapterContent, location.getRoleName(), 0);
                }
                if (index >= 0) {
                    // Finding a role of location type 1 sets this chapter's flag in
                    // NewUserDialogCache; appendChapterActivities checks that flag before adding
                    // the ask-ticket block.
                    if (location.getLocationType() == 1) {
                        NewUserDialogCache.INSTANCE.getShownFlags().put(chapterId, true);
                    }
                    location.setChapterId(chapterId);
                    // With an offset record, the found index is shifted by the record's value at
                    // that index and the negated value is kept as the repair offset: record[50] =
                    // 3 turns index 50 into 53 with repair offset -3. Without a record the index
                    // is kept as found.
                    if (contentOffsetOffsetsRecord != null && index < contentOffsetOffsetsRecord.length) {
                        location.setRepairOffset(-contentOffsetOffsetsRecord[index]);
                        index += contentOffsetOffsetsRecord[index];
                    }
                    location.setChapterContentOffset(index);
                    location.setValueChanged(true);
                    linkedRoleLocations.add(location);
                    unlinkedRoleLocations.remove(i);
                }
            }
        }

        // overlapping links are searched again
        List<RoleLocation> conflict = new ArrayList<>();
        // Pairs in the same chapter are compared, and for an overlapping pair the one later in the
        // list is taken out to be searched again. Two ranges overlap when the larger start is
        // below the smaller end: offsets 10 (length 4) and 12 (length 3) give 12 < 14, an overlap,
        // while 10 (length 2) and 12 give 12 < 12, none. break stops at the first conflict found
        // for location1.
        for (int i = linkedRoleLocations.size() - 1; i >= 0; i--) {
            RoleLocation location1 = linkedRoleLocations.get(i);
            for (int j = i - 1; j >= 0; j--) {
                RoleLocation location2 = linkedRoleLocations.get(j);
                if (location1.getChapterId() == location2.getChapterId()) {
                    int start = Math.max(location1.getChapterContentOffset(), location2.getChapterContentOffset());
                    int end = Math.min(location1.getChapterContentOffset() + location1.getRoleName().length(), location2.getChapterContentOffset() + location2.getRoleName().length());
                    if (start < end) {
                        linkedRoleLocations.remove(i);
                        location1.setValueChanged(true);
                        conflict.add(location1);
                        break;
                    }
                }
            }
        }
        // Conflicting roles go through placement again. Those tied to this chapter search past
        // their current match; those tied to another chapter are searched in this chapter's text
        // from index 0. Any that are not found stay out of linkedRoleLocations, and the recursion
        // repeats while new overlaps appear.
        if (!conflict.isEmpty()) {
            repairRoleLocations(chapterId, chapterContent, conflict, linkedRoleLocations, contentOffsetOffsetsRecord);
        }
        AppMethodBeat.o(95349);
    }

    /**
     * Returns the text inside the first [[[...]]] block of the input, or an empty string when
     * there is none; paginate treats a non-empty result as an image line. Example:
     * "a[[[CP|W:240]]]b" yields "CP|W:240".
     */
    private String extractPlaceholder(String input) {
        AppMethodBeat.i(95374);
        String pattern = "\\[\\[\\[([\\s\\S]+?)\\]\\]\\]";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(input);
        String result = "";
        while (m.find()) {
            String res = m.group();
            if (!TextUtils.isEmpty(res)) {
                result = res.replaceAll(pattern, "$1");
                break;
            }
        }
        AppMethodBeat.o(95374);
        return result;
    }

    private QDSpannableStringBuilder addParagraphSpans(long chapterId, QDSpannableStringBuilder spanedString, int offset) {
        AppMethodBeat.i(95339);
        int contentLen = spanedString.length();
        Pattern rn = Pattern.compile("\\r?\\n");
        Matcher matcher = rn.matcher(spanedString.toString());
        int lastFind = 0;
        int paraNo = 0;

        while (matcher.find()) {
            int mStart = matcher.start();
            int paraStart = lastFind - offset;
            paraStart = Math.max(paraStart, 0);

            // Trace for the name "Ch1" with offset 4: the first break is at 3, so start 0-4 and
            // end 3-4 both clamp to 0 and the name paragraph is (-1, 0, 0); the next line starts
            // at raw index 4, which is body offset 0.
            int paraEnd = mStart - offset;
            paraEnd = Math.max(paraEnd, 0);
            // the chapter name line is paragraph -1
            int curParaNo = paraNo == 0 ? -1 : paraNo;
            QDParaItem paraItem = new QDParaItem(curParaNo, paraStart, paraEnd);
            QDParagraphSpan span = new QDParagraphSpan(paraItem);
            spanedString.addSpan(span, lastFind, mStart);
            ParagraphCommentCountItem paragraphCommentCountItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(chapterId, curParaNo);
            if (paragraphCommentCountItem != null && paragraphCommentCountItem.getAuthorReview() != null) {
                // The review span covers only the single character before the break, the
                // paragraph's last char.
                spanedString.addSpan(new QDAuthorReviewSpan(), mStart - 1, mStart);
            }
            paraNo++;
            lastFind = matcher.end();
        }
        // Runs only when text remains after the final break, i.e. the last paragraph of text that
        // does not end with a newline.
        if (lastFind < contentLen) {
            int paraStart = lastFind - offset;
            paraStart = Math.max(paraStart, 0);

            int paraEnd = contentLen - offset;
            paraEnd = Math.max(paraEnd, 0);
            QDParaItem paraItem = new QDParaItem(paraNo, paraStart, paraEnd);
            QDParagraphSpan span = new QDParagraphSpan(paraItem);
            spanedString.addSpan(span, lastFind, contentLen);
            ParagraphCommentCountItem paragraphCommentCountItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(chapterId, paraNo);
            if (paragraphCommentCountItem != null && paragraphCommentCountItem.getAuthorReview() != null) {
                spanedString.addSpan(new QDAuthorReviewSpan(), contentLen - 1, contentLen);
            }
        }
        AppMethodBeat.o(95339);
        return spanedString;
    }

    /**
     * Drops from the first paragraph of a new page the prefix that the previous page already
     * appended to its own last paragraph (see the leftover step in paginate). Only a prefix
     * starting with a non-whitespace char is removed. Example: prefix "went," and paragraph "went,
     * home" leave " home"; a prefix as long as the content or longer leaves a single space. An
     * empty list makes get(0) throw, which is caught and logged.
     */
    protected void trimParagraphPrefix(String carryPrefix, ArrayList<QDBookParagraphItem> bufferParagraphs) {
        AppMethodBeat.i(95370);
        if (TextUtils.isEmpty(carryPrefix)) {
            AppMethodBeat.o(95370);
            return;
        }
        if (carryPrefix.matches("^\\S+.*$")) {
            try {
                QDBookParagraphItem item = bufferParagraphs.get(0);
                if (item != null) {
                    String bufferText = item.getContent();
                    if (!TextUtils.isEmpty(bufferText)) {
                        if (carryPrefix.length() < bufferText.length()) {
                            item.setContent(bufferText.substring(carryPrefix.length()));
                        } else {
                            item.setContent(" ");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(95370);
    }

    /**
     * Appends the chapter extras: the author note, recommendation entries from RecList, and, in
     * new-user mode, the ask-ticket block. The note source is chapterActivity whenever it exists,
     * even with blank AuthorComments; originalAuthor is used only when chapterActivity is null,
     * since that is the only case in which data is still null. hasRec lets an empty note still
     * produce its title and name lines.
     */
    protected void appendChapterActivities(QDSpannableStringBuilder spanedString, long chapterId, AuthorCommentsInfo authorCommentsInfo, JSONObject originalAuthor, JSONObject chapterActivity) {
        AppMethodBeat.i(95362);
        if (spanedString == null) {
            AppMethodBeat.o(95362);
            return;
        }

        try {
            boolean preferChapterActivity = false;
            JSONObject data = null;

            if (chapterActivity != null) {
                preferChapterActivity = StringUtils2.isBlank(chapterActivity.optString("AuthorComments"));
                data = chapterActivity;
            }
            if (!preferChapterActivity && null == data) {
                data = originalAuthor;
            }
            // RecList is read twice; a missing or empty array gives false.
            boolean hasRec = chapterActivity != null && chapterActivity.optJSONArray("RecList") != null && chapterActivity.optJSONArray("RecList").length() > 0;
            appendAuthorComment(spanedString, data, hasRec);

            if (chapterActivity != null) {
                JSONArray recList = chapterActivity.optJSONArray("RecList");
                if (recList != null && recList.length() > 0) {
                    for (int i = 0; i < recList.length(); i++) {
                        JSONObject r = recList.optJSONObject(i);
                        if (r == null) {
                            continue;
                        }
                        // Type 2 entries also need a positive Id and a non-blank BookName; every
                        // entry needs a non-blank ActionTitle, and entries failing a check are
                        // skipped.
                        int type = r.optInt("Type");
                        String title;
                        if (type == 2) {
                            long bookId = r.optLong("Id");
                            String bookName = r.optString("BookName");
                            if (bookId <= 0 || StringUtils2.isBlank(bookName)) {
                                continue;
                            }
                            title = r.optString("ActionTitle");
                        } else {
                            title = r.optString("ActionTitle");
                        }
                        if (title == null || TextUtils.isEmpty(title.trim())) {
                            continue;
                        }

                        if (spanedString.length() > 0) {
                            spanedString.append("", true, new Object[]{});
                        }
                        int start = spanedString.length();
                        spanedString.append(title.trim(), false, new Object[]{});
                        long id = r.optLong("Id");
                        // The span records i, the entry's position in RecList, so skipped entries
                        // leave gaps: with only entries 0 and 2 valid, the spans carry 0 and 2.
                        // paginate copies index, type and id onto the type-7 lines.
                        spanedString.addSpan(new QDChapterActivitySpan(i, type, id), start, spanedString.length());
                    }
                }
            }

            // The flag is set by repairRoleLocations when a role of location type 1 is found in
            // this chapter; it defaults to false.
            boolean isNewUserMode = NewUserDialogCache.INSTANCE.getShownFlags().get(chapterId, false);
            if (isNewUserMode && chapterActivity != null && chapterActivity.has("AskMonthTicket")) {
                JSONObject tktObj = chapterActivity.optJSONObject("AskMonthTicket");
                if (tktObj.has("AuthorExpectText") && tktObj.has("ProgressText")) {
                    String authorName = chapterActivity.optString("AuthorName");
                    String authorHeadUrl = chapterActivity.optString("HeadImageUrl");
                    int inMonthTicketActivity = chapterActivity.optInt("InMonthTicketActivity");

                    // hasAuthorComment is 1 when an author-note title span exists anywhere in the
                    // builder and a note source object was present; paginate then reserves 68dp
                    // for the block instead of 116dp.
                    QDAuthorCommentSpan commentSpan = spanedString.getSpan(0, spanedString.length(), QDAuthorCommentSpan.class);
                    boolean hasAuthorContent = (originalAuthor != null || data != null) && commentSpan != null;

                    QDAuthorAskTicketSpan askTicketSpan = new QDAuthorAskTicketSpan();
                    askTicketSpan.authorName = authorName;
                    askTicketSpan.authorHeadUrl = authorHeadUrl;
                    askTicketSpan.hasAuthorComment = hasAuthorContent ? 1 : 0;
                    askTicketSpan.inMonthTicketActivity = inMonthTicketActivity;

                    if (chapterActivity.has("AskMonthTicket")) {
                        String tktStr = chapterActivity.optString("AskMonthTicket");
                        // The ticket object is read again as a string and parsed with Gson into an
                        // AskMonthTicket.
                        askTicketSpan.monthTicket = (AskMonthTicket) new Gson().fromJson(tktStr, new TypeToken<AskMonthTicket>() {
                        }.getType());
                    }
                    if (spanedString.length() > 0) {
                        spanedString.append("", true, new Object[]{});
                    }
                    // The block is an empty-text append that carries the span; paginate lays it
                    // out from the span's fields alone.
                    spanedString.append("", false, new Object[]{askTicketSpan});
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95362);
    }

    /**
     * Appends the section that follows the chapter, but only when the book extra
     * IsChapterCommentEnable is not "0" (a missing value counts as "1"). A positive count adds the
     * section title with QDChapterCommentSpan and, when the show-essence setting is 1, a name line
     * and a text line for each hot comment that has text. The more-comments line follows, then the
     * optional recommendation and reward video blocks. chapterItem.getChapterItem() must be
     * non-null, which buildSpannable guarantees.
     */
    protected void appendChapterComments(QDSpannableStringBuilder spanedString, ArrayList<ChapterCommentItem> hotComments, int totalCommentCount, ChapterContentItem chapterItem) {
        AppMethodBeat.i(95356);
        if (spanedString == null) {
            AppMethodBeat.o(95356);
            return;
        }
        try {
            boolean isSupportChapterComment = !QDBookManager.getInstance().getBookExtraOrDefault(qdBookId, "IsChapterCommentEnable", "1").equals("0");
            boolean isShowHotChapterComment = QDReaderUserSetting.getInstance().getShowEssence() == 1;
            if (isSupportChapterComment) {
                if (totalCommentCount > 0) {
                    if (spanedString.length() > 0) {
                        spanedString.append("", true, new Object[]{});
                    }
                    spanedString.append(ApplicationContext.getInstance().getResources().getString(StringResources.benzhangshuo), false, new Object[]{new QDChapterCommentSpan()});
                    if (isShowHotChapterComment && hotComments != null && hotComments.size() > 0) {
                        for (int i = 0; i < hotComments.size(); i++) {
                            ChapterCommentItem chapterCommentItem = hotComments.get(i);
                            final String userHeadIcon = chapterCommentItem.getUserHeadIcon();
                            String name = chapterCommentItem.getUserName();
                            String content = chapterCommentItem.getContent();
                            // The text is checked both before and after sanitizing, because
                            // stripping surrogates and footnotes can shorten it.
                            if (content != null && !TextUtils.isEmpty(content.trim()) && !"null".equalsIgnoreCase(content)) {
                                if (!StringUtils2.isBlank(userHeadIcon)) {
                                    // Non-blank head icons are fetched on the reader pool and put
                                    // in ImageCache, the same way as the author head.
                                    ReaderThreadPool.getDefaultPool().submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(88981);
                                            QDHttpClient httpClient = new QDHttpClient.Builder().build();
                                            Bitmap bitmap = httpClient.getBitmap(userHeadIcon);
                                            if (bitmap != null) {
                                                ImageCache.put(userHeadIcon, bitmap);
                                            }
                                            AppMethodBeat.o(88981);
                                        }
                                    });
                                }

                                content = TextSanitizer.replaceSurrogates(content, "");
                                content = TextSanitizer.replaceFootnotes(content, "");
                                content = content.replaceAll("^\\s*", "");

                                if (content != null && !TextUtils.isEmpty(content.trim()) && !"null".equalsIgnoreCase(content)) {
                                    if (spanedString.length() > 0) {
                                        spanedString.append("", true, new Object[]{});
                                    }
                                    // paginate lays out heads whose isAuthorHead() is false with
                                    // createChapterCommentHeadLine; this name line is appended
                                    // with the true flag and the comment text follows it.
                                    QDAuthorHeadSpan headSpan = new QDAuthorHeadSpan(userHeadIcon, (int) dpToPx(30));
                                    if (name == null || "".equals(name)) {
                                        name = "神秘人";
                                    }
                                    spanedString.append(name, true, new Object[]{headSpan});
                                    spanedString.append(content.trim(), false, new Object[]{});
                                }
                            }
                        }
                    }
                }

                // The more-comments line is appended whenever comments are enabled, even when the
                // count is zero and no title was added.
                if (spanedString.length() > 0) {
                    spanedString.append("", true, new Object[]{});
                }

                String kanWanXiangShuoStr = ApplicationContext.getInstance().getResources().getString(StringResources.kanwan_xiangshuo);
                JSONObject chapterActivityContent = chapterItem.getChapterActivityContent();
                String tongRenUrl = "";
                String tongRenText = "";
                // The TongRen URL and text stay empty unless TongRenSwitch is 1; the span always
                // carries the more-comments label.
                if (chapterActivityContent != null && chapterActivityContent.optInt("TongRenSwitch") == 1) {
                    tongRenUrl = chapterActivityContent.optString("TongRenActionUrl");
                    tongRenText = chapterActivityContent.optString("TongRenTextV2");
                }

                spanedString.append(kanWanXiangShuoStr, false, new Object[]{new QDMoreChapterCommentAndTongRenPublishSpan(kanWanXiangShuoStr, tongRenText, tongRenUrl)});

                if (QDReaderUserSetting.getInstance().getScreenOrientation() == 1) {
                    // The recommendation block is considered only when the orientation setting is
                    // 1, the value buildPagesWithSettings treats as landscape, and
                    // NewUserDialogCache approves it for this chapter.
                    if (NewUserDialogCache.INSTANCE.shouldShowBookRecommend(qdBookId, chapterItem.getChapterItem().ChapterId)) {
                        spanedString.append("", true, new Object[]{});
                        spanedString.append(" ", false, new Object[]{new QDBookRecommendSpan()});
                    }
                }
                if (chapterActivityContent != null) {
                    // A ReadVideoPage object adds the reward video block; a missing Text1 or Icon
                    // leaves an empty string, and paginate lays the block out when the span's text
                    // is non-null.
                    JSONObject readVideoPage = chapterActivityContent.optJSONObject("ReadVideoPage");
                    if (readVideoPage != null) {
                        String rewardVideoText = "";
                        if (readVideoPage.has("Text1")) {
                            rewardVideoText = readVideoPage.optString("Text1");
                        }

                        String iconUrl = "";
                        if (readVideoPage.has("Icon")) {
                            iconUrl = readVideoPage.optString("Icon");
                        }
                        spanedString.append("", true, new Object[]{});
                        spanedString.append(" ", false, new Object[]{new QDRewardVideoSpan(rewardVideoText, iconUrl)});
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95356);
    }

    /**
     * Splits each paragraph into sentence items. Text is split at the listed CJK and ASCII
     * punctuation and the pieces trimmed, then split again at any period not followed by a digit,
     * so "3.14" stays whole. Example: "Hi, all.Go" gives "Hi", "all" and "Go". Each sentence
     * copies its paragraph's line range, paragraph index and needTTS flag, plus pageIndex.
     * Afterwards every paragraph's content is set to "", including paragraphs whose content was
     * null.
     */
    protected ArrayList<QDBookSentencesItem> splitSentences(List<QDBookParagraphItem> paragraphItems, int pageIndex) {
        AppMethodBeat.i(95419);
        ArrayList<QDBookSentencesItem> sentencesItems = new ArrayList<>();
        for (int i = 0; i < paragraphItems.size(); i++) {
            QDBookParagraphItem paragraphItem = paragraphItems.get(i);
            if (paragraphItem.getContent() != null) {
                String strNotSymbolProcessed = paragraphItem.getContent();
                String[] notBreakedSentencesItem = strNotSymbolProcessed.split("[《》、，。；？！,;?!”“……\"]");
                for (int k = 0; k < notBreakedSentencesItem.length; k++) {
                    String manual_strNotSymbolProcessed = notBreakedSentencesItem[k].trim();
                    if (!TextUtils.isEmpty(manual_strNotSymbolProcessed)) {
                        String[] breakedSentencesItem = manual_strNotSymbolProcessed.split("\\.(?!\\d+)");
                        for (int m = 0; m < breakedSentencesItem.length; m++) {
                            String result = breakedSentencesItem[m];
                            if (!TextUtils.isEmpty(result)) {
                                QDBookSentencesItem sentences = new QDBookSentencesItem();
                                sentences.setSentenceContent(result);
                                sentences.setBeginLine(paragraphItem.getBeginLine());
                                sentences.setEndLine(paragraphItem.getEndLine());
                                sentences.setParagraphIndex(paragraphItem.getParagraphIndex());
                                sentences.setNeedTTS(paragraphItem.isNeedTTS());
                                sentences.setPageIndex(pageIndex);
                                sentencesItems.add(sentences);
                            }
                        }
                    }
                }
            }
            paragraphItem.setContent("");
        }
        AppMethodBeat.o(95419);
        return sentencesItems;
    }

    /**
     * Main layout loop. The text is encoded in the inherited charset and read one line at a time
     * by byte position. Each outer pass fills one page; the inner loop places lines until the text
     * ends, the page is full, or (before any comment-section span appears) the line limit is
     * reached. Marker spans send a line to a dedicated builder, while ordinary text is wrapped by
     * width. A builder that runs out of room rewinds the read position so the line starts the next
     * page. Returns null if the thread is interrupted.
     */
    protected Vector<QDRichPageItem> paginate(QDSpannableStringBuilder spanedString, long chapterId,
                                              String chapterName, boolean isHadVolumePage,
                                              boolean isOnlyFirstLine, float firstLineTop,
                                              float firstPageScrollTop,
                                              int firstPageSubIndex, int totalIndexOffset,
                                              ReaderMarkerCallback readerMarkerCallback) throws Exception {
        AppMethodBeat.i(95326);
        final float scrollTop = settings.getHeaderOffsetTop();
        final float footerHeight = settings.getFooterHeight();
        final int pageHeight = settings.getPageHeight();
        String strContent = spanedString.toString();
        byte[] bytes = strContent.getBytes(charset);
        int size = bytes.length;
        int lines = settings.getLineCount();
        float fontLineSpaceingHeight = settings.getLineSpacing();
        // Paragraph spacing is line spacing times the multiplier and is used after a paragraph's
        // last line; e.g. spacing 40 with multiplier 1.5 gives 60.
        float fontParaSpacingHeight = settings.getLineSpacingMultiplier() * fontLineSpaceingHeight;
        boolean isCRPage = QDReaderUserSetting.getInstance().getPageSwitch() == 6;
        boolean showParaTip = QDReaderUserSetting.getInstance().getShowParaTip() == 1;
        boolean allowChapterComment = !QDBookManager.getInstance().getBookExtraOrDefault(qdBookId, "IsChapterCommentEnable", "1").equals("0");
        Vector<QDRichPageItem> vector = new Vector<>();
        // One cursor serves all pages of this pass: y restarts on each page, scrollY keeps growing
        // for scroll mode, and charIndex and bytePos track the end of the laid-out text.
        LayoutCursor cursor = new LayoutCursor();
        cursor.footerHeight = footerHeight;
        cursor.pageHeight = pageHeight;
        cursor.lineSpacing = fontLineSpaceingHeight;
        cursor.scrollMode = isCRPage;
        cursor.scrollY = scrollTop;
        cursor.charIndex = 0;
        cursor.bytePos = 0;
        cursor.pageIndex = 0;
        long l = System.currentTimeMillis();
        // carryPrefix holds the text the previous page appended to its last paragraph, so
        // trimParagraphPrefix can remove it from this page.
        String carryPrefix = "";
        // bytePos and stringPos are the read position in bytes and chars; they can run ahead of
        // the cursor's laid-out position and are rewound when a line does not fit.
        int bytePos = 0;
        int stringPos = 0;
        boolean hasAuthorHeadLine = false;
        int currentChapterCommentCountNum = 0;
        boolean isMoreChapterCommentLine = false;
        boolean isPasswordRedPacketLine = false;
        // These mode flags live outside the page loop, so they persist across lines and pages
        // until another marker span changes them; isHasCommentSet is never cleared, so once the
        // comment section starts, pages are limited by height alone.
        boolean isHasCommentSet = false;
        boolean isRewardVideo = false;
        boolean isRecommend = false;
        boolean isAuthorCommentAskMonthTicket = false;
        boolean isChapterCommentLine = false;
        boolean isChapterActivityCommentLine = false;
        boolean isAuthorContentLine = false;
        boolean isPrevParaEnd = false;
        int currentParaNo = 0;
        boolean isPrevChapterCommentHeadLine = false;
        // Set when a paragraph ending on a page has an author review; the review line is then
        // added before the next line is read, possibly on the following page.
        QDParaItem cachedParaItemForHead = null;
        while (bytePos < size) {
            QDRichPageItem mPageItem;
            if (isOnlyFirstLine && cursor.pageIndex == 0) {
                mPageItem = new QDFLRichPageItem();
            } else {
                mPageItem = new QDRichPageItem();
            }
            boolean isRoleAttached = roleAttachedMap.get(chapterId, false);
            mPageItem.setRoleAttached(isRoleAttached);
            mPageItem.setChapterName(chapterName);
            mPageItem.setChapterId(chapterId);

            if (isOnlyFirstLine) {
                mPageItem.setPageIndex(cursor.pageIndex + firstPageSubIndex);
                // In first-line mode the start offsets are shifted by totalIndexOffset plus 1 and
                // the page index by firstPageSubIndex. Otherwise a preceding volume page shifts
                // the page index by one, so the second content page gets index 2.
                mPageItem.setStartIndex(cursor.charIndex + totalIndexOffset + 1);
                mPageItem.setStartPos(bytePos + totalIndexOffset + 1);
            } else {
                int mPageCount = isHadVolumePage ? (cursor.pageIndex + 1) : cursor.pageIndex;
                mPageItem.setPageIndex(mPageCount);
                mPageItem.setStartIndex(cursor.charIndex);
                mPageItem.setStartPos(bytePos);
            }

            mPageItem.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
            mPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);
            mPageItem.setHasVolumePage(isHadVolumePage);
            // The first page starts at scroll 0; later pages start at the running scroll offset.
            mPageItem.setPageStartScrollY(cursor.pageIndex == 0 ? 0 : cursor.scrollY);
            mPageItem.setQdBookId(qdBookId);

            cursor.y = scrollTop;

            // In first-line mode a positive firstLineTop sets the first page's starting y and
            // scroll offset, each plus the bookmark size.
            if (isOnlyFirstLine && cursor.pageIndex == 0) {
                if (firstLineTop > 0) {
                    cursor.y = firstLineTop + settings.getBookmarkSize();
                    cursor.scrollY = firstPageScrollTop + settings.getBookmarkSize();
                }
            }
            cursor.lineCount = 0;

            ArrayList<QDBookParagraphItem> bufferParagraphList = new ArrayList<>();
            List<Integer> mParaNoList = new ArrayList<>();
            String suffix = "";
            int currentParaPackNum = 0;
            boolean isFull = false;
            // The line limit applies only until a comment-section span has been seen; after that
            // only isFull or the end of the text stop the page.
            while (bytePos < size && (isHasCommentSet || mPageItem.getRichLineItems().size() < lines) && !isFull) {
                // Interruption of the current thread stops pagination and returns null, so callers
                // get no partial pages; the logged message is fixed text.
                if (Thread.currentThread().isInterrupted()) {
                    Logger.e("reader", "\u7ebf\u7a0b\u6c60shutdown \u5206\u9875\u64cd\u4f5c\u9000\u51fa");
                    AppMethodBeat.o(95326);
                    return null;
                }

                long l0 = System.currentTimeMillis();
                // If the pending review no longer fits, the page is closed and the review stays
                // pending for the next page; a returned line of another type means the review has
                // gone, so nothing is added.
                if (cachedParaItemForHead != null) {
                    QDRichLineItem paragraphReviewLine = createParagraphReviewLine(cursor, "", 0, 0, chapterId, cachedParaItemForHead);
                    if (paragraphReviewLine == null) {
                        isFull = true;
                        continue;
                    }
                    if (paragraphReviewLine.getLineType() == 10) {
                        mPageItem.addLineItem(paragraphReviewLine);
                    }
                    cachedParaItemForHead = null;
                }
                // Reads up to and including the next newline, or a capped chunk; bytePos and
                // stringPos advance by the whole raw line, break included.
                byte[] lineBytes = readNextLineBytes(bytes, bytePos, spanedString.toString());
                long l1 = System.currentTimeMillis();
                String lineStr = new String(lineBytes, charset);
                int lineBytesLen = lineBytes.length;
                bytePos += lineBytesLen;
                int lineStrLen = lineStr.length();
                stringPos += lineStrLen;
                String lineBreakStr;
                int lineBreakStrLen;
                // The break is stripped from lineStr but its length is kept for index accounting;
                // \r\n is tested first so that it counts as 2.
                if (lineStr.contains("\r\n")) {
                    lineStr = lineStr.replaceAll("\r\n", "");
                    lineBreakStr = "\r\n";
                    lineBreakStrLen = 2;
                } else if (lineStr.contains("\n")) {
                    lineStr = lineStr.replaceAll("\n", "");
                    lineBreakStr = "\n";
                    lineBreakStrLen = 1;
                } else {
                    lineBreakStr = "";
                    lineBreakStrLen = 0;
                }

                long l2 = System.currentTimeMillis();
                // Char range of the line without its break, used for every span lookup below; e.g.
                // after reading "abc\n" with stringPos 20, the range is 16 to 19.
                int stringPosBegin = stringPos - lineStr.length() - lineBreakStr.length();
                int stringPosEnd = stringPos - lineBreakStr.length();
                long l3 = System.currentTimeMillis();
                QDParaItem paraItem = null;
                if (stringPosEnd > stringPosBegin) {
                    // The first paragraph span on the line supplies the paragraph number later
                    // stored as the sentence paragraph index.
                    QDParagraphSpan[] spans = spanedString.getSpans(stringPosBegin, stringPosEnd, QDParagraphSpan.class);
                    if (spans != null && spans.length > 0) {
                        QDParagraphSpan span = spans[0];
                        paraItem = span.paraItem;
                        if (paraItem != null) {
                            currentParaNo = paraItem.getParaNo();
                        }
                    }
                }

                // lineByteCount excludes the break, so lineBytesLen minus lineByteCount is the
                // break's byte size, used when leftover text is rewound.
                int lineByteCount = lineStr.getBytes(charset).length;

                QDBookParagraphItem paragraphItem = new QDBookParagraphItem();
                paragraphItem.setContent(lineStr);
                paragraphItem.setBeginLine(currentParaPackNum);
                paragraphItem.setNeedTTS(true);

                int realStrLen = lineStr.length();
                int lineStartBytePos = bytePos - lineBytesLen;
                // Only the non-empty line that starts at byte 0 counts as the chapter name line.
                boolean isChapterNameLine = lineStartBytePos == 0 && realStrLen != 0;

                String otherStr;
                int otherStrLen;
                // An image line that does not fit rewinds to its start and closes the page; either
                // way otherStr is emptied, so no text wrapping follows.
                if (!TextUtils.isEmpty(extractPlaceholder(lineStr))) {
                    QDRichLineItem line = createImageLine(cursor, lineStr, lineByteCount, lineBreakStrLen);
                    if (line == null) {
                        stringPos -= lineStrLen;
                        bytePos = lineStartBytePos;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(line);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                } else {
                    otherStr = lineStr;
                    otherStrLen = realStrLen;
                }

                // The author-note title and the comment-section title both turn off the line limit
                // for the rest of this pass.
                boolean hasAuthorCommentSpan = spanedString.containSpan(stringPosBegin, stringPosEnd, QDAuthorCommentSpan.class);
                if (hasAuthorCommentSpan) {
                    isHasCommentSet = true;
                }

                boolean hasChapterCommentSpan = spanedString.containSpan(stringPosBegin, stringPosEnd, QDChapterCommentSpan.class);
                if (hasChapterCommentSpan) {
                    isHasCommentSet = true;
                }

                // Each marker below sets its own mode and clears the others it lists, so the last
                // marker seen decides how following plain lines are drawn; e.g. after a comment
                // head, the comment's text lines stay in chapter-comment mode until another marker
                // appears.
                QDChapterActivitySpan chapterActivitySpan = spanedString.getSpan(stringPosBegin, stringPosEnd, QDChapterActivitySpan.class);
                if (chapterActivitySpan != null) {
                    isMoreChapterCommentLine = false;
                    isPasswordRedPacketLine = false;
                    isHasCommentSet = true;
                    isRewardVideo = false;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterCommentLine = false;
                    isChapterActivityCommentLine = true;
                    isAuthorContentLine = false;
                }

                QDMoreChapterCommentAndTongRenPublishSpan moreChapterCommentSpan = spanedString.getSpan(stringPosBegin, stringPosEnd, QDMoreChapterCommentAndTongRenPublishSpan.class);
                if (moreChapterCommentSpan != null) {
                    isMoreChapterCommentLine = true;
                    isPasswordRedPacketLine = false;
                    isHasCommentSet = true;
                    isRewardVideo = false;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterCommentLine = false;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                }

                // Only heads that are not the author's switch to comment mode here; author heads
                // are handled below and set isAuthorContentLine.
                QDAuthorHeadSpan authorHeadSpan = spanedString.getSpan(stringPosBegin, stringPosEnd, QDAuthorHeadSpan.class);
                if (authorHeadSpan != null && !authorHeadSpan.isAuthorHead()) {
                    isPasswordRedPacketLine = false;
                    isHasCommentSet = true;
                    isRewardVideo = false;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterCommentLine = true;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                    isPrevChapterCommentHeadLine = true;
                }

                boolean hasRedPacketSpan = spanedString.containSpan(stringPosBegin, stringPosEnd, QDPasswordRedPacketSpan.class);
                if (hasRedPacketSpan) {
                    isPasswordRedPacketLine = true;
                    isHasCommentSet = true;
                    isRewardVideo = false;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                }

                QDRewardVideoSpan rewardVideoSpan = spanedString.getSpan(stringPosBegin, stringPosEnd, QDRewardVideoSpan.class);
                if (rewardVideoSpan != null && rewardVideoSpan.getRewardVideoText() != null) {
                    isMoreChapterCommentLine = false;
                    isPasswordRedPacketLine = false;
                    isRewardVideo = true;
                    isRecommend = false;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterCommentLine = false;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                }

                if (spanedString.getSpan(stringPosBegin, stringPosEnd, QDBookRecommendSpan.class) != null) {
                    isMoreChapterCommentLine = false;
                    isPasswordRedPacketLine = false;
                    isRewardVideo = false;
                    isRecommend = true;
                    isAuthorCommentAskMonthTicket = false;
                    isChapterCommentLine = false;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                }

                QDAuthorAskTicketSpan askTicketSpan = spanedString.getSpan(stringPosBegin, stringPosEnd, QDAuthorAskTicketSpan.class);
                if (askTicketSpan != null) {
                    isMoreChapterCommentLine = false;
                    isPasswordRedPacketLine = false;
                    isRewardVideo = false;
                    isRecommend = false;
                    isAuthorCommentAskMonthTicket = true;
                    isChapterCommentLine = false;
                    isChapterActivityCommentLine = false;
                    isAuthorContentLine = false;
                }

                // From here each special handler either lays out the whole line, or rewinds
                // bytePos and stringPos by the raw line and marks the page full so the line is
                // read again on the next page; in both cases otherStr is emptied, which skips the
                // wrapping loop.
                if (hasAuthorCommentSpan) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem authorCommentLine = createAuthorCommentLine(cursor, lineStr, lineByteCount, lineBreakStrLen, mPageItem);
                    if (authorCommentLine == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(authorCommentLine);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                // The non-empty otherStr check keeps a line already handled above from being laid
                // out a second time as a head.
                if (authorHeadSpan != null && authorHeadSpan.isAuthorHead() && !"".equals(otherStr)) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem authorHeadLine = createAuthorHeadLine(cursor, lineStr, lineByteCount, lineBreakStrLen, authorHeadSpan);
                    if (authorHeadLine == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(authorHeadLine);
                        currentParaPackNum++;
                        hasAuthorHeadLine = true;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                    isAuthorContentLine = true;
                }

                if (isPasswordRedPacketLine) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem passwordRedPacketLine = createPasswordRedPacketLine(cursor, lineStr, lineByteCount, lineBreakStrLen, hasRedPacketSpan, mPageItem, vector);
                    if (passwordRedPacketLine == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(passwordRedPacketLine);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                // The ask-ticket flag is passed to the title builder, where it adds a top gap, and
                // is then cleared.
                if (hasChapterCommentSpan) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem line = createChapterCommentLine(cursor, lineStr, lineByteCount, lineBreakStrLen, hasAuthorHeadLine, isAuthorCommentAskMonthTicket, mPageItem, vector);
                    if (line == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(line);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    isAuthorCommentAskMonthTicket = false;
                    otherStrLen = 0;
                }

                // Heads are numbered from currentChapterCommentCountNum, and
                // createChapterCommentHeadLine stores that value plus one, so the first head gets
                // 1.
                if (authorHeadSpan != null && !authorHeadSpan.isAuthorHead() && !"".equals(otherStr)) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem chapterCommentHeadLine = createChapterCommentHeadLine(cursor, lineStr, lineByteCount, lineBreakStrLen, currentChapterCommentCountNum, authorHeadSpan, mPageItem, vector);
                    if (chapterCommentHeadLine == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(chapterCommentHeadLine);
                        currentParaPackNum++;
                        currentChapterCommentCountNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                if (isMoreChapterCommentLine) {
                    paragraphItem.setNeedTTS(false);
                    QDRichLineItem moreCommentLine = createMoreCommentLine(cursor, lineStr, lineByteCount, lineBreakStrLen, mPageItem, vector, moreChapterCommentSpan);
                    if (moreCommentLine == null) {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    } else {
                        mPageItem.addLineItem(moreCommentLine);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                if (isAuthorCommentAskMonthTicket) {
                    paragraphItem.setNeedTTS(false);
                    // The block needs 16dp plus 68dp when an author note exists, or 116dp
                    // otherwise; with 68dp it is placed only if at least 84dp remain above the
                    // footer.
                    float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
                    float askOneLineH = dpToPx(16);
                    int hasAuthorComment = askTicketSpan.hasAuthorComment;
                    String authorName = askTicketSpan.authorName;
                    String authorHead = askTicketSpan.authorHeadUrl;
                    int inMonthTicketActivity = askTicketSpan.inMonthTicketActivity;
                    AskMonthTicket monthTicket = askTicketSpan.monthTicket;

                    float askHeight = dpToPx(hasAuthorComment == 1 ? 68 : 116);
                    if (availableHeight >= askOneLineH + askHeight) {
                        // When this page has no lines yet, the last line of the previous page is
                        // used, so an author block ending there is closed before the ask block.
                        QDRichLineItem lastRichPageItem = mPageItem.getLastRichLineItem();
                        if (lastRichPageItem == null && vector.size() > 0) {
                            QDRichPageItem item1 = null;
                            if (vector.size() > 0) {
                                item1 = vector.lastElement();
                            }
                            if (item1 != null) {
                                lastRichPageItem = item1.getLastRichLineItem();
                            }
                        }
                        // author content (3), chapter activity (7) or red packet (6)
                        if (lastRichPageItem != null && (lastRichPageItem.getLineType() == 3 || lastRichPageItem.getLineType() == 7 || lastRichPageItem.getLineType() == 6)) {
                            lastRichPageItem.setCurrentCommentEnd(true);
                        }
                        // The ask data is positioned 16dp below the current y and scroll offset;
                        // the line is type 13 and its position item runs from y down by the block
                        // height.
                        AuthorAskMonthData authorAskMonthData = new AuthorAskMonthData(cursor.y + dpToPx(16), cursor.scrollY + dpToPx(16), inMonthTicketActivity, monthTicket, authorName, authorHead, hasAuthorComment);
                        QDLinePosItem posItem = new QDLinePosItem();
                        posItem.setLineTop((int) (cursor.y));
                        posItem.setLineBottom((int) (cursor.y + askHeight));

                        cursor.y += askHeight;
                        cursor.scrollY += askHeight;
                        cursor.lineCount++;
                        QDRichLineItem item = new QDRichLineItem();
                        item.setLineType(13);
                        item.setScrollY(cursor.scrollY);
                        item.setY(cursor.y);
                        item.setLinePosItem(posItem);
                        mPageItem.addLineItem(item);
                        mPageItem.setAskMonthInfo(authorAskMonthData);
                        mPageItem.setHasAskTicket(1);
                        currentParaPackNum++;
                    } else {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                if (isRewardVideo) {
                    paragraphItem.setNeedTTS(false);
                    float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
                    // The reward block is 64dp (20 + 44), cut to 44dp when 64dp plus the 16dp
                    // bottom gap exceeds the content height; it is placed when the remaining
                    // height covers both block and gap.
                    float mRewardVideoHeight = dpToPx(20) + dpToPx(44);
                    float bottomSpace = dpToPx(16);
                    if (mRewardVideoHeight + bottomSpace > settings.getContentHeight()) {
                        mRewardVideoHeight = dpToPx(44);
                    }
                    if (availableHeight >= bottomSpace + mRewardVideoHeight) {
                        RewardVideoInfo rewardVideoInfo = new RewardVideoInfo(cursor.y + dpToPx(20), cursor.scrollY + dpToPx(20), rewardVideoSpan.getRewardVideoText(), rewardVideoSpan.getIconUrl());
                        QDLinePosItem posItem = new QDLinePosItem();
                        posItem.setLineTop((int) (cursor.y + dpToPx(20)));
                        posItem.setLineBottom((int) (cursor.y + mRewardVideoHeight));

                        cursor.y += mRewardVideoHeight;
                        cursor.scrollY += mRewardVideoHeight;
                        cursor.lineCount++;
                        QDRichLineItem item = new QDRichLineItem();
                        item.setLineType(11);
                        item.setScrollY(cursor.scrollY);
                        item.setY(cursor.y);
                        item.setLinePosItem(posItem);
                        mPageItem.addLineItem(item);
                        mPageItem.setRewardVideoInfo(rewardVideoInfo);
                        currentParaPackNum++;
                    }
                    otherStr = "";
                    otherStrLen = 0;
                }

                int num;
                if (isRecommend) {
                    paragraphItem.setNeedTTS(false);
                    float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
                    // Height is 38dp plus 354dp when the experiment flag is 1, or 258dp otherwise;
                    // a 24dp top gap is added unless it, plus the 16dp bottom gap, would exceed
                    // the content height. Example: flag off gives 296dp, or 320dp with the gap
                    // when the content height is at least 336dp.
                    float mRecommendHeight = dpToPx(38) + dpToPx(NewUserDialogCache.INSTANCE.isExperimentEnabled() == 1 ? 354 : 258);
                    float mRecommendHeightWithTop = dpToPx(24) + mRecommendHeight;
                    float bottomSpace = dpToPx(16);
                    if (!(mRecommendHeightWithTop + bottomSpace > settings.getContentHeight())) {
                        mRecommendHeight = mRecommendHeightWithTop;
                    }
                    if (availableHeight >= bottomSpace + mRecommendHeight) {
                        QDLinePosItem recommendPosItem = new QDLinePosItem();
                        recommendPosItem.setLineTop((int) (cursor.y + dpToPx(24)));
                        recommendPosItem.setLineBottom((int) (cursor.y + mRecommendHeight));

                        cursor.y += mRecommendHeight;
                        cursor.scrollY += mRecommendHeight;
                        cursor.lineCount++;
                        QDRichLineItem recommendItem = new QDRichLineItem();
                        recommendItem.setLineType(12);
                        recommendItem.setScrollY(cursor.scrollY);
                        recommendItem.setY(cursor.y);
                        recommendItem.setLinePosItem(recommendPosItem);
                        mPageItem.addLineItem(recommendItem);
                        currentParaPackNum++;
                    } else {
                        bytePos -= lineBytesLen;
                        stringPos -= lineStrLen;
                        isFull = true;
                    }
                    otherStr = "";
                    num = 0;
                    otherStrLen = 0;
                } else {
                    num = 0;
                }

                // Wraps the rest of the line: paint and width follow the current mode, breakText
                // counts the chars that fit, and the measured width is then trimmed char by char
                // from the end if it still exceeds the limit.
                while (otherStrLen > 0) {
                    Paint paint;
                    int widthAvail;
                    if (isChapterNameLine) {
                        paint = settings.getTitlePaint();
                        widthAvail = settings.getContentWidth();
                    } else if (isAuthorContentLine) {
                        paint = settings.getDescPaint();
                        widthAvail = settings.getAvailableHeight();
                    } else if (isChapterActivityCommentLine) {
                        paint = settings.getDescPaint();
                        widthAvail = settings.getAvailableHeight();
                    } else if (isChapterCommentLine) {
                        paint = settings.getDescPaint();
                        widthAvail = isCRPage ? settings.getAvailableWidth() : settings.getTextWidth();
                    } else if (isMoreChapterCommentLine) {
                        paint = settings.getDescPaint();
                        widthAvail = settings.getAvailableHeight();
                    } else {
                        paint = settings.getContentPaint();
                        widthAvail = settings.getContentWidth();
                    }
                    float widthLimit = widthAvail;
                    // validCharNum counts from the start of otherStr, which is lineStr from num
                    // onward, so endNum = num + validCharNum; when the rest fits, endNum is the
                    // line length.
                    int validCharNum = paint.breakText(otherStr, true, widthLimit, null);
                    if (otherStrLen <= 0) {
                        break;
                    }
                    int endNum;
                    if (otherStrLen > validCharNum) {
                        endNum = num + validCharNum;
                    } else {
                        endNum = realStrLen;
                    }
                    String str_content = lineStr.substring(num, endNum);
                    float curDrawTextWidth = TextMeasureUtil.measureWidth(paint, str_content);
                    // Trim example: limit 300 and measured 310 with a last char 12 wide give 298
                    // after one step, so one char moves to the next line.
                    if (curDrawTextWidth > widthLimit) {
                        float[] mTextWidth = new float[str_content.length()];
                        for (int index = paint.getTextWidths(str_content, mTextWidth) - 1; index >= 0 && !(curDrawTextWidth < widthLimit); index--) {
                            curDrawTextWidth -= mTextWidth[index];
                            endNum--;
                            validCharNum--;
                        }
                        str_content = lineStr.substring(num, endNum);
                    }

                    if (!str_content.equals(" ") && !TextUtils.isEmpty(str_content)) {
                        Object[] result;
                        int indexOffset;
                        int positiveOffset;
                        // Punctuation wrapping is skipped only for the first line of the first
                        // page, where no earlier line exists; the trailing-punctuation pull is
                        // turned off for author content and comment lines.
                        if ((cursor.lineCount > 0 || cursor.pageIndex > 0)
                                && (Boolean) (result = adjustPunctuationWrap(cursor, str_content, lineStr,
                                !isAuthorContentLine && !isChapterCommentLine, widthAvail, paint, lines, num, endNum,
                                mPageItem, vector))[0]) {
                            str_content = (String) result[1];
                            indexOffset = (Integer) result[2];
                            num = (Integer) result[3];
                            endNum = (Integer) result[4];
                            validCharNum -= (Integer) result[5];
                            positiveOffset = (Integer) result[6];
                        } else {
                            positiveOffset = 0;
                            indexOffset = 0;
                        }
                        boolean isParaEnd = endNum == realStrLen;

                        float tmpPageHeight;
                        // Vertical advance: the name on a page's first line sits one title font
                        // height below the header top, and later name lines advance by paragraph
                        // spacing. Block lines advance by the small indent width and red packet
                        // lines by the header height. Plain text advances by the font height on a
                        // page's first line, then by paragraph or line spacing depending on
                        // whether the previous line ended a paragraph.
                        if (isChapterNameLine) {
                            if (cursor.lineCount == 0) {
                                cursor.y = settings.getHeaderTop() + TextMeasureUtil.getFontHeight(settings.getTitlePaint());
                                tmpPageHeight = TextMeasureUtil.getFontHeight(settings.getTitlePaint());
                            } else {
                                tmpPageHeight = settings.getLineSpacingMultiplier() * fontLineSpaceingHeight;
                                cursor.y += tmpPageHeight;
                            }
                        } else if (isAuthorContentLine) {
                            cursor.y += settings.getIndentWidth(false);
                            tmpPageHeight = settings.getIndentWidth(false);
                        } else if (isChapterCommentLine) {
                            cursor.y += settings.getIndentWidth(false);
                            tmpPageHeight = settings.getIndentWidth(false);
                        } else if (isChapterActivityCommentLine) {
                            cursor.y += settings.getIndentWidth(false);
                            tmpPageHeight = settings.getIndentWidth(false);
                        } else if (isPasswordRedPacketLine) {
                            cursor.y += settings.getHeaderHeight();
                            tmpPageHeight = settings.getHeaderHeight();
                        } else {
                            if (cursor.lineCount == 0) {
                                cursor.y += TextMeasureUtil.getFontHeight(settings.getContentPaint());
                            } else {
                                cursor.y += isPrevParaEnd ? fontParaSpacingHeight : fontLineSpaceingHeight;
                            }
                            tmpPageHeight = isPrevParaEnd ? fontParaSpacingHeight : fontLineSpaceingHeight;
                        }
                        cursor.scrollY += tmpPageHeight;

                        // A line overflows once its baseline passes the page height minus the
                        // footer, plus the bottom offset for author and comment lines; the scroll
                        // advance is undone and the page closed, while y needs no undo because it
                        // restarts on the next page.
                        float lineHeightset = ((isAuthorContentLine || isChapterCommentLine) ? settings.getBottomOffset() : 0.0F) + (int) footerHeight;
                        if (cursor.y > settings.getPageHeight() - lineHeightset) {
                            cursor.scrollY -= tmpPageHeight;
                            // When punctuation wrapping pulled chars from the previous line,
                            // otherStr restarts from the adjusted num, so those chars move to the
                            // next page as well.
                            if (indexOffset > 0) {
                                otherStr = lineStr.substring(num);
                            }
                            isFull = true;
                            break;
                        }

                        if (!TextUtils.isEmpty(str_content)) {
                            // Line types set here: 1 plain text, 3 author content, 4 comment text,
                            // 5 more-comments, 6 red packet, 7 chapter activity.
                            QDRichLineItem item = new QDRichLineItem();
                            if (isMoreChapterCommentLine) {
                                item.setLineType(5);
                                paragraphItem.setNeedTTS(false);
                            } else if (isChapterCommentLine) {
                                item.setLineType(4);
                                paragraphItem.setNeedTTS(false);
                                if (isPrevChapterCommentHeadLine) {
                                    item.setCurrentCommentStart(true);
                                }
                                isPrevChapterCommentHeadLine = false;
                            } else if (isPasswordRedPacketLine) {
                                item.setLineType(6);
                                paragraphItem.setNeedTTS(false);
                            } else if (isAuthorContentLine) {
                                item.setLineType(3);
                                paragraphItem.setNeedTTS(false);
                            } else if (isChapterActivityCommentLine) {
                                item.setLineType(7);
                                if (chapterActivitySpan != null) {
                                    item.setChapterActivityIndex(chapterActivitySpan.index);
                                    item.setChapterActivityType(chapterActivitySpan.type);
                                    item.setChapterActivityId(chapterActivitySpan.id);
                                }
                                paragraphItem.setNeedTTS(false);
                            } else {
                                item.setLineType(1);
                            }
                            if (isChapterCommentLine) {
                                item.setChapterCommentCountNum(currentChapterCommentCountNum);
                            }
                            item.setIsChapterName(isChapterNameLine);
                            item.setContent(str_content);
                            item.setY(cursor.y);
                            item.setScrollY(cursor.scrollY);
                            // Start and end come from the cursor's laid-out position; a line that
                            // ends its paragraph also consumes the break, and cursor.bytePos jumps
                            // to the read position so the break bytes are counted.
                            item.setStartIndex(cursor.charIndex);
                            item.setStartPos(cursor.bytePos);
                            cursor.charIndex += str_content.length();
                            cursor.bytePos += str_content.getBytes(charset).length;
                            if (isParaEnd) {
                                cursor.charIndex += lineBreakStrLen;
                                cursor.bytePos = bytePos;
                            } else if (positiveOffset > 0 && otherStr.length() - validCharNum <= 0) {
                                cursor.charIndex += positiveOffset;
                                cursor.charIndex += lineBreakStrLen;
                                cursor.bytePos += lineBreakStr.getBytes(charset).length;
                            }
                            item.setEndIndex(cursor.charIndex);
                            item.setEndPos(cursor.bytePos);
                            // Link offsets are looked up in the builder with the char range just
                            // set on the line.
                            attachLinkOffsets(item, spanedString);
                            // A line starts a paragraph when it is the first piece of the name
                            // line or when the previous line ended a paragraph.
                            item.setIsParaStart((isChapterNameLine && num == 0) || isPrevParaEnd);
                            item.setParaEnd(isParaEnd);

                            // A copy of the paragraph item is stored on the line, keeping the
                            // line's item separate from the one inside the span.
                            QDParaItem _paraItem = null;
                            if (paraItem != null) {
                                _paraItem = new QDParaItem(paraItem.getParaNo(),
                                        paraItem.getParaStartIndex(),
                                        paraItem.getParaEndIndex(), paraItem.isHasOwnSend());
                            }
                            item.setParaItem(_paraItem);
                            // Each paragraph that ends on this page is listed on the page; with
                            // paragraph tips shown and comments enabled, a paragraph that has an
                            // author review queues its review line.
                            if (isParaEnd && paraItem != null) {
                                mParaNoList.add(paraItem.getParaNo());
                                if (showParaTip && allowChapterComment) {
                                    ParagraphCommentCountItem paragraphCommentCountItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(chapterId, paraItem.getParaNo());
                                    if (paragraphCommentCountItem != null && paragraphCommentCountItem.getAuthorReview() != null) {
                                        cachedParaItemForHead = new QDParaItem(paraItem.getParaNo(), paraItem.getParaStartIndex(), paraItem.getParaEndIndex(), paraItem.isHasOwnSend());
                                    }
                                }
                            }
                            prepareLine(item);
                            // In scroll mode a paragraph's last line gets a comment-count tip
                            // rect, computed after prepareLine from the line's position item.
                            if (isParaEnd && isCRPage && item.getParaItem() != null) {
                                RectF chapterCommentCountTipRectF = getCommentCountTipRect(item, isCRPage);
                                item.setChapterCommentCountTipRectF(chapterCommentCountTipRectF);
                            }
                            mPageItem.addLineItem(item);
                            cursor.lineCount++;
                            currentParaPackNum++;
                        } else if (TextUtils.isEmpty(otherStr) && cursor.lineCount == 0) {
                            cursor.y = scrollTop;
                        } else {
                            cursor.y -= fontLineSpaceingHeight;
                            cursor.scrollY -= fontLineSpaceingHeight;
                        }

                        // A title-size gap follows the last line of the chapter name.
                        if (isChapterNameLine && isParaEnd) {
                            cursor.y += settings.getTitleSize();
                            cursor.scrollY += settings.getTitleSize();
                        }
                        isPrevParaEnd = isParaEnd;
                    }
                    // otherStrLen is taken from the old otherStr before otherStr is cut at endNum;
                    // a value of 0 or less ends the loop.
                    otherStrLen = otherStr.length() - validCharNum;
                    otherStr = lineStr.substring(endNum);
                    // Before the comment section the limit is checked after each placed line, so a
                    // long paragraph can stop part-way and leave text in otherStr.
                    if (!isHasCommentSet && mPageItem.getRichLineItems().size() >= lines) {
                        break;
                    }
                    num = endNum;
                }
                // Paragraphs marked not needing TTS get index -2, and a paragraph with no placed
                // line (begin greater than end) is not buffered.
                paragraphItem.setEndLine(currentParaPackNum - 1);
                if (!paragraphItem.isNeedTTS()) {
                    paragraphItem.setParagraphIndex(-2);
                } else {
                    paragraphItem.setParagraphIndex(currentParaNo);
                }
                if (paragraphItem.getBeginLine() <= paragraphItem.getEndLine()) {
                    bufferParagraphList.add(paragraphItem);
                }

                // text up to the first punctuation of the remainder is kept for the next page
                for (int temp = 0; temp < otherStr.length(); temp++) {
                    String content = String.valueOf(otherStr.charAt(temp));
                    // Example: a leftover of "home, then" gives the suffix "home,"; if the
                    // leftover has no listed punctuation, suffix keeps whatever value it already
                    // had for this page.
                    if (content.matches("[、，。；？！,.;?!”“……\"]")) {
                        int fromPosition = temp + 1;
                        try {
                            suffix = otherStr.substring(0, fromPosition);
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                        break;
                    }
                }
                // The leftover is rewound: bytes go back by the leftover's bytes plus the break
                // bytes, chars by its length plus the break length. Example: "ABCDEFG\n" in UTF-8
                // is 8 bytes with a 7-byte line, so a leftover "EFG" moves bytePos back 4, onto
                // "E".
                if (otherStrLen > 0) {
                    bytePos -= otherStr.getBytes(charset).length + (lineBytesLen - lineByteCount);
                    stringPos -= otherStr.length() + lineBreakStrLen;

                    int lastCursorIndex = mPageItem.getRichLineItems().size();
                    // The last placed line's end byte is moved to the rewound read position.
                    if (lastCursorIndex > 0 && lineBytes.length > lineBreakStr.getBytes(charset).length) {
                        mPageItem.getRichLineItems().get(lastCursorIndex - 1).setEndPos(bytePos);
                    }
                    if (otherStr.matches("^\\S+.*$") && bufferParagraphList.size() > 0) {
                        QDBookParagraphItem item = bufferParagraphList.get(bufferParagraphList.size() - 1);
                        String content_bufferParagraphItem = item.getContent();
                        if (!TextUtils.isEmpty(content_bufferParagraphItem)) {
                            try {
                                if (content_bufferParagraphItem.length() >= otherStr.length()) {
                                    String subTile = content_bufferParagraphItem.substring(0, content_bufferParagraphItem.length() - otherStr.length());
                                    content_bufferParagraphItem = subTile + suffix;
                                    item.setContent(content_bufferParagraphItem);
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }
                    }
                }
            }
            long l4 = System.currentTimeMillis();
            trimParagraphPrefix(carryPrefix, bufferParagraphList);
            // Page end offsets use the read position, shifted like the start offsets in first-line
            // mode.
            if (isOnlyFirstLine) {
                mPageItem.setEndPos(bytePos + totalIndexOffset + 1);
                mPageItem.setEndIndex(cursor.charIndex + totalIndexOffset + 1);
            } else {
                mPageItem.setEndPos(bytePos);
                mPageItem.setEndIndex(cursor.charIndex);
            }
            // Sentences come from this page's buffered paragraphs, and building them clears the
            // paragraphs' text.
            mPageItem.setSentencesItems(splitSentences(bufferParagraphList, mPageItem.getPageIndex()));
            mPageItem.setPageEndScrollY(cursor.scrollY);
            // Comment backgrounds are computed only once a comment-section span has been seen in
            // this pass.
            if (isHasCommentSet) {
                layoutCommentBackgrounds(mPageItem);
            }
            mPageItem.setParaNoList(mParaNoList);
            vector.add(mPageItem);
            bufferParagraphList.clear();
            cursor.pageIndex++;
            // This page's suffix becomes the prefix the next page trims.
            carryPrefix = suffix;
        }
        AppMethodBeat.o(95326);
        return vector;
    }

    /**
     * Runs paginate with first-line mode off and all offsets zero; isFirstVolume says whether a
     * volume page precedes the content.
     */
    private Vector<QDRichPageItem> paginateSimple(QDSpannableStringBuilder ssb, long chapterId, String chapterName, boolean isFirstVolume, ReaderMarkerCallback readerMarkerCallback) throws Exception {
        AppMethodBeat.i(95117);
        Vector<QDRichPageItem> pages = paginate(ssb, chapterId, chapterName, isFirstVolume, false, 0, 0, 0, 0, readerMarkerCallback);
        AppMethodBeat.o(95117);
        return pages;
    }

    // Reads the bytes up to and including the next line break, or a chunk of at most
    // 2001 bytes (about 667 characters) when no line break is found.
    protected byte[] readNextLineBytes(byte[] bytes, int startPos, String content) {
        AppMethodBeat.i(95368);
        byte[] lineBytes = null;

        int size = bytes.length;
        // UTF-16 text is scanned in two-byte units for the LF code unit in the matching byte
        // order, 0A 00 little-endian or 00 0A big-endian; other charsets are scanned byte by byte,
        // which works for UTF-8 because 0x0A never occurs inside its multi-byte sequences. A break
        // that is found is included in the line.
        if (bytes != null && charset != null) {
            boolean isStandardLine = false;
            int j = startPos;
            if (charset.equals("UTF-16LE")) {
                while (j < size - 1 && j < startPos + 2001 - 1) {
                    byte first = bytes[j++];
                    byte second = bytes[j++];
                    if (first == 0x0a && second == 0x00) {
                        isStandardLine = true;
                        break;
                    }
                }
            } else if (charset.equals("UTF-16BE")) {
                while (j < size - 1 && j < startPos + 2001 - 1) {
                    byte first = bytes[j++];
                    byte second = bytes[j++];
                    if (first == 0x00 && second == 0x0a) {
                        isStandardLine = true;
                        break;
                    }
                }
            } else {
                while (j < size && j < startPos + 2001) {
                    if (bytes[j++] == 0x0a) {
                        isStandardLine = true;
                        break;
                    }
                }
            }

            int lineSize = j - startPos;
            // Without a break in the window, the chunk is sized in chars: the bytes before
            // startPos are decoded to find the char offset, and up to 667 chars of content are
            // re-encoded, so the chunk ends on a char boundary. ASCII text gives a 667-byte chunk,
            // well under the 2001-byte window; when 667 chars or fewer remain, all remaining bytes
            // are taken.
            if (!isStandardLine) {
                try {
                    String prefixStr = new String(bytes, 0, startPos, charset);
                    int prefixSize = prefixStr.length();
                    int endIndex = prefixSize + 667;
                    if (content.length() > endIndex) {
                        String sub = content.substring(prefixSize, content.length() <= endIndex ? content.length() : endIndex);
                        lineSize = sub.getBytes(charset).length;
                    } else {
                        lineSize = size - startPos;
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.exception(e);
                }
            }
            // The copy checks each index against the array size, so a lineSize reaching past the
            // end leaves the extra bytes at zero.
            lineBytes = new byte[lineSize];
            for (int k = 0; k < lineSize; k++) {
                if (startPos + k < size) {
                    lineBytes[k] = bytes[startPos + k];
                }
            }
        } else {
            lineBytes = new byte[0];
        }
        AppMethodBeat.o(95368);
        return lineBytes;
    }

    /**
     * Shared builder for one-line block rows. It advances y and scrollY by deltaY, fits the text
     * to the available width with the description paint and shortens it with an ellipsis when too
     * long, then sets the line type and counts one line. The byte and char positions always
     * advance by the whole source line plus its break, even when the shown text was shortened.
     */
    protected QDRichLineItem createTextLine(LayoutCursor cursor,
                                            String line,
                                            int lineBytes,
                                            int breakLineSize,
                                            int lineType,
                                            float deltaY) {
        AppMethodBeat.i(95400);
        QDRichLineItem item = new QDRichLineItem();
        cursor.y += deltaY;
        cursor.scrollY += deltaY;
        int bytes = settings.getDescPaint().breakText(line, true, settings.getAvailableHeight(), null);
        String content = line;
        if (bytes < line.length()) {
            content = line.substring(0, bytes - 2) + "...";
        }
        item.setContent(content);
        item.setLineType(lineType);
        item.setStartPos(cursor.bytePos);
        item.setEndPos(cursor.bytePos += lineBytes);
        item.setStartIndex(cursor.charIndex);
        item.setEndIndex(cursor.charIndex += line.length() + breakLineSize);
        item.setY(cursor.y);
        item.setScrollY(cursor.scrollY);
        prepareLine(item);
        cursor.lineCount++;
        AppMethodBeat.o(95400);
        return item;
    }

    /**
     * Per-pass layout state shared by paginate and all line builders; one instance is created per
     * paginate call and lives across its pages.
     */
    class LayoutCursor {
        /**
         * Baseline of the most recent line within the current page; paginate resets it to the
         * header offset at the start of each page.
         */
        public float y;
        /**
         * Running vertical offset across all pages, used instead of y for positions in scroll
         * mode.
         */
        public float scrollY;
        /**
         * Lines placed on the current page; 0 triggers first-line handling such as extra top gaps.
         */
        public int lineCount;
        public int pageIndex;
        public float pageHeight;
        public float footerHeight;
        /**
         * Line spacing added above each image line.
         */
        public float lineSpacing;
        /**
         * Chooses scrollY over y when the builders compute tap rects.
         */
        public boolean scrollMode;
        /**
         * End of the laid-out text as a char index and byte position; these can lag behind
         * paginate's read position.
         */
        int charIndex = 0;
        int bytePos = 0;
    }

    /**
     * Sizes an image to fit the content width first, then the content height minus two caption
     * sizes, keeping the aspect ratio in integer math. Example: 800x600 within 400 wide and 500
     * high becomes 400x300. A zero dimension gives a 240 square marked for clipping. The sample
     * size doubles while the width exceeds the maximum, which after fitting happens only for that
     * 240 default on content narrower than 240: width 200 halves 240 to 120 with sample 2.
     */
    private QDBookImageItem createImageItem(String realUrl, int realWidth, int realHeight) {
        AppMethodBeat.i(95381);
        // The file name is the part after the last slash, or the whole URL when there is no slash.
        String fileName = realUrl.substring(realUrl.lastIndexOf("/") + 1);

        QDBookImageItem imageItem = new QDBookImageItem();
        imageItem.setImgFileName(fileName);
        imageItem.setImgUrl(realUrl);
        imageItem.setImgSourceWidth(realWidth);
        imageItem.setImgSourceHeight(realHeight);

        final int maxWidth = settings.getContentWidth();
        final int maxHeight = settings.getContentHeight() - settings.getCaptionSize() * 2;

        int resultWidth;
        int resultHeight;

        if (realWidth == 0 || realHeight == 0) {
            resultWidth = 240;
            resultHeight = 240;
            imageItem.setClip(true);
        } else {
            resultWidth = realWidth;
            resultHeight = realHeight;

            if (resultWidth > maxWidth) {
                resultHeight = resultHeight * maxWidth / resultWidth;
                resultWidth = maxWidth;
            }

            if (resultHeight > maxHeight) {
                resultWidth = resultWidth * maxHeight / resultHeight;
                resultHeight = maxHeight;
            }
        }

        imageItem.setImgWidth(resultWidth);
        imageItem.setImgHeight(resultHeight);

        int sampleSize = 1;
        while (resultWidth > maxWidth) {
            resultWidth /= 2;
            sampleSize *= 2;
        }

        imageItem.setImgScale(sampleSize);

        AppMethodBeat.o(95381);
        return imageItem;
    }

    /**
     * Repeats the height calculation of createImageItem without building the item, so
     * createImageLine can test whether the image fits first; e.g. 800x600 at width 400 gives 300.
     */
    private int getImageDisplayHeight(int realWidth, int realHeight) {
        AppMethodBeat.i(95377);
        int resultHeight;

        final int maxWidth = settings.getContentWidth();
        final int maxHeight = settings.getContentHeight() - settings.getCaptionSize() * 2;

        if (realWidth == 0 || realHeight == 0) {
            resultHeight = 240;
        } else {
            resultHeight = realHeight;

            if (realWidth > maxWidth) {
                resultHeight = resultHeight * maxWidth / realWidth;
            }

            if (resultHeight > maxHeight) {
                resultHeight = maxHeight;
            }
        }

        AppMethodBeat.o(95377);
        return resultHeight;
    }

    /**
     * Fills the page's background rects for block areas: index 0 of the list for the author note,
     * index 1 for the chapter comments, and a separate rect for red packets, with -1 meaning
     * unset. For each block line (types 8, 9, 3, 7, 6, 4, 5) a top and bottom are derived from its
     * y; the first qualifying line sets each top, and a line that ends a block, or the page's last
     * line, sets the bottoms. Red packet lines that do not end their block add a divider rect.
     */
    public void layoutCommentBackgrounds(QDRichPageItem pageItem) {
        AppMethodBeat.i(95386);
        ArrayList<QDRichLineItem> items = pageItem.getRichLineItems();
        if (items == null) {
            AppMethodBeat.o(95386);
            return;
        }
        ReaderLayoutConfig config = ReaderLayoutConfig.getInstance();
        List<RectF> authorAndChapterCommentBgRectFList = new ArrayList<>();
        RectF authorCommentBgRectF = new RectF(-1, -1, -1, -1);

        RectF currentChapterCommentCountBgRectF = new RectF(-1, -1, -1, -1);
        authorAndChapterCommentBgRectFList.add(authorCommentBgRectF);
        authorAndChapterCommentBgRectFList.add(currentChapterCommentCountBgRectF);

        List<RectF> authorAndChapterCommentBgBorderLineRectFList = new ArrayList<>();

        float left = config.getLeftMargin();
        float right = config.getPageWidth() - config.getLeftMargin();
        authorCommentBgRectF.left = left;
        authorCommentBgRectF.right = right;
        currentChapterCommentCountBgRectF.left = left;
        currentChapterCommentCountBgRectF.right = right;

        float authorCommentBottomOffset = config.getHeaderOffset();
        float pageWidth = config.getPageWidth();
        float leftMarginScrollMode = config.getLeftMargin();
        float margin = DensityUtil.dpToPx(16);

        RectF passwordRedPacketBgRectF = new RectF(-1, -1, -1, -1);
        List<RectF> passwordRedPacketBgBorderLineRectFList = new ArrayList<>();
        // left and right are reused for the red packet area: from the header offset to the page
        // width minus the left margin and 7.5dp.
        left = config.getHeaderOffset();
        right = config.getPageWidth() - config.getLeftMargin() - dpToPx(15) / 2;
        passwordRedPacketBgRectF.left = left;
        passwordRedPacketBgRectF.right = right;

        for (int i = 0; i < items.size(); i++) {
            QDRichLineItem richLineItem = items.get(i);
            if (richLineItem != null) {

                boolean isFirstLine = i == 0;
                boolean isLastLine = i == items.size() - 1;

                if (richLineItem.getLineType() == 8 || richLineItem.getLineType() == 9 || richLineItem.getLineType() == 3 || richLineItem.getLineType() == 7 || richLineItem.getLineType() == 6 || richLineItem.getLineType() == 4 || richLineItem.getLineType() == 5) {
                    // The top is the line bottom (y + 2dp) minus the indent width, using the large
                    // variant for head lines; red packet lines use the header height and, on the
                    // page's first line, rise a further 1.5 bottom offsets; title lines (8, 9)
                    // always use the large indent; the bottom is y plus 16dp.
                    float lineBottom = richLineItem.getY() + dpToPx(2);
                    float top = lineBottom - config.getIndentWidth(richLineItem.isAuthorCommentHeadLine() || richLineItem.isChapterCommentHeadLine());
                    if (richLineItem.getLineType() == 6) {
                        top = lineBottom - config.getHeaderHeight();
                        if (isFirstLine) {
                            top -= config.getBottomOffset() + config.getBottomOffset() / 2f;
                        }
                    } else if (isFirstLine && (richLineItem.isAuthorContentLine() || richLineItem.isChapterContentLine())) {
                        top -= dpToPx(6);
                    } else if (richLineItem.getLineType() == 8 || richLineItem.getLineType() == 9) {
                        top = lineBottom - config.getIndentWidth(true);
                    }
                    float bottom = richLineItem.getY() + dpToPx(16);

                    // Only the first title or first qualifying content line sets a top, since the
                    // -1 check fails once a value has been stored.
                    if (richLineItem.getLineType() == 8 && authorCommentBgRectF.top == -1) {
                        authorCommentBgRectF.top = top;
                        authorCommentBgRectF.bottom = bottom;
                    } else if ((richLineItem.isAuthorCommentHeadLine() || isFirstLine) && (richLineItem.getLineType() == 3 || richLineItem.getLineType() == 7 || richLineItem.getLineType() == 6) && authorCommentBgRectF.top == -1) {
                        authorCommentBgRectF.top = top;
                    }

                    if (richLineItem.getLineType() == 9 && currentChapterCommentCountBgRectF.top == -1) {
                        currentChapterCommentCountBgRectF.top = top;
                        currentChapterCommentCountBgRectF.bottom = bottom;
                    } else if ((richLineItem.isChapterCommentHeadLine() || isFirstLine) && richLineItem.getLineType() == 4 && currentChapterCommentCountBgRectF.top == -1) {
                        currentChapterCommentCountBgRectF.top = top;
                    }

                    // The author area's bottom moves to a line that ends its block or is the
                    // page's last line; for comments, a type-4 line that ends its comment, or any
                    // last line other than the more-comments line, sets it.
                    if ((richLineItem.isCurrentCommentEnd() || isLastLine) && (richLineItem.getLineType() == 3 || richLineItem.getLineType() == 7 || richLineItem.getLineType() == 6)) {
                        authorCommentBgRectF.bottom = bottom;
                    }

                    if ((richLineItem.getLineType() == 4 && richLineItem.isCurrentCommentEnd()) || (isLastLine && richLineItem.getLineType() != 5)) {
                        currentChapterCommentCountBgRectF.bottom = bottom;
                    }
                }
                if (richLineItem.getLineType() == 6) {
                    float bottom = richLineItem.getY() + dpToPx(2);
                    float top = bottom - config.getHeaderHeight();
                    // The red packet top is set by a packet's start line, or by the page's first
                    // line when the packet began on an earlier page.
                    if ((richLineItem.isPasswordRedPacketStart() || i == 0) && passwordRedPacketBgRectF.top == -1) {
                        passwordRedPacketBgRectF.top = top - config.getBottomOffset();
                    }
                    if (richLineItem.isPasswordRedPacketEnd() || isLastLine) {
                        passwordRedPacketBgRectF.bottom = bottom;
                    }
                    if (!richLineItem.isPasswordRedPacketEnd() && !isLastLine) {
                        RectF line = new RectF(left, bottom, right, bottom);
                        passwordRedPacketBgBorderLineRectFList.add(line);
                    }
                }
            }
        }

        pageItem.setAuthorAndChapterCommentBgRectFList(authorAndChapterCommentBgRectFList);
        pageItem.setAuthorAndChapterCommentBgBorderLineRectFList(authorAndChapterCommentBgBorderLineRectFList);
        pageItem.setPasswordRedPacketBgRectF(passwordRedPacketBgRectF);
        pageItem.setPasswordRedPacketBgBorderLineRectFList(passwordRedPacketBgBorderLineRectFList);
        AppMethodBeat.o(95386);
    }

    /**
     * Builds the comment-section title line (type 9). The top gap x is the bottom offset plus the
     * large indent, plus 16dp when an author head or ask block came before and this is not the
     * page's first line; if x plus the bottom offset exceeds the content height, x falls back to
     * the large indent alone. The line needs the bottom offset plus x above the footer, else null
     * is returned so the caller starts a new page.
     */
    protected QDRichLineItem createChapterCommentLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, boolean isHadHeadComment, boolean hasAskTicket, QDRichPageItem item, Vector<QDRichPageItem> pages) {
        AppMethodBeat.i(95410);
        int chapterCommentTopOffset = DensityUtil.dpToPx(16);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = settings.getBottomOffset() + settings.getIndentWidth(true);
        if (isHadHeadComment || hasAskTicket) {
            if (cursor.lineCount != 0) {
                x += chapterCommentTopOffset;
            }
        }
        float mIndentWidth = settings.getBottomOffset();
        if (x + mIndentWidth > settings.getContentHeight()) {
            x = settings.getIndentWidth(true);
        }
        if (availableHeight < mIndentWidth + x) {
            AppMethodBeat.o(95410);
            return null;
        }
        // On a page's first line the 16dp gap goes to the scroll offset only, leaving the
        // page-relative y untouched.
        if ((isHadHeadComment || hasAskTicket) && cursor.lineCount == 0) {
            cursor.scrollY += chapterCommentTopOffset;
        }
        QDRichLineItem mCurrentCommentTitleRichLineItem = createTextLine(cursor, line, lineBytes, breakLineSize, 9, x);

        float curPos = 0f;
        if (cursor.scrollMode) {
            curPos = cursor.scrollY;
        } else {
            curPos = cursor.y;
        }

        // The tap rect runs from the left margin to the page width minus the margin and 6dp, and
        // from 15dp plus the small indent above the line's position to 21dp below it; it is stored
        // under the line's type.
        int mChapterCommentRight = (int) (settings.getPageWidth() - settings.getLeftMargin() - dpToPx(16) + dpToPx(5));
        int mChapterCommentLeft = (int) settings.getLeftMargin();
        RectF mChapterCommentCountContentRect = new RectF(mChapterCommentLeft,
                curPos - settings.getIndentWidth(false) - DensityUtil.dpToPx(15),
                mChapterCommentRight + dpToPx(5),
                curPos + dpToPx(16) + DensityUtil.dpToPx(5)
        );
        item.getCommentTextRectList().put(mCurrentCommentTitleRichLineItem.getLineType(), mChapterCommentCountContentRect);

        // The line before this one, on the previous page when this page is empty, is marked as
        // ending its block: author content and activity lines end their comment, red packet lines
        // end their packet.
        QDRichLineItem lastItem = item.getLastRichLineItem();
        if (lastItem == null && pages.size() > 0) {
            QDRichPageItem item1 = null;
            if (pages.size() > 0) {
                item1 = pages.lastElement();
            }
            if (item1 != null) {
                lastItem = item1.getLastRichLineItem();
            }
        }

        if (lastItem != null) {
            if (lastItem.getLineType() == 3) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 7) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 6) {
                lastItem.setPasswordRedPacketEnd(true);
            }
        }
        prepareLine(mCurrentCommentTitleRichLineItem);

        AppMethodBeat.o(95410);
        return mCurrentCommentTitleRichLineItem;
    }

    /**
     * Builds the author's name line (type 3) with the head image and diameter from the span; it
     * needs the small indent, the bookmark size and the large indent of room, and returns null
     * otherwise.
     */
    protected QDRichLineItem createAuthorHeadLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, QDAuthorHeadSpan span) {
        AppMethodBeat.i(95402);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = settings.getIndentWidth(true);
        float mAuthorDrawTextHeight = settings.getIndentWidth(false);
        if (availableHeight < mAuthorDrawTextHeight + settings.getBookmarkSize() + x) {
            AppMethodBeat.o(95402);
            return null;
        }
        QDRichLineItem item = createTextLine(cursor, line, lineBytes, breakLineSize, 3, x);

        QDBookAuthorItem authorItem = new QDBookAuthorItem();
        authorItem.setImgUrl(span.getImgUrl());
        authorItem.setDiameter(span.getDiameter());
        item.setAuthorItem(authorItem);

        AppMethodBeat.o(95402);
        return item;
    }

    /**
     * Builds the author-note title line (type 8). x is the large indent, plus the bookmark size
     * unless this is the page's first line; the needed room is both indents plus the bookmark
     * size, and x falls back to the large indent when x plus that room exceeds the content height.
     * On a page's first line the bookmark size goes to the scroll offset only.
     */
    protected QDRichLineItem createAuthorCommentLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, QDRichPageItem item) {
        AppMethodBeat.i(95397);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = cursor.lineCount == 0 ? 0 : settings.getBookmarkSize();
        x += settings.getIndentWidth(true);
        float mAuthorDrawTextWidth = settings.getIndentWidth(true) + settings.getIndentWidth(false);
        float drawHeight = settings.getBookmarkSize();
        mAuthorDrawTextWidth += drawHeight;
        if (x + mAuthorDrawTextWidth > settings.getContentHeight()) {
            x = settings.getIndentWidth(true);
        }
        if (availableHeight < mAuthorDrawTextWidth + x) {
            AppMethodBeat.o(95397);
            return null;
        }
        if (cursor.lineCount == 0) {
            cursor.scrollY += drawHeight;
        }
        QDRichLineItem mCurrentCommentTitleRichLineItem = createTextLine(cursor, line, lineBytes, breakLineSize, 8, x);
        float curPos = 0f;
        if (cursor.scrollMode) {
            curPos = cursor.scrollY;
        } else {
            curPos = cursor.y;
        }
        int mAuthorCommentRight = (int) (settings.getPageWidth() - settings.getLeftMargin() - dpToPx(16) + dpToPx(5));
        int mAuthorCommentLeft = (int) settings.getLeftMargin();

        // The tap rect starts at the horizontal midpoint between the left margin and the right
        // edge: with left 40 and right 680 it starts at 360.
        RectF mChapterCommentCountContentRect = new RectF(
                mAuthorCommentLeft + (mAuthorCommentRight - mAuthorCommentLeft) / 2,
                curPos - settings.getIndentWidth(false) - DensityUtil.dpToPx(15),
                mAuthorCommentRight + dpToPx(5),
                curPos + dpToPx(16) + DensityUtil.dpToPx(5)
        );
        item.getCommentTextRectList().put(mCurrentCommentTitleRichLineItem.getLineType(), mChapterCommentCountContentRect);

        AppMethodBeat.o(95397);
        return mCurrentCommentTitleRichLineItem;
    }

    /**
     * Builds a paragraph review line (type 10) after a paragraph. It returns null when the review
     * height plus the bookmark size does not fit, and a blank line of default type when the cached
     * review is gone, which paginate skips. The author item carries the head URL, a 28dp diameter,
     * and the review text, review id and paragraph item in its params.
     */
    protected QDRichLineItem createParagraphReviewLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, long chapterId, QDParaItem paraItem) {
        AppMethodBeat.i(95414);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float y = settings.getParagraphReviewHeight();
        if (availableHeight < settings.getBookmarkSize() + y) {
            AppMethodBeat.o(95414);
            return null;
        }
        ParagraphCommentCountItem paragraphCommentCountItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(chapterId, paraItem.getParaNo());
        if (paragraphCommentCountItem == null || paragraphCommentCountItem.getAuthorReview() == null) {
            QDRichLineItem item = new QDRichLineItem();
            AppMethodBeat.o(95414);
            return item;
        }
        QDRichLineItem item = createTextLine(cursor, line, lineBytes, breakLineSize, 10, y);
        QDBookAuthorItem authorItem = new QDBookAuthorItem();
        authorItem.setImgUrl(paragraphCommentCountItem.getAuthorReview().getAuthorHead());
        authorItem.setDiameter((int) dpToPx(28));
        authorItem.getParams().put("content", paragraphCommentCountItem.getAuthorReview().getAuthorReview());
        authorItem.getParams().put("reviewId", paragraphCommentCountItem.getAuthorReview().getReviewId());
        authorItem.getParams().put("paraItem", paraItem);
        item.setAuthorItem(authorItem);
        AppMethodBeat.o(95414);
        return item;
    }

    /**
     * Builds the more-comments line (type 5). x is the bottom offset plus the small indent plus
     * 8dp, with a fallback to the small indent alone; it needs the bottom offset plus x above the
     * footer. It also stores the tap rect for the label and, for chapters whose VolumeCode is not
     * "100" or that are missing from the manager, a right-aligned TongRen rect of the same width.
     */
    protected QDRichLineItem createMoreCommentLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, QDRichPageItem item, Vector<QDRichPageItem> pages, QDMoreChapterCommentAndTongRenPublishSpan span) {
        AppMethodBeat.i(95412);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = settings.getBottomOffset() + settings.getIndentWidth(false) + dpToPx(8);
        float mIndentWidth = settings.getBottomOffset();
        if (x + mIndentWidth > settings.getContentHeight()) {
            x = settings.getIndentWidth(false);
        }
        if (availableHeight < mIndentWidth + x) {
            AppMethodBeat.o(95412);
            return null;
        }

        float curPos = 0f;
        QDRichLineItem moreCommentLineItem = createTextLine(cursor, line, lineBytes, breakLineSize, 5, x);
        moreCommentLineItem.setMoreChapterComment(span);
        if (cursor.scrollMode) {
            curPos = cursor.scrollY;
        } else {
            curPos = cursor.y;
        }

        Rect contentRect = new Rect(
                (int) moreCommentLineItem.getX(),
                (int) (curPos - settings.getIndentWidth(false) - dpToPx(8)),
                (int) (moreCommentLineItem.getX() + TextMeasureUtil.measureWidth(settings.getDescPaint(), line)),
                (int) (curPos + dpToPx(16)));
        item.setChapterCommentCountContentRect(contentRect);

        ChapterItem chapterItem = QDChapterManager.getInstance(qdBookId, true).getChapterById(item.getChapterId());
        if (chapterItem == null || !"100".equals(chapterItem.VolumeCode)) {
            float tongRenContentWidth = TextMeasureUtil.measureWidth(settings.getDescPaint(), line);
            float tongRenXPos = settings.getPageWidth() - settings.getLeftMargin() - tongRenContentWidth;
            Rect tongRenRect = new Rect((int) tongRenXPos, (int) (curPos - settings.getIndentWidth(false) - dpToPx(8)),
                    (int) (settings.getPageWidth() - settings.getLeftMargin()), (int) (curPos + dpToPx(16))
            );
            item.setChapterTongRenPublishRect(tongRenRect);
        }

        QDRichLineItem lastItem = item.getLastRichLineItem();
        if (lastItem == null) {
            QDRichPageItem item1 = null;
            if (pages.size() > 0) {
                item1 = pages.lastElement();
            }
            if (item1 != null) {
                lastItem = item1.getLastRichLineItem();
            }
        }

        // The previous line, on the previous page when this page is empty, is marked as ending its
        // block, including a comment line of type 4 that comes just before.
        if (lastItem != null) {
            if (lastItem.getLineType() == 3) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 4) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 7) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 6) {
                lastItem.setPasswordRedPacketEnd(true);
            }
        }
        AppMethodBeat.o(95412);
        return moreCommentLineItem;
    }

    /**
     * Builds a comment head line (type 4) with the commenter's head image; it stores the comment
     * number index + 1, needs the small indent, the bookmark size and the large indent of room,
     * and closes the block of the line before it the same way as createMoreCommentLine.
     */
    protected QDRichLineItem createChapterCommentHeadLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, int index, QDAuthorHeadSpan span, QDRichPageItem item, Vector<QDRichPageItem> pages) {
        AppMethodBeat.i(95411);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = settings.getIndentWidth(true);
        float mIndentWidth = settings.getIndentWidth(false) + settings.getBookmarkSize();
        if (availableHeight < mIndentWidth + x) {
            AppMethodBeat.o(95411);
            return null;
        }
        QDRichLineItem item1 = createTextLine(cursor, line, lineBytes, breakLineSize, 4, x);

        QDBookAuthorItem authorItem = new QDBookAuthorItem();
        authorItem.setImgUrl(span.getImgUrl());
        authorItem.setDiameter(span.getDiameter());
        item1.setAuthorItem(authorItem);

        item1.setChapterCommentCountNum(index + 1);

        QDRichLineItem lastItem = item.getLastRichLineItem();
        if (lastItem == null) {
            QDRichPageItem item2 = null;
            if (pages.size() > 0) {
                item2 = pages.lastElement();
            }
            if (item2 != null) {
                lastItem = item2.getLastRichLineItem();
            }
        }

        if (lastItem != null) {
            if (lastItem.getLineType() == 3) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 4) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 7) {
                lastItem.setCurrentCommentEnd(true);
            } else if (lastItem.getLineType() == 6) {
                lastItem.setPasswordRedPacketEnd(true);
            }
        }
        AppMethodBeat.o(95411);
        return item1;
    }

    /**
     * Builds an image line (type 2) from a placeholder of bar-separated fields. Fields 1 and 2 are
     * width and height after dropping their two-char prefix, so "W:240" gives 240; a parse failure
     * leaves 0, which sizes the image as the 240 default. Field 4, with its prefix dropped, is the
     * URL, and an empty URL returns null.
     */
    protected QDRichLineItem createImageLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize) {
        AppMethodBeat.i(95393);
        String[] intro = line.split("\\|");
        if (intro == null) {
            AppMethodBeat.o(95393);
            return null;
        }

        QDRichLineItem item = null;
        String url = null;

        int width = 0;
        int height = 0;
        try {
            if (intro.length > 1) {
                width = Integer.valueOf(intro[1].substring(2));
            }
        } catch (Exception e) {
        }
        try {
            if (intro.length > 2) {
                height = Integer.valueOf(intro[2].substring(2));
            }
        } catch (Exception e) {
        }
        try {
            if (intro.length > 4) {
                url = intro[4].substring(2);
            }

            if (!TextUtils.isEmpty(url)) {
                item = new QDRichLineItem();
                int imageHeight = getImageDisplayHeight(width, height);
                if (cursor.pageHeight - cursor.footerHeight - cursor.y >= cursor.lineSpacing + imageHeight) {
                    if (cursor.lineCount == 0) {
                        cursor.y += dpToPx(10);
                        cursor.scrollY += dpToPx(10);
                    }
                    cursor.y += cursor.lineSpacing;
                    cursor.scrollY += cursor.lineSpacing;
                    item.setStartPos(cursor.bytePos);
                    cursor.bytePos += lineBytes;
                    QDBookImageItem imageItem = createImageItem(url, width, height);
                    imageItem.setPagerIndex(cursor.pageIndex);
                    item.setBookImage(imageItem);
                    item.setEndPos(cursor.bytePos);
                    item.setStartIndex(cursor.charIndex);
                    cursor.charIndex += line.length();
                    cursor.charIndex += breakLineSize;
                    item.setEndIndex(cursor.charIndex);
                    item.setContent("[图]");
                    item.setLineType(2);
                    item.setY(cursor.y);
                    item.setScrollY(cursor.scrollY);
                    prepareLine(item);
                    cursor.y += imageHeight;
                    cursor.scrollY += imageHeight;
                    cursor.lineCount++;
                } else {
                    AppMethodBeat.o(95393);
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(95393);
        return item;
    }

    /**
     * Builds a red packet line (type 6). x is the bottom offset plus the header height, plus
     * another bottom offset for the packet's first line; if x plus the bottom offset exceeds the
     * content height, the leading bottom offset is dropped, then the first-line extra too. The
     * first line is marked as the packet start, and an author content line just before it is
     * marked as ending its comment.
     */
    protected QDRichLineItem createPasswordRedPacketLine(LayoutCursor cursor, String line, int lineBytes, int breakLineSize, boolean isFirst, QDRichPageItem item, Vector<QDRichPageItem> pages) {
        AppMethodBeat.i(95405);
        float availableHeight = cursor.pageHeight - cursor.footerHeight - cursor.y;
        float x = settings.getBottomOffset() + settings.getHeaderHeight();
        x += isFirst ? settings.getBottomOffset() : 0;
        float mIndentWidth = settings.getBottomOffset();

        if (x + mIndentWidth > settings.getContentHeight()) {
            x = settings.getHeaderHeight() + (isFirst ? settings.getBottomOffset() : 0);
            if (x + mIndentWidth > settings.getContentHeight()) {
                x = settings.getHeaderHeight();
            }
        }

        if (availableHeight < mIndentWidth + x) {
            AppMethodBeat.o(95405);
            return null;
        }
        QDRichLineItem item1 = createTextLine(cursor, line, lineBytes, breakLineSize, 6, x);

        if (isFirst) {
            item1.setPasswordRedPacketStart(true);
        }

        QDRichLineItem lastItem = item.getLastRichLineItem();
        if (lastItem == null) {
            QDRichPageItem item2 = null;
            if (pages.size() > 0) {
                item2 = pages.lastElement();
            }
            if (item2 != null) {
                lastItem = item2.getLastRichLineItem();
            }
        }

        if (lastItem != null) {
            if (lastItem.getLineType() == 3) {
                lastItem.setCurrentCommentEnd(true);
            }
        }
        prepareLine(item1);
        AppMethodBeat.o(95405);
        return item1;
    }

    // Keeps closing punctuation off the start of a line and opening punctuation off the end of a line.
    protected Object[] adjustPunctuationWrap(LayoutCursor cursor, String str_content, String lineStr, boolean includeTail, int widthAvail, Paint paint, int lines, int num, int endNum, QDRichPageItem page, Vector<QDRichPageItem> pages) {
        // Needs a previous line: the last line of the previous page when this is a page's first
        // line, otherwise the last line of this page. When the new line starts with closing
        // punctuation, the previous line's last non-punctuation char and any punctuation after it
        // move down; when the new line ends with an opening mark, that mark moves to the next line
        // unless this is the last allowed line of the page.
        AppMethodBeat.i(95424);
        String punctuationList = "”】]}）)》>，。？！、；：";
        boolean startWithPunctuation = punctuationList.contains(str_content.substring(0, 1));
        int indexOffset = 0;

        QDRichPageItem lastPageItem = null;
        QDRichLineItem lastLineItem = null;
        int positiveOffset = 0;
        int charPosDelta = 0;
        if (startWithPunctuation && includeTail) {
            if (cursor.pageIndex > 0 && cursor.lineCount == 0) {
                lastPageItem = pages.get(cursor.pageIndex - 1);
                int lastIndex = lastPageItem.getRichLineItems().size();
                lastLineItem = lastPageItem.getRichLineItems().get(lastIndex - 1);
            } else {
                int lastIndex = page.getRichLineItems().size();
                lastLineItem = page.getRichLineItems().get(lastIndex - 1);
            }
            String lastLine = lastLineItem.getContent();
            int originalLen = lastLine.length();
            // Walks back over trailing punctuation; index 0 is never tested. Example: "AB。" stops
            // at "B" with i = 1, giving indexOffset 3 - 1 = 2, so "B。" moves down; "ABC" gives 1,
            // moving "C".
            for (int i = lastLine.length() - 1; i > 0; i--) {
                if (punctuationList.contains(lastLine.substring(i, i + 1))) {
                } else {
                    indexOffset = originalLen - i;
                    break;
                }
            }
            // The previous line is shortened and its end index pulled back; when it is on the
            // previous page, that page's end and this page's start move to the same index.
            if (indexOffset > 0) {
                lastLineItem.setContent(lastLine.substring(0, originalLen - indexOffset));
                charPosDelta = lastLineItem.getEndIndex() - indexOffset;
                lastLineItem.setEndIndex(charPosDelta);
                if (lastPageItem != null) {
                    lastPageItem.setEndIndex(charPosDelta);
                    page.setStartIndex(charPosDelta);
                }
            }

            if (indexOffset > 0) {
                prepareLine(lastLineItem);

                // The cursor and num are moved back by the chars taken, num clamped at 0, and the
                // widened text is measured again; chars trimmed off the end to fit are counted in
                // positiveOffset.
                cursor.charIndex -= indexOffset;
                num -= indexOffset;
                num = num > 0 ? num : 0;

                str_content = lineStr.substring(num, endNum);

                float curDrawTextWidth = TextMeasureUtil.measureWidth(paint, str_content);
                if (curDrawTextWidth > widthAvail) {
                    float[] mTextWidth = new float[str_content.length()];
                    for (int i = paint.getTextWidths(str_content, mTextWidth) - 1; i >= 0 && !(curDrawTextWidth < widthAvail); i--) {
                        curDrawTextWidth -= mTextWidth[i];
                        endNum--;
                        positiveOffset++;
                    }
                    str_content = lineStr.substring(num, endNum);
                }
            }
        }

        int positiveOffset1 = 0;
        String head = "“【[{（(《<";
        if (str_content.length() > 1 && head.contains(str_content.substring(str_content.length() - 1)) && cursor.lineCount < lines - 1) {
            str_content = str_content.substring(0, str_content.length() - 1);
            endNum--;
            positiveOffset1 = 1;
        }
        if (lastLineItem != null) {
            // The previous line is marked as a paragraph end only when nothing remains of the new
            // line.
            lastLineItem.setParaEnd(str_content.length() == 0);
        }
        // Result layout: [0] true if chars were pulled back or an opening mark was dropped, [1]
        // new text, [2] chars pulled back, [3] new start, [4] new end, [5] chars trimmed to fit,
        // [6] 1 if an opening mark was dropped.
        Object[] result = {(indexOffset > 0 || positiveOffset1 == 1), str_content, indexOffset, num, endNum, positiveOffset, positiveOffset1};
        AppMethodBeat.o(95424);
        return result;
    }

    /**
     * Places the comment-count tip just after a line's last char: the second-to-last entry of the
     * line's position array plus the last char's width gives the left edge, and the rect is 20dp
     * wide and 16dp high with its bottom at the line's y (or scroll offset when value is true). A
     * rect past the screen width is shifted to end 1dp inside it. Returns null without at least
     * two positions; the line content must not be empty.
     */
    public RectF getCommentCountTipRect(QDRichLineItem item, boolean value) {
        AppMethodBeat.i(95389);
        RectF rectF = null;
        if (item.getLinePosItem() != null && item.getLinePosItem().getPos() != null && item.getLinePosItem().getPos().length >= 2) {
            float[] pos = item.getLinePosItem().getPos();
            float y = value ? item.getScrollY() : item.getY();
            float left = pos[pos.length - 2];
            float width = dpToPx(20);
            float height = dpToPx(16);
            String content = item.getContent();
            int len = content.length();
            content = content.substring(len - 1);
            left += TextMeasureUtil.measureWidth(settings.getContentPaint(), content);
            float top = y - height;
            float right = left + width;
            float bottom = top + height;
            float screenWidth = ScreenUtil.getScreenWidth();
            if (right > screenWidth) {
                right = screenWidth - dpToPx(1);
                left = right - width;
            }
            rectF = new RectF(left, top, right, bottom);
        }
        AppMethodBeat.o(95389);
        return rectF;
    }
}
