/*
 * Defines one Glide Option<Boolean> defaulting to false; as a memory option it is not written into
 * the cache key.
 */
package com.jaltelio.QDReader.extras;

import com.bumptech.glide.load.Option;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class KoralGifOptions {
    public static final Option<Boolean> enableOption;

    static {
        AppMethodBeat.i(8581);
        enableOption = Option.memory("com.jaltelio.QDReader.extras.KoralGifDrawableOptions.Enable", Boolean.FALSE);
        AppMethodBeat.o(8581);
    }
}
