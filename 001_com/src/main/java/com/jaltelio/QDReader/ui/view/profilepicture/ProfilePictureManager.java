package com.jaltelio.QDReader.ui.view.profilepicture;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The login user's avatar views (QDProfilePictureView with loginUser set) that take a new avatar
 * frame at once when the user changes it. Views are held weakly, so a registered view that is
 * gone is simply skipped.
 */
public class ProfilePictureManager {

    private final WeakHashMap<QDProfilePictureView, WeakReference<QDProfilePictureView>> views = new WeakHashMap<>();

    private ProfilePictureManager() {
    }

    private static class Holder {
        private static final ProfilePictureManager INSTANCE = new ProfilePictureManager();
    }

    public static ProfilePictureManager getInstance() {
        return Holder.INSTANCE;
    }

    void register(@NonNull QDProfilePictureView view) {
        views.put(view, new WeakReference<>(view));
    }

    void unregister(@NonNull QDProfilePictureView view) {
        views.remove(view);
    }

    /**
     * Loads the new frame into every registered view and tells each view's local listener.
     */
    public void notifyUpdate(long userId, String url) {
        List<QDProfilePictureView> targets = new ArrayList<>();
        for (Map.Entry<QDProfilePictureView, WeakReference<QDProfilePictureView>> entry : views.entrySet()) {
            QDProfilePictureView view = entry.getValue().get();
            if (view != null) {
                targets.add(view);
            }
        }
        for (QDProfilePictureView view : targets) {
            view.loadAvatarWithNotify(userId, url, true);
        }
    }
}
