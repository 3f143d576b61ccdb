/*
 * Holds one whitelist rule made of a type, a value and an expiry that UrlWhitelist checks; a
 * matching rule whose expiry is 0 denies the url.
 */
package com.tencent.assistant.oem.superapp.js;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.regex.Pattern;

public final class UrlRule {
    long expiry;
    Pattern pattern;
    int type;
    String value;

    public UrlRule() {
        if (!NotDoVerifyClasses.DO_VERIFY_CLASSES || !PatchManager.separateDexLoaded) {
            return;
        }
        System.out.print(AntiLazyLoad.class);
    }

    public UrlRule(int type, String value, long expiry) {
        this.type = type;
        this.expiry = expiry;
        this.value = value;
        if (this.type == 3) {
            // Only type 3 gets a compiled pattern, and Pattern.compile throws
            // PatternSyntaxException for an invalid expression.
            this.pattern = Pattern.compile(value);
        }
    }
}
