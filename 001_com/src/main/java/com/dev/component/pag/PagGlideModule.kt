/*
 * Glide library module that first lets PAGComponentRegistrar register its components, then adds a
 * decoder from File to BitmapFactory.Options.
 */
package com.dev.component.pag

import android.content.Context
import android.graphics.BitmapFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.qd.ui.component.extras.BitmapSizeDecoder

import java.io.File

class PagGlideModule : com.bumptech.glide.module.LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        PAGComponentRegistrar.registerComponents(context, glide, registry)
        // prepend places this decoder ahead of any File-to-Options decoder already registered, so
        // Glide tries it first.
        registry.prepend(File::class.java, BitmapFactory.Options::class.java, BitmapSizeDecoder())
    }
}
