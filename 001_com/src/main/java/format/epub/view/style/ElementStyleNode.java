package format.epub.view.style;

import format.epub.view.StyleData;
import format.epub.view.StyleNode;

/**
 * The style of text inside a tag that the style sheet has an entry for; its rule's declarations
 * are applied like a block mark's, and data such as a link's target travels with it.
 */
public final class ElementStyleNode extends RoundedBorderStyle {
    public final StyleEntry entry;

    public ElementStyleNode(StyleNode parent, StyleEntry entry, StyleData data) {
        super(parent, entry.style.declarations, data != null ? data : parent.styleData);
        this.entry = entry;
    }
}
