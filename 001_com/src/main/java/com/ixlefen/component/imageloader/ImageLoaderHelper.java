package com.ixlefen.component.imageloader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ImageLoaderHelper {
    // Returns the request manager for the activity, cast to this component's type.
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        // The entry and exit trace marks must use the same id, 99140.
        AppMethodBeat.i(99140);
        // Throws ClassCastException if the returned manager is not an ImageRequestManager.
        ImageRequestManager imageRequestManager = (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
        AppMethodBeat.o(99140);
        return imageRequestManager;
    }
}
