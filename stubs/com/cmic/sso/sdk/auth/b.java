// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk, shipped obfuscated; the
// carrier service cannot be had here). CmccSdkChecker names these types only to look the SDK up by
// reflection; as the SDK itself (AuthnHelper) is absent, it is found unavailable and no one is
// signed in.
package com.cmic.sso.sdk.auth;

/** The SDK's auth callback. */
public interface b {
}
