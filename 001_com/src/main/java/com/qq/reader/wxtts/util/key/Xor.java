package com.qq.reader.wxtts.util.key;

public class Xor {
    // XORs the chars in place until one becomes '\0'.
    static void tctts_xorString(char[] input, char key) {
        int j = 0;
        while (true) {
            // Input must contain the key char, or j runs past the array; later chars stay masked.
            char c = (char) (input[j] ^ key);
            input[j] = c;
            if (c != 0) {
                j++;
            } else {
                return;
            }
        }
    }
}
