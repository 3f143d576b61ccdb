/*
 * Base type whose subclasses map a touched container view to its backing data item.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemFinder {
    @Nullable
    public abstract Object findItem(@NonNull View view);
}
