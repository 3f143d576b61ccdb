/*
 * Runs deferred setup for a FollowHelper owner. A password element gets an input host that is
 * created on its first run and then bound to the owner's layout; any other owner is only logged.
 */
package com.alipay.android.mini.uielement;

import android.widget.LinearLayout;
import com.alipay.android.mini.util.MiniUtils;

final class ViewLoadTask implements Runnable {
    final FollowHelper owner;

    ViewLoadTask(FollowHelper followHelper) {
        this.owner = followHelper;
    }

    @Override
    public final void run() {
        if (this.owner instanceof PasswordElement) {
            MiniUtils.logKey(FollowHelper.getKey(this.owner));
            // The host is stored back on the owner, so later runs reuse it instead of building a
            // new one from the key, application context and activity.
            if (FollowHelper.getInputHost(this.owner) == null) {
                FollowHelper.setInputHost(this.owner, InputSupport.InputHost.create(FollowHelper.getKey(this.owner), FollowHelper.getActivity(this.owner).getApplicationContext(), FollowHelper.getActivity(this.owner)));
            }
            InputSupport.InputHost inputHost = FollowHelper.getInputHost(this.owner);
            LinearLayout layout = FollowHelper.getLayout(this.owner);
            FollowHelper.getActivity(this.owner);
            // The binding uses the owner's key field, the same key the host was created with.
            inputHost.bind(layout, false, this.owner.key);
            return;
        }
        MiniUtils.logError(FollowHelper.getKey(this.owner));
    }
}
