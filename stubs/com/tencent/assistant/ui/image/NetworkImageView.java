// Stand-in for the app-store "super app" SDK's network image view (not served): an ImageView that
// loads a picture by its address (Glide), showing the default image until then or when it fails.
package com.tencent.assistant.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NetworkImageView extends ImageView {

    /** The kind of picture; every kind loads the same way here. */
    public enum ImageType {
        NETWORK_IMAGE_ICON
    }

    private Drawable defaultImage;

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setDefaultImage(Bitmap bitmap) {
        defaultImage = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
        setImageDrawable(defaultImage);
    }

    public void updateImageView(String url, ImageType type) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultImage).error(defaultImage))
                .into(this);
    }
}
