/*
 * Shows a tag group headed by one featured tag. The wrap's items go into a two-column grid through
 * the base holder's adapter. The featured tag fills a card with its name, description, works
 * count, hot/new icon and the cover of its book. The cover bitmap is also fetched on its own, so
 * that a palette colour from it can tint the card once loading succeeds. Tapping the card opens
 * the tag sort screen and records a click, and each bind also records an exposure of the card.
 * tagSource is set first because the base adapter's cell binding and item clicks read it when they
 * later build tracking events.
 */
package com.jaltelio.QDReader.ui.viewholder

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager3
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.createCornerShadowDrawable
import com.jaltelio.QDReader.repository.entity.TagListItemWrap
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.jaltelio.QDReader.util.NumberParser
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.dp

class SpecialTagViewHolder(override val containerView: View) : TagBaseViewHolder(containerView) {

    init {
        AppMethodBeat.i(31669)
        AppMethodBeat.o(31669)
    }

    override fun bindData(wrap: TagListItemWrap?, source: String?) {
        AppMethodBeat.i(31664)
        tagSource = source
        // A null wrap still updates tagSource. The exit trace call is repeated here so that it
        // stays paired with the entry call.
        if (wrap == null) {
            AppMethodBeat.o(31664)
            return
        }
        val rv = containerView.findViewById<RecyclerView>(R.id.normalItemRV)
        val specialItem = containerView.findViewById<QDUIRoundConstraintLayout>(R.id.specialItem)
        val descTv = containerView.findViewById<TextView>(R.id.descTv)
        val nameTv = containerView.findViewById<TextView>(R.id.nameTv)
        val countTv = containerView.findViewById<TextView>(R.id.countTv)
        val flagIv = containerView.findViewById<ImageView>(R.id.flagIv)
        val ivCover = containerView.findViewById<QDUIBookCoverView>(R.id.ivCover)
        val shadowView = containerView.findViewById<TextView>(R.id.shadowView)
        val shapeMaskView = containerView.findViewById<ShapeableImageView>(R.id.shapeMaskView)

        // Passing 2 overrides the default of four columns. It only matters on the first bind,
        // because initRecyclerView does nothing once the RecyclerView already has a layout
        // manager.
        initRecyclerView(rv, 2)
        mAdapter.values = wrap.items
        val special = wrap.special
        // Without a special tag the grid is still refreshed, but the card views keep whatever an
        // earlier bind put in them.
        special?.let {
            descTv.text = special.desc
            nameTv.text = special.tagName
            val countPrefix = containerView.context.getString(R.string.cwk)
            // worksCount is parsed to a Long and passed through NumberFormatter.formatThousands,
            // and the result fills the cwk format string.
            val count = NumberFormatter.formatThousands(NumberParser.parseLong(special.worksCount))
            countTv.text = String.format(countPrefix, count)
            bindTagIcon(special, flagIv)
            // The icon beside the name may have just changed visibility, so the name is asked to
            // lay itself out again.
            nameTv.requestLayout()

            // The cover URL is derived from the numeric book id and is used both by the palette
            // load below and by the cover view.
            val url = BookCoverUrls.getCoverUrl(NumberParser.parseLong(special.bookId))
            YWImageLoader.getBitmapAsync(containerView.context, url, object : ImageLoadListener {
                // A failed load leaves the card's previous background colour in place.
                override fun onFail(msg: String?) {

                }

                override fun onSuccess(bmp: Bitmap?) {
                    AppMethodBeat.i(31580)
                    // The colour taken from the cover (adjusted by the token) is applied at 90%
                    // opacity.
                    PaletteColorAdjuster.applyQdPaletteColor(
                        bitmap = bmp,
                        token = QDFantasyToken.ColorSurface100,
                        colorListener = { color ->
                            AppMethodBeat.i(31577)
                            specialItem.setBackgroundColor(ColorHelper.withAlphaFraction(color, 0.9f))
                            AppMethodBeat.o(31577)
                        }
                    )
                    AppMethodBeat.o(31580)
                }

            })
            ivCover.updateBookInfo(
                QDUIBookCoverView.BookInfo2(
                    url,
                    1,
                    DensityUtil.dpToPx(4f),
                    1
                ),
                arrayListOf()
            )

            // The listener is replaced on every bind, so a tap always opens the special tag of the
            // latest wrap. Its tracking reads the source captured from this bindData call rather
            // than tagSource.
            specialItem.setOnClickListener { iv ->
                AppMethodBeat.i(31209)
                QDTagSortActivity.start(containerView.context, NumberParser.parseLong(special.id))
                // pdid is "0" when source is "1" and "1" otherwise, the same as in the exposure
                // event below. The btn value marks this event as a tap on the big tag.
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookTagFragment")
                        .setPdt("8")
                        .setPdid(if (source == "1") "0" else "1")
                        .setCol("bigtag")
                        .setBtn("bigTagBtn")
                        .setDt("6")
                        .setDid(special.id)
                        .buildClick()
                )
                AppClickTracker.trackView(iv)
                AppMethodBeat.o(31209)
            }

            // All four mask corners are rounded to 4 dp, matching the corner sizes passed for the
            // shadow below.
            shapeMaskView.shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(4.dp.toFloat())
                .setTopRightCornerSize(4.dp.toFloat())
                .setBottomLeftCornerSize(4.dp.toFloat())
                .setBottomRightCornerSize(4.dp.toFloat())
                .build()
            // When the skin follows the system, the shadow background is removed. Otherwise a
            // shadow with 4 dp corners in a fixed colour is built again on each bind.
            if (SkinManager3.isFollowSystemSkin()) {
                shadowView.background = null
            } else {
                val bgDrawable = createCornerShadowDrawable(
                    containerView.context,
                    4.dp,
                    4.dp,
                    4.dp,
                    4.dp,
                    Color.parseColor("#4C4C4C")
                )
                shadowView.background = bgDrawable
            }

            // The exposure event is sent on every bind that has a special tag, so rebinding the
            // same holder records it again.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("QDBookTagFragment")
                    .setPdt("8")
                    .setPdid(if (source == "1") "0" else "1")
                    .setCol("bigtag")
                    .setDt("6")
                    .setDid(special.id)
                    .buildCol()
            )
        }
        AppMethodBeat.o(31664)
    }

}
