/*
 * Book model for one XHTML file found at directory plus fileName, parsed on demand by loadContent
 * into its plain text model. The two strings are joined directly, so directory must end with a
 * separator.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.book.BookEPub;
import format.epub.common.core.xhtml.XhtmlParser;
import format.epub.common.text.model.ZLTextPlainModel;

import java.util.HashMap;

import library.core.io.file.ZLFile;

public class XhtmlBook extends BookModelBase {
   private String directory;
   private String fileName;

   public XhtmlBook(BookEPub b, String dictionary, String fileName, int maxDocumentLength) {
      super(b);
      AppMethodBeat.i(48602);
      this.directory = dictionary;
      this.fileName = fileName;
      this.textModel = new ZLTextPlainModel(null, b.getLanguage(), this.images);
      AppMethodBeat.o(48602);
   }

   public void release() {
   }

   /**
    * Returns false when the file does not exist, otherwise the parser's result; the builder starts
    * every paragraph with style kind 0.
    */
   public boolean loadContent() {
      AppMethodBeat.i(48598);
      ChapterModelBuilder2 reader = new ChapterModelBuilder2(this);
      reader.resetModel();
      reader.appendByte((byte)0);
      XhtmlParser parser = new XhtmlParser(reader, new HashMap());
      ZLFile file = ZLFile.createFileByPath(this.directory + this.fileName);
      if (!file.exists()) {
         AppMethodBeat.o(48598);
         return false;
      } else {
         boolean flag = parser.readFile(file, "0#");
         // Runs whatever the parse result, adding a closing paragraph of kind 4 when content was
         // written after the last one.
         reader.closeOpenTagA();
         AppMethodBeat.o(48598);
         return flag;
      }
   }
}
