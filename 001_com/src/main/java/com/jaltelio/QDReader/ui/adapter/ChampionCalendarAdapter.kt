/*
 * Shows a vertical list of months, each dated by a "yyyyMM" string, where every month has a grid
 * of daily entries and may also have a champion book card. The outer adapter holds the month list
 * and the rankId, siteId and categoryId values. The view holder writes these values into click
 * tracking and into each day item. For each row, bindData first sets the year header and timeline
 * lines by comparing with the previous month's year. It then rebuilds the day grid, and finally
 * either fills the champion card, with the grid collapsed behind an expand toggle, or hides the
 * card and shows the grid directly. The champion cover is fetched a second time as a bitmap so a
 * Palette color can tint the card's top area, and a stored book id stops a late color from landing
 * on a row that has since been rebound.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import app.skin.SkinManager3
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DateUtil2
import com.jaltelio.QDReader.core.util.createRoundedShadowDrawable
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.role.MonthTicketDayItem
import com.jaltelio.QDReader.repository.entity.role.MonthTicketMonthItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.dp
import java.text.DecimalFormat
import java.util.Calendar
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_champion_calendar.*

class ChampionCalendarAdapter(context: BaseActivity) : QDRecyclerViewAdapter<MonthTicketMonthItem>(context) {

    // Sent as the pdid value in every click event and copied into each day item by the grid's
    // getItem; stays 0 until the caller sets it.
    var rankId: Int = 0
    // Sent as the spdid value in click events and copied into each day item, like rankId.
    var siteId: Int = 0
    // Sent as the ex2 value in click events and copied into each day item; -1 until the caller
    // sets it.
    var categoryId: Int = -1

    // Assigning a list redraws every row. A full refresh matters here because each row's year
    // header depends on the previous row's date, so changing one month can change its neighbour. A
    // null list means zero rows.
    var datas: List<MonthTicketMonthItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // A null list counts as zero rows, so no content holders are bound.
    override fun getContentItemCount(): Int {
        return datas?.size ?: 0
    }

    // Returns null only when no list is set; otherwise it relies on the caller passing a position
    // below getContentItemCount.
    override fun getItem(position: Int): MonthTicketMonthItem? {
        return datas?.get(position)
    }

    // Inflates with attachToRoot false, so the RecyclerView adds the row itself, and uses the
    // parent's context for theme attributes.
    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_champion_calendar, parent, false)
        return ChampionCalendarViewHolder(view!!)
    }

    // Rows whose item is null, or whose holder is of another type, are left unbound.
    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = getItem(position)
        if (item != null && holder is ChampionCalendarViewHolder) {
            holder.bindData(position, item)
        }
    }

    // Implements LayoutContainer so synthetic properties such as tvMonth and columnView resolve
    // against containerView for this holder.
    inner class ChampionCalendarViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * The impression listener added on the last bind. A rebind removes it before adding a new
         * one, so a recycled grid never collects one listener per bind.
         */
        private var scrollListener: RecyclerScrollListener? = null
        /**
         * Book id of the champion this holder last bound, or null for a month without one. The
         * palette callback compares against it and drops a color meant for a book the row no
         * longer shows.
         */
        private var boundBookId: Any? = null
        /**
         * Constant state of topLayout's inflated background, captured once. Each champion bind
         * restores a fresh copy of it before a palette color may replace it, so a recycled row
         * does not keep an older book's tint.
         */
        private val topLayoutBackground =
            containerView.findViewById<View>(R.id.topLayout).background?.constantState

        /**
         * A null item leaves the row untouched. The order of work is: header and timeline, then
         * the day grid, then the champion card or its absence.
         */
        fun bindData(
            position: Int,
            monthTicketMonthItem: MonthTicketMonthItem?
        ) {
            if (monthTicketMonthItem != null) {
                // If the date does not parse, parseCalendar yields null and the header texts and
                // line visibility keep their previous state. For example, "202403" gives year 2024
                // and month 3.
                DateUtil2.parseCalendar(monthTicketMonthItem.date, "yyyyMM")?.let {
                    val year = it.get(Calendar.YEAR)
                    // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
                    val month = it.get(Calendar.MONTH) + 1

                    monthTagView.setText(String.format(getStringById(R.string.a82), year))

                    tvMonth.text =
                        String.format(getStringById(R.string.ano), month)
                    tvTitle.text =
                        String.format(containerView.context.getString(R.string.anp), month)
                    // The timeline visibility is set only when the adapter has a list. Inside this
                    // block `it` is the month list, not the calendar.
                    datas?.let {

                        // A month without a champion shows tvMonth beside the circle and hides the
                        // vertical line. A champion month hides tvMonth, shows the vertical line
                        // and may merge with the previous month's year.
                        if (monthTicketMonthItem.monthChampion == null) {
                            monthTagView.visibility = View.VISIBLE
                            topLine.visibility = View.VISIBLE
                            horizontalLine.visibility = View.VISIBLE
                            circleView.visibility = View.VISIBLE
                            verticalLine.visibility = View.GONE
                            tvMonth.visibility = View.VISIBLE
                            largeLine.visibility = View.GONE
                        } else {
                            tvMonth.visibility = View.GONE
                            monthTagView.visibility = View.VISIBLE
                            topLine.visibility = View.VISIBLE
                            horizontalLine.visibility = View.VISIBLE
                            circleView.visibility = View.VISIBLE
                            verticalLine.visibility = View.VISIBLE
                            largeLine.visibility = View.GONE
                            // Position 0 always keeps its header. Example: champion months at rows
                            // 0, 1 and 2 dated 202312, 202401 and 202402. Row 1 keeps its header
                            // because 2023 differs from 2024, while row 2 switches its header
                            // views to INVISIBLE and shows largeLine. INVISIBLE keeps each view's
                            // space, so constraints attached to those views still resolve.
                            if (position > 0 && position - 1 < it.size) {
                                // a month in the same year as the previous one shows no year header
                                val preYear =
                                    DateUtil2.parseCalendar(it[position - 1].date, "yyyyMM").get(Calendar.YEAR)
                                if (preYear == year) {
                                    monthTagView.visibility = View.INVISIBLE
                                    topLine.visibility = View.INVISIBLE
                                    horizontalLine.visibility = View.INVISIBLE
                                    circleView.visibility = View.INVISIBLE
                                    verticalLine.visibility = View.INVISIBLE
                                    largeLine.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                }
                // The grid is rebuilt on every bind: three columns, style 1, and a new adapter
                // over this month's days list.
                columnView?.let { columnView ->
                    columnView.columnCount = 3
                    columnView.style = 1

                    columnView.adapter = ChampionGridAdapter(
                        columnView.context,
                        R.layout.item_grid_champion,
                        monthTicketMonthItem.days
                    ).apply {
                        // Clicking a day opens that day's book as a text book. The click is then
                        // reported with the same page, rank, site and category fields as the
                        // champion card, including btn "topLayout".
                        setOnItemClickListener(object :
                            BaseRecyclerAdapter.OnItemClickListener {
                            override fun onItemClick(view: View, data: Any?, position: Int) {
                                // The cast assumes each cell's data is a MonthTicketDayItem, which
                                // is the grid adapter's element type.
                                data as MonthTicketDayItem
                                NavigationHelper.openBookDetail(
                                    view.context,
                                    data.bookId,
                                    QDBookType.TEXT.value
                                )
                                AutoTracker.trackClick(
                                    AutoTrackerItem.Builder()
                                        .setPn("QDChampionCalendarActivity")
                                        .setBtn("topLayout")
                                        .setDt("1")
                                        .setDid(data.bookId.toString())
                                        .setPdt("9")
                                        .setPdid(rankId.toString())
                                        .setSpdt("8")
                                        .setSpdid(siteId.toString())
                                        .setEx1("6")
                                        .setEx2(categoryId.toString())
                                        .buildClick()
                                )
                            }
                        })
                    }
                    // Removing the previous listener first keeps exactly one impression listener
                    // per grid across rebinds. The new one is stored in scrollListener through
                    // also.
                    scrollListener?.let { columnView.removeOnScrollListener(it) }
                    columnView.addOnScrollListener(
                        RecyclerScrollListener(object : ImpressionListener {
                            // Impressions reach configColumnData only when the grid's context is a
                            // BaseActivity; in any other context they are dropped.
                            override fun onImpression(items: ArrayList<Any>) {
                                if (columnView.context is BaseActivity) {
                                    (columnView.context as BaseActivity).configColumnData(
                                        "QDChampionCalendarActivity",
                                        items
                                    )
                                }
                            }
                        }).also { scrollListener = it }
                    )
                }

                // With a champion, the card and expand bar appear and the grid starts hidden until
                // expandLayout is tapped. The grid is pinned below expandLayout, and clipChildren
                // is turned off on the shadow's parent so the shadow may draw past that parent's
                // bounds.
                monthTicketMonthItem.monthChampion?.let { monthChampion ->
                    cardLayout.visibility = View.VISIBLE
                    expandLayout.visibility = View.VISIBLE
                    bookCover.visibility = View.VISIBLE
                    cardShadow.visibility = View.VISIBLE
                    shadowView.visibility = View.VISIBLE
                    columnView.visibility = View.GONE

                    (columnView.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                        R.id.expandLayout
                    (cardShadow.parent as ViewGroup).clipChildren = false

                    // This branch runs when tvMonth is not visible, which the header step sets for
                    // champion months. ConstraintSet copies rootView's current constraints, moves
                    // only the top edges of cardLayout and cardShadow to the bottom of
                    // monthTagView, and applies the result back.
                    if (tvMonth.visibility != View.VISIBLE) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(rootView)
                        constraintSet.connect(
                            cardLayout.id,
                            ConstraintSet.TOP,
                            monthTagView.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                            cardShadow.id,
                            ConstraintSet.TOP,
                            monthTagView.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.applyTo(rootView)
                    }
                    // When the skin follows the system, the drawn shadow is left out. Otherwise
                    // cardShadow gets a rounded shadow drawable built with 8dp, a 16dp shadow
                    // radius and a 4dp vertical offset.
                    if (SkinManager3.isFollowSystemSkin()) {
                        cardShadow.visibility = View.GONE
                    } else {
                        cardShadow.visibility = View.VISIBLE

                        cardShadow.background = createRoundedShadowDrawable(
                            topLayout.context,
                            8.dp,
                            shadowRadius = 16.dp,
                            shadowVerticalOffset = 4.dp
                        )
                    }
                    // A null name or author becomes an empty string, so a recycled row never keeps
                    // the previous book's text.
                    tvBookName.text = monthChampion.bookName ?: ""
                    tvAuthorName.text = monthChampion.author ?: ""
                    tvExpand.text = getStringById(R.string.ago)
                    // The ticket count is grouped by thousands, so 1234567 becomes "1,234,567".
                    // dayCountStr is used as-is, and a null toast becomes empty while the
                    // surrounding punctuation remains.
                    description.text = changeDescriptionStyle(
                        DecimalFormat("#,###").format(monthChampion.monthTicketCount),
                        monthChampion.dayCountStr,
                        monthChampion.toast ?: ""
                    )

                    // The cover uses the screen cover URL for the champion's bookId; the same URL
                    // is fetched again below for the palette.
                    bookCover.updateBookInfo(
                        QDUIBookCoverView.BookInfo2(
                            BookCoverUrls.getScreenCoverUrl(monthChampion.bookId),
                            1,
                            4.dp,
                            1,
                            4.dp,
                            4.dp,
                            0,
                            0
                        )
                    )
                    // The grid was set GONE earlier in this bind, so the bind shows the collapsed
                    // label with the down arrow. The expand click handler keeps this pair in step
                    // afterwards.
                    if (columnView.visibility == View.GONE) {
                        tvExpand.text = getStringById(R.string.ago)
                        DrawableTintHelper.setTintedDrawable(
                            containerView.context,
                            ivArrow,
                            R.drawable.vector_xiajiantou,
                            R.color.a28
                        )
                    } else {
                        tvExpand.text = getStringById(R.string.agn)
                        DrawableTintHelper.setTintedDrawable(
                            containerView.context,
                            ivArrow,
                            R.drawable.vector_shangjiantou,
                            R.color.a28
                        )
                    }

                    // The cover is loaded a second time as a bitmap only to pick a tint for
                    // topLayout. If loading fails, or the bitmap is null, the background stays at
                    // the layout's default.
                    topLayout.background = topLayoutBackground?.newDrawable()
                    // Stored before the async load starts. A bitmap or palette that arrives after
                    // the holder is rebound to another book, or to a month without a champion
                    // (which clears the id), fails the check in onGenerated.
                    boundBookId = monthChampion.bookId
                    // Generating a Palette from the bitmap runs asynchronously. The result comes
                    // back in onGenerated, where the row may already show different data.
                    YWImageLoader.getBitmapAsync(containerView.context, BookCoverUrls.getScreenCoverUrl(monthChampion.bookId),
                        object : ImageLoadListener {
                            override fun onFail(p0: String?) {

                            }

                            override fun onSuccess(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    Palette.from(bitmap).generate(object : Palette.PaletteAsyncListener {
                                        override fun onGenerated(palette: Palette?) {
                                            // Nothing changes when the palette is null or the row
                                            // now shows another book. Otherwise the dark muted
                                            // swatch, falling back to color a27, is passed through
                                            // adjustSaturationValue with 0.72 and 0.96. It is then
                                            // given an alpha fraction of 0.06 before becoming
                                            // topLayout's color.
                                            if (palette != null && boundBookId == monthChampion.bookId) {
                                                val defaultColor = ContextCompat.getColor(
                                                    containerView.context,
                                                    R.color.a27
                                                )

                                                ColorHelper.adjustSaturationValue(
                                                    palette.getDarkMutedColor(defaultColor),
                                                    0.72f,
                                                    0.96f
                                                )
                                                    .let { color ->
                                                        topLayout.setBackgroundColor(
                                                            ColorHelper.withAlphaFraction(
                                                                color,
                                                                0.06f
                                                            )
                                                        )
                                                    }
                                            }
                                        }
                                    })
                                }
                            }

                        })
                    // The click handler captures this bind's monthChampion. It is replaced on
                    // every champion bind, so a recycled row opens the book it currently shows.
                    topLayout.setOnClickListener {
                        QDBookDetailActivity.start(containerView.context, monthChampion.bookId)
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("QDChampionCalendarActivity")
                                .setBtn("topLayout")
                                .setDt("1")
                                .setDid(monthChampion.bookId.toString())
                                .setPdt("9")
                                .setPdid(rankId.toString())
                                .setSpdt("8")
                                .setSpdid(siteId.toString())
                                .setEx1("6")
                                .setEx2(categoryId.toString())
                                .buildClick()
                        )
                    }
                    // Each tap flips the grid between GONE and VISIBLE and keeps it pinned below
                    // expandLayout.
                    expandLayout.setOnClickListener {
                        columnView.visibility =
                            if (columnView.visibility == View.GONE) View.VISIBLE else View.GONE
                        (columnView.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                            R.id.expandLayout
                        // The posted runnable reads the grid's visibility when it runs, so the
                        // label and arrow follow the state the tap produced: up arrow when the
                        // grid is shown, down arrow when it is hidden.
                        columnView.post(Runnable {
                            if (columnView.visibility == View.VISIBLE) {
                                tvExpand.text = getStringById(R.string.agn)
                                DrawableTintHelper.setTintedDrawable(
                                    containerView.context,
                                    ivArrow,
                                    R.drawable.vector_shangjiantou,
                                    R.color.a28
                                )
                            } else {
                                tvExpand.text = getStringById(R.string.ago)
                                DrawableTintHelper.setTintedDrawable(
                                    containerView.context,
                                    ivArrow,
                                    R.drawable.vector_xiajiantou,
                                    R.color.a28
                                )
                            }
                        })
                        // The expand event carries no dt or did fields, since no particular book
                        // is involved, only the page, rank, site and category values.
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("QDChampionCalendarActivity")
                                .setBtn("expandLayout")
                                .setPdt("9")
                                .setPdid(rankId.toString())
                                .setSpdt("8")
                                .setSpdid(siteId.toString())
                                .setEx1("6")
                                .setEx2(categoryId.toString())
                                .buildClick()
                        )
                    }

                } ?: run {
                    // Without a champion, the card parts are hidden and the grid is shown
                    // directly, pinned below tvMonth. Clearing boundBookId makes any palette
                    // callback still pending from an earlier bind be ignored.
                    cardLayout.visibility = View.GONE
                    boundBookId = null
                    expandLayout.visibility = View.GONE
                    bookCover.visibility = View.GONE
                    cardShadow.visibility = View.GONE
                    shadowView.visibility = View.GONE
                    columnView.visibility = View.VISIBLE
                    (columnView.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                        R.id.tvMonth
                }
            }
        }

        /**
         * Builds the description text and marks the ticket and day numbers with a color span plus
         * either a font or bold style. The start and end offsets are fixed to the template's
         * prefix lengths.
         */
        private fun changeDescriptionStyle(
            tickets: String,
            days: String,
            endText: String
        ): SpannableString {
            // The prefix before tickets is three characters, and six more characters separate
            // tickets from days, which gives the offsets below. Example: tickets "12,345" (length
            // 6) spans 3 to 9, and days "5" then starts at 9 + 6 = 15 and ends at 16. Changing the
            // template text means changing these offsets.
            val descriptionSource = "累计 $tickets 票，夺冠 $days 天，$endText。"
            val description = SpannableString(descriptionSource)
            // Both numbers get color a2a resolved through SkinManager2 with the holder's context.
            description.setSpan(
                ForegroundColorSpan(
                    SkinManager2.getColorWithContext(
                        containerView.context,
                        R.color.a2a
                    )
                ), 3,
                3 + tickets.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.setSpan(
                ForegroundColorSpan(
                    SkinManager2.getColorWithContext(
                        containerView.context,
                        R.color.a2a
                    )
                ), 9 + tickets.length, 9 + tickets.length + days.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // From API 28 onward, the two numbers are given the family from FontHelper through a
            // TypefaceSpan; on older versions they are made bold instead.
            if (Build.VERSION.SDK_INT >= 28) {
                description.setSpan(
                    TypefaceSpan(FontHelper.getFontFamily(containerView.context)), 3,
                    3 + tickets.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                description.setSpan(
                    TypefaceSpan(FontHelper.getFontFamily(containerView.context)), 9 + tickets.length,
                    9 + tickets.length + days.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                description.setSpan(
                    StyleSpan(Typeface.BOLD), 3,
                    3 + tickets.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                description.setSpan(
                    StyleSpan(Typeface.BOLD), 9 + tickets.length,
                    9 + tickets.length + days.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return description
        }

        /**
         * Declared inner so that getItem can read the outer adapter's rankId, siteId and
         * categoryId.
         */
        inner class ChampionGridAdapter(context: Context, itemLayoutId: Int, values: List<MonthTicketDayItem>?) :
            BaseRecyclerAdapter<MonthTicketDayItem>(context, itemLayoutId, values) {
            override fun convert(
                holder: BaseViewHolder,
                position: Int,
                data: MonthTicketDayItem?
            ) {
                data?.let {
                    val tvDay = holder.getView(R.id.tvDay) as TextView
                    val tvTicketCount = holder.getView(R.id.tvTicketCount) as TextView
                    val tvAuthor = holder.getView(R.id.tvAuthor) as TextView
                    val tvBookName = holder.getView(R.id.tvBookName) as TextView
                    val bookCover = holder.getView(R.id.bookCoverView) as QDUIBookCoverView
                    val sealLayout = holder.getView(R.id.sealLayout) as ConstraintLayout
                    val cardLayout = holder.getView(R.id.cardLayout) as QDUIRoundRelativeLayout
                    val tvSeal = holder.getView(R.id.tvSeal) as TextView

                    // Each card fades from color a27 to the same color at zero alpha.
                    cardLayout.setBackgroundGradientColor(
                        SkinManager2.getColor(R.color.a27),
                        ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.a27), 0f)
                    )

                    // Day dates use "yyyyMMdd", so "20240315" shows "15". An unparseable date
                    // leaves tvDay's previous text in place.
                    DateUtil2.parseCalendar(
                        it.date,
                        "yyyyMMdd"
                    )?.let { calendar ->
                        tvDay.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        FontHelper.applyFont(tvDay)
                    }
                    tvTicketCount.text =
                        String.format(getStringById(R.string.aoh), it.monthTicketCount)
                    tvBookName.text = it.bookName ?: ""
                    tvAuthor.text = it.author ?: ""

                    // The seal appears only from 3 consecutive days upward; a value of 2 or less
                    // hides it.
                    if (it.continuousLabel > 2) {
                        sealLayout.visibility = View.VISIBLE
                        tvSeal.text = String.format(
                            getStringById(R.string.an4),
                            it.continuousLabel
                        )
                    } else {
                        sealLayout.visibility = View.GONE
                    }

                    bookCover.updateBookInfo(
                        QDUIBookCoverView.BookInfo2(
                            BookCoverUrls.getScreenCoverUrl(
                                it.bookId
                            ), 1
                        )
                    )
                }
            }

            /**
             * Each read stamps the item with the adapter's current rankId, siteId and categoryId
             * and the statId "rilibook". This changes the day item objects themselves, so the
             * values set on the outer adapter at read time are what those objects carry
             * afterwards.
             */
            override fun getItem(position: Int): MonthTicketDayItem {
                val item = super.getItem(position) as MonthTicketDayItem
                item.rankId = rankId
                item.siteId = siteId
                item.categoryId = categoryId
                item.statId = "rilibook"
                return item
            }

        }

    }
}
