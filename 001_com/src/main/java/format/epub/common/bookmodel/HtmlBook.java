/*
 * Book model for a single HTML or XHTML document, parsed in one pass by createHtmlBook into its
 * plain text model. Chapter references are not kept: putChapterRef ignores them and getChapterRef
 * returns null, and release does nothing.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.book.BookEPub;
import format.epub.common.core.xhtml.XhtmlParser;
import format.epub.common.text.model.ZLTextModel;
import format.epub.common.text.model.ZLTextPlainModel;

import java.util.HashMap;
import java.util.Iterator;

import library.core.io.file.ZLFile;

public class HtmlBook extends XhtmlBook {
   public HtmlBook(BookEPub b) {
      super(b, "", "", 0);
      AppMethodBeat.i(71216);
      this.textModel = new ZLTextPlainModel(null, b.getLanguage(), this.images);
      AppMethodBeat.o(71216);
   }

   public static HtmlBook createHtmlBook(BookEPub book) {
      AppMethodBeat.i(71208);
      HtmlBook n = new HtmlBook(book);
      ChapterModelBuilder2 reader = new ChapterModelBuilder2(n);
      reader.resetModel();
      // Pushes style kind 0 so it opens every paragraph the builder starts.
      reader.appendByte((byte)0);
      XhtmlParser parser = new XhtmlParser(reader, new HashMap());
      ZLFile f = null;
      // The "html" check ignores case; for other files the first child with extension exactly
      // "xhtml" is used.
      if ("html".equalsIgnoreCase(book.file.getExtension())) {
         f = book.file;
      } else {
         // Use the first xhtml entry inside the book file.
         Iterator<ZLFile> iterator = book.file.children().iterator();

         while(iterator.hasNext()) {
            ZLFile m = iterator.next();
            if ("xhtml".equals(m.getExtension())) {
               f = m;
               break;
            }
         }
      }

      // With no usable file no book is returned; once a file is found the parse result is not
      // checked.
      if (f == null) {
         AppMethodBeat.o(71208);
         return null;
      } else {
         parser.readFile(f, "#");
         AppMethodBeat.o(71208);
         return n;
      }
   }

   @Override
   void putChapterRef(String ref, ZLTextModel m, int p) {
   }

   @Override
   public BookModelBase.ChapterRef getChapterRef(String ref) {
      return null;
   }

   @Override
   public void release() {
   }
}
