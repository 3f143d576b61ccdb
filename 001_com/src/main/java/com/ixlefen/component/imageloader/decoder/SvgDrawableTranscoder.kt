/*
 * Turns a decoded SVG resource into a PictureDrawable by recording the SVG into a Picture, so it
 * can be drawn without parsing it again.
 */
package com.ixlefen.component.imageloader.decoder

import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import com.tencent.matrix.trace.core.AppMethodBeat

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    override fun transcode(
        toTranscode: Resource<SVG>,
        options: Options
    ): Resource<PictureDrawable>? {
        AppMethodBeat.i(102020)
        val svg: SVG = toTranscode.get() as SVG
        // The options passed in are not consulted, so the rendering depends only on the SVG
        // document itself.
        val picture: Picture = svg.renderToPicture()
        val result: Resource<PictureDrawable> =
            SimpleResource<PictureDrawable>(PictureDrawable(picture))
        AppMethodBeat.o(102020)
        return result
    }
}
