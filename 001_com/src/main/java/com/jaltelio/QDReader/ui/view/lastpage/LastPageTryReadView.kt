/*
 * Shows a "try read" card on a book's last page. The init block inflates the layout, and bindData
 * fills the card from the try-read part of a BookLastPage. bindData also sets click handlers for
 * the author page, the book detail page and the next chapter in the reader. bindData keeps the
 * page in lastPage so that trackColumnExposure can report the same two book ids later. The
 * recommend-comment bubble is drawn by a MaterialShapeDrawable whose bottom edge carries a
 * triangle, placed by BubbleEdgeTreatment.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.DensityUtils
import app.skin.SkinManager2
import java.util.regex.Pattern

class LastPageTryReadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Written only by bindData and read only by trackColumnExposure. While it is null, the string
     * templates there produce the text "null".
     */
    private var lastPage: BookLastPage? = null

    init {
        AppMethodBeat.i(28183)
        LayoutInflater.from(context).inflate(R.layout.view_lastpage_tryread, this, true)
        AppMethodBeat.o(28183)
    }

    fun bindData(data: BookLastPage) {
        AppMethodBeat.i(28161)
        // In teenager mode the method returns before lastPage or any view is touched.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(28161)
            return
        }
        // This is stored even when the try-read data turns out to be absent or empty, so exposure
        // tracking still has the last-page book id.
        lastPage = data
        data.tryReadInfo?.let { tryReadInfo ->
            if (tryReadInfo.chapterInfo == null || tryReadInfo.chapterInfo!!.content.isNullOrEmpty()) {
                return@let
            }
            findViewById<LinearLayout>(ViewIds.itemView).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(ViewIds.tvBookName).text = tryReadInfo.bookName
            // The string resource is appended to the pattern itself, so it goes through
            // String.format as pattern text. Category and formatted word count come first, joined
            // by " · ".
            val bookType = String.format(
                "%1\$s · %2\$s" + ResourceUtil.getStringById(R.string.dd2),
                tryReadInfo.categoryName,
                NumberFormatter.formatChinese(tryReadInfo.wordsCount)
            )
            findViewById<TextView>(ViewIds.tvBookInfo).text = bookType
            findViewById<TextView>(ViewIds.tvBookDesc).text = tryReadInfo.description
            // Only the value 1 counts as an author recommendation. Any other value shows the
            // fallback avatar and a generic name from string resources.
            if (tryReadInfo.isAuthorRecommend == 1) {
                findViewById<QDUIRoundImageView>(ViewIds.ivAuthorAvatar).apply {
                    YWImageLoader.loadImage(this, tryReadInfo.authorHeadImg, R.drawable.alv, R.drawable.alv)
                }
                findViewById<TextView>(ViewIds.tvAuthorNickName).text =
                    tryReadInfo.authorName + " " + ResourceUtil.getStringById(R.string.cq3)
                findViewById<QDUIRoundLinearLayout>(ViewIds.layoutAuthorInfo)
                    .setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View?) {
                            // This needs the view's context to be a BaseActivity, or the cast
                            // throws. The next-chapter handler uses a safe cast and simply does
                            // nothing in that case.
                            var intent = Intent(context, QDHomePageInfoActivity::class.java)
                            intent.putExtra("AuthorId", tryReadInfo.authorId)
                            (context as BaseActivity).startActivity(intent)
                            AppClickTracker.trackView(view)
                        }
                    })
            } else {
                findViewById<QDUIRoundImageView>(ViewIds.ivAuthorAvatar).apply {
                    setImageResource(R.drawable.ay2)
                }
                findViewById<TextView>(ViewIds.tvAuthorNickName).text =
                    ResourceUtil.getStringById(R.string.ae5) + " " + ResourceUtil.getStringById(R.string.cq3)
            }

            // Gives 10dp rounded corners and an 8dp triangle on the bottom edge. Passing false
            // points the triangle outward from the bubble.
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(DensityUtils.dpToPx(10).toFloat())
                .setBottomEdge(BubbleEdgeTreatment(DensityUtils.dpToPx(8).toFloat(), false))
                .build()
                .let { MaterialShapeDrawable(it) }
                .apply {
                    // The tint comes from the skin manager, so the bubble's colour follows the
                    // active skin.
                    setTint(SkinManager2.getColor(R.color.a27))
                    setPaintStyle(Paint.Style.FILL)
                    findViewById<QDUIRoundRelativeLayout>(ViewIds.layoutRecommendComment).background =
                        this
                }
            findViewById<QDUIRoundConstraintLayout>(ViewIds.layoutBookInfo).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    QDBookDetailActivity.start(context, tryReadInfo.bookId)
                    AppClickTracker.trackView(view)
                }
            })
            // The earlier check already guarantees that chapterInfo is non-null with content here.
            tryReadInfo.chapterInfo?.let { chapter ->
                findViewById<TextView>(ViewIds.tvChapterTitle).text = chapter.chapterName
                // collapse runs of blank lines into a single paragraph break
                val content = Pattern.compile("(\r?\n(\\s*\r?\n)*)").matcher(chapter.content).replaceAll("\r\n\n")
                // Every run of line breaks, with or without blank space between them, becomes
                // "\r\n\n". For example, "a\n \n\nb" becomes "a\r\n\nb", and a lone "\n" also
                // becomes "\r\n\n", so each break shows as a paragraph gap.
                findViewById<TextView>(ViewIds.tvChapterContent).text = content
                findViewById<QDUIRoundLinearLayout>(ViewIds.layoutNextChapter).setOnClickListener(object : OnClickListener{
                    override fun onClick(view: View?) {
                        (context as? BaseActivity)?.openReadingActivity(
                            this@LastPageTryReadView.context,
                            tryReadInfo.bookId, chapter.nextChapterId
                        )
                        // Uses the same page and column values as trackColumnExposure. The
                        // last-page book id goes in as pdid and the try-read book id as did, so
                        // clicks and exposures line up.
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid("${data.bookId}")
                                .setCol("booktryread")
                                .setBtn("btnNextChapter")
                                .setDt("1")
                                .setDid("${tryReadInfo.bookId}")
                                .buildClick()
                        )
                        AppClickTracker.trackView(view)
                    }
                })
            }
        }
        AppMethodBeat.o(28161)
    }

    /**
     * Meant to be called after bindData. It reads both ids from lastPage through safe calls.
     */
    fun trackColumnExposure() {
        AppMethodBeat.i(28175)
        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("BookLastPageNewActivity")
                .setPdt("1")
                .setPdid("${lastPage?.bookId}")
                .setCol("booktryread")
                .setDt("1")
                .setDid("${lastPage?.tryReadInfo?.bookId}")
                .buildCol()
        )
        AppMethodBeat.o(28175)
    }

    /**
     * A triangle edge treatment that ignores the center it is given and uses its own position.
     */
    class BubbleEdgeTreatment(size: Float, inside: Boolean) : TriangleEdgeTreatment(size, inside) {
        override fun getEdgePath(
            length: Float,
            center: Float,
            interpolation: Float,
            shapePath: ShapePath
        ) {
            AppMethodBeat.i(28227)
            // The triangle is centred 12dp short of the far end of the edge's path. For example,
            // on a 300px edge where 12dp is 36px, the center passed on is 264px.
            super.getEdgePath(length, length - DensityUtils.dpToPx(12), interpolation, shapePath)
            AppMethodBeat.o(28227)
        }
    }
}
