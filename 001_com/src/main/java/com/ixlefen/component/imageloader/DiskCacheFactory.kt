/*
 * Supplies Glide's disk cache when YWGlideAppModule selects a custom path. build() reads the
 * current YWImageComponent.config, creates the directory if it is absent, and returns a
 * DiskLruCacheWrapper capped at diskCacheSize bytes.
 */
package com.ixlefen.component.imageloader

import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

internal object DiskCacheFactory : DiskCache.Factory {

    override fun build(): DiskCache? {
        AppMethodBeat.i(101060);
        val file = File(YWImageComponent.config.diskCachePath)
        if (!file.exists()) {
            file.mkdir()
        }
        val result = DiskLruCacheWrapper.create(file, YWImageComponent.config.diskCacheSize.toLong())
        AppMethodBeat.o(101060);
        return result
    }
}
