// Stand-in for android-gif-drawable (pl.droidsonroids.gif; its decoder is native and does not load
// here): thrown when the bytes given to a GifDrawable are not a GIF.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifIOException extends IOException {

    public GifIOException(String message) {
        super(message);
    }
}
