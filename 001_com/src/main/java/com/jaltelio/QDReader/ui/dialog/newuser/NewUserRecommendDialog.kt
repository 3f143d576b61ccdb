/*
 * Shows a centered, transparent dialog with a recommended-book list, a title, an optional
 * highlighted subtitle and an add button, on top of BaseRecommandBookDialog. getView inflates the
 * layout, keeps references to its views and fills them from the inherited readerData. setData can
 * replace that data later and rebind it. showAtCenter then displays the dialog, and an outside
 * touch does not dismiss it.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.richtext.RichContentTextView

class NewUserRecommendDialog(context: Context?, themeResId: Int, bookId: Long, type: Int) : BaseRecommandBookDialog(context, themeResId, bookId, type) {
    private var addButton: QDUIButton? = null
    private var nightView: View? = null
    private var titleView: RichContentTextView? = null
    /**
     * Assigned only in getView; reading it before getView runs would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var llSwitch: LinearLayout
    private var subTitleView: TextView? = null
    private lateinit var fClose: QDUIRoundFrameLayout

    init {
        setTransparent(true)
    }

    /**
     * A null reader leaves the views unchanged. When isFull is true, the subtitle is shown with
     * two colored runs; otherwise it is hidden and only the title is set.
     */
    private fun bindReaderText(reader: NewUserDialogReader?) {
        reader?.let {
            if (isFull) {
                subTitleView?.visibility = View.VISIBLE
                titleView?.text = reader.tips
                // Missing parts become empty strings, so the offsets below stay inside the joined
                // text.
                val str1 = reader.textList?.text1 ?: ""
                val str2 = reader.textList?.text2 ?: ""
                val str3 = reader.textList?.text3 ?: ""
                val str4 = reader.textList?.text4 ?: ""
                val str5 = reader.textList?.text5 ?: ""
                val text = str1 + str2 + str3 + str4 + str5
                // 高亮 text2 与 text4 两段
                val start1 = str1.length
                // Example: parts "ab","cd","e","fg","h" give text length 8, first run 2..4 ("cd")
                // and second run 5..7 ("fg"). An empty text2 or text4 yields a zero-length run
                // that colors nothing.
                val end1 = str1.length + str2.length
                val start2 = end1 + str3.length
                val end2 = text.length - str5.length
                val spannableStr = SpannableString(text)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge of a run.
                spannableStr.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                subTitleView?.setText(spannableStr, TextView.BufferType.SPANNABLE)
            } else {
                subTitleView?.visibility = View.GONE
                titleView?.text = reader.tips
            }
        }

    }


    /**
     * Binding here uses whatever readerData already holds, so data set before the view exists
     * still appears. Because the view fields are null-safe, a setData call made before this point
     * only stores data and skips the text updates.
     */
    override fun getView(): View {
        // With a null root, the layout's root LayoutParams are not applied; the dialog's own
        // window settings size the content.
        val contentView = mInflater.inflate(R.layout.dialog_book_recommend, null);
        rvBook = contentView.findViewById(R.id.rvBook)
        titleView = contentView.findViewById(R.id.tvTitle)
        llSwitch = contentView.findViewById(R.id.llSwitch)
        nightView = contentView.findViewById(R.id.vNight)
        val mCloseView: ImageView? = contentView.findViewById(R.id.ivClose)
        subTitleView = contentView.findViewById(R.id.subTitle)
        // The click is forwarded only if eventListener is set.
        llSwitch.setOnClickListener { eventListener?.onViewClicked(it) }

        addButton = contentView.findViewById<QDUIButton>(R.id.btnAdd)?.apply {
            setOnClickListener {
                getAllBook()
            }
        }

        bindRv()
        bindReaderText(readerData)
        addButton?.text = readerData?.btnText

        fClose = contentView.findViewById(R.id.fClose)
        fClose.setOnClickListener {
            // A failing dismiss is printed instead of crashing the close tap.
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return contentView
    }

    /**
     * With show false, the list and button text are refreshed, but the title and subtitle keep
     * their earlier content.
     */
    override fun setData(quitBean: NewUserDialogReader, show: Boolean) {
        readerData = quitBean
        bindRv()
        if (show)
            bindReaderText(quitBean)
        addButton?.text = quitBean.btnText
    }

    override fun showAtCenter() {
        // Prevents re-showing and resetting window settings while the dialog is already visible.
        if (isShowing) return
        touchDismiss(false)
        setGravity(Gravity.CENTER)
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        show(0, 0)
    }

}
