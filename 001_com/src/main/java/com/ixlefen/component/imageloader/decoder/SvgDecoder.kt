/*
 * Parses an input stream into an AndroidSVG document for Glide and wraps it in a simple resource,
 * which SvgDrawableTranscoder can then turn into a drawable. Parse errors come out as IOException,
 * the failure that Glide's decoder contract declares.
 */
package com.ixlefen.component.imageloader.decoder

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream regardless of its content or options, so any source routed to this
     * decoder is parsed, and a bad one fails only inside decode.
     */
    override fun handles(
        source: InputStream,
        options: Options
    ): Boolean {
        AppMethodBeat.i(101985)
        AppMethodBeat.o(101985)
        return true
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SVG>? {
        AppMethodBeat.i(102002)
        try {
            // The requested width and height are not used; the whole document is parsed as it
            // stands.
            val svg: SVG = SVG.getFromInputStream(source)
            val resource: Resource<SVG> = SimpleResource<SVG>(svg)
            AppMethodBeat.o(102002)
            return resource
        } catch (ex: SVGParseException) {
            // Keeps the parse error as the cause, so the original SVG message stays visible behind
            // the IOException.
            val exception = IOException("Cannot load SVG from stream", ex)
            AppMethodBeat.o(102002)
            throw exception
        }
    }

}
