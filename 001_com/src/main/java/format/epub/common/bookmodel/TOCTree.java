/*
 * A table-of-contents node in a ZLTree hierarchy. Each node holds display text, a content
 * reference string, a reference holding an index into a text model, and a free flag, all set
 * through plain setters after construction.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.text.model.ZLTextModel;
import format.epub.common.utils.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
    private String mContentRef;
    private Reference2 myReference;
    private String myText;
    /**
     * Stays -1 until setFreeflag is called.
     */
    int freeflag = -1;

    /**
     * Protected, yet reachable from this package, where a tree root is created without a parent.
     */
    protected TOCTree() {
    }

    public TOCTree(TOCTree parent) {
        super(parent);
    }

    public String getContentRef() {
        return this.mContentRef;
    }

    public int getFreeflag() {
        return this.freeflag;
    }

    public Reference2 getReference() {
        return this.myReference;
    }

    public final String getText() {
        return this.myText;
    }

    public void setContentRef(String contentRef) {
        this.mContentRef = contentRef;
    }

    public void setFreeflag(int freeflag) {
        this.freeflag = freeflag;
    }

    public void setReference(ZLTextModel model, int index) {
        AppMethodBeat.i(71308);
        // Each call replaces the earlier reference rather than updating it.
        this.myReference = new Reference2(index, model);
        AppMethodBeat.o(71308);
    }

    public final void setText(String text) {
        this.myText = text;
    }

    /**
     * Pairs a text model with an index into it; both are fixed at construction.
     */
    public static class Reference2 {
        public final int index;
        public final ZLTextModel target;

        public Reference2(int index, ZLTextModel target) {
            this.index = index;
            this.target = target;
        }
    }
}
