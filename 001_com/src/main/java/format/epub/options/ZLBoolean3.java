package format.epub.options;

/**
 * A three-valued flag: set true, set false, or left to the parent.
 */
public enum ZLBoolean3 {
    B3_FALSE,
    B3_TRUE,
    B3_UNDEFINED
}
