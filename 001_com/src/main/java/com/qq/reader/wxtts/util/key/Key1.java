package com.qq.reader.wxtts.util.key;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Key1 {
    /**
     * Builds the first half; the array is local, so each call unmasks fresh values.
     */
    static String tctts_Key1() {
        AppMethodBeat.i(96342);
        // XOR-masked first key half; the trailing mask char ends the sequence.
        char[] key1_orig = {'^', '^', '^', '^', '^', '^', '^', '^', 'n'};
        Xor.tctts_xorString(key1_orig, 'n');
        String key1 = SubKey.subKey(key1_orig);
        AppMethodBeat.o(96342);
        return key1;
    }
}
