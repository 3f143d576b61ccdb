/*
 * Glide transcoder that wraps a decoded PAGFile in a PAGDrawable resource, gated on
 * PagSoUtil.checkPagSoExist for the context given at construction.
 */
package com.dev.component.pag;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.qd.ui.component.util.PagSoUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.libpag.PAGFile;

/**
 * Transcode PAG File to PAGDrawable
 */
class PAGTranscoder implements ResourceTranscoder<PAGFile, PAGDrawable> {

    /**
     * Used only for the PagSoUtil.checkPagSoExist call in transcode.
     */
    private Context mContext;

    public PAGTranscoder(Context context){
        mContext = context;
    }


    /**
     * Returns null unless PagSoUtil.checkPagSoExist passes, so no drawable is built without that
     * check.
     */
    @Nullable
    @Override
    public Resource<PAGDrawable> transcode(@NonNull Resource<PAGFile> toTranscode, @NonNull Options options) {
        AppMethodBeat.i(127278);
        if(PagSoUtil.checkPagSoExist(mContext)){
            // The drawable holds the same PAGFile instance as the input resource, not a copy, and
            // starts with no animatable and a repeat count of 0.
            PAGDrawableResource resource = new PAGDrawableResource(new PAGDrawable(toTranscode.get()));
            AppMethodBeat.o(127278);
            return resource;
        }else{
            AppMethodBeat.o(127278);
            return null;
        }
    }
}
