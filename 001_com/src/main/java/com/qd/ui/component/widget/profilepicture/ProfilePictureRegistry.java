/*
 * Process-wide set of profile picture views that follow the login user's picture changes. Views
 * join and leave through register and unregister, and notifyUpdate pushes a new frame URL to every
 * view that is still alive.
 */
package com.qd.ui.component.widget.profilepicture;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ProfilePictureRegistry {
    /**
     * Weak keys let a view be garbage-collected without unregistering, and its entry then drops
     * out of the map.
     */
    private WeakHashMap<QDUIProfilePictureView, WeakReference<QDUIProfilePictureView>> viewMap;

    private ProfilePictureRegistry() {
        viewMap = new WeakHashMap<>();
    }

    private static class SingletonHolder {
        private static final ProfilePictureRegistry INSTANCE = new ProfilePictureRegistry();
    }

    public static ProfilePictureRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }


    void register(@NonNull QDUIProfilePictureView view) {
        viewMap.put(view, new WeakReference<>(view));
    }

    void unregister(@NonNull QDUIProfilePictureView view) {
        viewMap.remove(view);
    }

    public void notifyUpdate(long userId, String url) {
        for (Map.Entry<QDUIProfilePictureView, WeakReference<QDUIProfilePictureView>> entry :
                viewMap.entrySet()) {
            QDUIProfilePictureView view = entry.getValue().get();
            if (view != null) {
                // Passing true makes each view also call its own update listener.
                view.applyPicture(userId, url, true);
            }
        }
    }
}
