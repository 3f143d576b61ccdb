/*
 * tts_key joins the strings from Key1.tctts_Key1 and Key2.tctts_Key2 in that order, one char at a
 * time. Decoder_2.Decrypt accepts the result only if the two add up to 16 chars.
 */
package com.qq.reader.wxtts.util.key;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Key {
    static String tts_key() {
        AppMethodBeat.i(96205);
        String key1 = Key1.tctts_Key1();
        String key2 = Key2.tctts_Key2();
        char[] key1_array = key1.toCharArray();
        char[] key2_array = key2.toCharArray();
        StringBuilder result = new StringBuilder();
        for (char a : key1_array) {
            result.append(a);
        }
        for (char a2 : key2_array) {
            result.append(a2);
        }
        String subString = result.toString();
        AppMethodBeat.o(96205);
        return subString;
    }
}
