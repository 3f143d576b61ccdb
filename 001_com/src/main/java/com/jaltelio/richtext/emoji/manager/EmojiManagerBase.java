/*
 * Empty base class whose constructor only records tracing entry and exit.
 */
package com.jaltelio.richtext.emoji.manager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class EmojiManagerBase {
    public EmojiManagerBase() {
        AppMethodBeat.i(120909);
        AppMethodBeat.o(120909);
    }
}
