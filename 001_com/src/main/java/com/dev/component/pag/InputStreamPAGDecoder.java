package com.dev.component.pag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import org.libpag.PAGFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream that holds a .pag file into a PAGFile: the stream is read whole and handed to
 * the buffer decoder.
 */
class InputStreamPAGDecoder implements ResourceDecoder<InputStream, PAGFile> {

    private final ByteBufferPAGDecoder byteBufferDecoder;

    InputStreamPAGDecoder(ByteBufferPAGDecoder byteBufferDecoder) {
        this.byteBufferDecoder = byteBufferDecoder;
    }

    /** Reads the first three bytes; Glide rewinds the stream before it decodes. */
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return PAGStreamUtil.isPagStream(source);
    }

    @Nullable
    @Override
    public Resource<PAGFile> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
        return byteBufferDecoder.decode(PAGStreamUtil.readAllBytes(source));
    }
}
