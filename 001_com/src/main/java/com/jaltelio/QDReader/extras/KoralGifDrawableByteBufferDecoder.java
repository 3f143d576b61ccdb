/*
 * A Glide decoder that turns a GIF held in a ByteBuffer into a pl.droidsonroids GifDrawable,
 * wrapped as a KoralGifDrawableResource for Glide's cache and recycling.
 */
package com.jaltelio.QDReader.extras;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

class KoralGifDrawableByteBufferDecoder implements ResourceDecoder<ByteBuffer, GifDrawable> {
    private final List<ImageHeaderParser> mParsers;

    KoralGifDrawableByteBufferDecoder(List<ImageHeaderParser> parsers) {
        this.mParsers = parsers;
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        AppMethodBeat.i(8561);
        // Claims the source only when the KoralGifOptions.enableOption flag is on and the
        // registered header parsers identify the bytes as GIF. The flag is checked first, so
        // header parsing is skipped when it is off.
        boolean result = options.get(KoralGifOptions.enableOption) &&
                ImageHeaderParserUtils.getType(mParsers, source) == ImageHeaderParser.ImageType.GIF;
        AppMethodBeat.o(8561);
        return result;
    }

    @Nullable
    @Override
    public Resource<GifDrawable> decode(@NonNull ByteBuffer source, int width, int height,
                              @NonNull Options options)
            throws IOException {
        AppMethodBeat.i(8569);
        // width and height are ignored, so no downscaling is applied here.
        GifDrawable gifDrawable = new GifDrawable(source);
        KoralGifDrawableResource resourceDecoder = new KoralGifDrawableResource(gifDrawable);
        AppMethodBeat.o(8569);
        return resourceDecoder;
    }
}
