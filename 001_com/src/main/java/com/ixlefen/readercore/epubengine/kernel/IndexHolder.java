package com.ixlefen.readercore.epubengine.kernel;

/**
 * Holds one private int index read through getIndex; this class never assigns it, so it reads
 * zero.
 */
public class IndexHolder {
   private int index;

   public int getIndex() {
      return this.index;
   }
}
