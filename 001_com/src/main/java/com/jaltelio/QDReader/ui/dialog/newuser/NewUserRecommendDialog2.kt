/*
 * Centered dialog that recommends books to a new user and lets them add them all at once. getView
 * inflates the layout, binds the child views, picks the header background from isFull and then
 * calls updateViews(true); setData later replaces readerData and calls updateViews again.
 * updateViews fills the button and subtitle from readerData, rebinds the book list through bindRv
 * and attaches the click handlers, each call replacing the previous listeners.
 */
package com.jaltelio.QDReader.ui.dialog.newuser

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserRecommendDialog2 constructor(context: Context, type: Int, id: Long, flag: Int) :
        BaseRecommandBookDialog(context, type, id, flag) {

    /**
     * These view references stay null until getView runs, so every use is a safe call and an
     * updateViews call before getView changes no views.
     */
    private var addAllButton: QDUIButton? = null
    private var switchLayout: LinearLayout? = null
    private var subtitleView: TextView? = null
    private var headBgView: FrameLayout? = null
    private var closeView : View? = null


    init {
        AppMethodBeat.i(36965)
        setTransparent(true)
        AppMethodBeat.o(36965)
    }

    /**
     * With null readerData the texts and bindRv are skipped but the listeners are still attached;
     * isAdd false leaves the subtitle as it was.
     */
    fun updateViews(isAdd: Boolean) {
        AppMethodBeat.i(36946)
        readerData?.let {
            addAllButton?.text = it.btnText
            if (isAdd) {
                if (isFull) {
                    val text = StringBuilder()
                            .append(it.textList?.text1 ?: "")
                            .append(it.textList?.text2 ?: "")
                            .append(it.textList?.text3 ?: "")
                            .append(it.textList?.text4 ?: "")
                            .append(it.textList?.text5 ?: "")
                            .toString()
                    // text2 and text4 are highlighted
                    val index1 = it.textList?.text1?.length ?: 0
                    // Worked example: for text1 "ab", text2 "cde", text3 "f", text4 "gh" and text5
                    // "i" the joined text has 9 chars, index1 is 2, index2 is 5, index3 is 6 and
                    // index4 is 9 - 1 = 8, giving spans [2,5) "cde" and [6,8) "gh". A null part
                    // counts as length 0, matching the empty string appended above, so the offsets
                    // stay aligned.
                    val index2 = index1 + (it.textList?.text2?.length ?: 0)
                    val index3 = (it.textList?.text1?.length
                            ?: 0) + (it.textList?.text2?.length ?: 0) + (it.textList?.text3?.length
                            ?: 0)
                    // index4 is measured back from the end, so it equals index3 plus the length of
                    // text4.
                    val index4 = text.length - (it.textList?.text5?.length ?: 0)
                    val spanText = SpannableString(text)
                    spanText.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanText.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), index3, index4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    subtitleView?.setText(spanText, TextView.BufferType.SPANNABLE)
                } else {
                    subtitleView?.text = it.tips
                }
            }
            bindRv()
        }
        // The switch row only forwards the click to eventListener, which decides what happens.
        switchLayout?.setOnClickListener { view ->
            AppMethodBeat.i(36793)
            eventListener?.onViewClicked(view)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(36793)
        }
        addAllButton?.setOnClickListener { view ->
            AppMethodBeat.i(36854)
            getAllBook()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(36854)
        }
        closeView?.setOnClickListener { view ->
            AppMethodBeat.i(36794)
            // Records the close click with the context's class name as the page before dismissing.
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(mContext.javaClass.simpleName).setCol("new_user_recommend_dialog").setBtn("fCLose").buildClick())
            dismiss()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(36794)
        }
        AppMethodBeat.o(36946)
    }

    @SuppressLint("InflateParams")
    override fun getView(): View {
        AppMethodBeat.i(36869)
        val view = TrackingLayoutInflater.from(mContext).inflate(R.layout.dialog_newuser_recommand_layout, null)
        addAllButton = view.findViewById(R.id.btnAddAll)
        subtitleView = view.findViewById(R.id.tvSubtitle)
        rvBook = view.findViewById(R.id.rvBookContent)
        headBgView = view.findViewById(R.id.headBg)
        closeView = view.findViewById(R.id.fClose)
        headBgView?.let {
            // isFull chooses between two header backgrounds, the same flag that selects the
            // five-part highlighted subtitle in updateViews.
            if (isFull) {
                it.setBackgroundResource(R.drawable.a5d)
            } else {
                it.setBackgroundResource(R.drawable.a5c)
            }
        }
        rvBook?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        switchLayout = view.findViewById(R.id.llSwitch)
        // Runs last so rvBook already has its horizontal layout manager and switchLayout is found
        // when the list is bound and listeners are attached.
        updateViews(true)
        AppMethodBeat.o(36869)
        return view
    }

    override fun setData(data: NewUserDialogReader, isAdd: Boolean) {
        AppMethodBeat.i(36871)
        this.readerData = data
        updateViews(isAdd)
        AppMethodBeat.o(36871)
    }

    override fun showAtCenter() {
        AppMethodBeat.i(36955)
        // Calling while already visible does nothing, so the window settings below apply only to a
        // dialog not yet shown.
        if (isShowing) {
            AppMethodBeat.o(36955)
            return
        }

        touchDismiss(false)
        setGravity(Gravity.CENTER)
        setBackGroundStyle(1)
        setWindowAnimations(android.R.style.Animation_Dialog)
        this.show(0, 0)
        AppMethodBeat.o(36955)
    }
}
