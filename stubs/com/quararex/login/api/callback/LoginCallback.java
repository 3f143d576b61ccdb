// Stand-in for an outside sign-in SDK's callback type (com.quararex.login.api.callback; see
// LoginHelper): its implementation (MyTabAuthCallback) stands nowhere, so no method of it is shown,
// and the stand-in never calls back.
package com.quararex.login.api.callback;

public interface LoginCallback {
}
