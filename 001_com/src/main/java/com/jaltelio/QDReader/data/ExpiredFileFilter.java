package com.jaltelio.QDReader.data;

import java.io.File;
import java.io.FileFilter;

// Accepts files last modified more than two days ago
final class ExpiredFileFilter implements FileFilter {
    ExpiredFileFilter() {
    }

    @Override
    public final boolean accept(File pathname) {
        // 172800000 ms is 2 × 24 × 3600 × 1000.
        return pathname.lastModified() + 172800000L < System.currentTimeMillis();
    }
}
