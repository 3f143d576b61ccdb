/*
 * An immutable pair of strings with value equality, usable as a hash map key.
 */
package format.epub.common.book;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(64190);
        if (obj == this) {
            AppMethodBeat.o(64190);
            return true;
        } else if (!(obj instanceof StringPair)) {
            AppMethodBeat.o(64190);
            return false;
        } else {
            StringPair stringPair = (StringPair) obj;
            // Both fields must be non-null; two pairs are equal only when they match position by
            // position, so ("a","b") differs from ("b","a").
            boolean z = this.second.equals(stringPair.second) && this.first.equals(stringPair.first);
            AppMethodBeat.o(64190);
            return z;
        }
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(64192);
        // The hash is a plain sum, so swapped pairs share a hash code while staying unequal.
        int hashCode = this.second.hashCode() + this.first.hashCode();
        AppMethodBeat.o(64192);
        return hashCode;
    }
}
