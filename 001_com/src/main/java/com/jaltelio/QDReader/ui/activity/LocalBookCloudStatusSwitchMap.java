/*
 * Builds a lookup table indexed by LocalBookCloudStatus ordinal, in which SYNCHRONIZED gives 1,
 * LOCAL_ONLY 2, CLOUD_ONLY 3, UPLOADING 4 and DOWNLOADING 5.
 */
package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.repository.entity.LocalBookCloudStatus;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class LocalBookCloudStatusSwitchMap {
    public static final int[] $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus;

    static {
        AppMethodBeat.i(35281);
        // The array has one slot per enum constant. A constant not set below reads as 0, and for
        // example a table lookup on CLOUD_ONLY returns 3 whatever its ordinal is.
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus = new int[LocalBookCloudStatus.values().length];
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus[LocalBookCloudStatus.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus[LocalBookCloudStatus.LOCAL_ONLY.ordinal()] = 2;
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus[LocalBookCloudStatus.CLOUD_ONLY.ordinal()] = 3;
        // UPLOADING and DOWNLOADING get their own numbers, 4 and 5, so in-progress transfers are
        // told apart from the three settled states.
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus[LocalBookCloudStatus.UPLOADING.ordinal()] = 4;
        $SwitchMap$com$qidian$QDReader$repository$entity$LocalBookCloudStatus[LocalBookCloudStatus.DOWNLOADING.ordinal()] = 5;
        AppMethodBeat.o(35281);
    }
}
