/*
 * Reads and updates the "setting_all_local_limit" config value as an integer bit set. One method
 * tests bits through a mask; the other sets bits and saves the result.
 */
package com.jaltelio.QDReader.component.util;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingAllLocalLimitUtil {

    public static int getMaskedLocalLimit(int mask) {
        AppMethodBeat.i(134097);
        int localLimit = Integer
                .parseInt(QDConfig.getInstance().GetSetting("setting_all_local_limit", "0"));
        // For example, a stored 5 (binary 101) with mask 4 returns 4, and with mask 2 returns 0.
        localLimit &= mask;
        AppMethodBeat.o(134097);
        return localLimit;
    }

    public static void addLocalLimit(int value) {
        AppMethodBeat.i(134096);
        int localLimit = Integer
                .parseInt(QDConfig.getInstance().GetSetting("setting_all_local_limit", "0"));
        // OR only adds bits, so adding the same value twice leaves the stored number unchanged.
        localLimit |= value;
        QDConfig.getInstance().SetSetting("setting_all_local_limit", String.valueOf(localLimit));
        AppMethodBeat.o(134096);
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface LocalLimit {
    }


}
