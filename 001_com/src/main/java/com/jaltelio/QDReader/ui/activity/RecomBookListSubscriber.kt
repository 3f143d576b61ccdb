/*
 * Adapts the callback-based BookNetApi.l request into an Observable source for the recommended
 * book lists. On success it builds a BookExtraData holding the BookLists array and Count and emits
 * it. Otherwise it signals an error. Each callback path ends the stream, so a subscriber receives
 * at most one value.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import com.jaltelio.QDReader.component.api.BookNetApi
import com.jaltelio.QDReader.component.network.JsonHttpCallback
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.repository.entity.BookExtraData
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject

internal class RecomBookListSubscriber(
    private val context: Context,
    private val qdBookId: Long,
    private val isRefresh: Boolean
) : ObservableOnSubscribe<BookExtraData?> {
    override fun subscribe(emitter: ObservableEmitter<BookExtraData?>) {
        AppMethodBeat.i(34052)
        // The request is started once per subscription; isRefresh is passed negated.
        BookNetApi.l(
            context,
            qdBookId,
            2,
            3,
            1,
            !isRefresh,
            object : JsonHttpCallback() {
                override fun onFailed(resp: QDHttpResp, message: String) {
                    AppMethodBeat.i(35033)
                    // The error carries no message; the onComplete that follows is ignored because
                    // the emitter is already terminated.
                    emitter.onError(Throwable())
                    emitter.onComplete()
                    AppMethodBeat.o(35033)
                }

                override fun onJsonSuccess(
                    jsonObject: JSONObject,
                    errorMessage: String,
                    respLoadType: Int
                ) {
                    AppMethodBeat.i(35028)
                    // Success needs Result equal to 0, where a missing Result counts as -1, and a
                    // Data key to be present.
                    if (jsonObject.optInt("Result", -1) == 0 && jsonObject.has("Data")) {
                        val data = jsonObject.optJSONObject("Data")
                        val bookExtraData = BookExtraData()
                        bookExtraData.setRecomBookList(data.optJSONArray("BookLists"))
                        // A missing BookLists array gives null, and a missing Count gives 0.
                        bookExtraData.setRecomBookListCount(data.optInt("Count", 0))
                        emitter.onNext(bookExtraData)
                        emitter.onComplete()
                    } else {
                        // Any non-zero Result or missing Data is reported as the same bare error
                        // as a network failure.
                        emitter.onError(Throwable())
                        emitter.onComplete()
                    }
                    AppMethodBeat.o(35028)
                }
            })
        AppMethodBeat.o(34052)
    }

}
