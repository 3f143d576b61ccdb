/*
 * The stream counterpart of KoralGifDrawableByteBufferDecoder. Glide offers it an InputStream; it
 * accepts GIFs when the option is enabled and returns the decoded GifDrawable in a
 * KoralGifDrawableResource.
 */
package com.jaltelio.QDReader.extras;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

class KoralGifDrawableInputStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private final List<ImageHeaderParser> mParsers;
    /**
     * Glide's shared byte-array pool, lent to the header parsers so reading the stream's header
     * can reuse buffers.
     */
    private final ArrayPool mArrayPool;

    KoralGifDrawableInputStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.mParsers = parsers;
        this.mArrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        AppMethodBeat.i(8533);
        // Short-circuits the same way as the ByteBuffer version: with the option off, this method
        // never reads the stream.
        boolean result = options.get(KoralGifOptions.enableOption) &&
                ImageHeaderParserUtils.getType(mParsers, source, mArrayPool) == ImageHeaderParser.ImageType.GIF;
        AppMethodBeat.o(8533);
        return result;
    }

    @Nullable
    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height,
                              @NonNull Options options)
            throws IOException {
        AppMethodBeat.i(8538);
        // The size hints are ignored; GifDrawable reads the stream itself.
        GifDrawable gifDrawable = new GifDrawable(source);
        KoralGifDrawableResource resourceDecoder = new KoralGifDrawableResource(gifDrawable);
        AppMethodBeat.o(8538);
        return resourceDecoder;
    }
}
