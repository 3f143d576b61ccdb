/*
 * Glide resource holding a decoded PAGFile; get returns the same object passed in.
 */
package com.dev.component.pag;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.SimpleResource;

import org.libpag.PAGFile;

/**
 * PAG file
 */
class PAGResource extends SimpleResource<PAGFile> {
    PAGResource(@NonNull PAGFile data) {
        super(data);
    }
}
