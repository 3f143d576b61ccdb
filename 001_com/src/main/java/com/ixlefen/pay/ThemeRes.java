package com.ixlefen.pay;

/**
 * The pay screens' themes, one per host look (ThemeStyle), under the names YWPayBaseActivity sets
 * them by; each value is the one that R holds for the same name.
 */
public final class ThemeRes {
    public static final int YWPayQDTheme = R.style.YWPayQDTheme;
    public static final int YWPayXYTheme = R.style.YWPayXYTheme;
    public static final int YWPayZJTheme = R.style.YWPayZJTheme;
    public static final int YWPayYBTheme = R.style.YWPayYBTheme;
    public static final int YWPayHXTheme = R.style.YWPayHXTheme;
    public static final int YWPayHXTheme_Night = R.style.YWPayHXTheme_Night;

    private ThemeRes() {
    }
}
