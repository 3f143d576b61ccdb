// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk, shipped obfuscated; the
// carrier service cannot be had here). CmccSdkChecker names these types only to look the SDK up by
// reflection; as the SDK itself (AuthnHelper) is absent, it is found unavailable and no one is
// signed in.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the token of a login. */
public interface TokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
