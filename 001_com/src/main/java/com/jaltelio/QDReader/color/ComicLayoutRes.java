package com.jaltelio.QDReader.color;

import com.jaltelio.QDReader.R;

/**
 * The layouts of the comic reader screens (the vertical screen lays out the same views as the
 * landscape one) and their menus, under the names the comic reader reads them by; each value is
 * the one that R holds for the same name.
 */
public final class ComicLayoutRes {
    public static final int comic_land_reading_activity = R.layout.comic_land_reading_activity;
    public static final int comic_land_reader_menu = R.layout.comic_land_reader_menu;
    public static final int comic_port_reader_menu = R.layout.comic_port_reader_menu;

    private ComicLayoutRes() {
    }
}
