package com.dev.component.pag;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.qd.ui.component.util.PagSoUtil;

import org.libpag.PAGFile;

import java.nio.ByteBuffer;

/**
 * Decodes a buffer that holds a .pag file (it begins with "PAG") into a PAGFile for Glide. Buffers
 * are taken only while the PAG library is present on the device.
 */
class ByteBufferPAGDecoder implements ResourceDecoder<ByteBuffer, PAGFile> {

    private final Context context;

    ByteBufferPAGDecoder(Context context) {
        this.context = context;
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
        // A duplicate is read, so the source keeps its position.
        ByteBuffer head = source.duplicate();
        return head.remaining() >= 3 && PAGStreamUtil.isPagBuffer(head) && PagSoUtil.checkPagSoExist(context);
    }

    @Nullable
    @Override
    public Resource<PAGFile> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        ByteBuffer data = source.duplicate();
        data.rewind();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        return decode(bytes);
    }

    /** Null when bytes are no PAG file. */
    @Nullable
    Resource<PAGFile> decode(@Nullable byte[] bytes) {
        PAGFile file = PAGFile.Load(bytes);
        return file == null ? null : new PAGResource(file);
    }
}
