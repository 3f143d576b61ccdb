package format.epub.view.style;

import format.epub.common.text.model.TextMark;
import format.epub.common.text.model.entry.BlockMark;

/**
 * The style sheet's entry for one style id: the rule that styles text inside that tag.
 */
public final class StyleEntry {
    /**
     * A style rule: its declarations, its own id and the id of the rule it inherits from.
     */
    public static final class Rule {
        private final int styleId;
        private int parentId;
        public final TextMark declarations;

        public Rule(int styleId, TextMark declarations) {
            this.styleId = styleId;
            this.declarations = declarations != null ? declarations : new BlockMark();
        }

        public int getStyleId() {
            return styleId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParent(int parentId) {
            this.parentId = parentId;
        }
    }

    public final Rule style;

    public StyleEntry(Rule style) {
        this.style = style;
    }
}
