package format.epub.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a tree whose nodes are all of type T. A node made with a parent is appended to the
 * parent's children; Level is 0 for a root and one more than the parent's otherwise.
 */
public abstract class ZLTree<T extends ZLTree<T>> {
    public final T Parent;
    public final int Level;
    private List<T> children;

    protected ZLTree() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    protected ZLTree(T parent) {
        Parent = parent;
        if (parent != null) {
            Level = parent.Level + 1;
            parent.addChild((T) this);
        } else {
            Level = 0;
        }
    }

    final void addChild(T child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * The node's children in the order they were made; empty for a leaf.
     */
    public final List<T> subtrees() {
        return children != null ? Collections.unmodifiableList(children) : Collections.<T>emptyList();
    }
}
