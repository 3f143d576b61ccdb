/*
 * One paragraph, held as an ordered list of view elements. It also keeps a break flag and an
 * indent, which ZLTextPlainModel uses as the paragraph's character count.
 */
package format.epub.common.text.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.view.ElementBase;

import java.util.ArrayList;
import java.util.List;

public class ZLTextParagraph implements ZLTextElement {
	private final ArrayList<ElementBase> elements;
	private final ZLTextModel model;

	private boolean endsWithBreak;
	private int indent;

	ZLTextParagraph(ZLTextModel model, int kind) {
		AppMethodBeat.i(68180);
		elements = new ArrayList<ElementBase>();
		this.model = model;
		AppMethodBeat.o(68180);
	}

	public void addElement(ElementBase element){
		AppMethodBeat.i(68187);
		// Null elements are dropped without error.
		if (element == null) {
			AppMethodBeat.o(68187);
			return;
		}
		elements.add(element);
		AppMethodBeat.o(68187);
	}

	/**
	 * Returns the live list, not a copy. addText in ZLTextPlainModel appends spaces to it
	 * directly, which bypasses the null check.
	 */
	public List<ElementBase> getElements() {
		return elements;
	}

	public int getIndent() {
		return indent;
	}

	public boolean getEndsWithBreak(){
		return endsWithBreak;
	}

	public void setEndsWithBreak(boolean endsWithBreak){
		this.endsWithBreak = endsWithBreak;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	@Override
	public byte getKind() {
		return 0;
	}
}
