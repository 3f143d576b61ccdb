/*
 * Shows a recommendation-ticket voting panel for one book and sends the chosen number of votes.
 * fetchData checks login and network, then loads the ticket data in a coroutine; setupData fills
 * the message banner, picks the balance from bookType and shows either the grid or the vote-limit
 * message. A grid of ten choices feeds the adapter's selectedItem, which itemClickEnable guards,
 * updateActionState labels and voteTicket submits. mRecommendTicket, mBalance and selectedItem are
 * the state the click handlers, the vote call and the error view share.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.skin.SkinManager2
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.midpage.MidPageRewardManager
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.jaltelio.QDReader.repository.entity.RecommendTicketData
import com.jaltelio.QDReader.repository.entity.RecommendTicketResult
import com.jaltelio.QDReader.repository.entity.VoteLogItem
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.jaltelio.QDReader.util.getBaseActivity
import com.yw.baseutil.dp
import kotlinx.android.synthetic.main.view_interact_recommend_ticket.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class InteractTJPContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseInteractContainerView(context, attrs, defStyleAttr) {
    /**
     * Set only when fetchData succeeds. It is read later by the help click, the per-click cap
     * check and the code 3 error text.
     */
    private var mRecommendTicket: RecommendTicketData? = null
    private val mItemAdapter: InteractTicketItemAdapter by lazy {
        InteractTicketItemAdapter(context)
    }
    /**
     * Stays 0 until setupData runs, so every grid click is refused before the data arrives.
     */
    private var mBalance = 0
    /**
     * Adapter positions 0–8 show "1"–"9" and position 9 shows the brm string, which the code
     * treats as "the whole balance". pos is 1-based while adapter positions are 0-based; qdBookId
     * takes whatever bookId holds when this list is built.
     */
    private val mDataList: MutableList<DSGradeItem> = ArrayList<DSGradeItem>().apply {
        clear()
        for (i in 1..10) {
            val item = DSGradeItem()
            if (i == 10) {
                item.gradeText = getStringById(R.string.brm)
            } else {
                item.gradeText = i.toString()
            }
            item.qdBookId = bookId
            item.pos = i
            add(item)
        }
    }
    private var lastSelection = 0


    init {
        // Attaches to this view, so the synthetic view references used below resolve to the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_interact_recommend_ticket, this, true)
        // The error area is a retry button for logged-in users and a login entry otherwise.
        interaction_error.setOnClickListener {
            if (getBaseActivity(context)!!.isLogin()) {
                fetchData()
            } else {
                getBaseActivity(context)?.login()
            }
        }
        mBottomSubInfoView.visibility = View.VISIBLE
        mBottomSubInfoView.text = getStringById(R.string.clr)
        mBottomHelpView.setOnClickListener {
            mRecommendTicket?.let {
                if (it.helpUrl.isNullOrEmpty().not()) {
                    getBaseActivity(context)?.openUrl(it.helpUrl)
                }
                // Falls back to the host activity's class name when no pageSource is set.
                val pn = if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setCol("intercationdialog_tjp")
                        .setBtn("interaction_help")
                        .buildClick())
            }
        }
        mBottomActionView.setOnClickListener {
            if (getBaseActivity(context)!!.isLogin()) {
                voteTicket()
            } else {
                getBaseActivity(context)?.login()
            }
        }
        mBottomInfoView.text = getStringById(R.string.ay6)
        mBottomActionView.setText(getStringById(R.string.cix))
        // Five columns lay the ten choices out as two rows.
        columnView.layoutManager = GridLayoutManager(context, 5)
        columnView.addItemDecoration(GridSpacingDecoration2(8.dp))
        mItemAdapter.isPublication = isPublication
        mItemAdapter.ticketType = 2
        // The selection only moves when itemClickEnable accepts the position; a refused click
        // leaves the previous choice highlighted.
        mItemAdapter.listener = { _, _, position ->
            if (itemClickEnable(position)) {
                lastSelection = mItemAdapter.selectedItem
                mItemAdapter.selectedItem = position
                // Rebinds every cell so the old highlight clears and the new one appears.
                mItemAdapter.notifyDataSetChanged()
                updateActionState(position)
                val pn = if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setCol("intercationdialog_tjp")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setDt("15")
                        .setDid(position.toString())
                        .setBtn("layoutItem")
                        .buildClick())
            }
        }
        mItemAdapter.setDatas(mDataList)
        columnView.adapter = mItemAdapter

    }

    /**
     * 判断点击的选项是否可用
     */
    private fun itemClickEnable(position: Int): Boolean {
        // With no balance no choice can be selected.
        if (mBalance <= 0) {
            return false
        }
        // Maps a position to a ticket count: position 3 means 4 tickets and the last position
        // means mBalance. With a balance of 3, position 4 (5 tickets) is refused silently, while
        // the last item passes this check whenever the balance is positive.
        val userTicket = if (position == mItemAdapter.getContentViewCount() - 1) mBalance else position + 1
        if (userTicket > mBalance) {
            return false
        }
        mRecommendTicket?.apply {
            // A type 2 cap is enforced here with a toast: for example, maxVoteNum 5 and balance 8
            // make "all" (8) fail, and positions up to 4 pass.
            if (this.maxVoteNumType == 2) {
                if (userTicket > this.maxVoteNum!!) {
                    QDToast.show(context, mRecommendTicket?.maxVoteNumMsg!!, Toast.LENGTH_SHORT)
                    return false
                }
            }
        }
        return true
    }


    override fun currentPageSelected() {
        // Clears dynamicLayout each time this page becomes the selected one.
        dynamicLayout?.removeAllViews()
    }


    override val containerView: View?
        get() {
            return null
        }

    override fun fetchData() {
        val baseActivity = getBaseActivity(context)
        // A logged-out user gets the code 1 login prompt. If no activity can be found, loading
        // goes ahead.
        if (baseActivity != null && !baseActivity.isLogin()) {
            showError(1)
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showError(msg = getStringById(R.string.bvu))
            return
        }
        // Any exception thrown by the request ends in the generic error view, showing its message.
        val exceptionHandler =
                CoroutineExceptionHandler { _, throwable ->
                    showError(msg = throwable.message)
                }
        lifecycleScope().launch(exceptionHandler) {
            val res = RetrofitManager.getServiceF().getRecomTicket(
                    bookId, 1, 20)
            // On success, setupData renders the response; otherwise the server message goes to the
            // error view.
            if (res.isSuccess) {
                mRecommendTicket = res.data
                setupData()
            } else {
                showError(msg = res.message)
            }
        }
    }


    private fun setupData() {
        mRecommendTicket?.run {
            mBottomActionView.isEnabled = true
            // Uses the server's log list itself when it is mutable, so the summary line is
            // appended to that list; otherwise only the summary is shown.
            val list: MutableList<VoteLogItem> = (this.voteLogs as? MutableList<VoteLogItem>) ?: ArrayList()
            // Ranks 1–9999 are formatted into the sk text; 0, negative or larger ranks get the
            // fixed sl text instead.
            val msg = if (rank > 0 && rank <= 9999) {
                String.format(getStringById(R.string.sk), rank)
            } else {
                getStringById(R.string.sl)
            }
            val lastItem = VoteLogItem().apply {
                this.Msg = msg
            }
            // The rank summary is always the last banner entry, after the vote logs.
            list.add(lastItem)
            textBanner.visibility = View.VISIBLE
            // Each banner entry is a single 52dp TextView whose text is bound from the entry's
            // Msg.
            textBanner.createView(object : CreateViewCallBack<TextView> {
                override fun createView(context: Context?, parent: ViewGroup?, viewType: Int): TextView {
                    return TextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.v8).toFloat())
                        setTextColor(SkinManager2.getColor(R.color.a28))
                        height = 52.dp
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
            }).bindView(object : BindViewCallBack<View, VoteLogItem> {
                override fun bindView(view: View?, data: VoteLogItem?, position: Int) {
                    if (view is TextView) {
                        view.text = data?.Msg
                    }
                }
            }).execute(list)
            var textId = R.string.azo
            // bookType picks which balance field counts and the matching label. Type 3 uses the WX
            // balance but keeps the default azo text.
            when (bookType) {
                0 -> {
                    mBalance = ticketAvallableMM
                    textId = R.string.azp
                }
                1 -> {
                    mBalance = ticketAvailableMain
                    textId = R.string.azr
                }
                2 -> {
                    mBalance = ticketAvallableWX
                    textId = R.string.azq
                }
                3 -> {
                    mBalance = ticketAvallableWX
                }
                else -> {
                    mBalance = allTickethas
                }
            }
            // The spans assume the number starts at index 2 of the formatted text. For a balance
            // of 12, characters 0–2 get a2a, characters 2–4 (the digits) get zm and the rest get
            // a2a.
            val text = String.format(getStringById(textId), mBalance)
            val spanString = SpannableString(text)
            val colorSpan1 = ForegroundColorSpan(SkinManager2.getColor(R.color.a2a))
            spanString.setSpan(colorSpan1, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val colorSpan2 = ForegroundColorSpan(SkinManager2.getColor(R.color.zm))
            spanString.setSpan(colorSpan2, 2, (mBalance.toString().length + 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val colorSpan3 = ForegroundColorSpan(SkinManager2.getColor(R.color.a2a))
            spanString.setSpan(colorSpan3, (mBalance.toString().length + 2), spanString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            mBottomInfoView.text = spanString
            // A positive balance preselects the first choice (one ticket); otherwise the previous
            // selection is left as it is.
            if (mBalance > 0) {
                mItemAdapter.selectedItem = 0
            }
            mItemAdapter.canUserMoney = mBalance
            // Type 1 replaces the grid with the vote-limit message and types 0 and 2 show the grid.
            // The type 2 cap is checked per click in itemClickEnable.
            if (maxVoteNumType == 1) {
                showError(3)
            } else if (maxVoteNumType == 0 || maxVoteNumType == 2) {
                showContent()
            }
        }


    }

    /**
     * Every error hides the grid, banner and loader and disables the vote button. Code 1 is the
     * login prompt, code 3 is the vote-limit text, and any other code shows msg with tap-to-retry;
     * an empty msg leaves the previous text.
     */
    override fun showError(code: Int, msg: String?) {
        textBanner.visibility = View.GONE
        columnView.visibility = View.GONE
        loadingView.visibility = View.GONE
        interaction_error.visibility = View.VISIBLE
        mBottomActionView.isEnabled = false
        if (code == 1) {
            qdBtnError.visibility = View.VISIBLE
            interaction_error_text.text = getStringById(R.string.ciz)
            qdBtnError.text = getStringById(R.string.aro)
            qdBtnError.setOnClickListener {
                getBaseActivity(context)?.login()
            }
            // The balance label is reset to zero for the logged-out state.
            mBottomInfoView.text = String.format(getStringById(R.string.azo), 0)
        } else if (code == 3) {
            interaction_error_text.text = StringUtils2.blankToEmpty(mRecommendTicket?.maxVoteNumMsg ?: "")
            // Without action text only the limit message is shown, with no click target.
            if (TextUtils.isEmpty(mRecommendTicket?.actionText)) {
                return
            }
            // A comma and the coloured action text are appended after the message, and tapping the
            // text opens actionUrl.
            interaction_error_text.append("，")
            DateUtil.appendColoredText(mRecommendTicket?.actionText
                    ?: null, SkinManager2.getColor(R.color.a1k), interaction_error_text)
            interaction_error_text.setOnClickListener {
                getBaseActivity(context)?.apply {
                    openUrl(mRecommendTicket?.actionUrl)
                }
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                interaction_error_text.text = msg
                interaction_error_text.setOnClickListener {
                    fetchData()
                }
            }
        }
    }

    /**
     * The error area is made visible with its text cleared so the loading animation shows in place
     * of the grid, and voting is blocked while loading.
     */
    override fun showLoading() {
        columnView.visibility = View.GONE
        mBottomLayout.visibility = View.VISIBLE

        interaction_error.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
        loadingView.playAnimationStyle(1)

        mBottomActionView.isEnabled = false
        interaction_error_text.text = ""
    }

    /**
     * Re-applies the current selection to the vote button, since the button may have been disabled
     * by loading or an error.
     */
    override fun showContent() {
        columnView.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE

        interaction_error.visibility = View.GONE
        mItemAdapter.notifyDataSetChanged()
        updateActionState(mItemAdapter.selectedItem)
    }


    /**
     * Toasts the number of tickets voted and reports the remaining recommAvailable to
     * voteListener. The mid-page reward task and bus event are sent only when midPageId is
     * positive.
     */
    private fun showVoteResultToast(recommendTicketResult: RecommendTicketResult?) {
        recommendTicketResult?.apply {
            val text = String.format(getStringById(R.string.azc), recommTicket)
            QDToast.showAtCenterText(context, text)
            voteListener?.onTicketVoted(recommAvailable)
            if (midPageId > 0) {
                MidPageRewardManager.getInstance().addTask(4, bookId, midPageId)
                BusHolder.getBus().post(TimedParam(187))
            }
        }
    }

    /**
     * A negative position means nothing is selected, so the vote button stays disabled.
     */
    private fun updateActionState(position: Int) {
        if (position < 0) {
            mBottomActionView.isEnabled = false
            return
        }
        mBottomActionView.isEnabled = true
        // The last item's label shows the real balance rather than the brm text. For example,
        // position 9 with a balance of 7 shows "7", and position 2 shows "3".
        val item = if (position == mItemAdapter.getContentViewCount() - 1) mBalance.toString() else mItemAdapter.getItem(position).gradeText
        mBottomActionView.setText(String.format(getStringById(R.string.azl), item))
    }

    private fun voteTicket() {
        // Disabled at once to block repeated taps. It is re-enabled on every exit: no selection,
        // an exception or a server reply.
        mBottomActionView.isEnabled = false
        val exceptionHandler =
                CoroutineExceptionHandler { _, throwable ->
                    mBottomActionView.isEnabled = true
                    QDToast.show(context, throwable.message, Toast.LENGTH_SHORT)
                }
        lifecycleScope().launch(exceptionHandler) {
            if (mItemAdapter.selectedItem < 0) {
                QDToast.show(context, getStringById(R.string.bpp), Toast.LENGTH_SHORT)
                mBottomActionView.isEnabled = true
                return@launch
            }
            val item = mItemAdapter.getItem(mItemAdapter.selectedItem)
            // The "all" choice is matched by its display text and sent as the current balance;
            // other choices send their digit text.
            val count = if (item?.gradeText == getStringById(R.string.brm)) mBalance.toString() else item?.gradeText!!
            // The last argument is 1 only when a mid-page id is present.
            val result = RetrofitManager.getServiceF().voteRecomTicket(bookId, bookName, count.toInt(), getStringById(R.string.b4v)
                    , 0, 0, 1400, midPageId, if (midPageId > 0) 1 else 0)
            mBottomActionView.isEnabled = true
            // A result of 0 counts as success: listeners refresh, the panel is dismissed and the
            // result toast is shown. Any other result toasts the server message.
            if (result.result == 0) {
                refreshNotifyListener?.onRefreshNotify()
                dismissListener?.invoke()
                showVoteResultToast(result)
            } else {
                QDToast.show(context, result.message, Toast.LENGTH_SHORT)
            }
        }
        // The click is tracked right after the request is launched, whatever its outcome.
        val pn = if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn(pn)
                .setCol("intercationdialog_tjp")
                .setBtn("interaction_action_btn")
                .buildClick())
    }


}
