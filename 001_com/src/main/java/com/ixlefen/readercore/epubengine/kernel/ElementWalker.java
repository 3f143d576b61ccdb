/*
 * Walks elements of the book's text model and hands them to subclass callbacks: NEW_LINE elements
 * go to onSpace, TextData goes to onText, and any MarkerElement sets the sawMarker flag.
 * walkParagraph covers one paragraph through a PageCursor. walkRange covers a span of paragraphs
 * and calls onNewLine between them. setContent must be called before either walk, since both read
 * the text model from content. Both walks set sawMarker, and nothing in this class clears it.
 */
package com.ixlefen.readercore.epubengine.kernel;

import com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel;

import format.epub.view.ElementBase;
import format.epub.view.MarkerElement;
import format.epub.view.PageCursor;
import format.epub.view.ElementList;
import format.epub.view.TextData;
import format.epub.view.TextPosition;

public abstract class ElementWalker {
   EpubBookModel content;
   private boolean sawMarker;

   protected ElementWalker() {
   }

   public boolean isSawMarker() {
      return this.sawMarker;
   }

   public void setContent(EpubBookModel book) {
      this.content = book;
   }

   public void walkParagraph(int index) {
      ElementList list = ElementList.create(content.getTextModel(), index);
      PageCursor item = new PageCursor(list);
      item.moveToParagraphStart();
      while (!item.isEndOfParagraph()) {
         ElementBase element = item.getElement();
         if (element == ElementBase.NEW_LINE) {
            this.onSpace();
         } else if (element instanceof TextData) {
            this.onText((TextData)element);
         } else if (element instanceof MarkerElement) {
            this.sawMarker = true;
         }
         item.nextElement();
      }
   }

   /**
    * Visits elements inclusively from start to end. For start (2,5) and end (4,1), it visits
    * paragraph 2 from element 5 to its last element, calls onNewLine, visits all of paragraph 3,
    * calls onNewLine, then visits elements 0 and 1 of paragraph 4. An end paragraph before the
    * start paragraph visits nothing.
    */
   public void walkRange(TextPosition start, TextPosition end) {
      ElementList elements;
      int paragrahStart = start.getParagraphIndex();
      int paragraphEnd = end.getParagraphIndex();
      ElementList elementList = ElementList.create(content.getTextModel(), paragrahStart);
      int i = paragrahStart;

      while (i <= paragraphEnd) {
         int elementStart;
         if (i == paragrahStart) {
            elementStart = start.getElementIndex();
         } else {
            elementStart = 0;
         }
         int elementEnd;
         if (i == paragraphEnd) {
            elementEnd = end.getElementIndex();
         } else {
            elementEnd = elementList.size() - 1;
         }
         while (elementStart <= elementEnd) {
            ElementBase e = elementList.get(elementStart);
            if (e == ElementBase.NEW_LINE) {
               this.onSpace();
            } else if (e instanceof TextData) {
               this.onText((TextData)e);
            } else if (e instanceof MarkerElement) {
               this.sawMarker = true;
            }

            elementStart++;
         }
         // Moves to the next paragraph only while one remains in range, so no list past the end
         // paragraph is fetched.
         if ((i < paragraphEnd)) {
            this.onNewLine();
            elements = elementList.nextParagraph();
         } else {
            elements = elementList;
         }

         i++;
         elementList = elements;
      }

   }

   protected abstract void onNewLine();

   protected abstract void onSpace();

   protected abstract void onText(TextData data);
}
