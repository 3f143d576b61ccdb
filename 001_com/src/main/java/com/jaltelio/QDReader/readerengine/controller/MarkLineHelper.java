/*
 * Keeps a book's marks in memory and turns touch points on a laid-out page into a mark line's
 * rects, character range, byte position and selected text. Touches feed startPoint and endPoint
 * through updateSelectedRect, updateStartPoint and updateEndPoint. buildMarkLineRects then walks
 * the page's lines into currentMark, forward or backward depending on useEndAnchor, and does
 * nothing until startNewMark or setCurrentMark has supplied a mark. buildMarkLinesForPage rebuilds
 * the per-page rect items of a chapter's stored marks from their character ranges. addMarkLine and
 * deleteMarkLine persist through BookMarkManager on the IO pool and then update the shared
 * bookMarks list. A group of lookups maps a y coordinate to a paragraph number, paragraph item,
 * line centre or paragraph start or end point.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.jaltelio.QDReader.callback.ActionCallback;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.utils.ParagraphSpanHelper;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MarkLineHelper {
   /**
    * The mark being built from the current selection; resolveForwardSelection and
    * resolveReversedSelection write its rects, indices, Position2 and text.
    */
   protected QDBookMarkItem currentMark;
   protected long bookId;
   /**
    * When true, buildMarkLineRects uses resolveReversedSelection, where startPoint is the
    * selection's end and endPoint its start.
    */
   protected boolean useEndAnchor;
   /**
    * Notified by reloadMarkLines once the list has been replaced.
    */
   protected ActionCallback listener;
   /**
    * Character rect last hit by updateSelectedRect or given to setSelectedRect; resetSelection
    * sets it back to null.
    */
   protected Rect selectedRect;
   /**
    * Marks of every chapter of the book; a mark's Position is compared with a chapter id to pick
    * that chapter's marks.
    */
   protected ArrayList<QDBookMarkItem> bookMarks = new ArrayList<>();

   /**
    * Page coordinates; resetSelection sets both to (0, 0).
    */
   protected Point endPoint;
   protected Point startPoint;

   public MarkLineHelper(long bookId) {
      this.startPoint = new Point();
      this.endPoint = new Point();
      this.bookId = bookId;
   }

   /**
    * Replaces the whole list with the stored marks, so unsaved marks and any rect items built
    * earlier are dropped. The listener runs on the calling thread, which is the IO pool when
    * reached through loadMarkLinesAsync.
    */
   private void reloadMarkLines() {
      this.bookMarks = this.loadBookMarksFromDb();
      Logger.e("loadMarkLine = " + this.bookMarks.size());
      if (this.listener != null) {
         this.listener.onAction();
      }

   }

   /**
    * Empties the per-page rect items of every mark in every chapter, so a rebuild does not add a
    * second item for the same page.
    */
   private void clearRectItems() {
      Logger.e("removeMarkLineRectItems");
      int size = this.bookMarks.size();

      for(int i = 0; i < size; ++i) {
         QDBookMarkItem qdBookMarkItem = this.bookMarks.get(i);
         if (qdBookMarkItem != null) {
            qdBookMarkItem.getRectItems().clear();
         }
      }

   }

   /**
    * The start rect is the first non-empty rect and the end rect is the last one, whether empty or
    * not. rectList must hold at least one rect, or get(size - 1) throws; buildRectItems only calls
    * this when it does.
    */
   private QDMarkLineRectItem createRectItem(int bookPageIndex, int startIndex, int endIndex, ArrayList<Rect> rectList) {
      QDMarkLineRectItem MarkLineRectItem = new QDMarkLineRectItem();
      MarkLineRectItem.setBookPageIndex(bookPageIndex);
      MarkLineRectItem.setStartIndex(startIndex);
      MarkLineRectItem.setEndIndex(endIndex);

      for(int i = 0; i < rectList.size(); ++i) {
         Rect rect = rectList.get(i);
         if (!rect.isEmpty()) {
            MarkLineRectItem.setMarkLineStartRect(rect);
            break;
         }
      }

      MarkLineRectItem.setMarkLineEndRect(rectList.get(rectList.size() - 1));
      MarkLineRectItem.setMarkLineRectList(rectList);
      return MarkLineRectItem;
   }

   /**
    * Keeps the first size - maxSize + 1 rects and drops the last maxSize - 1. Example: 10 rects
    * and maxSize 3 give maxIndex 7, so indices 8 and 9 go and 8 rects remain. A maxSize of 1 or
    * less removes nothing.
    */
   private void trimMarkLineRects(int maxSize) {
      int size = this.currentMark.getMarkLineRectList().size();
      int maxIndex = size - maxSize;

      for(int i = 0; i < size; ++i) {
         if (i > maxIndex) {
            this.currentMark.getMarkLineRectList().remove(i);
            --size;
            --i;
         }
      }

   }

   // Walks the lines bottom-up: startPoint marks the end of the selection, endPoint its start.
   private void resolveReversedSelection(QDRichPageItem pageItem) throws Exception {
      // linePointer starts at the bottom line and ends as the index of the line where the
      // selection starts, which extractSelectedText receives as its start line.
      int linePointer = pageItem.getRichLineItems().size() - 1;
      boolean found = false;
      int prevBottom = 0;
      int endRectIndex = 0;
      int endLineIndex = 0;
      int endIndex = 0;
      int posPointer;
      int startIndex;
      int startRectIndex;

      searchLoop:
      while (true) {
         if (linePointer >= 0) {
            QDRichLineItem lineItem = pageItem.getRichLineItems().get(linePointer);
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if (linePosItem == null) {
               --linePointer;
               continue;
            }
            Rect[] rectArray = linePosItem.getRects();
            if (rectArray == null) {
               --linePointer;
               continue;
            }

            // startRectIndex counts right to left and, once the loop breaks on the endPoint hit,
            // is the index of the start rect in that line.
            for (startRectIndex = rectArray.length - 1; startRectIndex >= 0; --startRectIndex) {
               Rect targetRect = rectArray[startRectIndex];
               if (targetRect != null && targetRect.contains(this.startPoint.x, this.startPoint.y)) {
                  // The rect under startPoint becomes the mark's end rect; endIndex is the chapter
                  // index of that character.
                  this.currentMark.setMarkLineEndRect(targetRect);
                  endIndex = lineItem.getStartIndex() + startRectIndex;
                  endLineIndex = linePointer;
                  endRectIndex = startRectIndex;
                  found = true;
               }

               // From the hit onward, every rect visited is added, right to left and bottom to
               // top; the list is reversed after the search. The startPoint test comes first, so a
               // one-character selection still adds its rect.
               if (found) {
                  this.currentMark.addMarkLineRect(targetRect);
               }

               if (targetRect != null && targetRect.contains(this.endPoint.x, this.endPoint.y)) {
                  this.currentMark.setMarkLineStartRect(targetRect);
                  // The prefix has startRectIndex characters; StartIndex counts characters, while
                  // Position2 counts UTF-8 bytes from the line's start position. Example: a prefix
                  // "ab中" adds 3 to the index but 5 to the byte position.
                  String prefix = lineItem.getContent().substring(0, startRectIndex);
                  startIndex = lineItem.getStartIndex() + prefix.length();
                  posPointer = lineItem.getStartPos() + prefix.getBytes("UTF-8").length;
                  break searchLoop;
               }
            }

            // Either startPoint has not been reached yet or the line has no rects, so the walk
            // moves up one line.
            if (!found || rectArray.length <= 0) {
               --linePointer;
               continue;
            }

            // The selection has started but endPoint missed every rect of this line, so the start
            // is resolved from the line's geometry.
            int x = this.endPoint.x;
            int y = this.endPoint.y;
            Rect leftRect = linePosItem.getLineStartRect();
            Rect rightRect = linePosItem.getLineEndRect();
            if (x < linePosItem.getLineLeft()) {
               this.currentMark.setMarkLineStartRect(leftRect);
            } else {
               this.currentMark.setMarkLineStartRect(rightRect);
            }

            // endPoint lies within this line's height. At or left of the line's left edge, the
            // selection starts at the line's first character. Otherwise it starts at the last
            // character, whose byte position is that of the content minus its final character.
            if (y >= linePosItem.getLineTop() && y <= linePosItem.getLineBottom()) {
               if (x <= linePosItem.getLineLeft()) {
                  startIndex = lineItem.getStartIndex();
                  posPointer = lineItem.getStartPos();
                  startRectIndex = 0;
                  break;
               }
               startRectIndex = rectArray.length - 1;
               startIndex = lineItem.getEndIndex() - 1;
               posPointer = lineItem.getStartPos() + lineItem.getContent().substring(0, lineItem.getContent().length() - 1).getBytes("UTF-8").length;
               // Drops the last rectArray.length - 1 rects from the list. When this whole line was
               // added right to left, only its rightmost rect is left.
               this.trimMarkLineRects(rectArray.length);
               break;
            }

            // prevBottom begins at 0, so the first line checked after the hit always moves on;
            // later, y at or below the bottom of the line just checked, or at or above this line's
            // top, keeps walking up.
            if (y >= prevBottom || y <= linePosItem.getLineTop()) {
               prevBottom = linePosItem.getLineBottom();
               --linePointer;
               continue;
            }
            // Here y lies between this line's bottom and the bottom of the line below, so the
            // start falls to index 0 and byte position 0.
            startIndex = 0;
            startRectIndex = 0;
         } else {
            startIndex = 0;
            startRectIndex = 0;
            linePointer = 0;
         }
         posPointer = 0;
         break;
      }

      // When the text comes back empty, the mark keeps the rects collected so far but its indices,
      // Position2 and text are not changed.
      String markSelectedContent = this.extractSelectedText(pageItem, startRectIndex, endRectIndex, linePointer, endLineIndex);
      if (!TextUtils.isEmpty(markSelectedContent)) {
         this.currentMark.StartIndex = startIndex;
         this.currentMark.EndIndex = endIndex;
         this.currentMark.Position2 = posPointer;
         this.currentMark.MarkSelectedContent = markSelectedContent;
         // Puts the rects, gathered bottom-up and right to left, back into reading order.
         this.currentMark.reverseMarkLineRectList();
      }

   }

   // Walks the lines top-down: startPoint marks the start of the selection, endPoint its end.
   private void resolveForwardSelection(QDRichPageItem pageItem) throws Exception {
      // linePointer ends as the line where the selection ends, and startLineIndex as the line
      // where it starts.
      int linePointer = 0;
      boolean selected = false;
      int prevBottom = 0;
      int startRectIndex = 0;
      int startLineIndex = 0;
      int startIndex = 0;
      int posPointer = 0;
      int endIndex;
      int endRectIndex;

      searchLoop:
      while (true) {
         if (linePointer >= pageItem.getRichLineItems().size()) {
            endRectIndex = 0;
            linePointer = 0;
            endIndex = 0;
            break;
         }
         QDRichLineItem lineItem = pageItem.getRichLineItems().get(linePointer);
         QDLinePosItem linePosItem = lineItem.getLinePosItem();
         if (linePosItem != null) {
            Rect[] rectArray = linePosItem.getRects();
            if (rectArray != null) {
               for (endRectIndex = 0; endRectIndex < rectArray.length; ++endRectIndex) {
                  Rect targetRect = rectArray[endRectIndex];
                  // A rect can contain both points; then it is the start rect, is added, and ends
                  // the search as the end rect too.
                  if (targetRect.contains(this.startPoint.x, this.startPoint.y)) {
                     this.currentMark.setMarkLineStartRect(targetRect);
                     // StartIndex counts characters and Position2 counts UTF-8 bytes of the
                     // prefix, measured from the line's start position.
                     String prefix = lineItem.getContent().substring(0, endRectIndex);
                     startIndex = lineItem.getStartIndex() + prefix.length();
                     posPointer = lineItem.getStartPos() + prefix.getBytes("UTF-8").length;
                     startRectIndex = endRectIndex;
                     selected = true;
                     startLineIndex = linePointer;
                  }

                  if (selected) {
                     this.currentMark.addMarkLineRect(targetRect);
                  }

                  // endIndex is the chapter index of the character under endPoint, so EndIndex is
                  // inclusive.
                  if (targetRect.contains(this.endPoint.x, this.endPoint.y)) {
                     this.currentMark.setMarkLineEndRect(targetRect);
                     endIndex = lineItem.getStartIndex() + endRectIndex;
                     break searchLoop;
                  }
               }

               // The selection has started but endPoint missed every rect of this line; the end is
               // resolved from the line's edges and the gap above.
               if (selected && rectArray.length > 0) {
                  int x = this.endPoint.x;
                  int y = this.endPoint.y;
                  Rect leftRect = linePosItem.getLineStartRect();
                  Rect tailRect = linePosItem.getLineEndRect();
                  if (x < linePosItem.getLineLeft()) {
                     this.currentMark.setMarkLineEndRect(leftRect);
                  } else {
                     this.currentMark.setMarkLineEndRect(tailRect);
                  }

                  // endPoint lies within this line's height but outside its rects: left of the
                  // line, the end goes to the line-start rect; otherwise it goes to the last rect
                  // and every rect of the line stays.
                  if (y >= linePosItem.getLineTop() && y <= linePosItem.getLineBottom()) {
                     if (x < linePosItem.getLineLeft()) {
                        // When x is left of the line's left edge, the selection ends at the rect
                        // given by getLineStartRectIndex. The rectArray.length - endRectIndex - 1
                        // rects at the tail are then dropped.
                        endRectIndex = linePosItem.getLineStartRectIndex();
                        endIndex = lineItem.getStartIndex() + endRectIndex;
                        this.trimMarkLineRects(rectArray.length - endRectIndex);
                        break;
                     }
                     endRectIndex = rectArray.length - 1;
                     endIndex = lineItem.getStartIndex() + endRectIndex;
                     break;
                  }

                  // endPoint lies in the gap between the previous selected line's bottom and this
                  // line's top, so the selection ends at this line's last rect.
                  if (y > prevBottom && y < linePosItem.getLineTop()) {
                     endRectIndex = rectArray.length - 1;
                     endIndex = lineItem.getStartIndex() + endRectIndex;
                     break;
                  }

                  // Kept for the gap test on the next line; it stays 0 until a line after the
                  // start has been checked.
                  prevBottom = linePosItem.getLineBottom();
               }
            }
         }

         ++linePointer;
      }

      // The line indices are the start line found during the walk and linePointer, the line where
      // the walk stopped.
      String markSelectedContent = this.extractSelectedText(pageItem, startRectIndex, endRectIndex, startLineIndex, linePointer);
      if (!TextUtils.isEmpty(markSelectedContent)) {
         this.currentMark.StartIndex = startIndex;
         this.currentMark.EndIndex = endIndex;
         this.currentMark.Position2 = posPointer;
         this.currentMark.MarkSelectedContent = markSelectedContent;
      }

   }

   private String extractSelectedText(QDRichPageItem pageItem, int startLinePos, int endLinePos, int startLineIndex, int endLineIndex) {
      StringBuilder selectedText = new StringBuilder();
      int checkLineIndex = endLineIndex - startLineIndex;
      if (checkLineIndex > 0) {
         selectedText.delete(0, selectedText.length());

         // On several lines, an end offset past the end line's length makes substring throw;
         // buildMarkLineRects catches and logs it.
         for(checkLineIndex = startLineIndex; checkLineIndex < endLineIndex + 1; ++checkLineIndex) {
            String text = pageItem.getRichLineItems().get(checkLineIndex).getContent();
            if (checkLineIndex == startLineIndex) {
               selectedText.append(text.substring(startLinePos));
            } else if (checkLineIndex == endLineIndex) {
               selectedText.append(text.substring(0, endLinePos + 1));
            } else {
               selectedText.append(text);
            }
         }
      } else if (checkLineIndex == 0) {
         String text = pageItem.getRichLineItems().get(startLineIndex).getContent();
         // On one line, an inverted or out-of-range pair yields an empty string instead of
         // throwing.
         if (startLinePos <= endLinePos && endLinePos < text.length()) {
            selectedText.append(text.substring(startLinePos, endLinePos + 1));
         }
      }

      return selectedText.toString();
   }

   // Returns -1 for the chapter title, -100 when no paragraph line is hit.
   public int getParaNoAtY(float x, float y, QDRichPageItem pageItem) {
      // Only the first line whose height contains y is checked. A body line without a paragraph
      // item, or a line of any type other than 1 that is not the title, leaves -100.
      int pNo = -100;
      int i = 0;

      QDRichLineItem lineItem;
      while(true) {
         if (i < pageItem.getRichLineItems().size()) {
            lineItem = pageItem.getRichLineItems().get(i);
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if (linePosItem == null || !(y >= (float)linePosItem.getLineTop()) || !(y <= (float)linePosItem.getLineBottom())) {
               ++i;
               continue;
            }

            if (lineItem.isChapterName()) {
               pNo = -1;
            } else if (lineItem.getLineType() == 1 && lineItem.getParaItem() != null) {
               pNo = lineItem.getParaItem().getParaNo();
            }
         }

         return pNo;
      }
   }

   /**
    * pNo 0 or below -1 returns (0, 0). The walk runs from the last line up, so the last match kept
    * is the topmost body line of the paragraph; its left and top are returned, or (0, 0) when the
    * paragraph has no body line on the page.
    */
   public Point getParaStartPoint(int pNo, QDRichPageItem richPageItem) {
      Point startPoint = new Point();
      if (richPageItem == null) {
         return startPoint;
      } else {
         if (pNo > 0 || pNo == -1) {
            int lineTop = 0;
            int lineLeft = 0;

            for(int i = richPageItem.getRichLineItems().size() - 1; i >= 0; --i) {
               QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
               if (lineItem.getParaItem() != null && lineItem.getParaItem().getParaNo() == pNo) {
                  QDLinePosItem linePosItem = lineItem.getLinePosItem();
                  if (linePosItem != null && lineItem.getLineType() == 1) {
                     lineTop = linePosItem.getLineTop();
                     lineLeft = linePosItem.getLineLeft();
                  }
               }
            }

            startPoint.set(lineLeft, lineTop);
         }

         return startPoint;
      }
   }

   /**
    * Returns {Point, Integer paragraph number}. Paragraph 0 is accepted here, and the point is the
    * left edge and centre y of the paragraph's topmost body line on the page. An empty page or a
    * missed line gives (0, 0) and -100.
    */
   public Object[] getParaPointAt(float x, float y, QDRichPageItem richPageItem) {
      Point startPoint = new Point();
      Object pNo = -100;
      if (richPageItem == null) {
         return new Object[]{startPoint, pNo};
      } else if (richPageItem.getRichLineItems() != null && richPageItem.getRichLineItems().size() != 0) {
         pNo = this.getParaNoAtY(x, y, richPageItem);
         if ((Integer)pNo >= 0 || (Integer)pNo == -1) {
            int centerY = 0;
            int lineLeft = 0;

            for(int i = richPageItem.getRichLineItems().size() - 1; i >= 0; --i) {
               QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
               if (lineItem.getParaItem() != null && lineItem.getParaItem().getParaNo() == (Integer)pNo) {
                  QDLinePosItem linePosItem = lineItem.getLinePosItem();
                  if (linePosItem != null && lineItem.getLineType() == 1) {
                     centerY = linePosItem.getLineCenterY();
                     lineLeft = linePosItem.getLineLeft();
                  }
               }
            }

            startPoint.set(lineLeft, centerY);
         }

         return new Object[]{startPoint, pNo};
      } else {
         return new Object[]{startPoint, pNo};
      }
   }

   /**
    * Bottom-right corner of the mark's end rect, or (0, 0) when there is no mark or end rect.
    */
   public Point getMarkEndPoint() {
      return this.currentMark != null && this.currentMark.getMarkLineEndRect() != null ? new Point(this.currentMark.getMarkLineEndRect().right, this.currentMark.getMarkLineEndRect().bottom) : new Point(0, 0);
   }

   /**
    * Top-left corner of the mark's start rect, or (0, 0) when there is no mark or start rect.
    */
   public Point getMarkStartPoint() {
      return this.currentMark != null && this.currentMark.getMarkLineStartRect() != null ? new Point(this.currentMark.getMarkLineStartRect().left, this.currentMark.getMarkLineStartRect().top) : new Point(0, 0);
   }

   public Rect getSelectedRect() {
      return this.selectedRect;
   }

   public Point getStartPoint() {
      return this.startPoint;
   }

   /**
    * The list is replaced and the listener runs on the IO pool thread, not the main thread.
    */
   public void loadMarkLinesAsync() {
      ReaderThreadPool.getIoPool().submit(() -> {
          this.reloadMarkLines();
      });
   }

   // Collects, page by page, the character rects covered by the mark.
   protected void buildRectItems(QDBookMarkItem bookMark, Vector<QDRichPageItem> pageList) {
      // Declared outside the page loop, so a mark that runs to the end of one page keeps
      // collecting on the next.
      boolean collecting = false;
      boolean done = false;

      for (int pageIndex = 0; pageIndex < pageList.size(); ++pageIndex) {
         // Each page clips the mark's inclusive range [StartIndex, EndIndex] to its own [start,
         // end]. A mark entirely inside the page keeps its range unchanged.
         int leftWindow = bookMark.StartIndex;
         int rightWindow = bookMark.EndIndex;
         QDRichPageItem richPageItem = pageList.get(pageIndex);
         int start = richPageItem.getStartIndex();
         int end = richPageItem.getEndIndex();
         ArrayList<Rect> rectList = new ArrayList<>();
         if (richPageItem != null) {
            // Starts on this page and ends after it: the right edge is clipped to the page end.
            if (leftWindow >= start && leftWindow <= end && rightWindow > end) {
               rightWindow = end;
            } else if (rightWindow <= end && rightWindow >= start && leftWindow < start) {
               rightWindow = bookMark.EndIndex;
               if (end >= rightWindow) {
                  leftWindow = start;
               } else {
                  leftWindow = start;
                  rightWindow = end;
               }
            } else if (leftWindow < start && rightWindow > end) {
               // A mark that begins before this page and ends after it covers the whole page.
               leftWindow = start;
               rightWindow = end;
            } else if (leftWindow < start && rightWindow < start || leftWindow > start && rightWindow > end) {
               continue;
            }

            ArrayList<QDRichLineItem> richLineItemList = richPageItem.getRichLineItems();
            if (richLineItemList != null) {
               for (int i = 0; i < richLineItemList.size(); ++i) {
                  QDRichLineItem lineItem = richLineItemList.get(i);
                  if (lineItem != null) {
                     int lineStart = lineItem.getStartIndex();
                     int lineEnd = lineItem.getEndIndex();
                     int rectStart;
                     // The line holding leftWindow turns collecting on, at offset leftWindow -
                     // lineStart; lines after it start at offset 0.
                     if (leftWindow >= lineStart && leftWindow <= lineEnd) {
                        rectStart = leftWindow - lineStart;
                        collecting = true;
                     } else {
                        rectStart = 0;
                     }

                     if (collecting) {
                        QDLinePosItem linePosItem = lineItem.getLinePosItem();
                        if (linePosItem != null) {
                           Rect[] rectArray = linePosItem.getRects();
                           if (rectArray != null) {
                              int rectCount;
                              // Example: a line covering 100 to 119 with left 105 and right 110
                              // gives rectStart 5, rectCount 11 and 6 rects, indices 5 to 10. A
                              // right edge inside the line ends the collection for this page.
                              if (rightWindow >= lineEnd) {
                                 rectCount = rectArray.length;
                              } else {
                                 rectCount = rightWindow - lineStart + 1;
                                 done = true;
                              }

                              int newRectCount = rectCount - rectStart;

                              for(int k = 0; k < newRectCount; ++k) {
                                 // Offsets outside the line's rects are skipped rather than read,
                                 // although the loop still runs its full count.
                                 if (rectStart >= 0 && rectStart < rectArray.length) {
                                    rectList.add(rectArray[rectStart]);
                                    ++rectStart;
                                 }
                              }
                           }
                        }
                     }

                     if (done) {
                        done = false;
                        collecting = false;
                        break;
                     }
                  }
               }
            }

            // One rect item per page that contributed rects; its page index is the position in
            // pageList.
            if (rectList.size() > 0) {
               QDMarkLineRectItem MarkLineRectItem = this.createRectItem(pageIndex, leftWindow, rightWindow, rectList);
               MarkLineRectItem.setIsTitleSelected(this.isChapterNameMark(bookMark));
               bookMark.addMarkLineRectItem(MarkLineRectItem);
            }
         }
      }
   }

   /**
    * Replaces the listed marks of one chapter with the ones stored in the database; the other
    * chapters' marks stay as they are.
    */
   public void reloadChapterMarkLines(long chapterId) {
      // The whole book's stored marks are loaded, but only this chapter's are taken. Marks of
      // other chapters keep their rect items and come first, and the reloaded ones have none until
      // buildMarkLinesForPage runs.
      ArrayList<QDBookMarkItem> stored = this.loadBookMarksFromDb();
      ArrayList<QDBookMarkItem> marks = new ArrayList<>();
      for (QDBookMarkItem item : this.bookMarks) {
         if (item != null && item.Position != chapterId) {
            marks.add(item);
         }
      }
      if (stored != null) {
         for (QDBookMarkItem item : stored) {
            if (item != null && item.Position == chapterId) {
               marks.add(item);
            }
         }
      }
      this.bookMarks = marks;
   }

   /**
    * Rect items of every chapter are cleared but only the given chapter's marks are rebuilt;
    * pageItemList must be that chapter's pages, because page indices in the rect items point into
    * it.
    */
   public void buildMarkLinesForPage(long chapterId, Vector<QDRichPageItem> pageItemList) {
      if (pageItemList == null) {
         return;
      }
      this.clearRectItems();
      if (this.bookMarks != null && this.bookMarks.size() > 0) {
         for(int i = 0; i < this.bookMarks.size(); ++i) {
            QDBookMarkItem item = this.bookMarks.get(i);
            if (item != null && item.Position == chapterId) {
               this.buildRectItems(item, pageItemList);
            }
         }
      }

   }

   // True when the paragraph also appears on the previous or the next page.
   public boolean isNeighborPageEmpty(int pNo, int pageIndex, long chapterId) {
      // Only pages held in the rich page cache are checked. With pageIndex 0 only the next page is
      // looked at, and a start point of (0, 0) from getParaStartPoint counts as absent.
      QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
      Point prevStartPoint = null;
      Point nextStartPoint = null;
      if (item != null) {
         Vector<QDRichPageItem> pageItemList = item.getPageItems();
         if (pageIndex > 0 && pageItemList.size() > pageIndex) {
            prevStartPoint = this.getParaStartPoint(pNo, pageItemList.get(pageIndex - 1));
         }

         if (pageItemList.size() > pageIndex + 1) {
            nextStartPoint = this.getParaStartPoint(pNo, pageItemList.get(pageIndex + 1));
         }
      }

      boolean prevIsEmpty = prevStartPoint == null || prevStartPoint.x == 0 && prevStartPoint.y == 0;
      boolean nextIsEmpty = nextStartPoint == null || nextStartPoint.x == 0 && nextStartPoint.y == 0;
      return prevIsEmpty && nextIsEmpty ? false : true;
   }

   /**
    * Position serves as the chapter id for the cache lookup. A first element of -1 from
    * locateParagraph at StartIndex marks the title, matching the -1 that getParaNoAtY gives title
    * lines. An uncached chapter or an exception gives false.
    */
   public boolean isChapterNameMark(QDBookMarkItem bookMark) {
      try {
         QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(bookMark.Position, bookId);
         if (item != null && item.getChapterContent() != null) {
            int[] pNo = ParagraphSpanHelper.locateParagraph(item.getChapterContent(), bookMark.StartIndex);
            return pNo[0] == -1;
         }
      } catch (Exception e) {
         Logger.exception(e);
      }

      return false;
   }

   public boolean isMarkAllowed(QDBookMarkItem bookMark) {
      return true;
   }

   /**
    * Removes only the first mark with the same ID.
    */
   public void removeBookMark(QDBookMarkItem bookMark) {
      Iterator<QDBookMarkItem> iterator = this.bookMarks.iterator();

      while(iterator.hasNext()) {
         if (iterator.next().ID == bookMark.ID) {
            iterator.remove();
            break;
         }
      }

   }

   /**
    * Removes every mark with both this Position and this Type.
    */
   public void removeBookMarksAt(long position, int type) {
      Iterator<QDBookMarkItem> iterator = this.bookMarks.iterator();

      while(iterator.hasNext()) {
         QDBookMarkItem tmp = iterator.next();
         if (tmp.Position == position && tmp.Type == type) {
            iterator.remove();
         }
      }

   }

   public void setUseEndAnchor(boolean useEndAnchor) {
      this.useEndAnchor = useEndAnchor;
   }

   public void setListener(ActionCallback action) {
      this.listener = action;
   }

   public void setCurrentMark(QDBookMarkItem bookMark) {
      this.currentMark = bookMark;
   }

   public void updateEndPoint(float x, float y) {
      this.endPoint.set((int)x, (int)y);
   }

   /**
    * The first line whose height contains y decides. A line of a type other than 1 returns at
    * once, leaving selectedRect and both points unchanged, and a line without rects lets the
    * search go on to later lines.
    */
   public void updateSelectedRect(float x, float y, ArrayList<QDRichLineItem> richLineItemList) {
      if (richLineItemList == null) {
         return;
      }
      lineLoop:
      for(int i = 0; i < richLineItemList.size(); ++i) {
         QDRichLineItem lineItem = richLineItemList.get(i);
         QDLinePosItem linePosItem = lineItem.getLinePosItem();
         if (linePosItem != null && y >= (float)linePosItem.getLineTop() && y <= (float)linePosItem.getLineBottom()) {
            if (lineItem.getLineType() != 1) {
               return;
            }
            Rect[] rectArray = linePosItem.getRects();
            if (rectArray != null) {
               for (Rect targetRect : rectArray) {
                  if (targetRect != null && targetRect.contains((int)x, (int)y)) {
                     this.selectedRect = targetRect;
                     break lineLoop;
                  }
               }

               // no character hit: snap to the start or the end of the line
               Rect startRect = linePosItem.getLineStartRect();
               Rect endRect = linePosItem.getLineEndRect();
               if (x <= (float)startRect.left) {
                  this.selectedRect = startRect;
               } else {
                  this.selectedRect = endRect;
               }
               break;
            }
         }
      }

      // Both points go 1 pixel inside the rect's left and right edges at its centre y, so
      // Rect.contains in the selection walks hits this rect and not a neighbour that shares an
      // edge. When no line was hit, the earlier selectedRect is used again.
      if (this.selectedRect != null) {
         int centerY = this.selectedRect.centerY();
         this.startPoint.set(this.selectedRect.left + 1, centerY);
         this.endPoint.set(this.selectedRect.right - 1, centerY);
      }

   }

   public void setSelectedRect(Rect rect) {
      this.selectedRect = rect;
   }

   public void updateStartPoint(float x, float y) {
      this.startPoint.set((int)x, (int)y);
   }

   /**
    * Swaps in the mark with the same ID at its position; when none matches, the list is unchanged.
    */
   public void replaceBookMark(QDBookMarkItem bookMark) {
      int size = this.bookMarks.size();

      for(int i = 0; i < size; ++i) {
         if (this.bookMarks.get(i).ID == bookMark.ID) {
            this.bookMarks.set(i, bookMark);
            break;
         }
      }

   }

   public void addBookMark(QDBookMarkItem bookMark) {
      this.bookMarks.add(bookMark);
   }

   public void addBookMarks(List<QDBookMarkItem> qdBookMarkItems) {
      this.bookMarks.addAll(qdBookMarkItems);
   }

   /**
    * Saves the mark through BookMarkManager and returns the result of saveBookMark; an exception
    * is logged and counts as false.
    */
   public boolean isMarkStored(QDBookMarkItem bookMark) {
      try {
         return BookMarkManager.getInstance(this.bookId, QDUserManager.getInstance().getUserId()).saveBookMark(bookMark);
      } catch (Exception e) {
         Logger.exception(e);
         return false;
      }
   }

   /**
    * Returns the helper to its idle state: no rect, both points at (0, 0) and no current mark.
    */
   public void resetSelection() {
      this.selectedRect = null;
      this.startPoint.set(0, 0);
      this.endPoint.set(0, 0);
      this.clearCurrentMark();
   }

   // Extends the mark over overlapping marks of type 5 on the page; returns their indices in the chapter list.
   public HashSet<Integer> mergeMarkLines(long chapterId, int pageIndex, QDBookMarkItem bookMark) {
      HashSet<Integer> overlapMarks = new HashSet<>();

      try {
         // Indices collected here refer to this chapter list, which addMarkLine rebuilds the same
         // way to find the marks to delete.
         ArrayList<QDBookMarkItem> chapterMarks = this.getBookMarksAt(chapterId);
         int originalStart = bookMark.StartIndex;
         int originalEnd = bookMark.EndIndex;
         if (chapterMarks != null) {
            int size = chapterMarks.size();

            for (int i = 0; i < size; ++i) {
               QDBookMarkItem chapterBookMark = chapterMarks.get(i);
               // Only marks of type 5, and only their rect items on pageIndex, can merge. Rects
               // match through ArrayList.contains, so Rect.equals compares coordinates.
               if (chapterBookMark.Type == 5) {
                  for (QDMarkLineRectItem rectItem : chapterBookMark.getRectItems()) {
                     if (rectItem.getBookPageIndex() == pageIndex) {
                        ArrayList<Rect> rectList = rectItem.getMarkLineRectList();
                        Rect chapterStartRect = chapterBookMark.getMarkLineStartRect();
                        int newStart;
                        if (rectList.contains(bookMark.getMarkLineStartRect())) {
                           if (chapterStartRect != null) {
                              bookMark.setMarkLineStartRect(chapterStartRect);
                           }

                           // Example: that page item starts at 40 and this mark at 45, so count is
                           // 5 and the first five rects of that page item go to the front.
                           int count = bookMark.StartIndex - rectItem.getStartIndex();
                           ArrayList<Rect> tmpRectList = new ArrayList<>();

                           for(int k = 0; k < count && k < rectList.size(); ++k) {
                              tmpRectList.add(rectList.get(k));
                           }

                           bookMark.addMarkLineRectAll(tmpRectList, 0);
                           // The merged mark takes over the older mark's start index and byte
                           // position, and newStart becomes that rect item's start index.
                           bookMark.StartIndex = chapterBookMark.StartIndex;
                           bookMark.Position2 = chapterBookMark.Position2;
                           newStart = rectItem.getStartIndex();
                           overlapMarks.add(i);
                        } else {
                           newStart = -1;
                        }

                        Rect chapterEndRect = chapterBookMark.getMarkLineEndRect();
                        int newEnd;
                        if (rectList.contains(bookMark.getMarkLineEndRect())) {
                           if (chapterEndRect != null) {
                              bookMark.setMarkLineEndRect(chapterEndRect);
                           }

                           // Example: that page item ends at 60 and this mark at 55, so the last
                           // five rects are appended.
                           int count = rectItem.getEndIndex() - bookMark.EndIndex;
                           ArrayList<Rect> tmpRectList = new ArrayList<>();

                           for(int k = rectList.size() - count; k < rectList.size(); ++k) {
                              tmpRectList.add(rectList.get(k));
                           }

                           bookMark.addMarkLineRectAll(tmpRectList);
                           // The merged mark takes over the older mark's end index, and newEnd
                           // becomes that rect item's end index.
                           bookMark.EndIndex = chapterBookMark.EndIndex;
                           newEnd = rectItem.getEndIndex();
                           overlapMarks.add(i);
                        } else {
                           newEnd = -1;
                        }

                        // The new mark's rects cover both ends of the older mark, so that mark is
                        // counted even though neither end of the new mark fell inside it.
                        if (bookMark.getMarkLineRectList().contains(chapterStartRect) && bookMark.getMarkLineRectList().contains(chapterEndRect)) {
                           overlapMarks.add(i);
                        }

                        // On the side that did not merge, the new mark's original start or end is
                        // used. The item from getDefaultRectItem gets this page, the merged range
                        // and start and end rects from its own rect list.
                        if (newStart != -1 || newEnd != -1) {
                           QDMarkLineRectItem newMarkLineRectItem = bookMark.getDefaultRectItem();
                           if (newStart == -1) {
                              newStart = originalStart;
                           }

                           if (newEnd == -1) {
                              newEnd = originalEnd;
                           }

                           newMarkLineRectItem.setBookPageIndex(pageIndex);
                           newMarkLineRectItem.setStartIndex(newStart);
                           newMarkLineRectItem.setEndIndex(newEnd);
                           ArrayList<Rect> newRectList = newMarkLineRectItem.getMarkLineRectList();
                           if (newRectList != null && newRectList.size() > 0) {
                              for(int k = 0; k < newRectList.size(); ++k) {
                                 Rect tmpRect = newRectList.get(k);
                                 if (!tmpRect.isEmpty()) {
                                    newMarkLineRectItem.setMarkLineStartRect(tmpRect);
                                    break;
                                 }
                              }

                              newMarkLineRectItem.setMarkLineEndRect(newRectList.get(newRectList.size() - 1));
                           }

                           newMarkLineRectItem.setMarkLineRectList(newRectList);
                        }
                     }

                     // Rect items of an overlapping mark on other pages are attached to the new
                     // mark, so it keeps the parts of the merged mark on other pages.
                     if (overlapMarks.contains(i) && rectItem.getBookPageIndex() != pageIndex) {
                        bookMark.addMarkLineRectItem(rectItem);
                     }
                  }
               }
            }
         }

         // Without any overlap, the default rect item simply gets this page and the original
         // range.
         if (overlapMarks.isEmpty()) {
            QDMarkLineRectItem newItem = bookMark.getDefaultRectItem();
            newItem.setBookPageIndex(pageIndex);
            newItem.setStartIndex(originalStart);
            newItem.setEndIndex(originalEnd);
            ArrayList<Rect> newRectListx = newItem.getMarkLineRectList();
            if (newRectListx != null && newRectListx.size() > 0) {
               int i = 0;

               int i1;
               for(i1 = newRectListx.size(); i < i1; ++i) {
                  Rect tmpRect = newRectListx.get(i);
                  if (!tmpRect.isEmpty()) {
                     newItem.setMarkLineStartRect(tmpRect);
                     break;
                  }
               }

               newItem.setMarkLineEndRect(newRectListx.get(newRectListx.size() - 1));
            }
         }
      } catch (Exception e) {
         Logger.exception(e);
      }

      return overlapMarks;
   }

   /**
    * Any previous mark is dropped without being saved; the new one starts with no rects.
    */
   public void startNewMark(int markType) {
      if (this.currentMark != null) {
         this.clearCurrentMark();
      }

      this.currentMark = new QDBookMarkItem(true, markType);
   }

   /**
    * Saves a new mark line on the IO pool: the marks of the page it overlaps are merged into it
    * (mergeMarkLines) and deleted, then it is stored and listed. Emits whether the chapter's marks
    * changed, on the main thread.
    */
   public Observable<Boolean> addMarkLine(QDBookMarkItem bookMark, long chapterId, int pageIndex) {
      return Observable.fromCallable(() -> {
         // Read before merging so that the indices mergeMarkLines returns select the same marks.
         // Each merged mark is deleted from storage and then removed from the list by ID.
         ArrayList<QDBookMarkItem> chapterMarks = this.getBookMarksAt(chapterId);
         HashSet<Integer> merged = this.mergeMarkLines(chapterId, pageIndex, bookMark);
         for (Integer index : merged) {
            QDBookMarkItem old = chapterMarks.get(index);
            this.deleteStoredMark(old);
            this.removeBookMark(old);
         }
         boolean saved = this.isMarkStored(bookMark);
         if (saved) {
            this.addBookMark(bookMark);
         }
         // True when the new mark was saved or any mark was merged away, since both change the
         // chapter's marks.
         return saved || !merged.isEmpty();
      }).subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool())).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Deletes a stored mark line on the IO pool and drops it from the list; emits whether it was
    * deleted, on the main thread.
    */
   public Observable<Boolean> deleteMarkLine(QDBookMarkItem bookMark, long chapterId, int pageIndex) {
      return Observable.fromCallable(() -> {
         boolean deleted = this.deleteStoredMark(bookMark);
         if (deleted) {
            this.removeBookMark(bookMark);
         }
         return deleted;
      }).subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool())).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Returns the result of BookMarkManager.deleteBookMark; the list itself is left untouched.
    */
   public boolean deleteStoredMark(QDBookMarkItem bookMark) {
      boolean result = BookMarkManager.getInstance(this.bookId, QDUserManager.getInstance().getUserId()).deleteBookMark(bookMark);
      return result;
   }

   /**
    * Drops every mark of every chapter and the current mark; storage is untouched.
    */
   public void clearAll() {
      this.bookMarks.clear();
      this.currentMark = null;
   }

   public void clearCurrentMark() {
      this.currentMark = null;
   }

   // Widens the mark's range over overlapping marks of type 7 and collects their ids.
   public int[] getOverlapRange(long chapterId, QDBookMarkItem bookMark, List<Long> overlapMarkIds) {
      // With null, a fresh local list collects the ids, so the caller gets only the range.
      if (overlapMarkIds == null) {
         overlapMarkIds = new ArrayList<>();
      }

      int originalStart = bookMark.StartIndex;
      int originalEnd = bookMark.EndIndex;

      try {
         if (this.bookMarks != null) {
            for (QDBookMarkItem chapterBookMark : this.bookMarks) {
               // The overlap test is inclusive on both ends and uses the mark's own range, not the
               // widened one. Example: mark 10 to 20 with type-7 marks 5 to 12, 18 to 30 and 25 to
               // 40 gives {5, 30}; the last mark misses 10 to 20 and is left out.
               if (chapterBookMark.Type == 7 && chapterBookMark.Position == chapterId && chapterBookMark.StartIndex <= bookMark.EndIndex && chapterBookMark.EndIndex >= bookMark.StartIndex) {
                  overlapMarkIds.add(chapterBookMark.MarkID);
                  if (chapterBookMark.StartIndex < originalStart) {
                     originalStart = chapterBookMark.StartIndex;
                  }

                  if (chapterBookMark.EndIndex > originalEnd) {
                     originalEnd = chapterBookMark.EndIndex;
                  }
               }
            }
         }
      } catch (Exception e) {
         Logger.exception(e);
      }

      // Returns {start, end}, which is the mark's own range when nothing overlaps.
      int[] range = new int[]{originalStart, originalEnd};
      return range;
   }

   public void buildMarkLineRects(QDRichPageItem richPageItem) {
      if (this.currentMark != null && richPageItem != null) {
         // The rect list is cleared first so repeated drags do not pile up rects; an exception in
         // the walk is logged and can leave the mark partly filled.
         this.currentMark.clearMarkLineRectList();

         try {
            if (!this.useEndAnchor) {
               this.resolveForwardSelection(richPageItem);
            } else {
               this.resolveReversedSelection(richPageItem);
            }
         } catch (Exception e) {
            Logger.exception(e);
         }

      }
   }

   public ArrayList<QDBookMarkItem> loadBookMarksFromDb() {
      return BookMarkManager.getInstance(this.bookId, QDUserManager.getInstance().getUserId()).getAllBookMarks();
   }

   /**
    * A new list holding the same mark objects whose Position equals chapterId; changes to those
    * marks show in bookMarks.
    */
   public ArrayList<QDBookMarkItem> getBookMarksAt(long chapterId) {
      ArrayList<QDBookMarkItem> chapterMarks = new ArrayList<>();
      if (this.bookMarks != null) {
         for(int i = 0; i < this.bookMarks.size(); ++i) {
            QDBookMarkItem item = this.bookMarks.get(i);
            if (item != null && item.Position == chapterId) {
               chapterMarks.add(item);
            }
         }
      }

      return chapterMarks;
   }

   public QDBookMarkItem getCurrentMark() {
      return this.currentMark;
   }

   /**
    * The end is inclusive: start 3 and end 5 take characters 3, 4 and 5. Surrounding whitespace is
    * trimmed and each pair of full-width spaces removed. An uncached chapter, an end past the
    * content or an end before the start gives an empty string.
    */
   protected String extractChapterText(long chapterId, int start, int end) {
      StringBuffer buffer = new StringBuffer();
      QDRichPageCacheItem pageItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
      if (pageItem != null && pageItem.getChapterContent() != null && end >= start) {
         try {
            if (end < pageItem.getChapterContent().length()) {
               buffer.append(pageItem.getChapterContent().subSequence(start, end + 1).toString().trim().replace("　　", ""));
            }
         } catch (Exception e) {
            Logger.exception(e);
         }

      }
      return buffer.toString();
   }

   public Point getEndPoint() {
      return this.endPoint;
   }

   public float getLineCenterYAt(float y, QDRichPageItem richPageItem) {
      if (richPageItem == null) {
         return 0.0F;
      } else {
         // Holds the most recent body line that is not the title seen so far, so a hit on a title
         // or other line falls back to the nearest such line above.
         QDRichLineItem candidateItem = null;
         float lineCenterY = 0.0F;

         for(int i = 0; i < richPageItem.getRichLineItems().size(); ++i) {
            QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
            if (lineItem.getLineType() == 1 && !lineItem.isChapterName()) {
               candidateItem = lineItem;
            }

            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if (linePosItem != null && y >= (float)linePosItem.getLineTop() && y <= (float)linePosItem.getLineBottom()) {
               if (lineItem.getLineType() == 1 && !lineItem.isChapterName()) {
                  lineCenterY = (float)linePosItem.getLineCenterY();
               } else if (candidateItem != null && candidateItem.getLinePosItem() != null) {
                  lineCenterY = (float)candidateItem.getLinePosItem().getLineCenterY();
               }
               // Only the first line containing y counts; with no hit, or no body line above a
               // non-body hit, 0 is returned.
               break;
            }
         }

         return lineCenterY;
      }
   }

   // Marks of type 7 whose rects contain both the start and the end rect of the given mark.
   protected List<QDBookMarkItem> findOverlappingMarks(long chapterId, QDBookMarkItem bookMark) {
      // A mark is added once for each of its rect items that contains both of the given mark's end
      // rects, so it can appear more than once.
      List<QDBookMarkItem> overlappingMarks = new ArrayList<>();

      for (QDBookMarkItem currentBookMark : this.getBookMarksAt(chapterId)) {
         if (currentBookMark.Type == 7 && currentBookMark.Position == chapterId) {
            for (QDMarkLineRectItem rectItem : currentBookMark.getRectItems()) {
               List<Rect> rectList = rectItem.getMarkLineRectList();
               Rect bookMarkStartRect = bookMark.getMarkLineStartRect();
               boolean startMatched = false;

               for (int i = 0; i < rectList.size(); ++i) {
                  Rect tmpRect = rectList.get(i);
                  // Rect.contains(Rect) needs the whole start rect inside a stored rect.
                  if (tmpRect != null && tmpRect.contains(bookMarkStartRect)) {
                     startMatched = true;
                     break;
                  }
               }

               if (startMatched) {
                  Rect bookMarkEndRect = bookMark.getMarkLineEndRect();
                  boolean endMatched = false;

                  for (int i = 0; i < rectList.size(); ++i) {
                     Rect tmpRect = rectList.get(i);
                     if (tmpRect != null && tmpRect.contains(bookMarkEndRect)) {
                        endMatched = true;
                        break;
                     }
                  }

                  if (endMatched) {
                     overlappingMarks.add(currentBookMark);
                  }
               }
            }
         }
      }

      return overlappingMarks;
   }

   /**
    * pNo 0 or below -1 returns (0, 0). The walk runs top-down, so the last match kept is the
    * bottommost body line of the paragraph, and its right edge and bottom are returned.
    */
   public Point getParaEndPoint(int pNo, QDRichPageItem richPageItem) {
      Point endPoint = new Point();
      if (richPageItem == null) {
         return endPoint;
      } else {
         if (pNo > 0 || pNo == -1) {
            int lineBottom = 0;
            int lineRight = 0;

            for(int i = 0; i < richPageItem.getRichLineItems().size(); ++i) {
               QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
               if (lineItem.getParaItem() != null && lineItem.getParaItem().getParaNo() == pNo) {
                  QDLinePosItem linePosItem = lineItem.getLinePosItem();
                  if (linePosItem != null && lineItem.getLineType() == 1) {
                     lineBottom = linePosItem.getLineBottom();
                     lineRight = linePosItem.getLineRight();
                  }
               }
            }

            endPoint.set(lineRight, lineBottom);
         }

         return endPoint;
      }
   }

   /**
    * Returns {Point, Integer paragraph number}. Unlike getParaPointAt, paragraph 0 gets no point;
    * the point is the right edge and centre y of the paragraph's bottommost body line on the page.
    */
   public Object[] getParaEndPointAt(float x, float y, QDRichPageItem richPageItem) {
      Point endPoint = new Point();
      Object pNo = -100;
      if (richPageItem == null) {
         return new Object[]{endPoint, pNo};
      } else if (richPageItem.getRichLineItems() != null && richPageItem.getRichLineItems().size() != 0) {
         pNo = this.getParaNoAtY(x, y, richPageItem);
         if ((Integer)pNo > 0 || (Integer)pNo == -1) {
            int lineRight = 0;
            int centerY = 0;

            for(int i = 0; i < richPageItem.getRichLineItems().size(); ++i) {
               QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
               if (lineItem.getParaItem() != null && lineItem.getParaItem().getParaNo() == (Integer)pNo) {
                  QDLinePosItem linePosItem = lineItem.getLinePosItem();
                  if (linePosItem != null && lineItem.getLineType() == 1) {
                     centerY = linePosItem.getLineCenterY();
                     lineRight = linePosItem.getLineRight();
                  }
               }
            }

            endPoint.set(lineRight, centerY);
         }

         return new Object[]{endPoint, pNo};
      } else {
         return new Object[]{endPoint, pNo};
      }
   }

   /**
    * Only the first line whose height contains y is checked; a line of any other type, or a body
    * line without a paragraph item, gives null.
    */
   public QDParaItem getParaItemAt(float x, float y, QDRichPageItem richPageItem) {
      if (richPageItem == null) {
         return null;
      } else {
         QDParaItem pItem = null;
         if (richPageItem.getRichLineItems() != null && richPageItem.getRichLineItems().size() != 0) {
            for(int i = 0; i < richPageItem.getRichLineItems().size(); ++i) {
               QDRichLineItem lineItem = richPageItem.getRichLineItems().get(i);
               QDLinePosItem linePosItem = lineItem.getLinePosItem();
               if (linePosItem != null && y >= (float)linePosItem.getLineTop() && y <= (float)linePosItem.getLineBottom()) {
                  if (lineItem.getLineType() == 1 && lineItem.getParaItem() != null) {
                     pItem = lineItem.getParaItem();
                  }
                  break;
               }
            }
         }

         return pItem;
      }
   }
}
