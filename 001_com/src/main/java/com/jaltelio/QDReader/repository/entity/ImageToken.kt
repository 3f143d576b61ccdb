/*
 * Groups four required strings of an image token; without SerializedName, Gson matches keys to the
 * property names as written.
 */
package com.jaltelio.QDReader.repository.entity

import com.tencent.matrix.trace.core.AppMethodBeat

data class ImageToken(
        val Bucket: String,
        val CosPath: String,
        val Folder: String,
        val Sign: String
){
        init {
                AppMethodBeat.i(141638)
                AppMethodBeat.o(141638)

        }
}
