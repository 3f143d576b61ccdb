package com.ixlefen.ywlogin.authflow;

import java.util.Locale;

/**
 * Entry point of the sign-in flow's shared settings: the preparer that stamps every sign-in HTTP
 * request, and the language the SDK's messages are given in.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private final RequestPreparer requestPreparer = new TimestampRequestPreparer();

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public RequestPreparer getRequestPreparer() {
        return requestPreparer;
    }

    /** True when the device language is Chinese in simplified script (mainland China or Singapore). */
    public boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hans".equals(locale.getScript()) || "CN".equals(country) || "SG".equals(country)
                || country.isEmpty();
    }
}
