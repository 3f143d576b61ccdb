package com.jaltelio.QDReader.core.config;

/**
 * Constants shared by the framework widgets.
 */
public final class ConfigConstants {

    /**
     * The layout flags QDToast passes when it inflates a toast view: no extra tags, the layout is
     * chosen by the show type alone.
     */
    public static final int LAYOUT_TAGS = 0;

    private ConfigConstants() {
    }
}
