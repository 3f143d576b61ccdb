/*
 * Adds small Glide and type-check helpers: a request that decodes into PictureDrawable, a callback
 * run only when two nullable values are present, and suffix checks that classify an image model by
 * extension. Each function brackets its body with paired AppMethodBeat.i/o calls sharing one id.
 */
package com.ixlefen.component.imageloader.util

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.tencent.matrix.trace.core.AppMethodBeat

fun RequestManager.asSVG(): RequestBuilder<PictureDrawable> {
    AppMethodBeat.i(104780);
    // Backticks are needed because as is a Kotlin keyword.
    val builder: RequestBuilder<PictureDrawable> = `as`(PictureDrawable::class.java);
    AppMethodBeat.o(104780);
    return builder;
}

fun <T1, T2> ifBothNotNull(param1: T1?, param2: T2?, bothNotNull: (param1: T1, param2: T2) -> Unit) {
    AppMethodBeat.i(104753);
    // If either value is null, the callback is skipped silently.
    if ((param1 != null) && (param2 != null)) {
        bothNotNull.invoke(param1, param2);
    }

    AppMethodBeat.o(104753);
}

/**
 * 是否gif动画
 */
fun Any.isGif(): Boolean {
    AppMethodBeat.i(104765);
    // Only String models can match, and the test is case-insensitive on the very end of the
    // string, so "A.GIF" is true but "a.gif?x=1" is false.
    val hasSuffix = if (this is String) this.endsWith(".gif", true) else false;
    AppMethodBeat.o(104765);
    return hasSuffix;
}

/**
 * 是否矢量图
 */
fun Any.isSVG(): Boolean {
    AppMethodBeat.i(104770);
    val hasSuffix = if (this is String) this.endsWith(".svg", true) else false;
    AppMethodBeat.o(104770);
    return hasSuffix;
}

/**
 * 是否是WebP
 */
fun Any.isWebP(): Boolean {
    AppMethodBeat.i(104775);
    val hasSuffix = if (this is String) this.endsWith(".webp", true) else false;
    AppMethodBeat.o(104775);
    return hasSuffix;
}
