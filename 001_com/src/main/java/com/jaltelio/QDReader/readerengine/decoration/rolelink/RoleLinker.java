/*
 * Adds tappable links for book character roles onto the laid-out pages of the current chapter.
 * linkRoles loads the chapter's plain text and splits the roles into those still needing a
 * position (chapter id -1) and those already placed, then hands both lists to linkLocations.
 * linkLocations first places unplaced roles by searching the text in relocateRoles. It then writes
 * each role's range into the line link arrays of the first page that wholly holds it, through
 * addLinkToEpubPage or addLinkToRichPage, and recurses to reach later occurrences. RoleLocation
 * objects are changed in place and then saved, and every page is marked as role-attached so later
 * passes skip it.
 */
package com.jaltelio.QDReader.readerengine.decoration.rolelink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.bll.manager.BookTopRoleManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterNameAndContentSpan;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.loader.HtmlTextExtractor;
import com.jaltelio.QDReader.readerengine.search.algorithm.SearchAlgorithm;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;
import com.jaltelio.QDReader.repository.entity.role.RoleLocation;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.LineBox;
import format.epub.view.LineItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 书影角色链接计算器
 */
public class RoleLinker {

    /**
     * Chapter text tagged with the chapter id it was read for, so a result that arrives after the
     * reader has moved on can be dropped. repairOffsets maps a text index to the correction added
     * to get a content offset; loadChapterText sets it to null in both of its branches.
     */
    private static class ChapterText {
        long      chapterId;
        String    text;
        int[]     repairOffsets;

        ChapterText(long chapterId, String text, int[] repairOffsets) {
            this.chapterId = chapterId;
            this.text = text;
            this.repairOffsets = repairOffsets;
        }
    }

    /**
     * 在当前阅读引擎中当前页面中添加超链到角色卡
     *
     * @param controller      阅读页面引擎控制器
     * @param roles           角色列表
     * @return 订阅的 Disposable
     */
    public static Disposable linkRoles(@NonNull final ReaderController         controller,
                                       @NonNull final BookTopRoleList         roles,
                                       SearchAlgorithm searchAlgorithm) {
        // The returned Disposable lets the caller cancel the load, and load errors reach the
        // second consumer, which only logs them.
        return loadChapterText(controller).subscribe(new Consumer<ChapterText>() {
            @Override
            public void accept(ChapterText chapterText) {
                if (controller.getChapterId() != chapterText.chapterId) {
                    // 异步加载可能乱序，需要确认加载的是当前章节文本
                    return;
                }
                List<RoleLocation> relocationRoles = new ArrayList<>();
                List<RoleLocation> linkRoles = new ArrayList();
                List<RoleLocation> items = roles.getItems();

                int size = items == null ? 0 : items.size();

                // Every role's changed flag is cleared first and set again only where this pass
                // relocates or links the role, so afterwards it is true just for roles touched
                // now. Roles with chapter id -1 have no position yet and go to the relocation
                // list.
                for (int i = 0; i < size; ++i) {
                    RoleLocation role = items.get(i);
                    role.setValueChanged(false);
                    if (role.getChapterId() == -1) {
                        relocationRoles.add(role);
                    } else {
                        linkRoles.add(role);
                    }
                }

                long charOffset = controller.getCharOffset();
                long chapterId = controller.getChapterId();
                QDRichPageItem currentPageItem = controller.getCurrentPageItem();
                List<QDRichPageItem> pageItems = controller.getPageItems();
                String text = chapterText.text;
                int[] repairOffsets = chapterText.repairOffsets;

                // With no pages or no text nothing is linked or saved, although the changed flags
                // have already been cleared above.
                if (pageItems == null || text == null) {
                    return;
                }

                // True when some role's range fits inside the page currently shown.
                boolean refresh = linkLocations(text, repairOffsets, chapterId, currentPageItem, pageItems, relocationRoles, linkRoles, searchAlgorithm);

                // All pages are marked, linked or not, and linkLocations skips marked pages, so
                // links are written into a page only on the first pass that sees it.
                for (QDRichPageItem currentPageItem1 : pageItems) {
                    currentPageItem1.setRoleAttached(true);
                }

                // Saves the whole role list with its updated offsets and flags, passing the
                // controller's char offset as the first argument; the result is ignored and a
                // failure is only logged.
                BookTopRoleManager.getInstance().saveRoles(charOffset
                        , roles, false)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.exception(throwable);
                            }
                        });

                // onResume is called only when a role range fit the page being shown.
                if (refresh) {
                    controller.onResume();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.exception(throwable);
            }
        });
    }

    /**
     * 重新计算书影角色在更新后文本的所在位置
     *
     * @param text            文本
     * @param repairOffsets   偏移矫正表
     * @param chapterId       章节id
     * @param relocationRoles 待重新计算的角色
     * @param linkRoles       需要建立链接的角色
     */
    private static void relocateRoles(@NonNull  String text
            , @Nullable int[] repairOffsets
            , long chapterId
            , @NonNull List<RoleLocation> relocationRoles
            , @NonNull List<RoleLocation> linkRoles
            , SearchAlgorithm searchAlgorithm) {

        // Walks backwards so that removing index i does not shift the roles still to be visited.
        for (int i = relocationRoles.size() - 1; i >= 0; --i) {
            RoleLocation role = relocationRoles.get(i);
            int start;
            // A role already in this chapter, as when linkLocations recurses with just-linked
            // roles, is searched for after the end of its current occurrence, giving the next one;
            // adding the repair offset turns the stored offset back into a text index. Example:
            // offset 53, repair -3 and name length 2 give fullStart 50 and a search from 52. Any
            // other role is searched from the start of the text.
            if (role.getChapterId() == chapterId) {
                int fullStart = role.getChapterContentOffset() + role.getRepairOffset();
                int fullEnd = role.getRoleName().length() + fullStart;
                start = searchAlgorithm.indexOf(text, role.getRoleName(), fullEnd);
            } else {
                start = searchAlgorithm.indexOf(text, role.getRoleName(), 0);
            }

            // A found role moves to this chapter and from the relocation list to the link list; a
            // role not found stays in relocationRoles unchanged.
            if (start >= 0) {
                role.setChapterId(chapterId);
                // The correction at the hit index turns a text index into a content offset, and
                // its negative is kept so the next search can undo it. Example: a hit at 50 with
                // repairOffsets[50] = 3 stores offset 53 and repair -3. Without a table the text
                // index is used as it is.
                if (repairOffsets != null && start < repairOffsets.length) {
                    role.setRepairOffset(-repairOffsets[start]);
                    start += repairOffsets[start];
                }
                role.setChapterContentOffset(start);
                role.setValueChanged(true);
                linkRoles.add(role);
                relocationRoles.remove(i);
            }
        }
    }

    private static Observable<ChapterText> loadChapterText(@NonNull final ReaderController controller) {
        // For books this check accepts, the result is an empty text for the current chapter with
        // no correction table.
        if (QDBookManager.getInstance().isFlBook(controller.getCharOffset())) {
            return Observable.fromCallable(new Callable<ChapterText>() {
                @Override
                public ChapterText call() {
                    return new ChapterText(controller.getChapterId(), "", null);
                }
            });
        }

        return Observable.fromCallable(new Callable<ChapterText>() {
            @Override
            public ChapterText call() {
                // The chapter id is read at load time and stored with the text so linkRoles can
                // compare it with the chapter current when the result arrives.
                long chapterId = controller.getChapterId();
                // 读缓存
                QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterId, controller.getCharOffset());
                String text = "";

                // Prefer the cached chapter body converted to plain text, else fall back to the
                // controller's spannable content; with neither, the text stays empty.
                if (cacheItem != null) {
                    //获取纯文本
                    text = HtmlTextExtractor.htmlToPlainText(cacheItem.getChapterContentOnly(), controller.getChapterName());
                } else if (controller.getContent2() != null) {
                    QDChapterNameAndContentSpan nameSpan = controller.getContent2().getSpan(0
                            , controller.getContent2().length(), QDChapterNameAndContentSpan.class);

                    // The span covers the chapter name and body (QDContentLoader.buildSpannable),
                    // so the text up to its end leaves out the appended author and comment parts.
                    if (nameSpan != null) {
                        int contentStart = controller.getContent2().getSpanEnd(nameSpan);
                        // An end of 0 means the span covers nothing, so the text stays empty.
                        if (contentStart > 0) {
                            text = controller.getContent2().subSequence(0, contentStart).toString();
                        }
                    }
                }
                return new ChapterText(chapterId, text, null);
            }
        });
    }

    /**
     * 在给定特定的页面列表中找到所有符合条件的书影角色，建立超链
     */
    private static boolean linkLocations(@NonNull String text
            , @Nullable int[] repairOffsets
            , long chapterId
            , QDRichPageItem currentPageItem
            , @NonNull List<QDRichPageItem> pageItems
            , @NonNull List<RoleLocation> relocationRoles
            , @NonNull List<RoleLocation> linkRoles, SearchAlgorithm searchAlgorithm) {
        // Set when a role's range fits inside the page currently shown, even if writing the link
        // into that page then fails.
        boolean addLinkToCurrentPage = false;

        // Unplaced roles are searched first so the ones found join linkRoles and are linked in
        // this same call.
        if (!relocationRoles.isEmpty()) {
            relocateRoles(text, repairOffsets, chapterId, relocationRoles, linkRoles, searchAlgorithm);
        }

        List<RoleLocation> checkedList = new ArrayList();

        if (!linkRoles.isEmpty()) {
            for (RoleLocation role : linkRoles) {
                if (role.getChapterId() != chapterId) {
                    continue;
                }

                // A role is linked on at most one page per call: the first page not yet attached
                // that wholly holds [offset, offset + name length) and accepts the link ends this
                // loop. A name crossing a page boundary fits no page and is not linked.
                for (QDRichPageItem pageItem : pageItems) {
                    if (pageItem.isRoleAttached()) {
                        continue;
                    }

                    int pageStart = role.getChapterContentOffset(); // 标注开始位置
                    int pageEnd = pageStart + role.getRoleName().length(); // 标注结束位置
                    // 角色名完整落在该页内
                    if (pageStart >= pageItem.getStartIndex() && pageEnd <= pageItem.getEndIndex()) {
                        if (currentPageItem == pageItem) {
                            addLinkToCurrentPage = true;
                        }
                        boolean success;
                        if (pageItem instanceof QDFLRichPageItem) { // EPUB格式渲染
                            success = addLinkToEpubPage(role, (QDFLRichPageItem) pageItem, pageStart, pageEnd);
                        } else {
                            success = addLinkToRichPage(role, pageItem, pageStart, pageEnd);
                        }
                        if (success) {
                            checkedList.add(role);
                            break;
                        }
                    }
                }
            }
        }

        // Linked roles leave linkRoles and are fed back as the relocation list, so relocateRoles
        // moves each to its next occurrence after the one just linked and the recursive call links
        // that one too. The recursion stops once no moved role gets linked. Since the same
        // RoleLocation objects are moved, a role added back here carries its newest offset.
        if (!checkedList.isEmpty()) {
            for (RoleLocation role : checkedList) {
                role.setValueChanged(true);
                linkRoles.remove(role);
            }

            List<RoleLocation> newlyAddedList = new ArrayList<>();
            linkLocations(text, repairOffsets, chapterId, currentPageItem, pageItems, checkedList, newlyAddedList, searchAlgorithm);
            if (!newlyAddedList.isEmpty()) {
                linkRoles.addAll(newlyAddedList);
            }
        }

        return addLinkToCurrentPage;
    }

    /**
     * Writes the role's link into every EPUB line box that its range [linkStart, linkEnd) overlaps
     * and reports whether any line overlapped. Offsets stored on a line are relative to the line's
     * first valid char index, and lengths count only the part lying on that line.
     */
    private static boolean addLinkToEpubPage(RoleLocation roleLocation, QDFLRichPageItem richPageItem, int linkStart, int linkEnd) {
        PageLayout epubPage = richPageItem.getEpubPage();
        List<LineBox> lineBoxes = epubPage == null ? null : epubPage.getPageList();
        boolean linked = false;

        if (lineBoxes != null) {
            for (LineBox lineBox : lineBoxes) {
                List<LineItem> lineItems = lineBox.getItems();

                if (lineItems == null || lineItems.isEmpty()) {
                    continue;
                }

                // 每一行可能发生的情形：
                // 1. 第一个元素是渲染异常的元素（即pos为-1）
                // 2. 渲染正常，中间可能包含有渲染异常的元素
                // 3. 全部都是渲染异常的元素

                int pos1 = -1;
                // pos1 and pos2 bound the line's chars as [pos1, pos2), taken from the first and
                // last items whose char index is not negative; a line with no such item is
                // skipped.
                int pos2 = -1;
                int size = lineItems.size();

                for (int i = 0; i < size; ++i) {
                    int pos = lineItems.get(i).element.charIndex;
                    if (pos >= 0) {
                        pos1 = pos;
                        break;
                    }
                }

                if (pos1 == -1) { // 跳过渲染异常的行
                    continue;
                }

                for (int i = size - 1; i >= 0; --i) {
                    int pos = lineItems.get(i).element.charIndex;
                    if (pos >= 0) {
                        pos2 = pos + 1;
                        break;
                    }
                }

                int hitStart = Math.max(linkStart, pos1);
                int hitEnd = Math.min(linkEnd, pos2);

                if (hitStart < hitEnd) {
                    linked = true;
                    // Example: line [100, 120) and link [118, 123) give start 18 and end 2, the
                    // two chars on this line; on a following line [120, 140) the same link gives
                    // start 0 and end 3. end is a length, capped by the line length, the link
                    // length and the overlap.
                    int start = Math.max(0, linkStart - pos1);
                    int lineHitStart = Math.max(pos1, linkStart);
                    int lineHitEnd = Math.min(pos2, linkEnd);
                    int lineEnd = Math.min(lineHitEnd, lineHitStart + linkEnd - linkStart);
                    int end = Math.min(pos2 - pos1, Math.min(linkEnd - linkStart, lineEnd - lineHitStart));
                    boolean hasSingleLink = lineBox.isHasLink();
                    
                    if (hasSingleLink) {
                        int[] linkOffsets = lineBox.getLinkOffsets();
                        int[] linkLengths = lineBox.getLinkLengths();
                        int linkSize = linkOffsets.length;

                        for (int i = 0; i < linkSize; ++i) {
                            int offset = linkOffsets[i];
                            int length = linkLengths[i];

                            // A range that overlaps or merely touches an existing link counts as a
                            // clash: the method returns true at once without adding this link or
                            // visiting later lines, so the role is treated as linked.
                            if (Math.max(offset, start) <= Math.min(offset + length, start + end)) {
                                // 重叠部分
                                return true;
                            }
                        }

                        // Existing links are copied into arrays one longer with the new link
                        // appended last, keeping offsets, lengths and URLs index-aligned.
                        int[] offsets = new int[linkSize + 1];
                        int[] lengths = new int[linkSize + 1];
                        System.arraycopy(linkOffsets, 0, offsets, 0, linkOffsets.length);
                        offsets[linkSize] = start;
                        System.arraycopy(linkLengths, 0, lengths, 0, linkOffsets.length);
                        lengths[linkSize] = end;
                        String[] oldUrls = lineBox.getLinkUrls();
                        String[] urls = new String[linkSize + 1];
                        System.arraycopy(oldUrls, 0, urls, 0, linkSize);
                        urls[linkSize] = roleLocation.getActionUrl();
                        lineBox.setLinkOffsets(offsets);
                        lineBox.setLinkLengths(lengths);
                        lineBox.setLinkUrls(urls);
                    } else {
                        // First link on this line: the three arrays start with one entry each.
                        lineBox.setHasLink(true);
                        lineBox.setLinkUrls(new String[]{roleLocation.getActionUrl()});
                        lineBox.setLinkLengths(new int[]{end});
                        lineBox.setLinkOffsets(new int[]{start});
                    }
                }
            }
        }

        return linked;
    }

    /**
     * Same steps as addLinkToEpubPage for text pages, where each rich line supplies its range
     * [startIndex, endIndex) directly and offsets are relative to the line's start index.
     */
    private static boolean addLinkToRichPage(RoleLocation role, QDRichPageItem pageItem, int linkStart, int linkEnd) {
        List<QDRichLineItem> richLineItems = pageItem.getRichLineItems();
        boolean linked = false;

        if (richLineItems != null) {
            for (QDRichLineItem richLineItem : richLineItems) {
                int hitStart = Math.max(linkStart, richLineItem.getStartIndex());
                int hitEnd = Math.min(linkEnd, richLineItem.getEndIndex());
                // 区间内
                if (hitStart < hitEnd) {
                    linked = true;
                    int start = Math.max(0, linkStart - richLineItem.getStartIndex()); // 地址开始位置的偏移量
                    int lineHitStart = Math.max(richLineItem.getStartIndex(), linkStart);
                    int lineHitEnd = Math.min(richLineItem.getEndIndex(), linkEnd);
                    int lineEnd = Math.min(lineHitEnd, lineHitStart + linkEnd - linkStart);
                    int end = Math.min(richLineItem.getEndIndex() - richLineItem.getStartIndex(), Math.min(linkEnd - linkStart, lineEnd - lineHitStart));
                    if (richLineItem.isHasLink()) {
                        int[] offsets = richLineItem.getLinkOffsets();
                        int[] length = richLineItem.getLinkLengths();
                        int len = offsets.length;

                        for (int i = 0; i < len; ++i) {
                            int offset = offsets[i];
                            int size = length[i];

                            // As in the EPUB case, a touching or overlapping existing link returns
                            // true immediately, leaving this and later lines unchanged.
                            if (Math.max(offset, start) <= Math.min(offset + size, start + end)) {
                                // 重叠部分
                                return true;
                            }
                        }

                        int[] linkOffsets = new int[len + 1];
                        int[] linkLengths = new int[len + 1];
                        System.arraycopy(offsets, 0, linkOffsets, 0, len);
                        linkOffsets[len] = start;
                        System.arraycopy(length, 0, linkLengths, 0, len);
                        linkLengths[len] = end;
                        String[] oldUrls = richLineItem.getLinkUrls();
                        String[] urls = new String[len + 1];
                        System.arraycopy(oldUrls, 0, urls, 0, len);
                        urls[len] = role.getActionUrl();
                        richLineItem.setLinkOffsets(linkOffsets);
                        richLineItem.setLinkLengths(linkLengths);
                        richLineItem.setLinkUrls(urls);
                    } else {
                        richLineItem.setHasLink(true);
                        richLineItem.setLinkUrls(new String[]{role.getActionUrl()});
                        richLineItem.setLinkLengths(new int[]{end});
                        richLineItem.setLinkOffsets(new int[]{start});
                    }
                }
            }
        }

        return linked;
    }
}
