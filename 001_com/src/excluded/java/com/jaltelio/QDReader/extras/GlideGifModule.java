package com.jaltelio.QDReader.extras;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.a_2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Gives registry.p one decoder per source type, ByteBuffer and InputStream. Both use the parser
 * list from registry.g(), and only the stream decoder also takes glide.f().
 */
public class GlideGifModule extends com.bumptech.glide.h.c_2 {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull d_2 glide, @NonNull Registry registry) {
        AppMethodBeat.i(8570);
        List<ImageHeaderParser> parsers = registry.g();
        a_2 pool = glide.f();
        KoralGifDrawableInputStreamDecoder koralGifDrawableInputStreamDecoder = new KoralGifDrawableInputStreamDecoder(parsers, pool);
        registry.prepend(ByteBuffer.class, pl.droidsonroids.gif.GifDrawable.class, new KoralGifDrawableByteBufferDecoder(parsers));
        registry.prepend(InputStream.class, pl.droidsonroids.gif.GifDrawable.class, koralGifDrawableInputStreamDecoder);
        AppMethodBeat.o(8570);
    }
}
