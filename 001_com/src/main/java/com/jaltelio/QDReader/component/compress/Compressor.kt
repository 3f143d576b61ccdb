package com.jaltelio.QDReader.component.compress

import android.content.Context
import com.jaltelio.QDReader.component.compress.constraint.ConstraintList
import com.jaltelio.QDReader.component.compress.constraint.addCompressConstraint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Compresses an image for upload: the file is copied into the app's cache and the copy is
 * rewritten until every constraint of the list is met (each constraint is applied at most once,
 * in the order given). The source file is never changed.
 */
object Compressor {

    suspend fun compress(
        context: Context,
        imageFile: File,
        coroutineContext: CoroutineContext = Dispatchers.IO,
        compressionPatch: ConstraintList.() -> Unit = { addCompressConstraint() }
    ): File = withContext(coroutineContext) {
        val constraints = ConstraintList().apply(compressionPatch)
        var result = copyToCache(context, imageFile)
        for (constraint in constraints.constraints) {
            if (!constraint.isSatisfied(result)) {
                result = constraint.satisfy(result)
            }
        }
        result
    }

    private fun copyToCache(context: Context, imageFile: File): File {
        val dir = File(context.cacheDir, "compressor").apply { mkdirs() }
        return imageFile.copyTo(File(dir, imageFile.name), overwrite = true)
    }
}
