package com.ixlefen.readercore.epubengine.kernel;

/**
 * Callback base whose onFlagChanged does nothing unless a subclass overrides it.
 */
public abstract class FlagListener {
   public void onFlagChanged(boolean flag) {
   }
}
