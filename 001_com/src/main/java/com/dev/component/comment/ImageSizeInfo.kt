/*
 * Supplies a SizeInfo for an ImageComponent as a callable, building a fresh SizeInfo from the
 * component's current fields on every invoke.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.SizeInfo
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ImageSizeInfo(private val image: ImageComponent) : () -> SizeInfo {

    override fun invoke(): SizeInfo {
        AppMethodBeat.i(132499)
        val sizeInfo = SizeInfo(image.placeholder, image.image)
        AppMethodBeat.o(132499)
        return sizeInfo
    }
}
