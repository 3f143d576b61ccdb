/*
 * Takes red dot data for the book detail page and, for a dot at the digital collection position,
 * shows the dot and routes clicks on v through RedDotClickListener.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.jaltelio.QDReader.repository.entity.DigitalCollection
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

internal class RedDotDataHandler(
    val v: View,
    val vClickEvent: Function1<View, Unit>,
    private val collection: DigitalCollection,
    val ivRedDotOfDigitC:  Ref.ObjectRef<AppCompatImageView?>,
    private val bookDetail: BookDetail,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : Function1<RedDotData?, Unit> {
    /**
     * Invoke the lambda.
     *
     * @param p1 the parameters of the lambda
     * @return the return value of the lambda
     */
    override fun invoke(data: RedDotData?): Unit {
        AppMethodBeat.i(35691)
        // Null data or a null dot list does nothing, leaving the dot and v's listener unchanged.
        data?.dotList?.forEach { dot ->
            if (dot.positionMark == "BOOKDETAIL_DIGIT_COLLECTION") {
                ivRedDotOfDigitC.element?.visibility = View.VISIBLE
                // The new listener still calls vClickEvent on v, so the normal click action is
                // kept; with several matching dots the last one installed wins.
                v.setOnClickListener(
                    RedDotClickListener(dot, this, data)
                )
            }
        }
        AppMethodBeat.o(35691);
    }
}
