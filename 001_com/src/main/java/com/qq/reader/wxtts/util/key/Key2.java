package com.qq.reader.wxtts.util.key;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Key2 {
    /**
     * Builds the second half, which Key.tts_key appends after the first half.
     */
    static String tctts_Key2() {
        AppMethodBeat.i(96468);
        // XOR-masked second key half; the trailing mask char ends the sequence.
        char[] key1_orig = {'^', '^', '^', '^', '^', '^', '^', '^', 'n'};
        Xor.tctts_xorString(key1_orig, 'n');
        String key2 = SubKey.subKey(key1_orig);
        AppMethodBeat.o(96468);
        return key2;
    }
}
