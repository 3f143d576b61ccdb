/*
 * Registers the PAG decoding chain with Glide, so InputStream or ByteBuffer data decodes to a
 * PAGFile and a PAGFile is transcoded into a PAGDrawable.
 */
package com.dev.component.pag;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.libpag.PAGFile;

public class PAGComponentRegistrar {
    public static void registerComponents(Context context,Glide glide, Registry registry) {
        AppMethodBeat.i(134080);
        ByteBufferPAGDecoder byteBufferPAGDecoder = new ByteBufferPAGDecoder(context);
        // The stream decoder is built around the buffer decoder instance created just above.
        InputStreamPAGDecoder streamPAGDecoder =
                new InputStreamPAGDecoder(byteBufferPAGDecoder);

        // prepend places these decoders ahead of any already registered for the same source and
        // result types, so Glide tries them first.
        registry
                .prepend(ByteBuffer.class, PAGFile.class, byteBufferPAGDecoder)
                .prepend(InputStream.class, PAGFile.class, streamPAGDecoder)
                .register(PAGFile.class, PAGDrawable.class, new PAGTranscoder(context));
        AppMethodBeat.o(134080);
    }

}
