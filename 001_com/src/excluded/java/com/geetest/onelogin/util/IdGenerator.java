/*
 * Builds random identifiers and derives fixed-length strings from a seed, all through
 * StringHasher.hash. generateId hashes the nanosecond clock, a shuffled 62-character alphabet and
 * a random integer, and falls back to a random UUID when the hash comes back empty. deriveKey and
 * deriveSuffix both hash the seed's first and last eight characters, so for one seed they share
 * the same hash input and differ only in which slice of the hash they return.
 */
package com.geetest.onelogin.util;

import android.text.TextUtils;

import com.geetest.onelogin.codec.hex.StringHasher;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class IdGenerator {
    public static String generateId() {
        AppMethodBeat.i(82950);
        String id = null;
        Random random = new SecureRandom();
        long nanoTime = System.nanoTime();
        // Arrays.asList returns a fixed-size list backed by the split array, which is enough
        // because shuffle only swaps elements in place.
        List<String> characterList = Arrays.asList("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".split(""));
        Collections.shuffle(characterList, random);
        String idMaterialStr = nanoTime
                + joinList(characterList)
                + random.nextInt(99999);
        id = StringHasher.hash(idMaterialStr);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        AppMethodBeat.o(82950);
        return id;
    }

    public static String deriveSuffix(String seed) {
        AppMethodBeat.i(82966);
        // Seeds shorter than 16 characters return null, so head and tail never overlap; a
        // 16-character seed uses every character, while a longer one skips its middle.
        if (TextUtils.isEmpty(seed) || seed.length() < 16) {
            AppMethodBeat.o(82966);
            return null;
        }
        String head = seed.substring(0, 8);
        String tail = seed.substring(seed.length() - 8, seed.length());
        // The window is taken at the seed's length, not the hash's, so a 20-char seed yields hash
        // chars 12 to 19. Seeds longer than the hash take its last 8 chars.
        String hash = StringHasher.hash(head + tail);
        int end = Math.min(seed.length(), hash.length());
        String suffix = hash.substring(end - 8, end);
        AppMethodBeat.o(82966);
        return suffix;
    }

    private static String joinList(List<String> list) {
        AppMethodBeat.i(82955);
        if (list == null) {
            AppMethodBeat.o(82955);
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String s : list) {
            stringBuilder.append(s);
        }
        String joinedStr = stringBuilder.toString();
        AppMethodBeat.o(82955);
        return joinedStr;
    }

    public static String deriveKey(String seed) {
        AppMethodBeat.i(82959);
        if (TextUtils.isEmpty(seed) || seed.length() < 16) {
            AppMethodBeat.o(82959);
            return null;
        }
        String head = seed.substring(0, 8);
        String tail = seed.substring(seed.length() - 8, seed.length());
        // Returns the first 16 hash characters, while deriveSuffix takes an 8-character window
        // further along the same hash.
        String key = StringHasher.hash(head + tail).substring(0, 16);
        AppMethodBeat.o(82959);
        return key;
    }
}
