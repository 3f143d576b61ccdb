/*
 * Turns a walk into plain text in one growing builder: text runs are appended as given, NEW_LINE
 * elements become a space, and paragraph breaks from walkRange become a newline. The builder is
 * never reset, so successive walks accumulate and getText returns all of them.
 */
package com.ixlefen.readercore.epubengine.kernel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.view.TextData;

public class TextExtractor extends ElementWalker {
   protected final StringBuilder builder;

   public TextExtractor() {
      AppMethodBeat.i(56780);
      this.builder = new StringBuilder();
      AppMethodBeat.o(56780);
   }

   @Override
   protected void onNewLine() {
      AppMethodBeat.i(56784);
      this.builder.append("\n");
      AppMethodBeat.o(56784);
   }

   @Override
   protected void onSpace() {
      AppMethodBeat.i(56783);
      this.builder.append(" ");
      AppMethodBeat.o(56783);
   }

   @Override
   protected void onText(TextData data) {
      AppMethodBeat.i(56781);
      builder.append(data.data, data.offset, data.length);
      AppMethodBeat.o(56781);
   }

   public String getText() {
      AppMethodBeat.i(56787);
      String s = builder.toString();
      AppMethodBeat.o(56787);
      return s;
   }
}
