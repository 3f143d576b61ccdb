package com.ixlefen.pay;

/**
 * The host's settings for the pay screens' widgets. uiFlags bit 0x100: night mode (YWLoadingButton
 * then uses the night text colour). The host sets it before it opens a pay screen.
 */
public final class PayConfig {
    public static volatile int uiFlags = 0;

    private PayConfig() {
    }
}
