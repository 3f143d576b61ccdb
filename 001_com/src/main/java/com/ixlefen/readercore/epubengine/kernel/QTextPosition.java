/*
 * Represents a reading position in one of two modes. In absolute mode, mTextOffset is a packed
 * value that OffsetUtils splits into paragraph, element and char indices. In relative mode, a
 * chapter index and an offset inside that chapter locate the position. mPosType selects the mode,
 * and equals, hashCode and compareTo each read only the fields of that mode. Fields start in
 * absolute mode; setRelativeOffset switches to relative mode, and nothing in this class switches
 * back.
 */
package com.ixlefen.readercore.epubengine.kernel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.utils.OffsetUtils;

public class QTextPosition implements Comparable {
   public static final int POS_TYPE_ABSOLUTE = 0;
   public static final int POS_TYPE_RELATIVE = 1;
   private int mChapterIndex;
   private int mChapterParagraphIndex;
   private long mChapterOffset;
   private long mTextOffset;
   private int mPosType = 0;
   private boolean needKeepPos;

   /**
    * Raw Comparable bridge that casts to QTextPosition, so any other type throws
    * ClassCastException.
    */
   @Override
   public int compareTo(Object other) {
      AppMethodBeat.i(57057);
      int result = compareTo((QTextPosition) other);
      AppMethodBeat.o(57057);
      return result;
   }

   /**
    * Copies the chapter, both offsets and the mode, but not the chapter paragraph index or
    * needKeepPos, which keep their current values.
    */
   public void copyFrom(QTextPosition other) {
      AppMethodBeat.i(57033);
      this.mChapterIndex = other.getChapterIndex();
      this.mChapterOffset = other.getChapterOffset();
      this.mTextOffset = other.getAbsoluteOffset();
      this.mPosType = other.getPosType();
      AppMethodBeat.o(57033);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof QTextPosition)) {
         return false;
      } else {
         QTextPosition that = (QTextPosition)other;
         if (this.mPosType != that.mPosType) {
            return false;
         } else {
            return this.mPosType == POS_TYPE_RELATIVE ? that.mChapterIndex == this.mChapterIndex && that.mChapterOffset == this.mChapterOffset : that.mTextOffset == this.mTextOffset;
         }
      }
   }

   public long getAbsoluteOffset() {
      return this.mTextOffset;
   }

   public int getChapterIndex() {
      return this.mChapterIndex;
   }

   public long getChapterOffset() {
      return this.mChapterOffset;
   }

   public int getChapterParaIndex() {
      return this.mChapterParagraphIndex;
   }

   public int getCharIndex() {
      AppMethodBeat.i(56997);
      int i = OffsetUtils.getCharIndex(this.mTextOffset);
      AppMethodBeat.o(56997);
      return i;
   }

   public int getElementIndex() {
      AppMethodBeat.i(56994);
      int i = OffsetUtils.getElementIndex(this.mTextOffset);
      AppMethodBeat.o(56994);
      return i;
   }

   public int getParagraphIndex() {
      AppMethodBeat.i(56991);
      int i = OffsetUtils.getParagraphIndex(this.mTextOffset);
      AppMethodBeat.o(56991);
      return i;
   }

   public int getPosType() {
      return this.mPosType;
   }

   @Override
   public int hashCode() {
      // Each long is folded into an int by XOR of its high and low halves. Relative mode then
      // combines the chapter offset and index, so offset 0 in chapter 2 hashes to 31*31+2 = 963.
      int i = (int)(this.mChapterOffset ^ this.mChapterOffset >>> 32);
      int j = (int)(this.mTextOffset ^ this.mTextOffset >>> 32);
      return this.mPosType == POS_TYPE_RELATIVE ? 31 * (i + 31) + this.mChapterIndex : j;
   }

   public boolean isNeedKeepPos() {
      return this.needKeepPos;
   }

   public void setAbsoluteOffset(long offset) {
      this.mTextOffset = offset;
   }

   public void setChapterParaIndex(int index) {
      this.mChapterParagraphIndex = index;
   }

   public void setNeedkeepPos(boolean flag) {
      this.needKeepPos = flag;
   }

   public void setRelativeOffset(int chapterIndex, long chapterOffset) {
      this.mChapterIndex = chapterIndex;
      this.mChapterOffset = chapterOffset;
      this.mPosType = POS_TYPE_RELATIVE;
   }

   /**
    * The mode is taken from this object alone, and the other position's mode is not checked.
    * Relative positions compare first by raw chapter difference (chapter 5 against 2 returns 3),
    * then by the sign of the offset difference. Offsets are reduced to -1, 0 or 1 because their
    * long difference cannot be returned as an int.
    */
   public int compareTo(QTextPosition another) {
      AppMethodBeat.i(57045);
      if (this.mPosType == POS_TYPE_RELATIVE) {
         int firstChapterindex = this.mChapterIndex - another.getChapterIndex();
         if (firstChapterindex != 0) {
            AppMethodBeat.o(57045);
            return firstChapterindex;
         } else {
            long offset = this.mChapterOffset - another.getChapterOffset();
            if (offset > 0L) {
               AppMethodBeat.o(57045);
               return 1;
            } else if (offset == 0L) {
               AppMethodBeat.o(57045);
               return 0;
            } else {
               AppMethodBeat.o(57045);
               return -1;
            }
         }
      } else {
         long offset = this.mTextOffset - another.getAbsoluteOffset();
         if (offset > 0L) {
            AppMethodBeat.o(57045);
            return 1;
         } else if (offset == 0L) {
            AppMethodBeat.o(57045);
            return 0;
         } else {
            AppMethodBeat.o(57045);
            return -1;
         }
      }
   }
}
