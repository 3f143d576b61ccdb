/*
 * Process-wide cache of ChapterModelBuilder objects keyed by a book's full path, held through weak
 * references so unused builders can be garbage collected. getInstance creates the single instance
 * lazily with double-checked locking on a volatile field. getOrCreate and clearAll are
 * synchronized, so map access through them is serialized. A hit rebinds the existing builder to
 * the given book; a miss opens a new builder with the listener and stores it.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChapterModelCache {
   private Map<String, WeakReference<ChapterModelBuilder>> cache;
   private static volatile ChapterModelCache instance;

   private ChapterModelCache() {
      AppMethodBeat.i(51235);
      this.cache = new HashMap();
      AppMethodBeat.o(51235);
   }

   /**
    * Called only from getOrCreate under its lock; an entry whose builder was collected is removed,
    * so a later miss can store a new one under the same key.
    */
   private ChapterModelBuilder lookup(String key) {
      AppMethodBeat.i(51247);
      WeakReference<ChapterModelBuilder> r = this.cache.get(key);
      if (r != null) {
         ChapterModelBuilder builder = r.get();
         if (builder != null) {
            AppMethodBeat.o(51247);
            return builder;
         }

         this.cache.remove(key);
      }

      AppMethodBeat.o(51247);
      return null;
   }

   public static ChapterModelCache getInstance() {
      AppMethodBeat.i(51239);
      if (instance == null) {
         synchronized(ChapterModelCache.class) {
            try {
               if (instance == null) {
                  instance = new ChapterModelCache();
               }
            } catch (Throwable e) {
               AppMethodBeat.o(51239);
               throw e;
            }
         }
      }

      AppMethodBeat.o(51239);
      return instance;
   }

   /**
    * A null book gives null; on a hit the listener is not passed on.
    */
   public synchronized ChapterModelBuilder getOrCreate(SpineBook book, ChapterModelBuilder.ChapterListener l) {
      AppMethodBeat.i(51243);
      if (book == null) {
         AppMethodBeat.o(51243);
         return null;
      } else {
         ChapterModelBuilder builder = this.lookup(book.getFullPath());
         if (builder != null) {
            builder.setBook(book);
            AppMethodBeat.o(51243);
            return builder;
         } else {
            ChapterModelBuilder newBuilder = new ChapterModelBuilder();
            newBuilder.open(book, l);
            this.cache.put(book.getFullPath(), new WeakReference(newBuilder));
            AppMethodBeat.o(51243);
            return newBuilder;
         }
      }
   }

   /**
    * Entries stay in the map; each live builder only clears its own cache, and collected ones are
    * skipped.
    */
   public synchronized void clearAll() {
      AppMethodBeat.i(51251);
      for (Map.Entry<String, WeakReference<ChapterModelBuilder>> entry : this.cache.entrySet()) {
         ChapterModelBuilder builder = entry.getValue().get();
         if (builder != null) {
            builder.clearCache();
         }
      }

      AppMethodBeat.o(51251);
   }
}
