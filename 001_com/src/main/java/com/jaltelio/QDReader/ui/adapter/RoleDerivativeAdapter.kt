/*
 * A RecyclerView adapter for a role's derivative content: a fixed filter header row, an optional
 * error or empty header, and one card per content item with cover or text, an optional voice
 * player, author info and a like button. The caller fills contentList, the two titles and the
 * callbacks. setErrorMessage or setEmptyMessage sets errorStatus, which adds the second header
 * only while the list is null or empty. A like tap starts an Rx request stored per content
 * position in likeDisposableMap. On success it changes the item in place and rebinds that row.
 * Replacing contentList or calling onRelease disposes any requests still pending.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIErrorGlobalView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.BookApi2
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDRxNetHelper
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.role.RoleDerivative
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity
import com.jaltelio.QDReader.ui.activity.QDVideoActivity
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import kotlin.math.max

/**
 * The element type is Any, but content rows are always read through getContentItem, which returns
 * RoleDerivative.ContentsBean from contentList.
 */
class RoleDerivativeAdapter(context : Context) : QDRecyclerViewAdapter<Any>(context){
    var roleId: Long = 0L
    var bookId: Long = 0L
    var typeTitle: String? = null
    var subtypeTitle: String? = null
    var extraCvInfo : RoleDerivative.AudioHotCVInfoBean? = null
    /**
     * A new list disposes pending like requests first. Their callbacks hold items of the old list
     * and would otherwise rebind a position in the new one.
     */
    var contentList : MutableList<RoleDerivative.ContentsBean>? = null
        set(value) {
            field = value
            clearLikeTask()
        }
    var retryHandler: (()->Unit)? = null
    var typeBtnClick : ((View)->Unit)? = null
    var subtypeBtnClick : ((View)->Unit)? = null
    /**
     * Keyed by content position; a new tap on the same position disposes the earlier request
     * before storing its own.
     */
    private val likeDisposableMap = mutableMapOf<Int, Disposable>()

    private var errorMsg: String = ""
    private var errorDrawableRes = 0

    /**
     * -1 means no state has been set, 0 means empty (no retry button) and 1 means error (retry
     * button); only the two setters below change it.
     */
    private var errorStatus: Int = -1


    override fun getItem(position: Int): Any? {
        return getContentItem(position)
    }

    override fun getContentItemCount(): Int {
        return contentList?.size ?: 0
    }

    /**
     * The view type equals the header position, so type 0 is the filter row and type 1 is the
     * error/empty view.
     */
    override fun getHeaderItemViewType(position: Int): Int {
        return position
    }

    /**
     * Example: errorStatus 1 with an empty list gives 2 headers; once the list has items it drops
     * back to 1 even though errorStatus stays 1.
     */
    override fun getHeaderItemCount(): Int {
        return if (errorStatus >= 0 && contentList.isNullOrEmpty()){
            2
        } else 1
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
        // inflater is null only when parent is null, in which case the !! below throws.
        val inflater = parent?.run { LayoutInflater.from(parent.context) }
        val itemView = if (headerViewType == 0) {
                inflater!!.inflate(R.layout.item_role_derivative_head, parent, false).apply {
                // The callbacks are read once, when the holder is created. If a callback is null
                // at that moment, the button gets a null listener, and assigning the callback
                // later does not reach an existing header.
                findViewById<QDUIButton>(ViewIds.btnType).setOnClickListener(typeBtnClick?.run { InvokeClickListener(this) })
                findViewById<QDUIButton>(ViewIds.btnSubtype).setOnClickListener(subtypeBtnClick?.run { InvokeClickListener(this) })
            }
        } else {
            // The error/empty header wraps item_empty_viewholder in a clipping frame, sized
            // match-parent by intToPixels(494), centered, with all four corner radii set to
            // intToPixels(8).
            QDUIClipContentFrameLayout(parent!!.context).apply {
                LayoutInflater.from(context).inflate(R.layout.item_empty_viewholder, this, false).run {
                    // The background color goes on the inflated child, so the clipped corners of
                    // the frame show around it.
                    setBackgroundColor(SkinManager2.getColorWithContext(context, R.color.aj))
                    addView(this, FrameLayout.LayoutParams(-1, intToPixels(494)).apply {
                        gravity = Gravity.CENTER
                    })
                }
                intToPixels(8).also {
                    setRadii(it, it, it, it)
                }
            }
        }
        return CachedViewHolder(itemView)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_role_derivative, parent, false)
        return CachedViewHolder(itemView)
    }

    override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindFooterItemViewHolder(footerViewHolder, position)
        if (footerViewHolder is LoadMoreViewHolder) {
           // Runs after the base footer binding so this text color overrides whatever the base
           // class set.
           footerViewHolder.loadMoreView.infoText.setTextColor(ContextCompat.getColor(footerViewHolder.itemView.context, R.color.y0))
        }
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Position 1 only exists when getHeaderItemCount returned 2, so this branch is the
        // error/empty view.
        if (position == 1) {
            (headerViewHolder as? CachedViewHolder)?.run {
                itemView.findViewById<QDUIErrorGlobalView?>(R.id.errorView)?.run {
                    // Empty state (0) shows image and message only; any other status adds a retry
                    // button that calls retryHandler and records the click.
                    if (errorStatus == 0) {
                        setError(errorDrawableRes, errorMsg, "", null, null)
                    } else {
                        setError(errorDrawableRes, errorMsg, "", itemView.context.getString(R.string.ads)) { v ->
                            retryHandler?.invoke()
                            AppClickTracker.autoTrack(v)
                        }
                    }
                }
            }
        } else {
            (headerViewHolder as? CachedViewHolder)?.run {
                // Labels are reapplied on every bind, so after changing typeTitle or subtypeTitle
                // the caller must notify the header for them to show.
                containerView.findViewById<QDUIButton>(ViewIds.btnType).text = typeTitle
                containerView.findViewById<QDUIButton>(ViewIds.btnSubtype).text = subtypeTitle
            }
        }
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        (contentViewHolder as? CachedViewHolder)?.run {
            getContentItem(position)?.also { item ->
                containerView.run {

                    val ivCover = findViewById<ImageView>(ViewIds.ivCover)
                    val cvLayout = findViewById<QDUIRoundRelativeLayout>(ViewIds.cvLayout)
                    val tagOfficial = findViewById<QDUITagView>(ViewIds.tagOfficial)
                    val ivPlay = findViewById<ImageView>(ViewIds.ivPlay)
                    val tvDesc = findViewById<MessageTextView>(ViewIds.tvDesc)
                    val tvTitle = findViewById<MessageTextView>(ViewIds.tvTitle)
                    val tvContent = findViewById<MessageTextView>(ViewIds.tvContent)
                    val voicePlayerView = findViewById<VoicePlayerView>(ViewIds.voicePlayerView)
                    // Holders are recycled, so every optional view is hidden first and only the
                    // ones this item needs are shown again. Otherwise a reused card would keep the
                    // previous item's cover, tag or player.
                    disappearViews(
                        ivCover, cvLayout, tagOfficial, ivPlay, tvDesc,
                        tvTitle, tvContent, voicePlayerView
                    )

                    // The first video's cover wins over the first image, even when that cover is
                    // empty. Example: videos=[{videoCover=""}], image=["a"] gives an empty
                    // coverUrl and the text-only layout, with no play icon.
                    val coverUrl = if (!item.videos.isNullOrEmpty()) {
                        if (!item.videos[0].videoCover.isNullOrEmpty()) {
                            ivPlay.visibility = View.VISIBLE
                        }
                        item.videos[0].videoCover
                    } else if(!item.image.isNullOrEmpty()) item.image[0]
                    else null
                    // Text-only layout: the title appears only when present, and the content body
                    // is always shown.
                    if (coverUrl.isNullOrEmpty()) {
                        if (!item.title.isNullOrEmpty()) {
                            tvTitle.visibility = View.VISIBLE
                            tvTitle.text = item.title
                        }
                        tvContent.visibility = View.VISIBLE
                        tvContent.text = item.content
                    } else {
                        ivCover.visibility = View.VISIBLE
                        // The image is requested through CosImageUrlHelper.toSizeVariant with
                        // variant 3 rather than the raw URL.
                        YWImageLoader.loadImage(ivCover, CosImageUrlHelper.toSizeVariant(coverUrl, 3))
                        if (item.isOffice == 1)  ///是否官方
                            tagOfficial.visibility = View.VISIBLE
                        tvDesc.visibility = View.VISIBLE
                        // Image layout: a single description line uses the title, falling back to
                        // content when the title is blank.
                        tvDesc.text= if(item.title.isNullOrBlank()) item.content else item.title
                    }

                    // Type 5 items get the voice player. The CV entry layout appears only on the
                    // first content row and only when extraCvInfo is set.
                    if (item.type == 5) {
                        //cv任务入口
                        if (position == 0 && extraCvInfo != null) {
                            cvLayout.visibility = View.VISIBLE
                        }
                        voicePlayerView.visibility = View.VISIBLE
                        voicePlayerView.bindAudioWithWidth(0, "", "", item.audioUrl, item.audioDuration, intToPixels(120))
                    }

                    // Video items open the player with the first video's URL; all other items open
                    // the image gallery for this book, role, circle and item id.
                    ivCover.setOnClickListener { v ->
                        if (!item.videos.isNullOrEmpty()) {
                            QDVideoActivity.start(itemView.context, item.videos[0].videoUrl, 0)
                        } else {
                            QDRoleImageGalleryActivity.start(itemView.context, bookId, roleId, item.circleId, item.id, false, false)
                        }
                        AppClickTracker.autoTrack(v)
                    }

                    YWImageLoader.loadCircleCrop(findViewById<ImageView>(ViewIds.ivUserHead), item.userIcon, R.drawable.alv, R.drawable.alv)
                    findViewById<TextView>(ViewIds.tvUserName).text = item.nickName
                    // The count text and the like icon share one color, which switches on isLike
                    // == 1.
                    findViewById<TextView>(ViewIds.tvCount).apply {
                        text = item.likeNum.toString()
                        if (item.isLike == 1) { //已点赞
                            containerView.findViewById<ImageView>(ViewIds.ivLike).apply {
                                setColorFilter(getThemeColor(R.color.zm), PorterDuff.Mode.SRC_IN)
                                setImageResource(R.drawable.vector_zanhou)
                            }
                            setTextColor(getThemeColor(R.color.zm))
                        } else { //未点赞
                            containerView.findViewById<ImageView>(ViewIds.ivLike).apply {
                                setColorFilter(getThemeColor(R.color.a26), PorterDuff.Mode.SRC_IN)
                                setImageResource(R.drawable.vector_zan)
                            }
                            setTextColor(getThemeColor(R.color.a26))
                        }
                    }

                    findViewById<LinearLayout>(ViewIds.userInfoContainer).setOnClickListener { v ->
                        NavigationHelper.openUserHomePage(itemView.context, item.userId)
                        AppClickTracker.autoTrack(v)
                    } //用户home

                    // Logged-out users on a BaseActivity are sent to login instead of liking.
                    // Otherwise any live request for this position is disposed so two toggles
                    // cannot race.
                    findViewById<LinearLayout>(ViewIds.likeInfoContainer).setOnClickListener { v -> //点赞
                        if (ctx is BaseActivity && !(ctx as BaseActivity).isLogin) {
                            (ctx as BaseActivity).login()
                        } else {
                            likeDisposableMap[position]?.run{
                                if (!isDisposed){
                                    dispose()
                                }
                            }
                            // Non-type-5 items use the like endpoint with 1 = like, 0 = unlike.
                            // Type 5 items use sendVote, where 1 = vote and 2 = cancel.
                            if (item.type != 5) {
                                val newStatus = if (item.isLike == 1) 0 else 1
                                val disposable = RetrofitManager.getServiceN()
                                    .like(301, item.circleId, item.id, newStatus)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer { response ->
                                        if (response.isSuccess) {
                                            item.isLike = newStatus
                                            // newStatus * 2 - 1 is +1 for like and -1 for unlike.
                                            // Example: likeNum 5 becomes 6 or 4. The max keeps an
                                            // unlike at 0 from going to -1.
                                            item.likeNum = max(0,item.likeNum + newStatus * 2 - 1)
                                            // The item was changed in place, so rebinding the row
                                            // is enough to redraw the icon and count.
                                            dispatchContentItemChanged(position)
                                        } else {
                                            QDToast.show(itemView.context, response.message, Toast.LENGTH_SHORT)
                                        }
                                    }, Consumer { QDToast.show(itemView.context, ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT) })
                                // Stored so the next tap at this position, a new contentList or
                                // onRelease can dispose it.
                                likeDisposableMap[position] = disposable
                            } else {
                                // The vote code is the reverse of the like flag: an already voted
                                // item sends 2 to cancel.
                                val newStatus = if (item.isLike == 1) 2 else 1
                                val disposable = QDRxNetHelper.observeSingle<ServerResponse<JSONObject?>>(object : QDRxNetHelper.HttpRequestCall {
                                    override fun execute(callback: ResultCallback?) {
                                        BookApi2.sendVote(itemView.context, item.bookId, item.chapterId, item.id, newStatus, callback)
                                    }

                                }, object : TypeToken<ServerResponse<JSONObject?>?>() {}.type)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer { jsonObjectServerResponse ->
                                        if (jsonObjectServerResponse.isSuccess) {
                                            // The vote code is mapped back to the 0/1 like flag,
                                            // and the count uses the same ±1 formula, taken from
                                            // the new flag.
                                            item.isLike = if (newStatus == 2) 0 else 1
                                            item.likeNum = max(0, item.likeNum + item.isLike * 2 - 1)
                                            dispatchContentItemChanged(position)
                                        } else {
                                            QDToast.show(itemView.context, jsonObjectServerResponse.message, Toast.LENGTH_SHORT)
                                        }
                                    }, Consumer { QDToast.show(itemView.context, ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT) })
                                likeDisposableMap[position] = disposable
                            }
                        }
                        AppClickTracker.autoTrack(v)
                    }
                }
                // Tapping the card opens actionUrl when it is non-blank. The click is tracked with
                // the role id and content position either way.
                itemView.setOnClickListener {  v ->
                    if (!item.actionUrl.isNullOrBlank()) {
                        ActionUrlProcess.process(itemView.context, Uri.parse(item.actionUrl))
                    }
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("RoleDerivativePagerFragment")
                        .setPdt("18")
                        .setPdid(roleId.toString())
                        .setPos(position.toString())
                        .setBtn("itemCard")
                        .buildClick())
                    AppClickTracker.autoTrack(v)
                }
            }
        }
    }

    /**
     * The position is content-relative, the same index used for getContentItem and
     * likeDisposableMap.
     */
    private fun dispatchContentItemChanged(position: Int) {
        notifyContentItemChanged(position)
    }

    private fun disappearViews(vararg views: View) {
        for (v in views) {
            v.visibility = View.GONE
        }
    }

    /**
     * Only requests that are not yet disposed are disposed, then the map is emptied so stale
     * positions are not reused.
     */
    private fun clearLikeTask() {
        if (likeDisposableMap.isNotEmpty()) {
            for ((_, value) in likeDisposableMap) {
                value.takeIf {
                    !it.isDisposed
                }?.dispose()
            }
            likeDisposableMap.clear()
        }
    }

    /**
     * Call when the host goes away, so no pending like response updates the list afterwards.
     */
    fun onRelease() {
        clearLikeTask()
    }

    /**
     * Sets the error state with a retry button. Nothing is notified here, so the caller must
     * refresh the adapter to show or hide the second header.
     */
    fun setErrorMessage(msg: String, drawableRes: Int) {
        errorStatus = 1
        errorMsg = msg
        errorDrawableRes = drawableRes
    }

    /**
     * Sets the empty state without a retry button. As with setErrorMessage, the caller must
     * refresh the adapter.
     */
    fun setEmptyMessage(msg: String, drawableRes: Int) {
        errorStatus = 0
        errorMsg = msg
        errorDrawableRes = drawableRes
    }

    /**
     * Returns null for a null list or an out-of-range position, and the content binding then skips
     * the holder.
     */
    fun getContentItem(position: Int): RoleDerivative.ContentsBean? = contentList?.getOrNull(position)
}
