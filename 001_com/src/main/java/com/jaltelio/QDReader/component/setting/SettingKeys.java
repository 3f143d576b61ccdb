/*
 * Builds the per-user setting name for the mid-page option once, at class load, by appending the
 * user id read from the token.
 */
package com.jaltelio.QDReader.component.setting;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SettingKeys {
    public static String showMidPageKey;

    static {
        AppMethodBeat.i(129142);
        showMidPageKey = "SettingShowMidPage" + DeviceProfile.getUserIdFromToken();
        AppMethodBeat.o(129142);
    }
}
