/*
 * Picks a banner's main color from a bitmap and passes it to a callback, keeping one result per
 * string key. chooseMainColor answers from the cache first. For a null bitmap it returns the
 * default skin color. Otherwise it builds a Palette on the IO scheduler, stores the color, and
 * delivers it on the main thread. clearCache empties the cache so later calls work the color out
 * again.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import app.skin.SkinManager2
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnIO
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable

internal class BannerPaletteHelper {
    private val cache: HashMap<String, Int>

    init {
        AppMethodBeat.i(35793)
        cache = HashMap()
        AppMethodBeat.o(35793)
    }

    @SuppressLint("CheckResult")
    fun chooseMainColor(bitmap: Bitmap?, key: String, callback: (Int) -> Unit) {
        AppMethodBeat.i(35782)
        // The cache is checked before the bitmap, so once a key is stored it keeps its color even
        // if a later call passes a different or null bitmap.
        if (cache.containsKey(key)) {
            callback(cache.get(key)!!)
            AppMethodBeat.o(35782)
            return
        }
        // This default is not cached, so a later call with a real bitmap for the same key still
        // computes a color.
        if (bitmap == null) {
            callback(SkinManager2.getSkinColor(-1))
            AppMethodBeat.o(35782)
            return
        }
        Observable.fromCallable(Callable { Palette.from(bitmap) })
            .map(Function<Palette.Builder, Int> { palette ->
                AppMethodBeat.i(32608)
                // The dark muted swatch falls back to -1 when none is found, is raised to a
                // minimum saturation, then passes through the skin mapping.
                val skinColor: Int =
                    SkinManager2.getSkinColor(ColorHelper.ensureMinSaturation(palette.generate().getDarkMutedColor(-1)))
                AppMethodBeat.o(32608)
                skinColor
            })
            .doOnNext(Consumer<Int> { integer ->
                AppMethodBeat.i(32074)
                // Only computed colors are stored; the error path below calls back with the
                // default but leaves the key uncached, so it is tried again later.
                cache.put(key, integer)
                AppMethodBeat.o(32074)
            })
            .subscribeOnIO()
            .observeOnMain()
            .subscribe(Consumer<Int> { callback(it) }, Consumer<Throwable> { throwable ->
                AppMethodBeat.i(34010)
                throwable.printStackTrace()
                callback(
                    SkinManager2.getSkinColor(
                        -1
                    )
                )
                AppMethodBeat.o(34010)
            })
        AppMethodBeat.o(35782)
    }

    fun clearCache() {
        AppMethodBeat.i(35788)
        cache.clear()
        AppMethodBeat.o(35788)
    }
}
