/*
 * Parts of the text model report a byte kind through getKind.
 */
package format.epub.common.text.model;

public interface ZLTextElement {
	public abstract byte getKind();
}
