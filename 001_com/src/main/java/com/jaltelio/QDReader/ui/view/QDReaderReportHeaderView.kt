/*
 * Shows a book's reading footprint summary as a row of counters with links to a report and a share
 * sheet. updateFootprints is the only entry point: it hides the whole header when there is no data
 * or every counter is zero, otherwise fills each counter and rebinds both click handlers. The
 * tracking event sent on share depends on which activity hosts the view.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.mark.FootprintsMemory
import com.jaltelio.QDReader.ui.activity.BookLastPageActivity
import com.jaltelio.QDReader.ui.activity.QDDirectoryActivity
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.util.ShareItemFactory

/**
 * Each constructor inflates the same layout with attachToRoot true, so its views become direct
 * children of this LinearLayout and findViewById can reach them.
 */
class QDReaderReportHeaderView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.qd_footprints_report_header_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.qd_footprints_report_header_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.qd_footprints_report_header_layout, this, true)
    }


    /**
     * 更新阅读足迹，如果返回的值为空，直接隐藏阅读足迹
     */
    fun updateFootprints(footprints: FootprintsMemory?) {
        if(null == footprints) {
            visibility = View.GONE
            return
        } else {
            val tvReadTime: TextView
            // Integer division, so 119 gives 1 and 59 gives 0. A value under 60 counts as zero
            // both for hiding the whole view and for hiding the read-time row.
            val readTime: Long = footprints.ReadTime / 60
            if (readTime == 0L && footprints.MarkCount == 0 && footprints.ChapterReviewCount == 0 && footprints.CVCount == 0 && footprints.LikeCount == 0) {
                visibility = View.GONE
                return
            }
            // Made visible again here, because an earlier call may have hidden the view.
            visibility = View.VISIBLE
            val layoutReadTime = findViewById<View>(R.id.layoutReadTime)
            tvReadTime = findViewById<TextView>(R.id.tvReadTime)
            FontHelper.applyFont(tvReadTime)
            tvReadTime.text = NumberFormatter.formatChinese(readTime)

            if(readTime == 0L) {
                layoutReadTime.visibility = View.GONE
            } else {
                layoutReadTime.visibility = View.VISIBLE
            }

            val tvMark = findViewById<TextView>(R.id.tvMark)
            FontHelper.applyFont(tvMark)
            tvMark.text = NumberFormatter.formatChinese(footprints.MarkCount.toLong())
            val tvChapterComment = findViewById<TextView>(R.id.tvChapterComment)
            FontHelper.applyFont(tvChapterComment)
            tvChapterComment.text = NumberFormatter.formatChinese(footprints.ChapterReviewCount.toLong())
            val tvAudio = findViewById<TextView>(R.id.tvAudio)
            FontHelper.applyFont(tvAudio)
            tvAudio.text = NumberFormatter.formatChinese(footprints.CVCount.toLong())
            val tvPraise = findViewById<TextView>(R.id.tvPraise)
            FontHelper.applyFont(tvPraise)
            tvPraise.text = NumberFormatter.formatChinese(footprints.LikeCount.toLong())
            val tvReadReport = findViewById<TextView>(R.id.tvReadReport)
            tvReadReport.text = footprints.ActionText
            // Listeners are replaced on every call and capture this footprints object, so clicks
            // always act on the latest data.
            findViewById<View>(R.id.layoutReadExport).setOnClickListener {
                ActionUrlProcess.process(context, Uri.parse(footprints.ActionUrl))
                AppClickTracker.trackView(it)
            }

            findViewById<View>(R.id.layoutShare).setOnClickListener {
                // Without share data, no dialog opens, but the click is still tracked.
                if (footprints.Share != null) {
                    val shareItem = ShareItemFactory.toShareItem(footprints.Share, 32)
                    ShareDialogBuilder(context, shareItem, true).show()
                }
                // The directory page records the book id with setPdid and the last page with
                // setDid. Any other host sends only the generic view click.
                if (context is QDDirectoryActivity) {
                    val item = AutoTrackerItem.Builder().setPn("QDDirectoryActivity")
                                                        .setBtn("layoutShare")
                                                        .setDt("1")
                                                        .setPdid(footprints.BookId.toString())
                                                        .setCol("directory_footprints_report").buildClick()
                    AutoTracker.track(item)
                } else if (context is BookLastPageActivity) {
                    val item = AutoTrackerItem.Builder().setPn("BookLastPageActivity")
                                                        .setBtn("layoutShare")
                                                        .setDt("1")
                                                        .setDid(footprints.BookId.toString())
                                                        .setCol("lastpage_footprints_report").buildClick()
                    AutoTracker.track(item)
                }
                AppClickTracker.trackView(it)
            }
        }
    }
}
