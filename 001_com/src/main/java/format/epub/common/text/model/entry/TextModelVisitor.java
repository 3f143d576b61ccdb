package format.epub.common.text.model.entry;

/**
 * A custom entry that a book reader hands to its text model, for content the model has no entry
 * kind of its own for.
 */
public interface TextModelVisitor {
}
