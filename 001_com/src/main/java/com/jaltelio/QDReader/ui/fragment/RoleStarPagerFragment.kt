/*
 * Shows a role's star record as a vertical list of up to three cards built from one server record:
 * a star-info header, an optional circle card and an optional list of upgrade tasks. onViewInject
 * sets up the RecyclerView and starts getRoleRecordData. That request's result goes to setupData,
 * which splits the single RoleStarDetail into typed row copies and hands them to the inner
 * RoleStarAdapter. The adapter picks a layout from each row's viewType ordinal and binds the card,
 * wiring clicks that open internal URLs, user or circle pages, the rank screen, or post bus
 * events, and logging clicks with the trackers. mPaletteColor is shared between the fragment and
 * the adapter, and joinCircle changes the adapter's own row object, so later rebinds keep the
 * joined state.
 */
package com.jaltelio.QDReader.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.span.ClickableColorSpan
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.CircleApi
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.event.TextHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.repository.entity.role.RoleStarDetail
import com.jaltelio.QDReader.repository.entity.role.RoleStarViewType
import com.jaltelio.QDReader.repository.entity.role.UpgradeItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.RoleStarRankDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader

import org.json.JSONObject

/**
 * Fragment page whose whole content is one RecyclerView; all data comes from a single getStarInfo
 * request, and the rows are rebuilt from scratch on each successful response.
 */
class RoleStarPagerFragment : BasePagerFragment() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RoleStarAdapter? = null
    /**
     * Set from the "ROLE_ID" argument in onViewInject, so it is still 0 before that runs; the
     * request, the activity data map and every AutoTracker event read it.
     */
    private var mRoleId = 0L
    /**
     * Read from "BOOK_ID" the first time it is accessed and fixed from then on; a null Bundle or a
     * missing key gives 0, which is still sent to getStarInfo.
     */
    private val mBookId by lazy {
        arguments?.getLong("BOOK_ID", 0L) ?: 0L
    }
    /**
     * Background of the star-info header card; starts as the skin's a22 color and is replaced
     * through setPaletteColor. The adapter reads it at bind time.
     */
    private var mPaletteColor = SkinManager2.getColor(R.color.a22)
    /**
     * Scratch list that setupData refills on each response; the adapter copies its contents into
     * its own list, so clearing this one does not empty what is on screen.
     */
    private var mItems = mutableListOf<RoleStarDetail>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The role id must be read before getRoleRecordData runs, because the request takes it as a
     * parameter.
     */
    override fun onViewInject(paramView: View) {
        mRoleId = arguments?.getLong("ROLE_ID", 0) ?: 0
        mRecyclerView = paramView.findViewById(R.id.recyclerView)
        mRecyclerView?.run {
            val decoration = DividerDecoration(
                activity,
                1,
                resources.getDimensionPixelSize(R.dimen.length_16),
                ContextCompat.getColor(activity, R.color.a3b)
            ).apply {
                setIncludeEdges(true)
            }
            addItemDecoration(decoration)
            layoutManager = LinearLayoutManager(activity)
            // The adapter is created and attached before the request starts, so mAdapter is
            // already set when setupData runs on the response.
            mAdapter = RoleStarAdapter(activity)
            adapter = mAdapter
        }
        getRoleRecordData()
    }

    /**
     * When the page becomes visible, passes the role id under the key "mRoleId" to
     * configActivityData before the base class handles the change; becoming hidden sends nothing.
     */
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val map = mutableMapOf<String, String>()
            map["mRoleId"] = mRoleId.toString()
            configActivityData(this, map)
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
    }

    /**
     * notifyDataSetChanged rebinds every row, although only the star-info card reads
     * mPaletteColor. If the adapter does not exist yet, only the field changes, and the first bind
     * picks up the new color.
     */
    fun setPaletteColor(@ColorInt color: Int) {
        mPaletteColor = color
        mAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_role_record
    }

    /**
     * Sends the join request for the given row's circle and on success opens that circle's home
     * page. A logged-out user is sent to login and no request is made; a null row does nothing.
     * enterButton is the button of the bound circle card and is updated in place.
     */
    private fun joinCircle(roleStarDetail: RoleStarDetail?, enterButton: QDUIButton) {
        if (!activity.isLogin()) {
            activity.login()
            return
        }
        roleStarDetail?.run {
            // On error, shows the server's message, or the text that ErrorCode gives for
            // resultCode when that message is blank.
            CircleApi.x(activity, circleId, true,
                object : QDHttpCallbackForData<JSONObject>() {
                    override fun onError(resultCode: Int, errorMessage: String) {
                        if (!StringUtils2.isBlank(errorMessage)) {
                            QDToast.show(activity, errorMessage, Toast.LENGTH_LONG)
                        } else {
                            QDToast.show(
                                activity,
                                ErrorCode.getResultMessage(resultCode),
                                Toast.LENGTH_LONG
                            )
                        }
                    }

                    override fun onSuccess(obj: JSONObject?, jsonString: String, responseCount: Int) {
                        // Changes the adapter's own row object, so later binds of the circle card
                        // show the joined state without a new request. Because circleJoined is 1
                        // at this point, both conditions below pick state 2 and the cz_ text.
                        roleStarDetail.circleJoined = 1
                        QDToast.show(activity, activity.getString(R.string.b1d), 1)
                        enterButton.setButtonState(
                            if (roleStarDetail.circleJoined == 1) 2 else 0
                        )
                        enterButton.text = if (roleStarDetail.circleJoined == 1)
                            activity.getString(R.string.cz_) else activity.getString(R.string.b18)

                        NavigationHelper.openCircleHomePage(
                            activity,
                            roleStarDetail.circleId,
                            CircleStaticValue.TYPE_ROLE_CIRCLE
                        )
                    }

                    // A session that ended during the request sends the user to login; false is
                    // what is handed back to the callback base class.
                    override fun onLogout(): Boolean {
                        activity?.login()
                        return false
                    }
                })
        }
    }

    /**
     * Expands one record into typed rows in a fixed order: star info first, then circle, then the
     * upgrade list. Example: circleId 0 with two upgrade items gives two rows, star info and list;
     * circleId 55 with no upgrade items gives star info and circle. A null record leaves the
     * current rows as they are.
     */
    private fun setupData(roleStarDetail: RoleStarDetail?) {
        roleStarDetail?.run {
            mItems.clear()
            // Each row gets its own copy because viewType is a field of the record and the rows
            // need different values.
            val newStar = roleStarDetail.copy()
            newStar.viewType = RoleStarViewType.VIEW_TYPE_STAR_INFO
            mItems.add(newStar)
            if (roleStarDetail.circleId > 0) {
                val newCircle = roleStarDetail.copy()
                newCircle.viewType = RoleStarViewType.VIEW_TYPE_CIRCLE
                mItems.add(newCircle)
            }
            if (!roleStarDetail.upgradeItem.isNullOrEmpty()) {
                val list = roleStarDetail.copy()
                list.viewType = RoleStarViewType.VIEW_TYPE_LIST
                mItems.add(list)
            }
            // setData only replaces the list and does not notify, so the explicit
            // notifyDataSetChanged is what makes the new rows appear.
            mAdapter?.setData(mItems)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Requests the star record for the current book and role, receives it on the main thread, and
     * passes the extracted server data to setupData. The subscription ends through bindToLifecycle
     * rather than through a kept Disposable, which is why the unused-result check is suppressed. A
     * failure only shows its message as a short toast, and the list keeps what it showed before.
     */
    @SuppressLint("CheckResult")
    fun getRoleRecordData() {
        RetrofitManager.getRoleApi().getStarInfo(mBookId, mRoleId)
            .netToMain()
            .compose(bindToLifecycle())
            .compose(RxTransformers.extractServerData())
            .subscribe({
                setupData(it)
            }, {
                QDToast.show(activity, it.message, Toast.LENGTH_SHORT)
            })
    }

    /**
     * Adapter for the three card kinds. Each row's viewType ordinal is used as the RecyclerView
     * view type, so onCreateContentItemViewHolder and onBindContentItemViewHolder must map the
     * same ordinals. As an inner class it reads the fragment's activity, mPaletteColor and mRoleId
     * directly.
     */
    inner class RoleStarAdapter(context: Context) :
        QDRecyclerViewAdapter<RoleStarDetail>(context) {
        /**
         * Shadows the fragment's list of the same name; only setData fills it.
         */
        private var mItems = mutableListOf<RoleStarDetail>()

        override fun getItem(position: Int): RoleStarDetail {
            return mItems[position]
        }

        override fun getContentItemCount(): Int {
            return mItems.size
        }

        /**
         * Example: a row tagged VIEW_TYPE_CIRCLE returns that constant's ordinal, which
         * onCreateContentItemViewHolder turns into the circle layout.
         */
        override fun getContentItemViewType(position: Int): Int {
            mItems.run {
                return this[position].viewType.ordinal
            }
        }

        override fun onBindContentItemViewHolder(
            contentViewHolder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The cast holds because onCreateContentItemViewHolder only returns BaseViewHolder
            // instances.
            val holder = contentViewHolder as BaseViewHolder
            val roleStarDetail = getItem(position)
            val itemViewType = getContentItemViewType(position)

            when (itemViewType) {
                RoleStarViewType.VIEW_TYPE_STAR_INFO.ordinal -> {
                    holder.itemView.findViewById<QDUIRoundConstraintLayout>(ViewIds.topRoundLayout).apply {
                        setBackgroundColor(mPaletteColor)
                    }
                    // The progress label gets the app typeface on every star-info bind, even when
                    // the progress row is hidden further down.
                    FontHelper.applyTypeface(holder.itemView.findViewById<TextView>(ViewIds.tvProgress))
                    // The formatted fan count is shown only when it is positive; zero or a
                    // negative count falls back to the alf text.
                    holder.itemView.findViewById<TextView>(ViewIds.tvFansCount).text =
                        if (roleStarDetail.fansNum > 0) {
                            String.format(
                                activity.getString(R.string.an5),
                                NumberFormatter.formatChinese(roleStarDetail.fansNum)
                            )
                        } else activity.getString(R.string.alf)

                    // An empty fansName falls back to the cwj text.
                    holder.itemView.findViewById<TextView>(ViewIds.tvTopSubTitle).text =
                        if (roleStarDetail.fansName.isNotEmpty()) roleStarDetail.fansName else activity.getString(
                            R.string.cwj
                        )

                    holder.itemView.findViewById<TextView>(ViewIds.tvStarTitle).text =
                        String.format(
                            activity.getString(R.string.c2l),
                            NumberFormatter.formatChinese(roleStarDetail.roleStarValue)
                        )

                    // Rank 1 gets its own text, ranks 2 through 100 show grapNum in the ao8
                    // format, and every other value, such as 0 or 101, falls through to d8y.
                    if (roleStarDetail.rankNum == 1) {
                        //第1名
                        holder.itemView.findViewById<TextView>(ViewIds.tvStarSubTitle).text =
                            activity.getString(R.string.c2s)
                    } else {
                        if (roleStarDetail.rankNum in 2..100) {
                            holder.itemView.findViewById<TextView>(ViewIds.tvStarSubTitle).text =
                                String.format(
                                    activity.getString(R.string.ao8),
                                    NumberFormatter.formatChinese(roleStarDetail.grapNum)
                                )
                        } else {
                            holder.itemView.findViewById<TextView>(ViewIds.tvStarSubTitle).text =
                                activity.getString(R.string.d8y)
                        }
                    }
                    // Formats totalNum into the ao7 text. On API 28 and above, where TypefaceSpan
                    // accepts a Typeface, it sets the app font on the characters starting at
                    // offset 5, one character per digit of totalNum. Example: totalNum 1234 covers
                    // offsets 5 up to 9. The offset relies on the number starting at index 5 of
                    // the formatted text.
                    val format = String.format(
                        activity.getString(R.string.ao7),
                        roleStarDetail.totalNum
                    )

                    val spanString = SpannableString(format)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        spanString.setSpan(
                            TypefaceSpan(
                                FontHelper.getTypeface(
                                    activity
                                )
                            ), 5, roleStarDetail.totalNum.toString().length + 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    holder.itemView.findViewById<TextView>(ViewIds.tvStarHistory).text =
                        spanString

                    // Everything from here to the end of this card, including all of its click
                    // listeners, is bound only when roleStarItem is present; inside this block
                    // roleStarValue and nextStarValue come from that item.
                    roleStarDetail.roleStarItem?.run {
                        // A positive next threshold shows the progress row, and anything else
                        // hides it. The bar takes an integer percentage: 300 of 1200 gives 300 *
                        // 100 / 1200 = 25.
                        if (nextStarValue > 0L) {
                            holder.itemView.findViewById<RelativeLayout>(ViewIds.progressLayout).apply {
                                visibility = View.VISIBLE
                            }
                            holder.itemView.findViewById<TextView>(ViewIds.tvProgress).text =
                                String.format(
                                    getString(R.string.tx),
                                    roleStarValue,
                                    nextStarValue
                                )
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).progress =
                                if (nextStarValue > 0) (roleStarValue * 100 / nextStarValue).toInt() else 0
                        } else {
                            holder.itemView.findViewById<RelativeLayout>(ViewIds.progressLayout).apply {
                                visibility = View.GONE
                            }
                        }
                        // Colors the first case-sensitive match of nextLevelColorName inside
                        // nextLevelRight and makes it clickable. A null name or no match (index
                        // -1) leaves the text plain. Tapping the match opens nextLevelActionUrl
                        // when the host is a BaseActivity.
                        val nextLevelRight = this.nextLevelRight
                        val spannableString = SpannableString(nextLevelRight)
                        this.nextLevelColorName?.run {
                            val startIndex: Int = spannableString.indexOf(this, 0, false)
                            if (startIndex > -1) {
                                val endIndex = startIndex + this.length
                                spannableString.setSpan(
                                    object : ClickableColorSpan(
                                        ContextCompat.getColor(activity, R.color.a1k),
                                        ContextCompat.getColor(activity, R.color.a1k),
                                        0,
                                        0
                                    ) {
                                        override fun onSpanClick(widget: View) {
                                            if (activity is BaseActivity) {
                                                (activity as BaseActivity).openInternalUrl(nextLevelActionUrl)
                                            }
                                        }
                                    },
                                    startIndex,
                                    endIndex,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        holder.itemView.findViewById<QDUISpanTouchTextView>(ViewIds.tvStarUnlock).text =
                            spannableString

                        holder.itemView.findViewById<QDUITagView>(ViewIds.nextStarName)
                            .setText(nextLevelName)

                        holder.itemView.findViewById<QDUITagView>(ViewIds.currentStarName)
                            .setText(currentLevelName)


                        // The avatar is loaded from the record's fansImage, not from roleStarItem.
                        YWImageLoader.loadImage(
                            holder.itemView.findViewById<QDUIRoundImageView>(
                                ViewIds.ivUserLv1
                            ), roleStarDetail.fansImage
                        )

                        // Listeners are set again on every bind, replacing the ones left from the
                        // row's previous data.
                        holder.itemView.findViewById<ConstraintLayout>(ViewIds.starHistoryLayout)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (activity is BaseActivity) {
                                        (activity as BaseActivity).openInternalUrl(roleStarDetail.roleStarActionUrl)
                                        AutoTracker.track(
                                            AutoTrackerItem.Builder()
                                                .setPn("RoleStarPagerFragment")
                                                .setPdt("18")
                                                .setPdid(mRoleId.toString())
                                                .setBtn("tvStarHistory")
                                                .buildClick()
                                        )
                                    }
                                    AppClickTracker.trackView(v)
                                }
                            })

                        // Only a positive fansId opens the user home page; the click is recorded
                        // by AppClickTracker either way.
                        holder.itemView.findViewById<QDUIRoundImageView>(ViewIds.ivUserLv1)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (roleStarDetail.fansId > 0) {
                                        NavigationHelper.openUserHomePage(
                                            activity,
                                            roleStarDetail.fansId
                                        )
                                    }
                                    AppClickTracker.trackView(v)
                                }
                            })

                        // The top arrow and the rank button both open the same rank detail screen,
                        // and the Intent carries no extras.
                        holder.itemView.findViewById<ImageView>(ViewIds.ivTopArrow)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    startActivity(
                                        Intent(
                                            activity,
                                            RoleStarRankDetailActivity::class.java
                                        )
                                    )
                                    AppClickTracker.trackView(v)
                                }
                            })

                        holder.itemView.findViewById<TextView>(ViewIds.btnRoleRank)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    startActivity(
                                        Intent(
                                            activity,
                                            RoleStarRankDetailActivity::class.java
                                        )
                                    )
                                    AppClickTracker.trackView(v)
                                }
                            })

                        // The fan count text and the arrow beside it do the same thing and report
                        // the same button name, tvFansCount, to AutoTracker.
                        holder.itemView.findViewById<TextView>(ViewIds.tvFansCount)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (activity is BaseActivity) {
                                        (activity as BaseActivity).openInternalUrl(roleStarDetail.roleStarFansActionUrl)
                                        AutoTracker.track(
                                            AutoTrackerItem.Builder()
                                                .setPn("RoleStarPagerFragment")
                                                .setPdt("18")
                                                .setPdid(mRoleId.toString())
                                                .setBtn("tvFansCount")
                                                .buildClick()
                                        )
                                    }
                                    AppClickTracker.trackView(v)
                                }
                            })
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.ivArrow)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (activity is BaseActivity) {
                                        (activity as BaseActivity).openInternalUrl(roleStarDetail.roleStarFansActionUrl)
                                        AutoTracker.track(
                                            AutoTrackerItem.Builder()
                                                .setPn("RoleStarPagerFragment")
                                                .setPdt("18")
                                                .setPdid(mRoleId.toString())
                                                .setBtn("tvFansCount")
                                                .buildClick()
                                        )
                                    }
                                    AppClickTracker.trackView(v)
                                }
                            })
                    }
                }
                // Circle card; it exists only when setupData saw a circleId above 0.
                RoleStarViewType.VIEW_TYPE_CIRCLE.ordinal -> {
                    holder.itemView.findViewById<QDUIButton>(ViewIds.btnEnterCircle).run {
                        setChangeAlphaWhenPressedDisable(false)
                        setChangeAlphaWhenDisable(false)
                    }
                    // Inside run, circleId, circleImage, circleName and the other circle fields
                    // are read from this row.
                    roleStarDetail.run {
                        holder.getView<QDUIRoundConstraintLayout>(R.id.rootView)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    NavigationHelper.openCircleHomePage(
                                        activity,
                                        circleId,
                                        CircleStaticValue.TYPE_ROLE_CIRCLE
                                    )
                                    AutoTracker.track(
                                        AutoTrackerItem.Builder()
                                            .setPn("RoleStarPagerFragment")
                                            .setPdt("18")
                                            .setPdid(mRoleId.toString())
                                            .setBtn("rootView")
                                            .buildClick()
                                    )
                                    AppClickTracker.trackView(v)
                                }
                            })

                        YWImageLoader.loadImage(
                            holder.itemView.findViewById<QDUIRoundImageView>(
                                ViewIds.ivCircleIcon
                            ), circleImage
                        )
                        holder.itemView.findViewById<TextView>(ViewIds.tvCircleTitle).text =
                            circleName
                        // The subtitle joins the formatted member count and post count, with two
                        // fixed strings between them and one after.
                        val subTitle = StringBuffer()
                            .append(NumberFormatter.formatChinese(circleNum))
                            .append(activity.getString(R.string.a3c))
                            .append(activity.getString(R.string.afe))
                            .append(NumberFormatter.formatChinese(circlePostNum))
                            .append(activity.getString(R.string.cgn))

                        holder.itemView.findViewById<TextView>(ViewIds.tvCircleSubTitle).text =
                            subTitle.toString()
                        // State 2 with the cz_ text is used when circleJoined is 1, and state 0
                        // with b18 otherwise; joinCircle repeats the same choice after a
                        // successful join.
                        holder.itemView.findViewById<QDUIButton>(ViewIds.btnEnterCircle)
                            .setButtonState(if (circleJoined == 1) 2 else 0)
                        holder.itemView.findViewById<QDUIButton>(ViewIds.btnEnterCircle).text =
                            if (circleJoined == 1)
                                activity.getString(R.string.cz_) else activity.getString(R.string.b18)

                        // The button found here is passed to joinCircle so that its callback can
                        // update this card directly.
                        holder.itemView.findViewById<QDUIButton>(ViewIds.btnEnterCircle)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    joinCircle(
                                        roleStarDetail,
                                        holder.itemView.findViewById<QDUIButton>(ViewIds.btnEnterCircle)
                                    )
                                    AppClickTracker.trackView(v)
                                }
                            })
                    }
                }
                // Upgrade list card; it exists only when upgradeItem is non-empty. It holds a
                // nested RecyclerView whose layout manager and adapter are created again on each
                // bind of this row.
                RoleStarViewType.VIEW_TYPE_LIST.ordinal -> {
                    holder.itemView.findViewById<TextView>(ViewIds.tvRuleTitle).text =
                        String.format(
                            activity.getString(R.string.a9z),
                            roleStarDetail.roleName
                        )
                    holder.itemView.findViewById<ImageView>(ViewIds.ivYiwen)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (activity is BaseActivity) {
                                    (activity as BaseActivity).openInternalUrl(roleStarDetail.roleStarActionUrl)
                                }
                                AppClickTracker.trackView(v)
                            }
                        })
                    holder.itemView.findViewById<RecyclerView>(ViewIds.recyclerView).run {
                        layoutManager = LinearLayoutManager(
                            activity,
                            LinearLayoutManager.VERTICAL,
                            false
                        )
                        // Each UpgradeItem is bound into item_role_star_explain; alv is passed as
                        // both the placeholder and the error image for the icon.
                        adapter = object : BaseRecyclerAdapter<UpgradeItem>(
                            activity,
                            R.layout.item_role_star_explain,
                            roleStarDetail.upgradeItem
                        ) {
                            override fun convert(
                                holder: BaseViewHolder,
                                position: Int,
                                upgradeItem: UpgradeItem
                            ) {
                                holder.setText(R.id.tv_title, upgradeItem.title)
                                holder.itemView.findViewById<QDUIButton>(R.id.tv_sub_title).text =
                                    upgradeItem.subTitle
                                holder.load(R.id.icon, upgradeItem.icon,
                                    R.drawable.alv, R.drawable.alv)
                                val layout =
                                    holder.itemView.findViewById<LinearLayout>(R.id.item_layout)
                                val iconArrow =
                                    holder.itemView.findViewById<ImageView>(R.id.ivAction)
                                val items = upgradeItem.items

                                // Only types 2, 3 and 4 show the action arrow. For each of them,
                                // the click posts a TextHolder with its own code on the event bus
                                // and sends a matching AutoTracker button name. Any other type
                                // hides the arrow and has no branch below.
                                val visitActionActions = arrayListOf(2, 3, 4)
                                if (visitActionActions.contains(upgradeItem.type)) {
                                    iconArrow?.visibility = View.VISIBLE
                                } else {
                                    iconArrow?.visibility = View.GONE
                                }
                                iconArrow.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        when (upgradeItem.type) {
                                            2 -> {
                                                BusHolder.getBus()
                                                    .post(TextHolder(12))
                                                AutoTracker.track(
                                                    AutoTrackerItem.Builder()
                                                        .setPn("RoleStarPagerFragment")
                                                        .setPdt("18")
                                                        .setPdid(mRoleId.toString())
                                                        .setBtn("giftClick")
                                                        .buildClick()
                                                )
                                            }
                                            3 -> {
                                                BusHolder.getBus()
                                                    .post(TextHolder(14))
                                                AutoTracker.track(
                                                    AutoTrackerItem.Builder()
                                                        .setPn("RoleStarPagerFragment")
                                                        .setPdt("18")
                                                        .setPdid(mRoleId.toString())
                                                        .setBtn("tagClick")
                                                        .buildClick()
                                                )
                                            }
                                            4 -> {
                                                BusHolder.getBus()
                                                    .post(TextHolder(13))
                                                AutoTracker.track(
                                                    AutoTrackerItem.Builder()
                                                        .setPn("RoleStarPagerFragment")
                                                        .setPdt("18")
                                                        .setPdid(mRoleId.toString())
                                                        .setBtn("storyClick")
                                                        .buildClick()
                                                )
                                            }
                                        }
                                        AppClickTracker.trackView(v)
                                    }
                                })

                                // Row views are reused, so the sub-rows added for a previous item
                                // must be removed before this item's sub-rows are added.
                                layout.removeAllViews()
                                if (!items.isNullOrEmpty()) {
                                    // One inflated sub-row per entry. A non-blank actionText turns
                                    // the right-hand text into a link to actionUrl. Otherwise a
                                    // positive targetValue shows progress as current/target, for
                                    // example 3/10. Otherwise the right-hand text is hidden and
                                    // the title keeps the layout's own color.
                                    for (item in items) {
                                        val convertView =
                                            LayoutInflater.from(activity)
                                                .inflate(R.layout.item_role_star_explain_content, null, false)
                                        val title = convertView.findViewById<TextView>(R.id.tv_title)
                                        val progress = convertView.findViewById<TextView>(R.id.tv_progress)
                                        title?.text = if (!StringUtils2.isBlank(item.text))
                                            item.text else ""

                                        if (!StringUtils2.isBlank(item.actionText)) {
                                            title?.setTextColor(
                                                SkinManager2.getColorWithContext(activity,
                                                    R.color.a28
                                                )
                                            )
                                            progress?.visibility = View.VISIBLE
                                            progress?.text = item.actionText
                                            progress?.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    if (activity is BaseActivity) {
                                                        (activity as BaseActivity).openInternalUrl(item.actionUrl)
                                                    }
                                                    AppClickTracker.trackView(v)
                                                }
                                            })
                                            progress?.setTextColor(ContextCompat.getColor(
                                                    activity,
                                                    R.color.a1k
                                                )
                                            )
                                        } else {
                                            if (item.targetValue > 0) {
                                                title?.setTextColor(ContextCompat.getColor(activity,
                                                    R.color.a28
                                                ))
                                                progress?.visibility = View.VISIBLE
                                                progress?.text = item.currentValue
                                                    .toString() + "/" + item.targetValue
                                                progress?.setTextColor(ContextCompat.getColor(activity,
                                                        R.color.a28
                                                    )
                                                )
                                            } else {
                                                progress?.visibility = View.GONE
                                            }
                                        }
                                        layout?.addView(convertView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Maps the view type ordinal to one of three layouts; this is the reverse of
         * getContentItemViewType.
         */
        override fun onCreateContentItemViewHolder(
            parent: ViewGroup,
            contentViewType: Int
        ): RecyclerView.ViewHolder {
            var baseViewHolder: BaseViewHolder? =
                null
            if (contentViewType == RoleStarViewType.VIEW_TYPE_STAR_INFO.ordinal) {
                val itemView = mInflater.inflate(R.layout.item_role_star_info, parent, false)
                baseViewHolder = BaseViewHolder(itemView)
            } else if (contentViewType == RoleStarViewType.VIEW_TYPE_CIRCLE.ordinal) {
                val itemView = mInflater.inflate(R.layout.item_role_star_circle, parent, false)
                baseViewHolder = BaseViewHolder(itemView)
            } else if (contentViewType == RoleStarViewType.VIEW_TYPE_LIST.ordinal) {
                val itemView = mInflater.inflate(R.layout.item_role_star_list, parent, false)
                baseViewHolder = BaseViewHolder(itemView)
            } else {
                baseViewHolder = BaseViewHolder(null)
            }
            return baseViewHolder!!
        }

        /**
         * Copies the given rows into this adapter's list without notifying; callers must call
         * notifyDataSetChanged afterwards, as setupData does.
         */
        fun setData(items: MutableList<RoleStarDetail>) {
            mItems.clear()
            mItems.addAll(items)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
