/*
 * Accepts only file names that TextUtils.isDigitsOnly accepts, i.e. all digits, for FileListUtils.
 */
package com.prilelor.core.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class DigitsOnlyFilter implements FilenameFilter {

    @Override
    public final boolean accept(final File dir, final String name) {
        return TextUtils.isDigitsOnly(name);
    }

}
