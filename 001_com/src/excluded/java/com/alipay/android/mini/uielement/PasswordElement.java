/*
 * Supplies the password layout, looked up by resource name; attaching adds no further setup.
 */
package com.alipay.android.mini.uielement;

public final class PasswordElement extends FollowHelper {
    @Override
    protected final void onAttached() {
    }

    @Override
    protected final int getLayoutId() {
        return ResourceLookup.Res.getIdentifier("mini_ui_password", "layout");
    }
}
