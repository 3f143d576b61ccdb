package com.jaltelio.QDReader.util

import android.graphics.Bitmap
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.saveBitmap
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.IOException

internal class SaveBitmapSubscriber(val shareBitmap: Bitmap, val targetFile: File) : ObservableOnSubscribe<String> {
    
    override fun subscribe(emitter: ObservableEmitter<String>) {
        AppMethodBeat.i(27169)

        // Emits the path and completes if saving succeeds. On failure nothing is emitted, and this method
        // calls onError.
        if (saveBitmap(shareBitmap, targetFile.absolutePath)) {
            emitter.onNext(targetFile.absolutePath)
            emitter.onComplete()
        } else {
            emitter.onError(IOException("Failed to save bitmap to " + targetFile.absolutePath))
        }

        AppMethodBeat.o(27169)
    }


}
