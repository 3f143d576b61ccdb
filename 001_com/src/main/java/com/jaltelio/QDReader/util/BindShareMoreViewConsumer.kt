/*
 * Receives one triple of list position, card and loaded image at a time, and hands it to
 * CardShareUtil.setupCards, which draws that card into the shared capture view.
 */
package com.jaltelio.QDReader.util

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jaltelio.QDReader.repository.entity.role.Card
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.functions.Consumer

import kotlin.Triple

internal class BindShareMoreViewConsumer(private val ivUser: ImageView, private val tvTopicName: TextView, private val tvRecommend: TextView, private val cardType: Int, private val captureView: View, private val shareTarget: Int) : Consumer<Triple<Int, Card, Bitmap>> {

    override fun accept(triple: Triple<Int, Card, Bitmap>) {
        AppMethodBeat.i(27215)
        val index = triple.first
        val card = triple.second
        val bitmap = triple.third
        // Arguments are passed as card, index and bitmap, which is not the order they have in the
        // triple.
        CardShareUtil.setupCards(captureView, card, index, bitmap, cardType)
        AppMethodBeat.o(27215)
    }
}
