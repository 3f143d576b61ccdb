/*
 * Interns path nodes so that each (parent, trimmed segment) pair maps to one shared instance,
 * which lets callers compare paths with ==. internChild builds a candidate node and looks it up in
 * a static map. If an equal node is already stored, that stored node is returned; otherwise the
 * candidate is stored and returned. equals and hashCode look only at the (parent, segment) pair,
 * and they rely on the parent having come from internChild.
 */
package format.epub.common.book;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public final class InternedPath {
    /**
     * Each node maps to itself, so looking up a fresh but equal candidate yields the canonical
     * instance.
     */
    private static final HashMap<InternedPath, InternedPath> cache;
    public final InternedPath parent;
    public final String segment;

    static {
        AppMethodBeat.i(57142);
        cache = new HashMap<>();
        AppMethodBeat.o(57142);
    }

    private InternedPath(InternedPath parent, String segment) {
        this.parent = parent;
        this.segment = segment;
    }

    public static InternedPath internChild(InternedPath parent, String segment) {
        AppMethodBeat.i(57127);
        // A null or blank segment adds no level, and the parent comes back unchanged, even when
        // that parent is null.
        if (segment == null) {
            AppMethodBeat.o(57127);
            return parent;
        }
        String trim = segment.trim();
        if (trim.length() == 0) {
            AppMethodBeat.o(57127);
            return parent;
        }
        // For example, calling internChild(root, " text ") twice returns the same object, because
        // both calls look up the key (root, "text").
        InternedPath candidate = new InternedPath(parent, trim);
        HashMap<InternedPath, InternedPath> hashMap = cache;
        InternedPath existing = hashMap.get(candidate);
        if (existing != null) {
            AppMethodBeat.o(57127);
            return existing;
        }
        hashMap.put(candidate, candidate);
        AppMethodBeat.o(57127);
        return candidate;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(57135);
        boolean z = true;
        if (this == obj) {
            AppMethodBeat.o(57135);
            return true;
        } else if (!(obj instanceof InternedPath)) {
            AppMethodBeat.o(57135);
            return false;
        } else {
            InternedPath internedPath = (InternedPath) obj;
            // Parents are interned, so identity comparison is sufficient
            if (this.parent != internedPath.parent || !this.segment.equals(internedPath.segment)) {
                z = false;
            }
            AppMethodBeat.o(57135);
            return z;
        }
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(57140);
        InternedPath internedPath = this.parent;
        // Adds the segment hashes up the parent chain and recomputes them on every call, so paths
        // a/b and b/a hash alike while equals still tells them apart.
        int hashCode = internedPath == null ? this.segment.hashCode() : internedPath.hashCode() + this.segment.hashCode();
        AppMethodBeat.o(57140);
        return hashCode;
    }
}
