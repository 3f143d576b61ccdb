/*
 * Book model holding the EPUB reading order as a list of item paths, plus a content path.
 * Instances come only from create, which asks the format plugin matching the file to fill the
 * model and returns null when no plugin exists or reading fails. Lookups scan the list linearly,
 * and getFullPath gives the key ChapterModelCache uses.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.book.BookEPub;
import format.epub.common.text.model.ZLTextPlainModel;

import java.util.ArrayList;

import reader.library.LibraryPaths;
import reader.library.core.formats.FormatPlugin;
import reader.library.core.formats.PluginCollection;

public final class SpineBook extends BookModelBase {
   private ArrayList<String> spine;
   private String contentPath;

   private SpineBook(BookEPub b) {
      super(b);
      AppMethodBeat.i(55596);
      this.spine = new ArrayList();
      this.textModel = new ZLTextPlainModel(null, b.getLanguage(), this.images);
      AppMethodBeat.o(55596);
   }

   public static SpineBook create(BookEPub book) {
      AppMethodBeat.i(55593);
      FormatPlugin reader = PluginCollection.getInstance().getPlugin(book.file);
      if (reader == null) {
         AppMethodBeat.o(55593);
         return null;
      } else {
         SpineBook n = new SpineBook(book);
         if (reader.readModel(n)) {
            AppMethodBeat.o(55593);
            return n;
         } else {
            AppMethodBeat.o(55593);
            return null;
         }
      }
   }

   public String getFullPath() {
      AppMethodBeat.i(55603);
      // Root path and bookKey are joined without adding a separator.
      String str = LibraryPaths.rootPath + this.bookKey;
      AppMethodBeat.o(55603);
      return str;
   }

   /**
    * Exact match on the first equal entry; -1 when absent.
    */
   public int indexOf(String v) {
      AppMethodBeat.i(55639);

      for(int i = 0; i < this.spine.size(); ++i) {
         if (v.equals(this.spine.get(i))) {
            AppMethodBeat.o(55639);
            return i;
         }
      }

      AppMethodBeat.o(55639);
      return -1;
   }

   /**
    * A negative index, such as indexOf's -1, gives null; an index at or past the size throws from
    * ArrayList.
    */
   public String getItem(int index) {
      AppMethodBeat.i(55600);
      if (index < 0) {
         AppMethodBeat.o(55600);
         return null;
      } else {
         String str = this.spine.get(index);
         AppMethodBeat.o(55600);
         return str;
      }
   }

   public String getContentPath() {
      return this.contentPath;
   }

   public int getSpineSize() {
      AppMethodBeat.i(55664);
      int size = this.spine.size();
      AppMethodBeat.o(55664);
      return size;
   }

   /**
    * Returns the stored list itself, so changes made by the caller change the spine.
    */
   public ArrayList<String> getSpine() {
      return this.spine;
   }

   /**
    * The argument must end with the spine entry, so it is the longer string, e.g.
    * "OEBPS/text/ch1.xhtml" matches entry "text/ch1.xhtml"; the first match in spine order wins.
    */
   public String findItemBySuffix(String suffix) {
      AppMethodBeat.i(55647);

      for(int i = 0; i < this.spine.size(); ++i) {
         if (suffix.endsWith(this.spine.get(i))) {
            String item = this.spine.get(i);
            AppMethodBeat.o(55647);
            return item;
         }
      }

      AppMethodBeat.o(55647);
      return null;
   }

   public void setContentPath(String contentPath) {
      this.contentPath = contentPath;
   }

   public void setSpine(ArrayList<String> mSpine) {
      this.spine = mSpine;
   }
}
