/*
 * Fills one page of the look-for detail banner. bindView takes the LookForConcat at the given
 * position from the activity's mLookForList, records its amway status in the activity's
 * mStatusMap, and then fills the page's views for one of three page kinds. Recommendation pages
 * get text, an avatar and click listeners. Role pages get role text, an optional dubbing bubble
 * with an audio bar, a background image and listeners that all share one set of view references.
 * Post pages get a fresh adapter whose items are assembled in the activity's mLookForPostItems
 * buffer; mAudioId and mAdapter end up holding values from whichever page was bound last.
 */
package com.jaltelio.QDReader.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookPostItem
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.repository.entity.LookForType
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioPlayerView
import com.jaltelio.QDReader.util.PostContentUtil
import com.jaltelio.QDReader.util.media.events.PlaybackListener
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * Keeps the banner, whose context is used for every tinted drawable, and the owning activity,
 * whose fields each bind reads and writes. Each click listener and the palette callback receive
 * this instance as their first argument.
 */
class LookForBindViewCallBack<V : View, T>(
    private val banner: QDUIScrollBanner,
    internal val activity: BookLookForDetailActivity
) : BindViewCallBack<View, Any> {

    /**
     * The data argument is not read; the page content always comes from activity.mLookForList at
     * the same position, so that list must stay in step with the banner's page order. Nothing
     * returns early, so each branch falls through to the closing AppMethodBeat.o call unless a
     * call throws.
     */
    override fun bindView(v: View, data: Any?, position: Int) {
        AppMethodBeat.i(31872)
        // The element is cast with a plain as, so an element of any other type makes bind throw
        // ClassCastException.
        val lookForConcat = activity.mLookForList[position] as LookForConcat
        // The map is keyed by the amway id widened to Long, so a later page with the same id
        // overwrites the earlier status; for example, id 12 with status 1 stores 12L to 1.
        activity.mStatusMap[lookForConcat.amyWayId.toLong()] = lookForConcat.amWayStatus
        // lookForType is compared with enum ordinals, so it is an int; a value matching none of
        // the three ordinals leaves the page's views untouched, and only the status map entry
        // above is written.
        when (lookForConcat.lookForType) {
            LookForType.TYPE_RECOMMEND.ordinal -> {
                val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                val ivUser = v.findViewById<QDUIRoundImageView>(R.id.ivUser)
                val tvName = v.findViewById<TextView>(R.id.tvName)
                val tvDes = v.findViewById<TextView>(R.id.tvDes)
                val tvContent = v.findViewById<MessageTextView>(R.id.tvContent)
                val tvAll = v.findViewById<TextView>(R.id.tvAll)
                val btnAmy = v.findViewById<QDUIFloatingButton>(R.id.btnAmway)
                val pagView = v.findViewById<PAGWrapperView>(R.id.pagWrapperView)
                // Whitespace is trimmed at both ends so the title does not start or end with blank
                // space.
                val title = TextCleanUtils.trimEnd(TextCleanUtils.trimStart(lookForConcat.title))
                tvTitle.text = title
                YWImageLoader.loadImage(ivUser, lookForConcat.userImg)
                tvName.text = lookForConcat.userName
                // The separator and like count are joined before formatting, so a likeCount of 25
                // gives " · 25", which is then inserted into the b3s string resource.
                val sb = StringBuffer().append(" · ").append(lookForConcat.likeCount)
                val desc = String.format(getStringById(R.string.b3s), sb.toString())
                tvDes.text = desc
                tvContent.text = lookForConcat.content
                // The total count is turned into a string and placed into the brn string resource,
                // for example 8 becomes "8".
                val all = String.format(getStringById(R.string.brn), lookForConcat.totalCount.toString())
                tvAll.text = all
                tvTitle.setOnClickListener(RecomBookListClickListener(this, lookForConcat))
                tvAll.setOnClickListener(RelationClickListener(this, lookForConcat))
                // The button shows the amWay count as text, while its icon and text colour come
                // from the status below.
                btnAmy.setText(lookForConcat.amWay.toString())
                // Status 0 gets the grey icon and a2a colour, and status 1 gets the red icon and
                // zm colour. Any other value sets neither, so a reused page keeps the icon and
                // colour from its previous bind.
                when (lookForConcat.amWayStatus) {
                    0 -> {
                        val drawableTintedDrawableByRes =
                            DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_hui, R.color.a2a)
                        btnAmy.setIcon(drawableTintedDrawableByRes)
                        btnAmy.setTextClolor(getThemeColor(R.color.a2a))
                    }
                    1 -> {
                        val drawableTintedDrawableByRes =
                            DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_red, R.color.zm)
                        btnAmy.setIcon(drawableTintedDrawableByRes)
                        btnAmy.setTextClolor(getThemeColor(R.color.zm))
                    }
                }
                // The listener is given the button and the PAG view so it can update both after a
                // click on this page.
                btnAmy.setOnClickListener(
                    RecommendAmyWayClickListener(
                        this,
                        lookForConcat,
                        btnAmy,
                        pagView
                    )
                )
            }
            LookForType.TYPE_ROLE.ordinal -> {
                val container = v.findViewById<QDUIClipContentFrameLayout>(R.id.rootView)
                val ivBg = v.findViewById<ImageView>(R.id.ivBg)
                val layoutRoleName = v.findViewById<ConstraintLayout>(R.id.layoutRoleName)
                val textView = v.findViewById<TextView>(R.id.tvRoleName)
                val tvRoleDes = v.findViewById<TextView>(R.id.tvRoleDesc)
                val layoutBubbing = v.findViewById<QDUIRoundConstraintLayout>(R.id.layoutBubbing)
                val tvBubbingContent = v.findViewById<TextView>(R.id.tvBubbingContent)
                var audioBar = v.findViewById<MidPageAudioPlayerView>(R.id.audioBar)
                val layoutRole = v.findViewById<QDUIRoundConstraintLayout>(R.id.layoutRole)
                val bottomLayout = v.findViewById<ConstraintLayout>(R.id.bottomLayout)

                val btnAmy = v.findViewById<QDUIFloatingButton>(R.id.btnAmway)
                val pag = v.findViewById<PAGWrapperView>(R.id.pagWrapperView)
                val danmakuView = v.findViewById<YWDanmakuView>(R.id.danmakuView)
                val ivRoleMore = v.findViewById<ImageView>(R.id.ivRoleMore)
                val ivMore = v.findViewById<ImageView>(R.id.ivMore)
                val tagView = v.findViewById<QDUIButton>(R.id.tagView)
                // The audio bar size is 28 dp, converted to pixels with the activity's display
                // density.
                audioBar.setAudioLayoutSize(CommonUtils.dpToPxIntWithContext(activity, 28))

                // Both arrow icons use the same drawable tinted with y2, but each ImageView gets
                // its own tinted instance.
                val drawableRole =
                    DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_youjiantou, R.color.y2)
                ivRoleMore.setImageDrawable(drawableRole)


                val drawableMy = DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_youjiantou, R.color.y2)
                ivMore.setImageDrawable(drawableMy)

                // The danmaku view is handed to a listener that reacts to this page's attach and
                // detach.
                // A listener added on an earlier bind of this view is removed first.
                (v.getTag(R.id.danmakuView) as? View.OnAttachStateChangeListener)?.let {
                    v.removeOnAttachStateChangeListener(it)
                }
                val danmakuDetachListener = DanmakuDetachListener(danmakuView)
                // Storing the listener under the danmakuView tag is what lets the next bind of
                // this same view find and remove it, so one view never carries more than one of
                // these listeners.
                v.setTag(R.id.danmakuView, danmakuDetachListener)
                v.addOnAttachStateChangeListener(danmakuDetachListener)
                // When topRoleInfo is null, none of the role text, image, audio or click listeners
                // below are set, so a reused page keeps what an earlier bind put there.
                lookForConcat.topRoleInfo?.let {
                    textView.text = it.roleName
                    tvRoleDes.text = it.roleDes
                    // Without a dubbing entry the bubble is hidden; with one, the bubble shows its
                    // trimmed text and the audio bar is pointed at its URL.
                    if (it.topDubbing == null) {
                        layoutBubbing.visibility = View.GONE
                    } else {
                        layoutBubbing.visibility = View.VISIBLE
                        val content = TextCleanUtils.trimEnd(TextCleanUtils.trimStart(it.topDubbing?.refferContent))
                        tvBubbingContent.text = content
                        // This activity-wide audio id is overwritten on every bind of a role page
                        // that has a dubbing entry, so it ends up holding the id from the last
                        // such page bound.
                        activity.mAudioId = it.topDubbing?.audioId
                        audioBar.setValue(it.topDubbing?.audioUrl)
                        // The listener only flips the play icon: start and resume show the playing
                        // state, while pause, stop and release show the stopped state.
                        audioBar.setOnPlayEventListener(object : PlaybackListener {
                            // Progress updates are ignored, so the audio bar shows no playback
                            // position from this listener.
                            override fun onProgress(
                                totalDuration: Float,
                                currentDuration: Long,
                                remainDuration: Long
                            ) {

                            }

                            override fun onStart() {
                                AppMethodBeat.i(34115)
                                audioBar.updatePlayIcon(true)
                                AppMethodBeat.o(34115)

                            }

                            override fun onResume() {
                                AppMethodBeat.i(34117)
                                audioBar.updatePlayIcon(true)
                                AppMethodBeat.o(34117)
                            }

                            override fun onPause() {
                                AppMethodBeat.i(34105)
                                audioBar.updatePlayIcon(false)
                                AppMethodBeat.o(34105)
                            }

                            override fun onStop() {
                                AppMethodBeat.i(34122)
                                audioBar.updatePlayIcon(false)
                                AppMethodBeat.o(34122)
                            }

                            override fun onRelease() {
                                AppMethodBeat.i(34126)
                                audioBar.updatePlayIcon(false)
                                AppMethodBeat.o(34126)
                            }

                            // Recorded playback events and errors are ignored here, and the icon
                            // is not reset on an error.
                            override fun onEventRecorded(
                                errorMsg: String?,
                                errorPosition: Int,
                                errorCode: Int,
                                errorCategory: Long
                            ) {

                            }
                        })
                    }

                    // The background URL is passed through toSizeVariant with argument 2, and
                    // colour ti is used for both colour arguments before the image arrives.
                    // CoverPaletteCallback receives the same view set as the click listeners
                    // below, so it can restyle those views once the image has loaded.
                    YWImageLoader.loadImage(
                        ivBg, CosImageUrlHelper.toSizeVariant(it.roleBackGroundImage, 2),
                        R.color.ti,
                        R.color.ti,
                        0,
                        0,
                        CoverPaletteCallback(
                            this,
                            textView,
                            tvRoleDes,
                            layoutBubbing,
                            tvBubbingContent,
                            audioBar,
                            ivBg,
                            layoutRole,
                            tagView,
                            bottomLayout,
                            btnAmy,
                            lookForConcat,
                            layoutRoleName,
                            pag
                        )
                    )

                    // Tapping the bottom area opens the role list listener. That listener and the
                    // two below are built from the same views and lookForConcat, so any of them
                    // can update the whole page.
                    bottomLayout.setOnClickListener(
                        RoleListClickListener(
                            this,
                            textView,
                            tvRoleDes,
                            layoutBubbing,
                            tvBubbingContent,
                            audioBar,
                            ivBg,
                            layoutRole,
                            tagView,
                            bottomLayout,
                            btnAmy,
                            lookForConcat,
                            layoutRoleName,
                            pag
                        )
                    )

                    btnAmy.setText(lookForConcat.amWay.toString())
                    // Unlike the other two page kinds, both icons here are tinted with y0 and the
                    // button text colour is not set. As above, a status other than 0 or 1 leaves
                    // the icon from an earlier bind.
                    when (lookForConcat.amWayStatus) {
                        0 -> {
                            val drawableTintedDrawableByRes =
                                DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_hui, R.color.y0)
                            btnAmy.setIcon(drawableTintedDrawableByRes)
                        }
                        1 -> {
                            val drawableTintedDrawableByRes =
                                DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_red, R.color.y0)
                            btnAmy.setIcon(drawableTintedDrawableByRes)
                        }

                    }
                    // Only this listener also receives the role id, which tapping the role name
                    // passes on.
                    layoutRoleName.setOnClickListener(
                        RoleDetailClickListener(
                            it.roleId,
                            this,
                            textView,
                            tvRoleDes,
                            layoutBubbing,
                            tvBubbingContent,
                            audioBar,
                            ivBg,
                            layoutRole,
                            tagView,
                            bottomLayout,
                            btnAmy,
                            lookForConcat,
                            layoutRoleName,
                            pag
                        )
                    )
                    // The role page's amway button uses AmWayClickListener with the full view set,
                    // not the single-button listener used by the recommendation page.
                    btnAmy.setOnClickListener(
                        AmWayClickListener(
                            this,
                            textView,
                            tvRoleDes,
                            layoutBubbing,
                            tvBubbingContent,
                            audioBar,
                            ivBg,
                            layoutRole,
                            tagView,
                            bottomLayout,
                            btnAmy,
                            lookForConcat,
                            layoutRoleName,
                            pag
                        )
                    )
                }

            }
            LookForType.TYPE_POST.ordinal -> {
                val post_recyclerView = v.findViewById<RecyclerView>(R.id.recyclerView)
                val btnAmy = v.findViewById<QDUIFloatingButton>(R.id.btnAmway)
                val pagView = v.findViewById<PAGWrapperView>(R.id.pagWrapperView)

                btnAmy.setText(lookForConcat.amWay.toString())
                when (lookForConcat.amWayStatus) {
                    0 -> {
                        val drawableTintedDrawableByRes =
                            DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_hui, R.color.a2a)
                        btnAmy.setIcon(drawableTintedDrawableByRes)
                        btnAmy.setTextClolor(getThemeColor(R.color.a2a))
                    }
                    1 -> {
                        val drawableTintedDrawableByRes =
                            DrawableTintHelper.getTintedDrawableByRes(banner.context, R.drawable.vector_anli_red, R.color.zm)
                        btnAmy.setIcon(drawableTintedDrawableByRes)
                        btnAmy.setTextClolor(getThemeColor(R.color.zm))
                    }
                }
                // The post page uses AmyWayClickListener, a different class from the
                // recommendation page's RecommendAmyWayClickListener, with the same button and PAG
                // view arguments.
                btnAmy.setOnClickListener(AmyWayClickListener(this, lookForConcat, btnAmy, pagView))
                post_recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                // Every post bind creates a new adapter and stores it in activity.mAdapter,
                // replacing any adapter an earlier post page stored there.
                activity.mAdapter = activity.PostLookForAdapter(activity)
                post_recyclerView.adapter = activity.mAdapter
                // mLookForPostItems is a shared buffer that must be empty when this branch starts.
                // The item with viewType 7 always comes first.
                activity.mLookForPostItems.add(BookPostItem(viewType = 7))
                // With a title, the title item (viewType 4) carries the circle and post ids and
                // the user item (viewType 5) does not. Without a title, the user item carries the
                // ids itself, so exactly one header item always holds them.
                if (!TextUtils.isEmpty(lookForConcat.title)) {
                    val title = TextCleanUtils.trimEnd(
                        TextCleanUtils.trimStart(lookForConcat.title)
                    )
                    activity.mLookForPostItems.add(
                        BookPostItem(
                            viewType = 4,
                            title = title.toString(),
                            bookCircleId = lookForConcat.bookCircleId,
                            postId = lookForConcat.postId
                        )
                    )
                    activity.mLookForPostItems.add(
                        BookPostItem(
                            viewType = 5,
                            userName = lookForConcat.userName,
                            userImg = lookForConcat.userImg,
                            likeCount = lookForConcat.likeCount
                        )
                    )
                } else {
                    activity.mLookForPostItems.add(
                        BookPostItem(
                            viewType = 5,
                            bookCircleId = lookForConcat.bookCircleId,
                            postId = lookForConcat.postId,
                            userName = lookForConcat.userName,
                            userImg = lookForConcat.userImg,
                            likeCount = lookForConcat.likeCount
                        )
                    )
                }

                // A null content result adds nothing. For example, a page with a title and three
                // content items builds 7, 4, 5, the three content items and 6, which makes seven
                // items.
                PostContentUtil.getContent(lookForConcat.content)?.let {
                    for (item in it) {
                        activity.mLookForPostItems.add(item)
                    }
                }
                // The closing item with viewType 6 always comes last and carries totalCount as its
                // comment count.
                activity.mLookForPostItems.add(
                    BookPostItem(
                        viewType = 6,
                        bookCircleId = lookForConcat.bookCircleId,
                        postId = lookForConcat.postId,
                        commentCount = lookForConcat.totalCount
                    )
                )
                // Each item is stamped with the banner position and the activity's book id, so any
                // item can be traced back to its page and book.
                for (item in activity.mLookForPostItems) {
                    item.position = position
                    item.qdBookId = activity.mBookId
                }
                activity.mAdapter?.setLookForItems(activity.mLookForPostItems)
                activity.mAdapter?.notifyDataSetChanged()
                // The buffer is cleared after being handed to the adapter, so the next post bind
                // starts from an empty list instead of adding to this page's items.
                activity.mLookForPostItems.clear()
            }
        }
        AppMethodBeat.o(31872)
    }
}
