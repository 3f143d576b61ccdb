/*
 * Glide library module that makes Glide decode GIF data from byte buffers and input streams into
 * pl.droidsonroids GifDrawable objects.
 */
package com.jaltelio.QDReader.extras;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Gives registry.prepend one decoder per source type, ByteBuffer and InputStream. Both use the parser
 * list from registry.getImageHeaderParsers(), and only the stream decoder also takes glide.getArrayPool().
 */
public class GlideGifModule extends com.bumptech.glide.module.LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        AppMethodBeat.i(8570);
        List<ImageHeaderParser> parsers = registry.getImageHeaderParsers();
        ArrayPool pool = glide.getArrayPool();
        KoralGifDrawableInputStreamDecoder koralGifDrawableInputStreamDecoder = new KoralGifDrawableInputStreamDecoder(parsers, pool);
        // prepend puts each decoder ahead of any already registered for the same source and
        // GifDrawable pair, so Glide tries these first.
        registry.prepend(ByteBuffer.class, pl.droidsonroids.gif.GifDrawable.class, new KoralGifDrawableByteBufferDecoder(parsers));
        registry.prepend(InputStream.class, pl.droidsonroids.gif.GifDrawable.class, koralGifDrawableInputStreamDecoder);
        AppMethodBeat.o(8570);
    }
}
