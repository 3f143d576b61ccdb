/*
 * Declares native image-orientation helpers that read a degree for a file path, rotate a Bitmap by
 * a degree and correct the image behind a content Uri. The private constructor leaves of() as the
 * only way to get an instance.
 */
package com.ixlefen.ywlogin.ui.takephoto.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import shellsuperv.vmppro;

public class ImageRotateUtil {

    static {
        vmppro.init(2997);
        vmppro.init(2996);
        vmppro.init(2995);
        vmppro.init(2994);
    }

    private native int getBitmapDegree(String path);

    private native Bitmap rotateBitmapByDegree(Bitmap bm, int degree);

    public native void correctImage(Context context, Uri uri);


    private ImageRotateUtil() {
    }

    public native static ImageRotateUtil of();
}
