/*
 * Turns each indexed card into a one-item stream of position, card and Bitmap, the same triple
 * type that BindShareMoreViewConsumer accepts. Glide fetches the image with a blocking wait, so
 * apply holds up its thread until the load ends.
 */
package com.jaltelio.QDReader.util

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.role.Card
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import kotlin.Triple
import kotlin.collections.IndexedValue

internal class BindShareMoreViewMapper(private val ivUser: ImageView, private val tvTopicName: TextView, private val tvRecommend: TextView, private val cardType: Int, private val captureView: View, private val shareTarget: Int) : Function<IndexedValue<Card>, ObservableSource<Triple<Int, Card, Bitmap>>> {
    override fun apply(cardIndexedValue: IndexedValue<Card>): ObservableSource<Triple<Int, Card, Bitmap>> {
        AppMethodBeat.i(27274)
        // The index is kept so that the card's position travels with it to the consumer.
        val index: Int = cardIndexedValue.index
        // Subject cards load card.cardImage and every other card type loads card.imageUrl. The
        // same drawable is used as the placeholder and on error.
        val card: Card = cardIndexedValue.value
        // Loads the card image synchronously so it can be drawn into the share view
        val bitmap = Glide.with(CardShareUtil.mContext as BaseActivity)
                .asBitmap()
                .load(if (cardType == CardType.SUBJECT_CARD.ordinal) card.cardImage else card.imageUrl)
                .apply(RequestOptions().fitCenter().error(R.drawable.a8e).placeholder(R.drawable.a8e))
                .submit()
                .get()
        // Observable.just wraps the bitmap that has already loaded, so the returned source emits
        // exactly one triple and then completes.
        val observer = Observable.just(Triple(index, card, bitmap))
        AppMethodBeat.o(27274)
        return observer
    }

}
