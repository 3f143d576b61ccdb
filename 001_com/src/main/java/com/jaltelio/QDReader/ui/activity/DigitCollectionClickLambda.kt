/*
 * Click action for the digital collection entry: it opens the collection URL inside the app, then
 * sends a click report for the book. Its View-to-Unit shape matches the vClickEvent that
 * RedDotDataHandler takes.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.jaltelio.QDReader.repository.entity.DigitalCollection
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

internal class DigitCollectionClickLambda(
    private val collection: DigitalCollection,
    private val ivRedDotOfDigitC: Ref.ObjectRef<AppCompatImageView?>,
    private val bookDetail: BookDetail,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : Function1<View, Unit> {
    /**
     * Invoke the lambda.
     *
     * @param p1 the parameters of the lambda
     */
    override fun invoke(p1: View) {
        AppMethodBeat.i(35600)
        activity.openInternalUrl(collection.url)

        //数字藏品按钮点击上报
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn(activity.tag)
                .setPdt("1")
                .setPdid(bookDetail.baseBookInfo?.bookId.toString())
                .setBtn("btnDigitCollection")
                .buildClick()
        );
        AppMethodBeat.o(35600)
    }
}
