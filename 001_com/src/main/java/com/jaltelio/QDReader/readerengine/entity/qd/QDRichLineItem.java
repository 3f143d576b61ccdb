/*
 * Holds one laid-out line of reader content: its character range, its positions, a numeric line
 * type, boundary flags for paragraphs, comments and password red packets, optional link data, and
 * the author, image, paragraph and position objects attached to it. Nearly every member is a plain
 * getter or setter; only getLinkRects derives anything. That method reads linkOffsets, linkLengths
 * and linePosItem together, so all three must be set before its first call. The result is cached
 * in linkRects, which has no setter, so a cached array is never rebuilt by later setter calls.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import android.graphics.Rect;
import android.graphics.RectF;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.dividespan.QDMoreChapterCommentAndTongRenPublishSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDRichLineItem {
   /**
    * Codes stored in lineType; the isAuthor, isChapterComment and isChapterActivity predicates
    * compare against the literal values 3, 4 and 7, which match these constants.
    */
   public static final int LINE_TYPE_AUTHOR = 3;
   public static final int LINE_TYPE_AUTHOR_ASK_TICKET = 13;
   public static final int LINE_TYPE_AUTHOR_COMMENT_START = 8;
   public static final int LINE_TYPE_AUTHOR_REVIEW = 10;
   public static final int LINE_TYPE_BOOK_RECOMMEND = 12;
   public static final int LINE_TYPE_CHAPTER_ACTIVITY = 7;
   public static final int LINE_TYPE_CHAPTER_COMMENT = 4;
   public static final int LINE_TYPE_CHAPTER_COMMENT_COUNT = 5;
   public static final int LINE_TYPE_CHAPTER_COMMENT_START = 9;
   public static final int LINE_TYPE_IMAGE = 2;
   public static final int LINE_TYPE_PASSWARD_RED_PACKET = 6;
   public static final int LINE_TYPE_REWARD_VIDEO = 11;
   public static final int LINE_TYPE_TEXT = 1;
   /**
    * Besides carrying data, whether this is null decides if a type 3 or type 4 line counts as a
    * head line or a content line.
    */
   private QDBookAuthorItem authorItem;
   private QDBookImageItem bookImage;
   private long chapterActivityId;
   private int chapterActivityIndex;
   private int chapterActivityType;
   private int chapterCommentCountNum;
   private RectF chapterCommentCountTipRectF;
   private String content;
   private int endIndex;
   private int endPos;
   private boolean hasLink;
   private boolean isChapterName;
   private boolean isCurrentCommentEnd;
   private boolean isCurrentCommentStart;
   private boolean isParaEnd;
   private boolean isParaStart;
   private boolean isPasswordRedPacketEnd;
   private boolean isPasswordRedPacketStart;
   private QDLinePosItem linePosItem;
   private int lineType;
   /**
    * Parallel to linkOffsets: entry i is the number of character rects covered by link i, and must
    * be at least 1 for getLinkRects to read that link's own rects.
    */
   private int[] linkLengths;
   /**
    * Entry i is the index into linePosItem's rect array of the first character of link i.
    */
   private int[] linkOffsets;
   /**
    * Cache filled only by getLinkRects; stays null until it succeeds, or after it fails.
    */
   private Rect[] linkRects;
   private String[] linkUrls;
   private QDMoreChapterCommentAndTongRenPublishSpan moreChapterComment;
   private QDParaItem paraItem;
   private float scrollY;
   private int startIndex;
   private int startPos;
   private float x;
   private float y;

   public QDRichLineItem() {
   }

   /**
    * Only startIndex and endIndex are set; every other field keeps its default (null, 0 or false)
    * until its setter is called.
    */
   public QDRichLineItem(int startIndex, int endIndex) {
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }

   public QDBookAuthorItem getAuthorItem() {
      return this.authorItem;
   }

   public QDBookImageItem getBookImage() {
      return this.bookImage;
   }

   public long getChapterActivityId() {
      return this.chapterActivityId;
   }

   public int getChapterActivityIndex() {
      return this.chapterActivityIndex;
   }

   public int getChapterActivityType() {
      return this.chapterActivityType;
   }

   public int getChapterCommentCountNum() {
      return this.chapterCommentCountNum;
   }

   public RectF getChapterCommentCountTipRectF() {
      return this.chapterCommentCountTipRectF;
   }

   public String getContent() {
      return this.content;
   }

   public int getEndIndex() {
      return this.endIndex;
   }

   public int getEndPos() {
      return this.endPos;
   }

   public QDLinePosItem getLinePosItem() {
      return this.linePosItem;
   }

   public int getLineType() {
      return this.lineType;
   }

   public int[] getLinkLengths() {
      return this.linkLengths;
   }

   public int[] getLinkOffsets() {
      return this.linkOffsets;
   }

   // Lazily builds one bounding rect per link from the first and last character rects it covers.
   public Rect[] getLinkRects() {
      // The AppMethodBeat i/o calls bracket the method for tracing, so each return path calls o
      // before returning.
      AppMethodBeat.i(78550);
      // Returns the cache when it exists; with no offsets it returns linkRects as it stands, which
      // is null if nothing was ever built.
      if(this.linkRects != null || this.linkOffsets == null) {
         Rect[] result = this.linkRects;
         AppMethodBeat.o(78550);
         return result;
      } else {
         Rect[] result;
         int[] offsets = this.linkOffsets;
         int[] lengths = this.linkLengths;
         // The count comes from offsets only; a shorter lengths array throws inside the loop,
         // where it is caught.
         int count = offsets.length;
         // Outside the try block, so a null linePosItem throws to the caller instead of being
         // logged.
         Rect[] charRects = this.linePosItem.getRects();
         // Assigned before the loop, so the array is partly filled while links are processed; it
         // is reset to null if any link fails.
         this.linkRects = new Rect[count];
         int index = 0;

         while(true) {
            if(index >= count) {
               result = this.linkRects;
               break;
            }

            try {
               int offset = offsets[index];
               int length = lengths[index];
               int left = charRects[offset].left;
               int top = charRects[offset].top;
               // For offset 2 and length 3 the rect takes left and top from charRects[2] and right
               // and bottom from charRects[4], the link's last character.
               int right = charRects[offset + length - 1].right;
               int bottom = charRects[offset + length - 1].bottom;
               this.linkRects[index] = new Rect(left, top, right, bottom);
               ++index;
            } catch (Exception e) {
               // An out-of-range offset or length, a null character rect or a short lengths array
               // lands here; the method returns null and the next call tries the build again.
               Logger.exception(e);
               this.linkRects = null;
               result = this.linkRects;
               break;
            }
         }

         AppMethodBeat.o(78550);
         return result;
      }
   }

   public String[] getLinkUrls() {
      return this.linkUrls;
   }

   public QDMoreChapterCommentAndTongRenPublishSpan getMoreChapterComment() {
      return this.moreChapterComment;
   }

   public QDParaItem getParaItem() {
      return this.paraItem;
   }

   public float getScrollY() {
      return this.scrollY;
   }

   public int getStartIndex() {
      return this.startIndex;
   }

   public int getStartPos() {
      return this.startPos;
   }

   public float getX() {
      return this.x;
   }

   public float getY() {
      return this.y;
   }

   /**
    * Type 3 lines with an author attached are head lines; the same type without one is content,
    * per isAuthorContentLine.
    */
   public boolean isAuthorCommentHeadLine() {
      return this.lineType == 3 && this.authorItem != null;
   }

   public boolean isAuthorContentLine() {
      return this.lineType == 3 && this.authorItem == null;
   }

   public boolean isChapterActivityLine() {
      return this.lineType == 7;
   }

   /**
    * Same split as for type 3: an attached authorItem marks the head line of a chapter comment,
    * and its absence marks a content line.
    */
   public boolean isChapterCommentHeadLine() {
      return this.lineType == 4 && this.authorItem != null;
   }

   public boolean isChapterContentLine() {
      return this.lineType == 4 && this.authorItem == null;
   }

   public boolean isChapterName() {
      return this.isChapterName;
   }

   public boolean isCurrentCommentEnd() {
      return this.isCurrentCommentEnd;
   }

   public boolean isCurrentCommentStart() {
      return this.isCurrentCommentStart;
   }

   public boolean isHasLink() {
      return this.hasLink;
   }

   public boolean isParaEnd() {
      return this.isParaEnd;
   }

   public boolean isParaStart() {
      return this.isParaStart;
   }

   public boolean isPasswordRedPacketEnd() {
      return this.isPasswordRedPacketEnd;
   }

   public boolean isPasswordRedPacketStart() {
      return this.isPasswordRedPacketStart;
   }

   public void setAuthorItem(QDBookAuthorItem authorItem) {
      this.authorItem = authorItem;
   }

   public void setBookImage(QDBookImageItem bookImage) {
      this.bookImage = bookImage;
   }

   public void setChapterActivityId(long chapterActivityId) {
      this.chapterActivityId = chapterActivityId;
   }

   public void setChapterActivityIndex(int chapterActivityIndex) {
      this.chapterActivityIndex = chapterActivityIndex;
   }

   public void setChapterActivityType(int chapterActivityType) {
      this.chapterActivityType = chapterActivityType;
   }

   public void setChapterCommentCountNum(int chapterCommentCountNum) {
      this.chapterCommentCountNum = chapterCommentCountNum;
   }

   public void setChapterCommentCountTipRectF(RectF chapterCommentCountTipRectF) {
      this.chapterCommentCountTipRectF = chapterCommentCountTipRectF;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setCurrentCommentEnd(boolean isCurrentCommentEnd) {
      this.isCurrentCommentEnd = isCurrentCommentEnd;
   }

   public void setCurrentCommentStart(boolean isCurrentCommentStart) {
      this.isCurrentCommentStart = isCurrentCommentStart;
   }

   public void setEndIndex(int endIndex) {
      this.endIndex = endIndex;
   }

   public void setEndPos(int endPos) {
      this.endPos = endPos;
   }

   public void setHasLink(boolean hasLink) {
      this.hasLink = hasLink;
   }

   public void setIsChapterName(boolean isChapterName) {
      this.isChapterName = isChapterName;
   }

   public void setIsParaStart(boolean isParaStart) {
      this.isParaStart = isParaStart;
   }

   /**
    * Replacing the position item after getLinkRects has succeeded leaves the cached link rects
    * built from the old character rects.
    */
   public void setLinePosItem(QDLinePosItem linePosItem) {
      this.linePosItem = linePosItem;
   }

   public void setLineType(int lineType) {
      this.lineType = lineType;
   }

   public void setLinkLengths(int[] linkLengths) {
      this.linkLengths = linkLengths;
   }

   /**
    * Setting new offsets does not clear linkRects, so a previously built cache keeps being
    * returned.
    */
   public void setLinkOffsets(int[] linkOffsets) {
      this.linkOffsets = linkOffsets;
   }

   public void setLinkUrls(String[] linkUrls) {
      this.linkUrls = linkUrls;
   }

   public void setMoreChapterComment(QDMoreChapterCommentAndTongRenPublishSpan moreChapterComment) {
      this.moreChapterComment = moreChapterComment;
   }

   public void setParaEnd(boolean isParaEnd) {
      this.isParaEnd = isParaEnd;
   }

   public void setParaItem(QDParaItem paraItem) {
      this.paraItem = paraItem;
   }

   public void setPasswordRedPacketEnd(boolean isPasswordRedPacketEnd) {
      this.isPasswordRedPacketEnd = isPasswordRedPacketEnd;
   }

   public void setPasswordRedPacketStart(boolean isPasswordRedPacketStart) {
      this.isPasswordRedPacketStart = isPasswordRedPacketStart;
   }

   public void setScrollY(float scrollY) {
      this.scrollY = scrollY;
   }

   public void setStartIndex(int startIndex) {
      this.startIndex = startIndex;
   }

   public void setStartPos(int startPos) {
      this.startPos = startPos;
   }

   public void setX(float x) {
      this.x = x;
   }

   public void setY(float y) {
      this.y = y;
   }
}
