/*
 * Renders the end-of-book status card from a BookLastPage and an optional ChapterUpdate, and
 * handles its ticket, donate, fans and update-reminder actions. The init block inflates the
 * layout, caches the ticket and donate sub-views and wires the click listeners once. Each bindData
 * call then stores the data and sets visibility, texts and enabled state. The click handlers read
 * bookId and bookName from the stored data. The reminder switch goes through login and
 * notification checks before a subscribe or unsubscribe request, and it reverts its checked state
 * when offline or on failure. Two one-shot prompts, the reminder tip and the chapter-update
 * dialog, are gated by QDConfig flags keyed by ywGuid.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.skin.SkinManager2
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.BookApiManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.tencent.cos.xml.utils.StringUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.ChapterUpdate
import com.jaltelio.QDReader.repository.entity.FansItem
import com.jaltelio.QDReader.repository.entity.MonthTicketTip
import com.jaltelio.QDReader.ui.activity.BookLastPageNewActivity
import com.jaltelio.QDReader.ui.activity.BookLastPagePosterActivity
import com.jaltelio.QDReader.ui.activity.NewFansListActivity
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.jaltelio.QDReader.util.NumberParser
import com.jaltelio.QDReader.util.PushNotifyHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.getDp

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_lastpage_status_card.view.*

import org.json.JSONObject

/**
 * Must be built with a BookLastPageNewActivity as its context, because init casts context to that
 * type and a ClassCastException results otherwise.
 */
class LastPageStatusCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), LayoutContainer {
    /**
     * Set once in init from the constructor context and used for strings, login checks, dialogs
     * and launches.
     */
    private val activity: BookLastPageNewActivity
    /**
     * Stays null until bindData runs, so bookId reads 0 and bookName reads null before the first
     * bind.
     */
    private var bookLastPage: BookLastPage? = null
    private var chapterUpdate: ChapterUpdate? = null
    /**
     * Built on the first ticket or donate click and reused on every later click.
     */
    private var interactActionDialog: InteractActionDialog? = null
    /**
     * These four vals have no initializer; init assigns them after inflation, so nothing may read
     * them before init finishes.
     */
    private val recomTicketTipView: QDUITagView
    private val recomTicketDescView: TextView
    private val monthTicketTipView: QDUITagView
    private val monthTicketDescView: TextView
    private val donateDescView: TextView

    /**
     * Returns View.getRootView(), the top of the attached hierarchy rather than this card, or the
     * card itself when it is not attached.
     */
    override val containerView: View?
        get() {
            AppMethodBeat.i(28302)
            val view = rootView
            AppMethodBeat.o(28302)
            return view
        }

    /**
     * Falls back to 0 when no BookLastPage is bound; the click trackers and subscription requests
     * send this as a string.
     */
    private val bookId: Long
        get() {
            AppMethodBeat.i(28280)
            var resultId = 0L
            bookLastPage?.let {
                resultId = it.bookId
            }
            AppMethodBeat.o(28280)
            return resultId
        }
    private val bookName: String?
        get() {
            AppMethodBeat.i(28273)
            val bookLastPage = bookLastPage
            val name = bookLastPage?.bookName
            AppMethodBeat.o(28273)
            return name
        }

    /**
     * Safe to call again on rebind because every branch sets visibility both ways. Only the
     * listeners added for the footprint container and the fans banner are created per call; the
     * other listeners come from init.
     */
    fun bindData(data: BookLastPage, chapterUpdate: ChapterUpdate?) {
        AppMethodBeat.i(28141)
        bookLastPage = data
        this.chapterUpdate = chapterUpdate
        // In teenager mode the whole card is hidden and nothing else is bound, but data and
        // chapterUpdate are already stored, so the click handlers still see the current book.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            visibility = GONE
            AppMethodBeat.o(28141)
            return
        }
        // A bookStatus of exactly "1" picks the first string and appends "..."; any other value,
        // including null, picks the second string.
        statusTv.text = if (data.bookStatus == "1") activity.getString(
                R.string.cq9) + "..." else activity.getString(
                R.string.cpa)
        FontHelper.applyFont(statusTv)
        // Integer division by 60 drops the remainder: "150" gives 2, and "59" gives 0, which takes
        // the else branch. NumberParser turns the raw string into the int.
        val readTime = NumberParser.parseInt(data.readTime) / 60
        if (readTime > 0) {
            val readTimeStr = "$readTime"
            // The spans assume the formatted string places the number at index 5, so "12" is
            // styled over indexes 5 to 6. A format string that moves the argument would style the
            // wrong characters or run past the end.
            val spannableStr = SpannableString(activity.getString(R.string.b6z, readTimeStr))
            // From API 28 the number gets the app font family through TypefaceSpan; older versions
            // fall back to bold. Both get a 14dp size from AbsoluteSizeSpan with dip set to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                spannableStr.setSpan(TypefaceSpan(FontHelper.getFontFamily(activity)), 5, readTimeStr.length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            else
                spannableStr.setSpan(StyleSpan(Typeface.BOLD), 5, readTimeStr.length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(AbsoluteSizeSpan(14, true),
                    5, readTimeStr.length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            readTimeTv.text = spannableStr
        } else {
            readTimeTv.text = activity.getString(R.string.b6y)
        }
        val memory = data.memory
        if (memory != null) {
            // The footprint row is shown only when memory has a non-empty actionText. Its click
            // opens memory.actionUrl through ActionUrlProcess and then records the tracking
            // events.
            footPrintContainer.visibility = if (memory.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
            footprintTv.text = memory.actionText
            footPrintContainer.setOnClickListener {
                ActionUrlProcess.process(activity, memory.actionUrl)
                AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setBtn("footprint")
                                .buildClick())
                AppClickTracker.trackView(it)
            }
        } else {
            footPrintContainer.visibility = View.GONE
        }
        // The reminder switch appears only when bookStatus is "1" and the book is neither
        // published nor a series. Setting isChecked here does not start a request, because the
        // switch listener ignores changes made while the switch is not pressed.
        if (data.bookStatus == "1" && !data.isPublished && !data.isSeriesBook) {
            switchContainer.visibility = View.VISIBLE
            switchUpdate.isChecked = data.isAutoRemindOn
            // Shown once per user. The flag is keyed by ywGuid and written before the popup opens,
            // so rebinding does not show it again.
            if(activity.isLogin() && QDConfig.getInstance().GetSetting("lastpage_chapter_update_text_" + QDUserManager.getInstance().ywGuid,"0") != "1") {
                QDConfig.getInstance().SetSetting("lastpage_chapter_update_text_" + QDUserManager.getInstance().ywGuid, "1")
                showAutoRemindTip(data)
            }
        } else {
            switchContainer.visibility = View.GONE
        }

        // Runs on every bind, whatever the book type, but it only shows a dialog when a
        // ChapterUpdate was passed and its per-chapter flag is unset.
        showChapterUpdateDialog()
        // The recommendation-ticket tile and the month-ticket tile use opposite conditions, so
        // exactly one of them is visible after each bind.
        if (data.isPublished || data.isSeriesBook) {
            mLayoutRecomTicket.visibility = View.VISIBLE
            setTicketCount(recomTicketTipView, NumberParser.parseInt(data.rcmTicketCount))
            recomTicketDescView.text = context.getString(R.string.b70, data.rcmRank)
        } else {
            mLayoutRecomTicket.visibility = View.GONE
        }
        if (!data.isPublished && !data.isSeriesBook) {
            mLayoutMonthTicket.visibility = View.VISIBLE
            val monthCount = NumberParser.parseInt(data.monthTicketCount)
            val monthTicketTip: MonthTicketTip? = data.monthTicketTip
            // The tip text replaces the count only when all hold: count > 0, the tip exists, isTip
            // is 1 and days is not -1. For example, count 3 with isTip 1 and days 2 shows the tip
            // text, while count 3 with days -1 shows "3". A count of 0 hides the tag through
            // setTicketCount.
            if (monthCount <= 0 || monthTicketTip == null || monthTicketTip.isTip != 1 || monthTicketTip.days == -1) {
                setTicketCount(monthTicketTipView, monthCount)
            } else {
                monthTicketTipView.visibility = View.VISIBLE
                monthTicketTipView.text = monthTicketTip.text
                // Clears the typeface so the tip text is not drawn in the number font that
                // setTicketCount may have applied on an earlier bind.
                monthTicketTipView.textView.typeface = null
            }
            if (data.isDoubleTicket == 1) {
                // The double-ticket text colors its first five characters with a theme color, so
                // the string resource must have at least five characters.
                monthTicketDescView.text = SpannableString(activity.getString(R.string.c_d)).apply {
                    this.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                monthTicketDescView.text = context.getString(R.string.b6t, data.monthTicketRank)
            }
            // Only the exact string "1" enables voting; any other value dims the tile to 0.6 alpha
            // and disables it.
            setViewEnabledWithAlpha(mLayoutMonthTicket, data.enableVoteMonth == "1")
        } else {
            mLayoutMonthTicket.visibility = View.GONE
        }
        donateDescView.text = context.getString(R.string.b6k, data.donateCount)
        setViewEnabledWithAlpha(mLayoutDonate, data.enableDonate == "1")
        // The layout params object is changed in place. When the recommendation tile is shown,
        // donate sits at the left with an 8dp margin; otherwise it is centered with no margin.
        val layoutParams = mDonateContainer.layoutParams as LayoutParams
        if (data.isPublished || data.isSeriesBook) {
            layoutParams.leftMargin = getDp(8)
            layoutParams.gravity = Gravity.LEFT
        } else {
            layoutParams.leftMargin = 0
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Series books that are not published still show the fans banner; only published books
        // hide it.
        if (data.isPublished) {
            mLayoutFans.visibility = View.GONE
        } else {
            mLayoutFans.visibility = View.VISIBLE
            // An empty fans list becomes one placeholder Any(), so the banner always has at least
            // one page. The isEmpty flag tells createView and bindView to use the empty layout and
            // skip binding.
            val items = mutableListOf<Any>()
            val isEmpty = data.fansList.isEmpty()
            if (isEmpty) {
                items.add(Any())
            } else {
                items.addAll(data.fansList)
            }

            // Looping and auto-play need two or more pages, so a single fan or the placeholder
            // stays still.
            mLayoutFans.setLoop(items.size > 1)
            mLayoutFans.setAutoPlay(items.size > 1)
            // The view callback picks one layout for all pages from isEmpty, which is captured at
            // bind time, so every page in a run is either a placeholder or a fan item.
            mLayoutFans.createView(object : CreateViewCallBack<View> {
                override fun createView(context: Context?, parent: ViewGroup?, viewType: Int): View? {
                    AppMethodBeat.i(28131)
                    val view = if (isEmpty) {
                        LayoutInflater.from(context).inflate(R.layout.item_book_lastpage_fans_empty, parent, false)
                    } else {
                        LayoutInflater.from(context).inflate(R.layout.item_book_lastpage_fans, parent, false)
                    }
                    AppMethodBeat.o(28131)
                    return view
                }
            }).bindView { itemView, obj, position ->
                AppMethodBeat.i(28106)
                // The placeholder page has no data to bind; the exit marker is called before
                // returning so the entry and exit calls stay paired.
                if (isEmpty) {
                    AppMethodBeat.o(28106)
                    return@bindView
                }

                if (obj is FansItem) {
                    val avatarContainer = itemView.findViewById<View>(R.id.avatarContainer)
                    val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
                    val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
                    val descTv = itemView.findViewById<TextView>(R.id.descTv)
                    val ivUserImageBorder = itemView.findViewById<ImageView>(R.id.ivUserImageBorder)
                    YWImageLoader.loadImage(iconIv, obj.RealImageUrl, R.drawable.alv, R.drawable.alv)

                    val mlp = iconIv.layoutParams as ViewGroup.MarginLayoutParams
                    // A Type of -1 lowers the avatar by 5.5dp from the top and every other type by
                    // 6.5dp, converted to pixels by DensityUtil.
                    mlp.topMargin = DensityUtil.dpToPx(if (obj.Type == -1) {
                        5.5f
                    } else {
                        6.5f
                    })

                    // Types 1, 2 and 3 each get their own border drawable, and every other value,
                    // including -1, gets the default one.
                    ivUserImageBorder.setImageResource(when (obj.Type) {
                        1 -> {
                            R.drawable.agm
                        }
                        2 -> {
                            R.drawable.agj
                        }
                        3 -> {
                            R.drawable.agk
                        }
                        else -> {
                            R.drawable.agl
                        }
                    })
                    nameTv.text = obj.Title
                    // For Type -1 the second line shows the book-wide totalFansCount formatted by
                    // NumberFormatter. For other types it shows the fan's NickName.
                    descTv.text = if (obj.Type == -1) {
                        context.getString(R.string.an5, NumberFormatter.formatChinese(data.totalFansCount))
                    } else {
                        obj.NickName
                    }
                }
                AppMethodBeat.o(28106)
            }.setOnClickBannerListener { view, obj, position ->
                AppMethodBeat.i(28185)
                // A click on any page, including the placeholder, opens the fans list for the book
                // bound at the time of this call.
                NewFansListActivity.launchWithBook(this@LastPageStatusCardView.getContext(), data.bookId, data.bookName)
                AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setBtn("fansBtn")
                                .buildClick())
                AppMethodBeat.o(28185)
            }.execute(items)
        }
        AppMethodBeat.o(28141)
    }

    /**
     * Called once from init; the handlers read bookId at click time, so they follow the latest
     * bindData.
     */
    fun initClickListeners() {
        AppMethodBeat.i(28126)
        mLayoutRecomTicket.setOnClickListener {
            // 1: recommendation ticket
            showInteractDialog(1)
            AppClickTracker.trackView(it)
        }

        mLayoutMonthTicket.setOnClickListener {
            // 2: month ticket
            showInteractDialog(2)
            AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                            .setPn("BookLastPageNewActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setBtn("ypBtn")
                            .buildClick())
            AppClickTracker.trackView(it)
        }
        mLayoutDonate.setOnClickListener {
            // 3: donate
            showInteractDialog(3)
            AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                            .setPn("BookLastPageNewActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setBtn("donateBtn")
                            .buildClick())
            AppClickTracker.trackView(it)
        }
        // isPressed tells a user tap from a change made in code, such as in bindData or the
        // reverts in the handlers below. A change made in code only records the view event and
        // returns, so it sends no request and no click tracking.
        switchUpdate.setOnCheckedChangeListener { it, isChecked ->
            run {
                if (!it.isPressed) {
                    AppClickTracker.trackView(it)
                    return@setOnCheckedChangeListener
                }
                // The click event carries the new state as did "1" or "0", under data type "15".
                AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setBtn("chapterUpdate")
                                .setDt("15")
                                .setDid(if (isChecked) "1" else "0")
                                .buildClick())
                onUpdateSwitchChanged(isChecked)
                AppClickTracker.trackView(it)
            }
        }
        AppMethodBeat.o(28126)
    }

    /**
     * Guard order matters: login is checked first, then notification permission, and only the last
     * two branches send a request. When a guard fails, the switch is flipped back to its state
     * before the tap.
     */
    private fun onUpdateSwitchChanged(isChecked: Boolean) {
        AppMethodBeat.i(28166)
        // Not logged in: the login flow starts and the switch is reverted.
        if (!activity.isLogin()) {
            activity.login()
            switchUpdate.isChecked = !switchUpdate.isChecked
        } else if (isChecked && !PushNotifyHelper.isNotificationEnabled(activity)) {
            PushNotifyHelper.openNotificationSettings(activity)
            switchUpdate.isChecked = !switchUpdate.isChecked
        } else if (isChecked) {
            unsubscribeChapterUpdate()
        } else {
            subscribeChapterUpdate()
        }
        AppMethodBeat.o(28166)
    }

    /**
     * When offline, it shows the network toast and forces the switch to false without calling the
     * server.
     */
    private fun unsubscribeChapterUpdate() {
        AppMethodBeat.i(28174)
        if (checkNetworkAvailable(true)) {
            switchUpdate.isChecked = false
            AppMethodBeat.o(28174)
            return
        }
        BookApiManager.getInstance().submitBookIds(activity, bookId.toString(), "qd", object : BookApiManager.ResultCallback {
            override fun onFailure(errMsg: String, code: Int) {
                AppMethodBeat.i(28184)
                switchUpdate.isChecked = false
                // A failure sets the switch to false. Code 401 skips the toast; any other code
                // shows errMsg, and showToast ignores a blank message.
                if (code != 401) {
                    showToast(errMsg)
                }
                AppMethodBeat.o(28184)
            }

            override fun onSuccess(json: JSONObject) {
                AppMethodBeat.i(28171)
                showToast(activity.getString(R.string.b6p))
                AppMethodBeat.o(28171)
            }
        })
        AppMethodBeat.o(28174)
    }

    // Returns true when the network is not available.
    private fun checkNetworkAvailable(isShowToast: Boolean): Boolean {
        AppMethodBeat.i(28198)
        // Shows the toast for error code -10004 only when isShowToast is true; both callers pass
        // true.
        return if (!NetworkUtils.isNetworkAvailable()) {
            if (isShowToast) {
                QDToast.show(activity, ErrorCode.getResultMessage(-10004), 1)
            }
            AppMethodBeat.o(28198)
            true
        } else {
            AppMethodBeat.o(28198)
            false
        }
    }

    /**
     * Mirror of unsubscribeChapterUpdate: when offline or on failure, the switch is forced to
     * true. Every failure message is shown unless it is blank.
     */
    private fun subscribeChapterUpdate() {
        AppMethodBeat.i(28188)
        if (checkNetworkAvailable(true)) {
            switchUpdate.isChecked = true
            AppMethodBeat.o(28188)
            return
        }
        BookApiManager.getInstance().submitBookIdList(activity, bookId.toString(), object : BookApiManager.ResultCallback {
            override fun onFailure(errMsg: String, code: Int) {
                AppMethodBeat.i(28098)
                switchUpdate.isChecked = true
                showToast(errMsg)
                AppMethodBeat.o(28098)
            }

            override fun onSuccess(json: JSONObject) {
                AppMethodBeat.i(28090)
                showToast(activity.getString(R.string.b6o))
                AppMethodBeat.o(28090)
            }
        })

        AppMethodBeat.o(28188)
    }

    /**
     * Only direct children are updated, not deeper descendants. Enabled means alpha 1 and enabled;
     * disabled means alpha 0.6 and disabled.
     */
    private fun setViewEnabledWithAlpha(view: View, enabled: Boolean) {
        AppMethodBeat.i(28299)
        if (enabled) {
            view.alpha = 1f
            view.isEnabled = true
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    view.getChildAt(i)?.apply {
                        this.alpha = 1f
                        this.isEnabled = true
                    }
                }
            }
        } else {
            view.alpha = 0.6f
            view.isEnabled = false
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    view.getChildAt(i)?.apply {
                        this.alpha = 0.6f
                        this.isEnabled = false
                    }
                }
            }
        }
        AppMethodBeat.o(28299)
    }

    /**
     * Zero or a negative count hides the tag. For example, 0 hides it and 12 shows "12". The text
     * font is applied in both cases.
     */
    private fun setTicketCount(view: QDUITagView, monthTicketCount: Int) {
        AppMethodBeat.i(28151)
        if (monthTicketCount <= 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = monthTicketCount.toString()
        }
        FontHelper.applyTextFont(view.textView)
        AppMethodBeat.o(28151)
    }

    /**
     * Needs login; without it the login flow starts and no dialog opens. The type argument selects
     * the tab: 1, 2 or 3, as the click handlers note.
     */
    private fun showInteractDialog(type: Int) {
        AppMethodBeat.i(28266)
        if (!activity.isLogin()) {
            activity.login()
            AppMethodBeat.o(28266)
            return
        }
        // Book id and name are copied into the builder only on the first build, so later bindData
        // calls for another book do not change the cached dialog.
        if (interactActionDialog == null) {
            val builder = InteractActionDialog.newBuilder()
            builder.setBookId(bookId)
            builder.setBookName(bookName)
            builder.setPageSource(activity.javaClass.simpleName)
            builder.setChapterId(0L)
            // Vote callbacks write the new counts straight into the tags, so the tiles update
            // without another bindData.
            builder.setVoteListener(object : InteractActionDialog.VoteTicketListener {
                override fun onTicketChanged(monthTicket: Int) {
                    AppMethodBeat.i(28189)
                    setTicketCount(monthTicketTipView, monthTicket)
                    AppMethodBeat.o(28189)
                }

                override fun onTicketVoted(recomTicket: Int) {
                    AppMethodBeat.i(28197)
                    setTicketCount(recomTicketTipView, recomTicket)
                    AppMethodBeat.o(28197)
                }
            })
            interactActionDialog = builder.build(activity)
            interactActionDialog?.apply {
                this.show(type)
            }
        } else {
            // A reused dialog is reopened with the requested type only when it is not already
            // showing; otherwise the click does nothing.
            if (interactActionDialog?.isShowing == false) {
                interactActionDialog?.apply {
                    this.show(type)
                }
            }
        }
        AppMethodBeat.o(28266)
    }

    /**
     * Shows data.autoRemindTip in a popup anchored below the switch row, using skin colors so it
     * follows the current theme.
     */
    private fun showAutoRemindTip(data: BookLastPage) {
        AppMethodBeat.i(28206)
        val builder = QDUIPopupWindow.Builder(activity)
        builder.setBackgroundColor(SkinManager2.getColor(R.color.ti))
        builder.setTitle(data.autoRemindTip)
        builder.setTextColor(SkinManager2.getColor(R.color.y0))
        builder.build().showAsDropDown(switchContainer)
        AppMethodBeat.o(28206)
    }

    /**
     * Blank or whitespace-only text is dropped, so empty server error messages produce no toast.
     */
    private fun showToast(text: String) {
        AppMethodBeat.i(28177)
        if (!text.isBlank()) {
            QDToast.showAtCenterText(activity, text)
        }
        AppMethodBeat.o(28177)
    }

    /**
     * Needs a ChapterUpdate, a logged-in user and a rank above 0. The flag key combines ywGuid and
     * chapterId, so each user sees the dialog at most once per chapter. The flag is written before
     * the dialog is built.
     */
    private fun showChapterUpdateDialog() {
        AppMethodBeat.i(28236)
        chapterUpdate?.let {
            if (activity.isLogin()) {
                val rank = it.chaseChapterUpdateRank
                if (rank > 0 && QDConfig.getInstance().GetSetting("lastpage_chapter_update_dialog_" + QDUserManager.getInstance().ywGuid + "_" + chapterUpdate?.chapterId, "0") != "1") {
                    QDConfig.getInstance().SetSetting("lastpage_chapter_update_dialog_" + QDUserManager.getInstance().ywGuid + "_" + chapterUpdate?.chapterId, "1")
                    val builder = QDUICommonTipDialog.Builder(activity)
                    builder.setCustomLayoutRes(R.layout.dialog_lastpage_chapter_update)
                    builder.setButtonType(0)
                    builder.setOkText(activity.getString(R.string.b6h))
                    // The rank is written into the custom layout's text view once the dialog
                    // content is inflated, because that view only exists after inflation.
                    builder.setOnViewInflatedListener { _, _, contentView ->
                        AppMethodBeat.i(28201)
                        val dialogView = contentView.findViewById<TextView>(R.id.chapterUpdateTv)
                        FontHelper.applyFont(dialogView)
                        dialogView.text = activity.getString(R.string.b6j, rank.toString())
                        AppMethodBeat.o(28201)
                    }
                    // The OK button opens the poster screen first, then dismisses the dialog and
                    // records the click.
                    builder.setOkListener { dialogInterface, _ ->
                        AppMethodBeat.i(28147)
                        openPosterActivity()
                        dialogInterface.dismiss()
                        AutoTracker.track(
                                AutoTrackerItem.Builder()
                                        .setPn("ChapterUpdateDialog")
                                        .setPdt("1")
                                        .setBtn("chapterUpdateBtn")
                                        .buildClick())
                        AppMethodBeat.o(28147)
                    }
                    builder.build().show()
                    // The page-view event is recorded right after show, so it counts each dialog
                    // shown.
                    AutoTracker.track(
                            AutoTrackerItem.Builder()
                                    .setPn("ChapterUpdateDialog")
                                    .setPdt("1")
                                    .buildPage())
                }
            }
        }
        AppMethodBeat.o(28236)
    }

    /**
     * Passes the stored chapterUpdate, which is the value from the latest bindData.
     */
    private fun openPosterActivity() {
        AppMethodBeat.i(28243)
        BookLastPagePosterActivity.launch(activity, chapterUpdate)
        AppMethodBeat.o(28243)
    }

    /**
     * Runs after the field initializers above, so the nullable fields are already null when the
     * views are cached and the listeners attached.
     */
    init {
        AppMethodBeat.i(28329)
        activity = context as BookLastPageNewActivity
        // Inflates into this card with attach set to true; the synthetic view accessors used below
        // need this to finish first.
        TrackingLayoutInflater.from(getContext()).inflate(R.layout.view_lastpage_status_card, this, true)

        // The three tiles share one item layout, so each is told apart only by the icon and label
        // set here and by the sub-views cached from it.
        mLayoutRecomTicket.findViewById<ImageView>(R.id.iconIv).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.agn))
        mLayoutRecomTicket.findViewById<TextView>(R.id.nameTv).text = "投推荐票"
        this.recomTicketTipView = mLayoutRecomTicket.findViewById(R.id.tipView)
        this.recomTicketDescView = mLayoutRecomTicket.findViewById(R.id.descTv)

        mLayoutMonthTicket.findViewById<ImageView>(R.id.iconIv).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.ago))
        mLayoutMonthTicket.findViewById<TextView>(R.id.nameTv).text = "投月票"
        this.monthTicketTipView = mLayoutMonthTicket.findViewById(R.id.tipView)
        this.monthTicketDescView = mLayoutMonthTicket.findViewById(R.id.descTv)
        // Gives the month tile a third of the screen width minus 33dp. For example, a 1080px
        // screen where getDp(33) is 99 gives (1080 − 99) / 3 = 327px.
        mLayoutMonthTicket.minimumWidth = (ScreenUtil.getScreenWidth() - getDp(33)) / 3

        mLayoutDonate.findViewById<ImageView>(R.id.iconIv).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.aga))
        mLayoutDonate.findViewById<TextView>(R.id.nameTv).text = "打赏"
        this.donateDescView = mLayoutDonate.findViewById(R.id.descTv)
        // Listeners are attached once here, not in bindData, so rebinding never stacks duplicate
        // handlers on these views.
        initClickListeners()
        AppMethodBeat.o(28329)
    }
}
