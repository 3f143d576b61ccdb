/*
 * Stand-in for androidx.databinding:viewbinding's ViewBinding (not served by any registry):
 * the one interface that generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    @NonNull
    View getRoot();
}
