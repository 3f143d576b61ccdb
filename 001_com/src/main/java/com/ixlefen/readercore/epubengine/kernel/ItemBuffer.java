package com.ixlefen.readercore.epubengine.kernel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns a private list of arbitrary objects that starts empty. clear() empties it, and the class
 * gives no other access to the list.
 */
public class ItemBuffer {
   private List<Object> items;

   public ItemBuffer() {
      AppMethodBeat.i(52799);
      items = new ArrayList();
      AppMethodBeat.o(52799);
   }

   public void clear() {
      AppMethodBeat.i(52810);
      items.clear();
      AppMethodBeat.o(52810);
   }
}
