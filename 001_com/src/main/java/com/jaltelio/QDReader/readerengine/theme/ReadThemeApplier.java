/*
 * Wraps QDReaderThemeManager.applyTheme as an RxJava map step, holding the page size and theme
 * name captured when the chain is built.
 */
package com.jaltelio.QDReader.readerengine.theme;

import com.jaltelio.QDReader.readerengine.entity.ReadTheme;

import io.reactivex.functions.Function;

public final class ReadThemeApplier implements Function {

    public ReadThemeApplier(QDReaderThemeManager manager, int width, int height, String themeName) {
        this.manager = manager;
        this.width = width;
        this.height = height;
        this.themeName = themeName;
    }

    @Override
    public Object apply(Object t) {
        QDReaderThemeManager manager = this.manager;
        int width = this.width;
        int height = this.height;
        String themeName = this.themeName;
        // The upstream item is cast to ReadTheme, applied, and passed downstream unchanged.
        ReadTheme readTheme = (ReadTheme) t;
        manager.applyTheme(width, height, themeName, readTheme);
        return readTheme;
    }

    private final QDReaderThemeManager manager;
    private final int width;
    private final int height;
    private final String themeName;
}
