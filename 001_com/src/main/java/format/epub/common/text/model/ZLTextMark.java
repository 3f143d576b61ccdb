/*
 * Position mark in the text, ordered by paragraph and then by offset within that paragraph. Length
 * plays no part in the order, so two marks at one place with different lengths compare as equal.
 */
package format.epub.common.text.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ZLTextMark implements Comparable {
	public final int ParagraphIndex;
	public final int Offset;
	public final int Length;

	public ZLTextMark(int paragraphIndex, int offset, int length) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
		Length = length;
	}

	@Override
	public int compareTo(Object o) {
		AppMethodBeat.i(45172);
		int cmp = compareTo((ZLTextMark) o);
		AppMethodBeat.o(45172);
		return cmp;
	}

	@Override
	public String toString() {
		AppMethodBeat.i(45168);
		String str = ParagraphIndex + " " + Offset + " " + Length;
		AppMethodBeat.o(45168);
		return str;
	}

	/**
	 * E.g. (2,5,1) against (2,9,3): the paragraphs match, so the result is 5 - 9 = -4.
	 */
	public int compareTo(ZLTextMark mark) {
		int diff = ParagraphIndex - mark.ParagraphIndex;
		return (diff != 0) ? diff : Offset - mark.Offset;
	}

	public ZLTextMark(ZLTextMark mark) {
		ParagraphIndex = mark.ParagraphIndex;
		Offset = mark.Offset;
		Length = mark.Length;
	}
}
