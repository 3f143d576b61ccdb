/*
 * Shows the role cards section of a book's last page: a horizontal list of up to three role cards,
 * an optional activity header row, a footer that opens the full role list, and a floating "more"
 * button. bindData reads a BookLastPage, decides whether the section shows at all, refills the
 * shared roleList and builds a RoleAdapter whose card layout depends on how many roles and header
 * rows there are. The adapter binds each card, while the outer headerCount and footerCount, worked
 * out from activityInfo and roleCount, set how many extra rows it shows. Like taps go through
 * toggleLike, which calls the role API and restyles the card only after the server answers.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.dev.component.ui.other.QDUIBezierView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.role.RoleCardActivityInfo
import com.jaltelio.QDReader.repository.entity.role.RoleItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BookRoleListActivity
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp
import com.yw.baseutil.qdutils.NumberUtils

/**
 * The hosting Context must be an RxAppCompatActivity for toggleLike and a BaseActivity for like
 * taps, tag clicks and login, because both are reached by casting context.
 */
class LastPageRoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var moreRoleLayout: QDUIRoundRelativeLayout
    /**
     * Replaced with a fresh RoleAdapter on every bindData call.
     */
    private var adapter: RoleAdapter? = null
    /**
     * Holds at most the first three roles of the last bound page. bindData clears and refills it,
     * and the same list instance is handed to each new RoleAdapter.
     */
    private val roleList = arrayListOf<RoleItem>()
    /**
     * Read by headerCount, so it must be assigned before the adapter is built or its counts are
     * queried.
     */
    private var activityInfo: RoleCardActivityInfo? = null
    private var bookId: Long = 0
    /**
     * Total role count reported by the server, which can exceed roleList.size. It drives the
     * footer row, the floating button and the footer text.
     */
    private var roleCount: Long = 0

    init {
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // replaced by the MATCH_PARENT params in addView below.
        val view = TrackingLayoutInflater.from(getContext()).inflate(R.layout.view_lastpage_role_module, null)
        val bezierView = view.findViewById<QDUIBezierView>(R.id.bezier_view)
        recyclerView = view.findViewById(R.id.recyclerView)
        moreRoleLayout = view.findViewById(R.id.layoutMoreRole)
        recyclerView.addItemDecoration(
            DividerDecoration(
                recyclerView.context, LinearLayout.HORIZONTAL,
                8.dp, Color.WHITE, 16.dp
            )
        )

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // Shows the floating "more" button only while the footer row is not in view, so the two
        // entries to the role list are never both on screen.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(28104)
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The floating "more" button needs at least three roles in total. It hides
                    // while the last visible adapter position equals roleList.size plus
                    // headerCount, which is the footer's position: adapter positions count the
                    // activity header row too when it is present.
                    if (roleCount >= 3 && lastCompletelyVisibleItemPosition != roleList.size + headerCount) {
                        moreRoleLayout.visibility = View.VISIBLE
                    } else{
                        moreRoleLayout.visibility = View.GONE
                    }
                }
                AppMethodBeat.o(28104)
            }

        })
        // Same destination as the footer row, but without the AutoTracker click event the footer
        // sends.
        moreRoleLayout.setOnClickListener {
            BookRoleListActivity.start(context, bookId)
            AppClickTracker.trackView(it)
        }
        PullRefreshHelper.attach(recyclerView, 1)

        addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * One header row only when the server sent activity info and marked it present with isExist
     * equal to 1; a null activityInfo gives 0.
     */
    private val headerCount: Int
        get() {
            return if (activityInfo != null && activityInfo!!.isExist == 1) {
                1
            } else 0
        }

    /**
     * One footer row once the book has two or more roles. For example, roleCount 5 shows three
     * cards plus the footer, and roleCount 1 shows no footer.
     */
    private val footerCount: Int
        get() {
            return if (roleCount >= 2) {
                1
            } else 0
        }

    @SuppressLint("CheckResult")
    private fun toggleLike(tvLike: TextView, ivLike: ImageView, bookId: Long, roleId: Long, roleItem: RoleItem) {
        // The only caller invokes this while likeStatus is 0, so in practice newStatus is 1 and
        // the request likes the role.
        val newStatus = if (roleItem.likeStatus == 1) 0 else 1
        // The server data is unwrapped first, and the stream is bound to the activity's DESTROY
        // event so the callbacks that touch tvLike and ivLike do not run after the screen is gone.
        RetrofitManager.getRoleApi().setRoleLikeStatus(bookId, roleId, newStatus)
            .compose(RxTransformers.extractServerData())
            .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .netToMain()
            .subscribe({
                // Two fast taps send two requests, since the status only changes on success.
                // Whichever answers second finds the new status already set and returns, so the
                // count rises once.
                if (roleItem.likeStatus == newStatus) return@subscribe
                // Done before likeStatus is written, so the displayed count and the stored status
                // change within the same callback.
                roleItem.likes = roleItem.likes + 1
                tvLike.text = NumberUtils.formatCount(context, roleItem.likes.toLong())
                // The local status changes only after the server accepts the request. On failure
                // the item and views stay as they were.
                roleItem.likeStatus = newStatus
                if (roleItem.likeStatus == 1) {
                    tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm))
                    if (roleItem.isBirthday == 1) {
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            ivLike,
                            R.drawable.vector_shengri_shixin,
                            R.color.zm
                        )
                    } else {
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            ivLike,
                            R.drawable.vector_aixin_shixin,
                            R.color.zm
                        )
                        // The confirmation toast appears only for a plain like, not for the
                        // birthday variant.
                        QDToast.show(context, R.string.b6s, 0)
                    }
                } else {
                    tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a))
                    if (roleItem.isBirthday == 1) {
                        DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri, R.color.a2a)
                    } else {
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            ivLike,
                            R.drawable.vector_aixin_kongxin,
                            R.color.a2a
                        )
                    }
                }
            }, {
                // Shows the error's message as given. likeStatus and likes stay untouched, so the
                // user can tap again.
                QDToast.show(context, it.message, 0)
            })
        // Sent when the tap happens, whatever the request's result.
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("BookLastPageNewActivity")
                .setPdt("1")
                .setPdid(bookId.toString())
                .setBtn("likeBtn")
                .setDt("18")
                .setDid(roleItem.roleId.toString())
                .buildClick()
        )
    }

    fun bindData(data: BookLastPage) {
        bookId = data.bookId
        val roleInfo = data.roleInfo
        // A missing roleInfo counts as zero roles, which hides the whole section below.
        roleCount = roleInfo?.totalRoleCount ?: 0
        // Published or series books and books with no roles hide the section and return before
        // roleList or the adapter are touched, so the last bound data stays in place while hidden.
        if (data.isPublished || data.isSeriesBook || roleCount <= 0){
            this.visibility = View.GONE
            return
        }else{
            this.visibility = View.VISIBLE
        }
        // Initial state before any scroll. The scroll listener uses roleCount >= 3, which for a
        // whole count is the same test.
        if(roleCount > 2){
            moreRoleLayout.visibility = View.VISIBLE
        }
        else {
            moreRoleLayout.visibility = View.GONE
        }
        roleList.clear()
        if (roleInfo != null) {
            // Only the first three roles are shown even if the server sends more; the rest are
            // reached through the footer or the floating button.
            if (roleInfo.roleList.size > 3) {
                val sublist = roleInfo.roleList.subList(0, 3)
                roleList.addAll(sublist)
            } else {
                roleList.addAll(roleInfo.roleList)
            }
        }
        // Must be set before the adapter choice below, because headerCount reads it.
        activityInfo = data.roleInfo?.roleCardActivityInfo
        // The single wide card layouts apply only when there is exactly one role and no footer,
        // which means roleCount is 1. Type "2" has no header and type "3" has an activity header.
        // Every other case, such as one role with roleCount 4, uses the half-width card layout,
        // type "1".
        adapter = if (roleList.size == 1 && footerCount == 0 ) {
            if (headerCount == 0) {
                RoleAdapter(context, R.layout.item_lastpage_role_one, roleList, "2")
            } else {
                RoleAdapter(context, R.layout.item_lastpage_role_one_has_activity, roleList, "3")
            }
        } else RoleAdapter(context, R.layout.item_lastpage_role, roleList, "1")
        recyclerView.adapter = adapter
        // A card tap opens that role's detail page. The listener receives the RoleItem as an
        // untyped object and casts it back.
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, o: Any?, position: Int) {
                val roleItem = o as RoleItem
                QDRoleDetailActivity.start(context, bookId, roleItem.roleId)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setBtn("roleBtn")
                        .setDt("18")
                        .setDid(roleItem.roleId.toString())
                        .buildClick()
                )
            }
        })
        // Refreshes the new adapter after the listener is attached, even though it was just set on
        // the RecyclerView.
        adapter?.notifyDataSetChanged()
    }


    /**
     * type is the string chosen in bindData ("1", "2" or "3") and controls only the card width in
     * convert.
     */
    inner class RoleAdapter(context: Context, itemLayoutId: Int, values: MutableList<RoleItem>, val type: String) : BaseRecyclerAdapter<RoleItem>(context, itemLayoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, roleItem: RoleItem?) {
            if (roleItem == null) {
                return
            }
            // Writes the current bookId and adapter position back into the shared RoleItem each
            // time it is bound.
            roleItem.bookId = bookId
            roleItem.pos = position

            val roundlayout = holder.getView<QDUIRoundConstraintLayout>(R.id.roundLayout)
            val tvRoleName = holder.getView<TextView>(R.id.tvRoleName)
            val tvPosition = holder.getView<TextView>(R.id.tvPosition)
            val tvLike = holder.getView<TextView>(R.id.tvLike)
            val ivLike = holder.getView<ImageView>(R.id.ivLike)
            val ivGift = holder.getView<ImageView>(R.id.ivGift)
            val giftContainer = holder.getView<View>(R.id.giftContainer)
            val likeContainer = holder.getView<View>(R.id.likeContainer)
            val newTagView = holder.getView<QDUITagView>(R.id.newTagView)
            val ivUserIcon = holder.getView<QDUIRoundImageView>(R.id.ivUserIcon)
            // Type "1" fits two cards across the screen. For example, a 1080px screen at density 3
            // gives (1080 - 120) / 2 = 480px per card. Type "3" leaves 96dp of the width for the
            // header, and type "2" keeps the width from its layout.
            if (type == "1"){
                roundlayout?.layoutParams?.width = (ScreenUtil.getScreenWidth() - 40.dp) / 2
            }else if (type == "3"){
                roundlayout?.layoutParams?.width = ScreenUtil.getScreenWidth() - 96.dp
            }
            ivUserIcon?.borderColor = ContextCompat.getColor(context, R.color.a22)
            ivUserIcon?.borderHeight = context.resources.getDimensionPixelOffset(R.dimen.gn)
            // A card with cardUpdate equal to 1 shows the update tag, plays a wobble animation and
            // records an exposure event on every bind. Other cards hide the tag, which matters
            // because views are recycled.
            if (roleItem.cardUpdate == 1) {
                newTagView?.visibility = View.VISIBLE
                newTagView?.text = roleItem.cardUpdateDesc
                // The tag rotates and scales around its left edge, 14dp down from its top.
                newTagView?.pivotX = 0f
                newTagView?.pivotY = 14f.dp
                // Within the 1600ms run the tag tilts to 3°, then -8°, then 4°, and is back at 0°
                // by 90% of the run, resting for the last tenth. The scale keyframes shrink it to
                // 0.9 and 0.8 on a similar timeline.
                val rotation = PropertyValuesHolder.ofKeyframe(
                    View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.25f, 3f),
                    Keyframe.ofFloat(0.6f, -8f),
                    Keyframe.ofFloat(0.8f, 4f),
                    Keyframe.ofFloat(0.9f, 0f),
                    Keyframe.ofFloat(0.92f, 0f),
                    Keyframe.ofFloat(0.94f, 0f),
                    Keyframe.ofFloat(0.96f, 0f),
                    Keyframe.ofFloat(0.98f, 0f),
                    Keyframe.ofFloat(1f, 0f))
                val   rotationAnim = ObjectAnimator.ofPropertyValuesHolder(newTagView, rotation)
                val pvhScaleX = PropertyValuesHolder.ofKeyframe(
                    View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, 0.9f),
                    Keyframe.ofFloat(0.6f, 1f),
                    Keyframe.ofFloat(0.8f, 0.8f),
                    Keyframe.ofFloat(0.92f, 1f),
                    Keyframe.ofFloat(0.94f, 1f),
                    Keyframe.ofFloat(0.96f, 1f),
                    Keyframe.ofFloat(0.98f, 1f),
                    Keyframe.ofFloat(1f, 1f))
                val pvhScaleY = PropertyValuesHolder.ofKeyframe(
                    View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, 0.9f),
                    Keyframe.ofFloat(0.6f, 1f),
                    Keyframe.ofFloat(0.8f, 0.8f),
                    Keyframe.ofFloat(0.92f, 1f),
                    Keyframe.ofFloat(0.94f, 1f),
                    Keyframe.ofFloat(0.96f, 1f),
                    Keyframe.ofFloat(0.98f, 1f),
                    Keyframe.ofFloat(1f, 1f))
                val scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(newTagView, pvhScaleX)
                val scaleYAnim = ObjectAnimator.ofPropertyValuesHolder(newTagView, pvhScaleY)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(rotationAnim, scaleXAnim, scaleYAnim)
                animatorSet.duration = 1600
                // PathInterpolator exists only from Lollipop on. Earlier versions run with the
                // AnimatorSet's default interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animatorSet.interpolator = PathInterpolator(0.25F, 0.1F, 0.25F, 1F)
                }
                animatorSet.start()
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setCol("roleyunying")
                        .setDt("18")
                        .setDid(roleItem.roleId.toString())
                        .buildCol()
                )
                // Opens the tag's action URL through BaseActivity, so the context cast must hold
                // here too.
                newTagView?.setOnClickListener {
                    (context as BaseActivity).openInternalUrl(roleItem.cardUpdateActionUrl)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("BookLastPageNewActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setCol("roleyunying")
                            .setBtn("tagBtn")
                            .setDt("18")
                            .setDid(roleItem.roleId.toString())
                            .buildClick()
                    )
                    AppClickTracker.trackView(it)
                }
            } else {
                newTagView?.visibility = View.GONE
            }

            tvRoleName?.text = roleItem.roleName
            tvPosition?.text = roleItem.position
            YWImageLoader.loadImage(
                ivUserIcon,
                roleItem.roleHeadIcon,
                R.drawable.alv,
                R.drawable.alv
            )
            val sb = StringBuffer()
            if (roleItem.tagList != null) {
                for (i in 0 until roleItem.tagList!!.size) {
                    val tagItem = roleItem.tagList!![i]
                    sb.append(tagItem.tagName)
                    if (i != roleItem.tagList!!.size - 1) {
                        sb.append(" | ")
                    }
                }
            }
            // Opens role detail like a card tap, but with an extra argument of 1.
            giftContainer?.setOnClickListener {
                QDRoleDetailActivity.start(context, bookId, roleItem.roleId, 1)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setBtn("giftBtn")
                        .setDt("18")
                        .setDid(roleItem.roleId.toString())
                        .buildClick()
                )
                AppClickTracker.trackView(it)
            }

            // Like count, text color and icon are bound here in the same way toggleLike restyles
            // them after a successful request. The birthday flag picks the cake icon over the
            // heart in both states.
            FontHelper.applyFont(tvLike)
            tvLike?.text = NumberUtils.formatCount(context, roleItem.likes.toLong())
            DrawableTintHelper.setTintedDrawable(context, ivGift, R.drawable.agc, R.color.a2a)
            if (roleItem.likeStatus == 1) {
                tvLike?.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm))
                if (roleItem.isBirthday == 1) {
                    DrawableTintHelper.setTintedDrawable(
                        context,
                        ivLike,
                        R.drawable.vector_shengri_shixin,
                        R.color.zm
                    )
                } else {
                    DrawableTintHelper.setTintedDrawable(
                        context,
                        ivLike,
                        R.drawable.vector_aixin_shixin,
                        R.color.zm
                    )
                }
            } else {
                tvLike?.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a))
                if (roleItem.isBirthday == 1) {
                    DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri, R.color.a2a)
                } else {
                    DrawableTintHelper.setTintedDrawable(
                        context,
                        ivLike,
                        R.drawable.vector_aixin_kongxin,
                        R.color.a2a
                    )
                }
            }

            // Logged-out users are sent to login. Logged-in users can only like from here, since a
            // role that is already liked ignores the tap.
            likeContainer?.setOnClickListener {
                if ((context as BaseActivity).isLogin) {
                    if (roleItem.likeStatus == 0) {
                        toggleLike(tvLike, ivLike, bookId, roleItem.roleId, roleItem)
                    }
                } else {
                    (context as BaseActivity).login()
                }
                AppClickTracker.trackView(it)
            }
        }

        override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
            val itemView = mInflater.inflate(
                R.layout.view_lastpage_activity_header, parent,
                false
            )
            return BaseViewHolder(itemView)
        }

        override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
            val itemView = mInflater.inflate(R.layout.item_lastpage_role_more, parent, false)
            return BaseViewHolder(itemView)
        }

        /**
         * The header shows the activity's icon and description, and a tap hands its actionUrl to
         * ActionUrlProcess. Null activity fields are passed on as they are.
         */
        override fun onBindHeaderItemViewHolder(headerViewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, position: Int) {
            super.onBindHeaderItemViewHolder(headerViewHolder, position)
            if (headerViewHolder is BaseViewHolder) {
                val iconIv = headerViewHolder.getView<ImageView>(R.id.iconIv)
                YWImageLoader.loadImage(iconIv, activityInfo?.icon)
                val descTv = headerViewHolder.getView<View>(R.id.descTv) as TextView
                descTv.text = activityInfo?.desc
                headerViewHolder.itemView?.setOnClickListener {
                    ActionUrlProcess.process(context, activityInfo?.actionUrl)
                    AppClickTracker.trackView(it)
                }
            }
        }

        /**
         * The footer text formats R.string.cwn with the total roleCount, not the number of cards
         * shown. For example, 5 roles show three cards and a footer built from 5.
         */
        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            if (footerViewHolder is BaseViewHolder) {
                val roleTv = footerViewHolder.getView<TextView>(R.id.tvRoleCount)
                val content = String.format(context.getString(R.string.cwn), roleCount)
                roleTv.text = content
                footerViewHolder.itemView.setOnClickListener {
                    BookRoleListActivity.start(context, bookId)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("BookLastPageNewActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setBtn("moreLayout")
                            .buildClick()
                    )
                    AppClickTracker.trackView(it)
                }
            }
        }

        /**
         * Both counts are read live from the outer view's properties, so they follow the latest
         * activityInfo and roleCount at each query.
         */
        override fun getHeaderItemCount(): Int {
            return headerCount
        }

        override fun getFooterItemCount(): Int {
            return footerCount
        }
    }
}
