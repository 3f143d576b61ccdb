/*
 * Shows a book's characters as a horizontal strip of at most three RoleItem cards, with a "more"
 * footer and a separate more-roles entry that both open the full role list. bind stores the book
 * id, total role count and A/B flag, trims the list to three, picks a one-card or multi-card
 * layout and installs a fresh RoleAdapter, whose bindings read those same fields. A scroll
 * listener shows or hides the more-roles entry depending on whether the last card or the footer is
 * in view. Tapping a card's like area sends a like request and updates that card in place on
 * success. Update tags run looping wobble animations kept in tagAnimators, so they can be
 * cancelled on rebind or when a view is recycled.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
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
import com.dev.component.ui.other.QDUIBezierView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.RoundDrawable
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
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper
import com.jaltelio.QDReader.repository.entity.role.RoleItem
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BookRoleListActivity
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.getDp
import com.yw.baseutil.qdutils.NumberUtils
import app.skin.SkinManager2
import io.reactivex.functions.Consumer

/**
 * 书籍角色模块
 */
class BookRoleModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private lateinit var recyclerView: RecyclerView
    /**
     * Entry to the full role list beside the strip; its visibility is set both by bind and by the
     * scroll listener, whichever ran last.
     */
    private lateinit var moreRoleLayout: QDUIRoundRelativeLayout
    /**
     * Null until the first bind with non-null items, then recreated on each such bind.
     */
    private var adapter: RoleAdapter? = null
    private var bookId = 0L
    /**
     * Total roles the book has, which may be more than the cards shown; it decides the footer, the
     * more-roles entry and the description cleanup in convert.
     */
    private var roleCount = 0L

    /**
     * 0 is reported to tracking as bucket "a"; any other value is reported as "b".
     */
    private var abTest: Int = 0

    /**
     * Cards actually shown: at most the first three bound items. The adapter is built on this same
     * list object, so it is cleared and refilled, never replaced.
     */
    private val roleItems: MutableList<RoleItem> = ArrayList()
    private val allRoleItems: MutableList<RoleItem> = ArrayList()
    /**
     * Running tag animation per tag view. The animators repeat forever, so without this map a
     * recycled or rebound view would keep its old animation running.
     */
    private val tagAnimators = HashMap<View, AnimatorSet>()

    init {
        // Inflated without a parent; it is attached at the end of init with MATCH_PARENT params.
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_role_module, null)
        val bezierView = view.findViewById<QDUIBezierView>(R.id.bezier_view)
        recyclerView = view.findViewById(R.id.recyclerView)
        moreRoleLayout = view.findViewById(R.id.layoutMoreRole)
        recyclerView.addItemDecoration(
                DividerDecoration(recyclerView.context, 0, recyclerView.context.resources
                        .getDimensionPixelSize(R.dimen.nw), Color.WHITE))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // With a footer (roleCount > 3) the footer sits at position roleItems.size, so
                    // the entry hides once the footer is the last visible item; e.g. roleCount 8
                    // with 3 cards hides it when position 3 is last in view. With fewer than three
                    // roles and at least two cards, it hides once the last card (size - 1) is in
                    // view. When roleCount is exactly 3 neither clause holds, so any scroll-state
                    // change hides it.
                    if (roleCount > 3 && lastVisibleItemPosition != roleItems.size ||
                        roleCount < 3 && roleItems.size >= 2 && lastVisibleItemPosition != roleItems.size - 1) {
                        moreRoleLayout.visibility = View.VISIBLE
                        // Exposure is sent on every scroll-state change that leaves the entry
                        // visible, so it can be reported many times.
                        trackExposure()
                    } else {
                        moreRoleLayout.visibility = View.GONE
                    }
                }
            }
        })
        moreRoleLayout.setOnClickListener(OnClickListener { v ->
            BookRoleListActivity.start(context, bookId)
            AppClickTracker.trackView(v)
        })
        PullRefreshHelper.attach(recyclerView, 1)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Toggles the like status of roleItem on the server and, on success, updates the item and the
     * given count and icon views. The request is bound to the host activity's DESTROY event, so
     * context must be an RxAppCompatActivity. A failure only shows the error message as a toast
     * and leaves the item as it was. The early return in the success handler skips a response
     * whose status is already applied, so two quick taps that both sent a request add only one
     * like.
     */
    @SuppressLint("CheckResult")
    private fun requestRoleLike(tvLike: TextView, ivLike: ImageView, bookId: Long, roleId: Long, roleItem: RoleItem) {
        val newStatus = if (roleItem.likeStatus == 1) 0 else 1
        RetrofitManager.getRoleApi().setRoleLikeStatus(bookId, roleId, newStatus)
                .compose(RxTransformers.extractServerData())
                .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
                .netToMain()
                .subscribe(Consumer { roleLikeResult ->
                    if (roleItem.likeStatus == newStatus) return@Consumer
                    // The only caller sends a request while likeStatus is 0, so newStatus is 1
                    // there and the count goes up, e.g. from 41 to 42.
                    val likes = roleItem.likes + 1
                    roleItem.likes = likes
                    // The item's likes is raised by one and shown, and the new status is applied
                    // locally, only after the server call succeeds.
                    tvLike.text = NumberUtils.formatCount(context, likes.toLong())
                    roleItem.likeStatus = newStatus
                    // Same mapping as in convert: filled icon tinted zm when liked, outline tinted
                    // a2a otherwise, with the birthday icon instead of the heart when isBirthday
                    // is 1. Both places must be changed together.
                    if (roleItem.likeStatus == 1) {
                        tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm))
                        if (roleItem.isBirthday == 1) {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri_shixin, R.color.zm)
                        } else {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_aixin_shixin, R.color.zm)
                        }
                    } else {
                        tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a))
                        if (roleItem.isBirthday == 1) {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri, R.color.a2a)
                        } else {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_aixin_kongxin, R.color.a2a)
                        }
                    }
                }) { throwable ->
                    QDToast.show(context, throwable.message, 0)
                }
    }

    /**
     * Reports an exposure of the role column for the current bookId. It is called from bind and
     * from the scroll listener whenever the more-roles entry ends up visible.
     */
    private fun trackExposure() {
        AutoTracker.trackColumn(AutoTrackerItem.Builder()
                .setPdt("1")
                .setPdid(bookId.toString())
                .setCol("book_detail_role")
                .buildCol())
    }

    /**
     * Stores the book context and rebuilds the strip. The more-roles entry shows at once when
     * roleCount is at least 2, before any scrolling. A null items list still updates bookId,
     * roleCount and abTest, but leaves the current cards, adapter and animators as they were.
     */
    fun bind(bookId: Long, primaryColor: Int, items: List<RoleItem>?, roleCount: Long, abTest: Int) {
        this.bookId = bookId
        SkinManager2.getSkinColor(primaryColor)
        this.roleCount = roleCount
        this.abTest = abTest
        if (roleCount >= 2) {
            moreRoleLayout.visibility = View.VISIBLE
            trackExposure()
        } else {
            moreRoleLayout.visibility = View.GONE
        }
        if (items != null) {
            roleItems.clear()
            allRoleItems.clear()
            allRoleItems.addAll(items)
            // Keeps at most three cards: e.g. 5 items give positions 0 to 2, and 2 items are both
            // kept.
            if (items.size > 3) {
                roleItems.addAll(items.subList(0, 3))
            } else {
                roleItems.addAll(items)
            }
            // The layout follows the number of shown cards, not roleCount, so one bound item gets
            // the one-card layout even if roleCount is larger.
            adapter = if (roleItems.size == 1) {
                RoleAdapter(context, R.layout.item_book_detail_role_one, roleItems)
            } else {
                RoleAdapter(context, R.layout.item_book_detail_role, roleItems)
            }
            // Cancels every running tag animation before the old adapter's views are dropped; the
            // new adapter's bindings fill the map again.
            tagAnimators.values.forEach { it.cancel() }
            tagAnimators.clear()
            recyclerView.setAdapter(adapter)
            adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, data: Any, position: Int) {
                    val roleItem = data as RoleItem
                    QDRoleDetailActivity.start(context, this@BookRoleModuleView.bookId, roleItem.roleId)
                }
            })
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inner class, so bindings read the outer roleCount, bookId and abTest at bind time rather
     * than values captured when the adapter was created.
     */
    inner class RoleAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: List<RoleItem>) : BaseRecyclerAdapter<RoleItem>(context, itemLayoutId, values) {
        /**
         * One footer only when the book has more roles than the three cards can show; e.g.
         * roleCount 3 gives no footer and roleCount 4 gives one.
         */
        override fun getFooterItemCount(): Int = if (roleCount > 3) 1 else 0

        override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
            val view: View = mInflater.inflate(R.layout.item_book_detail_role_more, parent, false)
            return BaseViewHolder(view)
        }

        /**
         * Fills the footer with the total role count through string resource cwn, gives its
         * background the default colour an, and sends taps to the full role list with a click
         * event that carries the A/B bucket.
         */
        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            if (footerViewHolder is BaseViewHolder) {
                val context = this@BookRoleModuleView.context
                val tvRoleCount = footerViewHolder.getView<TextView>(R.id.tvRoleCount)
                val roundLayout = footerViewHolder.getView<QDUIRoundConstraintLayout>(R.id.roundLayout)
                val defaltColor: Int = SkinManager2.getColor(R.color.an)
                tvRoleCount.text = String.format(context.getString(R.string.cwn), roleCount)
                val drawable: RoundDrawable? = roundLayout.roundDrawable
                if (drawable != null) {
                    drawable.setGradientColors(intArrayOf(defaltColor))
                }
                footerViewHolder.itemView.setOnClickListener { v ->
                    BookRoleListActivity.start(context, bookId)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn("QDBookDetailActivity")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setBtn("moreLayout")
                            .setAbtest(if (abTest == 0) "a" else "b")
                            .setCol("book_detail_role")
                            .buildClick())
                    AppClickTracker.trackView(v)
                }
            }
        }

        /**
         * Binds one card. It writes bookId, the A/B bucket and the position back onto the RoleItem
         * itself, so the shared item carries them after binding. Because view holders are
         * recycled, each visual property set in one branch is reset in the other.
         */
        override fun convert(roleItemViewHolder: BaseViewHolder?, position: Int, item: RoleItem?) {
            if (item != null) {
                item.bookId = bookId
                item.abTest = if (abTest == 0) "a" else "b"
                item.pos = position
                if (roleItemViewHolder != null) {
                    val context = this@BookRoleModuleView.context
                    val roundLayout = roleItemViewHolder.getView<QDUIRoundConstraintLayout>(R.id.roundLayout)
                    val tvRoleName = roleItemViewHolder.getView<TextView>(R.id.tvRoleName)
                    val tvRoleTag = roleItemViewHolder.getView<TextView>(R.id.tvRoleTag)
                    val tvPosition = roleItemViewHolder.getView<TextView>(R.id.tvPosition)
                    val tvLike = roleItemViewHolder.getView<TextView>(R.id.tvLike)
                    val ivLike = roleItemViewHolder.getView<ImageView>(R.id.ivLike)
                    val rightLayout = roleItemViewHolder.getView<View>(R.id.rightLayout)
                    val newTagView = roleItemViewHolder.getView<QDUITagView>(R.id.newTagView)
                    val defaltColor: Int = SkinManager2.getColor(R.color.an)
                    val ivUserIcon = roleItemViewHolder.getView<QDUIRoundImageView>(R.id.ivUserIcon)
                    ivUserIcon.setBorderColor(ContextCompat.getColor(context, R.color.a22))
                    ivUserIcon.setBorderHeight(context.resources.getDimensionPixelOffset(R.dimen.gn))
                    // Updated cards (cardUpdate 1) get the theme colour lt at 5% alpha as
                    // background; other cards get the default colour an.
                    val gradientStartColor = ColorHelper.withAlphaFraction(getThemeColor(R.color.lt), .05f)
                    val drawable: RoundDrawable? = roundLayout.roundDrawable
                    if (drawable != null) {
                        drawable.setGradientColors(intArrayOf(if (item.cardUpdate == 1) gradientStartColor else defaltColor))
                    }
                    // A recycled holder may still run an animation from its previous item, so it
                    // is cancelled and removed from the map before deciding whether this item
                    // needs one.
                    tagAnimators.remove(newTagView)?.cancel()
                    if (item.cardUpdate == 1) {
                        newTagView.visibility = View.VISIBLE
                        newTagView.setText(item.cardUpdateDesc)
                        // Pivot at the left edge, 14dp down, so the tag swings around its left
                        // side.
                        newTagView.pivotX = 0f
                        newTagView.pivotY = getDp(14f)
                        // Endless wobble (rotation plus pulse) on the update tag
                        val rotationValue = PropertyValuesHolder.ofKeyframe(View.ROTATION, *arrayOf<Keyframe>(Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.25f, 3f), Keyframe.ofFloat(0.6f, -8f), Keyframe.ofFloat(0.8f, 4f), Keyframe.ofFloat(0.9f, 0f), Keyframe.ofFloat(0.92f, 0f), Keyframe.ofFloat(0.94f, 0f), Keyframe.ofFloat(0.96f, 0f), Keyframe.ofFloat(0.98f, 0f), Keyframe.ofFloat(1.0f, 0f)))
                        // Rotation runs 0 to 3° at 25%, -8° at 60% and 4° at 80%, is back at 0 by
                        // 90%, then rests for the rest of each cycle.
                        val rotation = ObjectAnimator.ofPropertyValuesHolder(newTagView, rotationValue)
                        // Each child repeats by itself; the set only starts the three together.
                        rotation.setRepeatCount(ValueAnimator.INFINITE)
                        // Scale dips to 0.9 at 25% and 0.8 at 80% and is back to 1 by 92%. X and Y
                        // share the same keyframes, so the tag shrinks evenly.
                        val scaleXValue = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *arrayOf<Keyframe>(Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, 0.9f), Keyframe.ofFloat(0.6f, 1f), Keyframe.ofFloat(0.8f, 0.8f), Keyframe.ofFloat(0.92f, 1f), Keyframe.ofFloat(0.94f, 1f), Keyframe.ofFloat(0.96f, 1f), Keyframe.ofFloat(0.98f, 1f), Keyframe.ofFloat(1.0f, 1f)))
                        val scalex = ObjectAnimator.ofPropertyValuesHolder(newTagView, scaleXValue)
                        scalex.setRepeatCount(ValueAnimator.INFINITE)
                        val scaleYValue = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *arrayOf<Keyframe>(Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, 0.9f), Keyframe.ofFloat(0.6f, 1f), Keyframe.ofFloat(0.8f, 0.8f), Keyframe.ofFloat(0.92f, 1f), Keyframe.ofFloat(0.94f, 1f), Keyframe.ofFloat(0.96f, 1f), Keyframe.ofFloat(0.98f, 1f), Keyframe.ofFloat(1.0f, 1f)))
                        val scaley = ObjectAnimator.ofPropertyValuesHolder(newTagView, scaleYValue)
                        scaley.setRepeatCount(ValueAnimator.INFINITE)
                        val rotationSet = AnimatorSet()
                        rotationSet.playTogether(rotation, scalex, scaley)
                        // The set's duration is applied to all three children, so each cycle is
                        // 1600 ms and the three stay in step.
                        rotationSet.duration = 1600
                        // PathInterpolator needs API 21; older devices keep the default
                        // interpolator.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            rotationSet.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                        }
                        rotationSet.start()
                        tagAnimators[newTagView] = rotationSet
                        // Tag exposure is reported on every bind of an updated card, including
                        // rebinds after scrolling.
                        AutoTracker.trackColumn(AutoTrackerItem.Builder()
                                .setPn("QDBookDetailActivity")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setCol("roleyunying")
                                .setDt("5")
                                .setDid(item.cardUpdateActionUrl ?: "")
                                .buildCol())
                        // Needs the context to be a BaseActivity. The action URL is passed to
                        // openInternalUrl as it is, while tracking records a null URL as an empty
                        // string.
                        newTagView.setOnClickListener { v ->
                            (context as BaseActivity).openInternalUrl(item.cardUpdateActionUrl)
                            AutoTracker.trackClick(AutoTrackerItem.Builder()
                                    .setPn("QDBookDetailActivity")
                                    .setPdt("1")
                                    .setPdid(bookId.toString())
                                    .setCol("roleyunying")
                                    .setDt("5")
                                    .setBtn("tagLayout")
                                    .setDid(item.cardUpdateActionUrl ?: "")
                                    .buildClick())
                            AppClickTracker.trackView(v)
                        }
                    } else {
                        newTagView.visibility = View.GONE
                    }
                    tvRoleName.text = item.roleName
                    tvPosition.text = item.position
                    YWImageLoader.loadImage(ivUserIcon, item.roleHeadIcon, R.drawable.alv, R.drawable.alv)
                    // Joins tag names with " | ", e.g. tags A, B, C give "A | B | C"; the counter
                    // i leaves out the separator after the last name.
                    val tagBuilder = StringBuffer()
                    val tagSize: List<RoleTagItem>? = item.tagList
                    if (tagSize != null) {
                        var i = 0
                        for (bookItem in tagSize) {
                            tagBuilder.append(bookItem.getTagName())
                            if (i != tagSize.size - 1) {
                                tagBuilder.append(" | ")
                            }
                            i++
                        }
                    }
                    // With no tags the description is shown instead, and only when the book has
                    // exactly one role is it stripped of blanks and newlines first.
                    if (tagSize == null || tagSize.size == 0) {
                        if (roleCount == 1L) {
                            tvRoleTag.text = TextCleanUtils.removeBlankAndNewlines(item.roleDesc)
                        } else {
                            tvRoleTag.text = item.roleDesc
                        }
                    } else {
                        tvRoleTag.text = tagBuilder.toString()
                    }
                    FontHelper.applyFont(tvLike)
                    // Count and icon follow the item's current status, so a rebind after a
                    // successful like shows the raised count and the filled icon.
                    tvLike.text = NumberUtils.formatCount(context, item.getLikes().toLong())
                    if (item.likeStatus == 1) {
                        tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm))
                        if (item.isBirthday == 1) {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri_shixin, R.color.zm)
                        } else {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_aixin_shixin, R.color.zm)
                        }
                    } else {
                        tvLike.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a))
                        if (item.isBirthday == 1) {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_shengri, R.color.a2a)
                        } else {
                            DrawableTintHelper.setTintedDrawable(context, ivLike, R.drawable.vector_aixin_kongxin, R.color.a2a)
                        }
                    }
                    // Needs a BaseActivity context. A tap on an already liked card sends no
                    // request, a logged-out user is sent to login instead, and the click is
                    // recorded in every case.
                    rightLayout.setOnClickListener { v ->
                        if ((context as BaseActivity).isLogin()) {
                            if (item.likeStatus == 0) {
                                requestRoleLike(tvLike, ivLike, bookId, item.roleId, item)
                            }
                        } else {
                            context.login()
                        }
                        AppClickTracker.trackView(v)
                    }
                }
            }
        }
    }
}
