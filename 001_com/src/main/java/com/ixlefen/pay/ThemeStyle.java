package com.ixlefen.pay;

/**
 * Which look the pay screens take (YWPayBaseActivity picks ThemeRes by it): 0 the default (QD),
 * 1 XY, 2 ZJ, 3 YB, 4 HX, 260 HX at night. The host sets it before it opens a pay screen.
 */
public final class ThemeStyle {
    public static volatile int current = 0;

    private ThemeStyle() {
    }
}
