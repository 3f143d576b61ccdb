/*
 * Read access to a model's id and to its paragraphs by index.
 */
package format.epub.common.text.model;

public interface ZLTextModel {
	public abstract String getId();
	public abstract int getParagraphCount();
	public ZLTextElement getParagraph(int index);
}
