package com.jaltelio.QDReader.framework.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the face (emoji) images that "[fn=N]" tags stand for, from the assets under
 * emoji/emoji_N.png, the same files EmojiImageSpan shows.
 */
public final class FaceBitmapLoader {

    private FaceBitmapLoader() {
    }

    /**
     * Returns the bitmap of face number id, or null when the asset is missing or does not decode.
     */
    public static Bitmap getFaceBitmap(Context context, int id) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("emoji/emoji_" + id + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
