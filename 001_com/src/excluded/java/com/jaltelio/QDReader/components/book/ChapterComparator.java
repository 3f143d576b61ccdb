/*
 * Orders chapters for sorting, ascending on each key in turn. Nulls come first, then isVip, then
 * the numeric volume code, then showOrder, then updateTime. The manager passed in is stored but
 * never read by the comparison.
 */
package com.jaltelio.QDReader.components.book;

import android.text.TextUtils;

import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Comparator;

class ChapterComparator implements Comparator {
   final BookChapterManager manager;

   ChapterComparator(BookChapterManager manager) {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
         System.out.print(AntiLazyLoad.class);
      }

      this.manager = manager;
   }

   @Override
   public int compare(Object left, Object right) {
      return this.compareChapters((Chapter)left, (Chapter)right);
   }

   public int compareChapters(Chapter left, Chapter right) {
      int less = -1;
      int result;
      if(left == null && right == null) {
         result = 0;
         return result;
      } else if(left == null || right == null) {
         result = less;
         if(left != null) {
            result = 1;
         }

         return result;
      } else if(left.isVip > right.isVip) {
         return 1;
      } else if(left.isVip < right.isVip) {
         return -1;
      } else {
         // An empty or unparsable volume code counts as -1 and sorts ahead of numbered volumes.
         // Each code is parsed on its own, so a failure on one code does not affect the other.
         long leftVolume = -1L;
         long rightVolume = -1L;

         try {
            if(!TextUtils.isEmpty(left.volumeCode)) {
               leftVolume = Long.parseLong(left.volumeCode);
            }
         } catch(Exception e) {
            QDLog.exception(e);
         }

         try {
            if(!TextUtils.isEmpty(right.volumeCode)) {
               rightVolume = Long.parseLong(right.volumeCode);
            }
         } catch(Exception e) {
            QDLog.exception(e);
         }

         // Volume codes compare as numbers, not text, so codes 2 and 10 order 2 before 10.
         if(leftVolume > rightVolume) {
            return 1;
         } else if(leftVolume < rightVolume) {
            return -1;
         } else if(left.showOrder > right.showOrder) {
            return 1;
         } else if(left.showOrder < right.showOrder) {
            return -1;
         } else if(left.updateTime > right.updateTime) {
            return 1;
         } else if(left.updateTime < right.updateTime) {
            return -1;
         } else {
            return 0;
         }
      }
   }
}
