/*
 * Binds one capsule list row: a user header, a like/comment/share bar, a rich-text title and body,
 * and a nine-grid of images, with every click leading to navigation, login, sharing or a gallery.
 * bindView does all of the setup on each bind and re-registers every listener, so a recycled
 * holder takes on the new bean. Listeners and image callbacks read the mutable fields fromInfo,
 * colName, topicId and playGif when they fire rather than when binding happens, so the owner may
 * set those fields at any time. Liking changes the state optimistically and runs the request in a
 * coroutine held in job, and toggleFavor redraws the favor views after each change. The nested
 * CapsuleImageAdapter creates the rounded grid cells and opens the gallery for a tapped image.
 */
package com.jaltelio.QDReader.ui.adapter.capsule

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dev.component.ui.ninegridimageview.FollowNineGridImageInfo
import com.dev.component.ui.ninegridimageview.FollowNineGridImageView
import com.google.android.material.shape.CornerFamily
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FollowInteractionModule
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleListWrapBean
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean
import com.jaltelio.QDReader.ui.adapter.CapsuleIdHolder
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicSquareFragment
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.ui.widget.follow.FollowImageUtils
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.ShareItemFactory
import com.jaltelio.QDReader.util.ViewHolderScopes
import com.jaltelio.richtext.EllipsizeRichTextView
import com.jaltelio.richtext.RichTextMovementMethod
import com.jaltelio.richtext.RichTextUtil
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper
import com.jaltelio.richtext.span.ActionCallback
import com.jaltelio.richtext.span.ElementClickListener
import com.jaltelio.richtext.util.RichTextHelper
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.GifUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray

class CapsuleHolder(override val containerView: View, val lifecycle: Lifecycle, val capsuleCallback: CapsuleIdHolder) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Only read when a non-type-9 GIF finishes loading: true starts the animation, false stops it
     * and shows the GIF tag instead.
     */
    var playGif : Boolean = false
    /**
     * Sent as the page name on every tracking event, and compared with QDTopicSquareFragment's
     * simple class name to decide whether a topic-link tap is tracked.
     */
    var fromInfo : String = ""
    var colName : String = ""
        set(value) {
            field = value
        }
    /**
     * Inserted as the topicId query parameter of the detail URL, so its value when the click fires
     * is the one used.
     */
    var topicId : Long = 0

    /**
     * Holds the latest like request. Each new tap on the like area cancels it before starting
     * another, so at most one like request per holder is active at a time.
     */
    var job : Job? = null


    /**
     * Does nothing when actionUrl is null or empty. Otherwise keeps only the part before the first
     * "?" and builds a fresh query from it.
     */
    private fun goToCapsuleDetail(capsuleBean: CapsuleListWrapBean, context: Context) {
        val url = capsuleBean.actionUrl?.takeIf { it.isNotEmpty() } ?: return
        // Kotlin's default joinToString separator is ", ", so ids [3, 7] become "3, 7".
        val likeIds = capsuleCallback.capsuleId.joinToString()
        val processUrl = url.substringBefore("?")
        ActionUrlProcess.process(context, Uri.parse("$processUrl?capsuleNovelId=${capsuleBean.id}&novelList=${likeIds}&topicId=$topicId&commentId=0&_viewmode=0&_showprogress=0"))
    }

    /**
     * Must be called on the main thread each time the holder is bound. Each section runs only when
     * its part of the bean is non-null, and the image grid adapter is replaced on every call.
     */
    fun bindView(capsuleBean: CapsuleListWrapBean, context: Activity){
        // A tap anywhere on the row that no child view consumes opens the detail page and is
        // tracked with button "vContentRoot".
        itemView.setOnClickListener {
            goToCapsuleDetail(capsuleBean,context)
            AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setDt("54").setBtn("vContentRoot").setDid(capsuleBean.id.toString()).buildClick())
        }

        capsuleBean.userModule?.let { userModule ->
            itemView.findViewById<QDUIProfilePictureView>(ViewIds.icon).setProfilePicture(userModule.userIcon)
            // The avatar gets two calls: setProfilePicture sets the user icon, and loadPicture
            // sets the frame from frameId and frameUrl.
            itemView.findViewById<QDUIProfilePictureView>(ViewIds.icon).loadPicture(userModule.frameId, userModule.frameUrl)
            itemView.findViewById<QDUIProfilePictureView>(ViewIds.icon).setOnClickListener {
                // While ClickGuard reports a rapid click, the tap is dropped and the user page is
                // not opened twice.
                if(ClickGuard.isRapidClick())  return@setOnClickListener

                NavigationHelper.openUserHomePage(context, userModule.userId)
            }
            itemView.findViewById<TextView>(ViewIds.name).text = userModule.userName
            itemView.findViewById<TextView>(ViewIds.name).setOnClickListener {
                if(ClickGuard.isRapidClick())  return@setOnClickListener
                NavigationHelper.openUserHomePage(context, userModule.userId)
            }
            // The subtitle is the formatted time, a space, and then a string resource.
            itemView.findViewById<TextView>(ViewIds.subtitle).text = "${TimeUtil.formatTime(userModule.time)} ${context.getString(R.string.aiz)}"
            // Tags are only updated when userTitles is non-null, so a null list leaves the tag
            // view as it was.
            userModule.userTitles?.let {
                itemView.findViewById<QDUserTagView>(ViewIds.userTagView).setUserTags(it)
                itemView.findViewById<QDUserTagView>(ViewIds.userTagView).setUserTextColor(itemView.findViewById<TextView>(ViewIds.name))
            }
        }
        capsuleBean.interactionModule?.let{ interactionModule ->
            toggleFavor(interactionModule, context)

            FontHelper.applyFont(itemView.findViewById<TextView>(ViewIds.favorCount))
            FontHelper.applyFont(itemView.findViewById<TextView>(ViewIds.commentCount))

            // A formatted count of "0" is replaced with a string resource, so zero likes shows
            // text instead of a number.
            val likeCount = NumberFormatter.formatChinese(interactionModule.likeCount)
            itemView.findViewById<TextView>(ViewIds.favorCount).text = if (likeCount == "0") context.getText(R.string.d8h) else likeCount
            // The comment count follows the same rule, using a different string resource for zero.
            val random = NumberFormatter.formatChinese(interactionModule.commentCount)
            itemView.findViewById<TextView>(ViewIds.commentCount).text = if (random == "0") context.getText(R.string.blw) else random

            if(interactionModule.likeStatus == 1){
                DrawableTintHelper.applyTintedDrawable(context, itemView.findViewById<ImageView>(ViewIds.favor), getThemeDrawable(R.drawable.oi), getThemeColor(R.color.zm))
                itemView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.zm))
            }else{
                DrawableTintHelper.applyTintedDrawable(context, itemView.findViewById<ImageView>(ViewIds.favor), getThemeDrawable(R.drawable.oh), getThemeColor(R.color.a28))
                itemView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.a28))
            }

            // The comment area does the same as a row tap but is tracked with button "commentLay".
            itemView.findViewById<LinearLayout>(ViewIds.commentLay).setOnClickListener {
                if(ClickGuard.isRapidClick())  return@setOnClickListener
                goToCapsuleDetail(capsuleBean,context)
                AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setBtn("commentLay").setDt("54").setDid(capsuleBean.id.toString()).buildClick())
            }
            itemView.findViewById<LinearLayout>(ViewIds.favourLay).setOnClickListener {
                if(ClickGuard.isRapidClick())  return@setOnClickListener
                // Logged-out users are sent to login, and the like state is not changed.
                if(!QDUserManager.getInstance().isLoggedIn) {
                    NavigationHelper.openLoginForResult(context)
                    return@setOnClickListener
                }
                // Cancelling first means only the latest tap's request can flip the state back.
                // Example: status 0, tap one flips it to 1 and starts request A; tap two cancels
                // A, flips to 0 and sends 0; only the second result can revert anything.
                job?.cancel()
                job = ViewHolderScopes.getViewHolderScope(this, lifecycle).launch{
                    try{
                        // The flip happens before the request, so the icon and count change at
                        // once and the request sends the new status.
                        interactionModule.changeLikeStatus()
                        toggleFavor(interactionModule, context)
                        val result = RetrofitManager.getInteractionService().likeDynamicSuspend(2100, capsuleBean.id, capsuleBean.id,interactionModule.likeStatus, 0)
                        // A null or unsuccessful response undoes the optimistic flip. Example:
                        // status 0 becomes 1 and 1 is sent; on failure it returns to 0 and is
                        // redrawn.
                        if(result == null || !result.isSuccess) {
                            interactionModule.changeLikeStatus()
                            toggleFavor(interactionModule, context)
                        }
                    }catch (e: Exception){
                        if (e is CancellationException) throw e
                        // A cancellation, as by a newer tap, is passed on and flips nothing back.
                        // Any other exception is handled like a failed response: the status is
                        // flipped back and redrawn.
                        interactionModule.changeLikeStatus()
                        toggleFavor(interactionModule, context)
                    }
                }
                // Tracked on every logged-in tap that passes the rapid-click guard, right after
                // launching and without waiting for the request's result.
                AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setBtn("favourLay").setDt("54").setDid(capsuleBean.id.toString()).buildClick())
            }
            // Sharing requires login. When shareInfo is null no dialog is shown, but the tap is
            // still tracked.
            itemView.findViewById<LinearLayout>(ViewIds.layoutForward).setOnClickListener {
                if(!QDUserManager.getInstance().isLoggedIn) {
                    NavigationHelper.openLoginForResult(context)
                    return@setOnClickListener
                }
                capsuleBean.shareInfo?.let{
                    val shareItem : ShareItem = ShareItemFactory.capsuleToShareItem(it, 5)
                    val qdShareDialog : ShareDialogBuilder = ShareDialogBuilder(context, shareItem, true)
                    qdShareDialog.setShareItemClickListener(object : QDShareMoreView.ShareItemClickListener {
                        override fun onShareItemClick(item: ShareItem?, position: Int) {
                            // When auditInfo is null the item click does nothing. When auditStatus
                            // is 2 a toast shows auditToast (or an empty string) instead of
                            // selecting the item. Any other status selects the item.
                            capsuleBean.auditInfo?.let {
                                if (it.auditStatus == 2) {
                                    QDToast.show(context, it.auditToast ?: "" , 0)
                                } else {
                                    qdShareDialog.selectItem(position)
                                }
                            }
                        }
                    })
                    // Errors from showing the dialog are logged and not rethrown, so the click
                    // handler returns normally.
                    try{
                        qdShareDialog.show()
                    }catch(e: Exception) {
                        Logger.exception(e)
                    }
                }
                AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setBtn("layoutForward").setDt("54").setDid(capsuleBean.id.toString()).buildClick())


            }
        }

        // Title and body are cleared before binding so that, on a recycled holder, a bean without
        // rich content does not show the previous row's text.
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = null
        itemView.findViewById<TextView>(ViewIds.tvTitle).setVisible(false)
        itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent).text = null
        // The string is parsed as a JSON array of rich-text elements. The title, the body and the
        // grid image loader are only set up when the string is non-empty.
        capsuleBean.resultRichContent?.takeIf { it.isNotEmpty() }?.let {
            val mContent = JSONArray(it)
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = capsuleBean.title
            // The title view is shown only when the title is non-empty.
            itemView.findViewById<TextView>(ViewIds.tvTitle).setVisible(!capsuleBean.title.isNullOrEmpty())
            itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent).setEmojiCenterVertical(true)
            itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent).maxLines = 4
            // Handles taps on elements inside the body. At elements open the user's page, QDTopic
            // elements open the topic gather page, and any other type is ignored. A topic tap is
            // tracked only when fromInfo matches the topic square fragment's simple name.
            val callBack : ElementClickListener = object : ElementClickListener{
                override fun onElementClick(iRTBaseElement: IRTBaseElement?) {
                    if(iRTBaseElement != null) {
                        when(iRTBaseElement.elementType){
                            RTElementType.At -> {
                                if(iRTBaseElement is RTAtBean){
                                    NavigationHelper.openUserHomePage(context, iRTBaseElement.userId)
                                }
                            }
                            RTElementType.QDTopic -> {
                                if(iRTBaseElement is RTTopicBean) {
                                    NavigationHelper.openTopicGather(context, iRTBaseElement.topicId)
                                    if(fromInfo == QDTopicSquareFragment::class.java.simpleName)
                                        AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setDt("54").setBtn("mContentTv").setDid(capsuleBean.id.toString()).buildClick())
                                }

                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            if (it == null) {
                itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent).movementMethod = null
            } else {
                // Builds the spans from the parsed array with the click callback attached, then
                // runs span processing and emoji rendering on the same text, in that order.
                val richText = RichTextUtil.buildRichTextFromArray(itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent), mContent, callBack, false, null)
                RichTextHelper.processSpans(richText, itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent))
                EmojiTextHelper.setEmojiText(itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent), richText, true)
                // When RichTextMovementMethod fires its action callback, the same detail
                // navigation and "vContentRoot" tracking as a row tap run.
                itemView.findViewById<EllipsizeRichTextView>(ViewIds.tvContent).movementMethod = RichTextMovementMethod().apply {
                    setActionCallback(object: ActionCallback{
                        override fun onAction() {
                            goToCapsuleDetail(capsuleBean,context)
                            AutoTracker.track(AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName).setDt("54").setBtn("vContentRoot").setDid(capsuleBean.id.toString()).buildClick())
                        }
                    })
                }
            }


            // This loader replaces the grid's default image display. getCacheImage always returns
            // null, so every cell goes through onDisplayImage.
            itemView.findViewById<FollowNineGridImageView>(ViewIds.ivNineView).setImageLoader(object: NineGridImageView.ImageLoader(){
                override fun getCacheImage(url: String): Bitmap? = null

                override fun onDisplayImage(context: Context, imageView: ImageView, entityInfo: NineGridImageInfo) {
                    // type 9 items prefer the gif url and fall back to the static one
                    val url = if (entityInfo is FollowNineGridImageInfo && entityInfo.getType() == 9) {
                        entityInfo.getGifUrl()?.takeIf { it.isNotEmpty() } ?: entityInfo.getStaticUrl()
                    } else {
                        (if (entityInfo.isLongBitmap) entityInfo.cropUrl else entityInfo.thumbnailUrl)
                    }
                    // With no URL the image view is left untouched.
                    if (url.isNullOrEmpty()) return

                    // The GIF tag starts hidden. It is only shown later, in onResourceReady, when
                    // a GIF is kept still.
                    if(imageView is QDFilterRounderImageView) {
                        imageView.setIshowGifTag(false)
                        imageView.setShowCover(true)
                        imageView.setLongTag(entityInfo.isLongBitmap)
                    }
                    // The view is tagged with the URL it is waiting for, so a late result meant
                    // for an earlier URL can be recognised and dropped.
                    imageView.setTag(R.id.glide_uri, url)
                    // The request is sized to the cell's imageViewX by imageViewY rather than to
                    // the source size.
                    val config: RequestOptionsConfig.RequestConfig = RequestOptionsConfig.getRequestConfig().toBuilder()
                            .overrideWidth(entityInfo.imageViewX)
                            .overrideHeight(entityInfo.imageViewY)
                            .build()
                    // Paths that GifUtils treats as GIFs are decoded as ARGB_8888.
                    if (GifUtils.isGifPath(url)) {
                        config.decodeFormat = DecodeFormat.PREFER_ARGB_8888
                    }
                    YWImageLoader.preloadImage(context, url, config, object : RequestListener<Drawable> {

                        // Returning false lets Glide carry on with its normal failure handling.
                        // The image view is not changed here.
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(drawable: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // When the view's tag no longer equals this URL, the view has been
                            // given another image, so the result is discarded. Returning true
                            // tells Glide the listener has handled it.
                            if (imageView.getTag(R.id.glide_uri) != url) return true
                            imageView.setImageDrawable(drawable)
                            // Static images, and GIFs shown in other view types, need nothing more
                            // once set.
                            if (drawable !is GifDrawable || imageView !is QDFilterRounderImageView) {
                                return true
                            }
                            // Type-9 GIFs always animate. Other GIFs animate only when playGif is
                            // true at the moment they finish loading.
                            if(entityInfo is FollowNineGridImageInfo && (entityInfo as FollowNineGridImageInfo).getType() == 9){
                                if(!drawable.isRunning) {
                                    drawable.start()
                                }
                            }else{
                                if (playGif) {
                                    if (!drawable.isRunning) {
                                        drawable.start()
                                    }
                                } else {
                                    imageView.setIshowGifTag(true)
                                    if (drawable.isRunning) {
                                        drawable.stop()
                                    }
                                }
                            }

                            return true
                        }
                    })
                }
            })
        }
        // The grid list is rebuilt from bitmapInfoItem on every bind, whether or not there is rich
        // content. A null list leaves it empty.
        val imageList = mutableListOf<NineGridImageInfo>()
        capsuleBean.bitmapInfoItem?.forEach{
            // Each entry is typed 2, so it does not match the type-9 GIF branches in
            // onDisplayImage or in the gallery click.
            val imageInfo = FollowNineGridImageInfo().apply {
                setType(2)
                // The big and thumbnail URLs are the same size variant of Url, and both are null
                // when Url is null.
                bigImageUrl = it.Url?.let { CosImageUrlHelper.toSizeVariant(it, 3) }
                thumbnailUrl = it.Url?.let { CosImageUrlHelper.toSizeVariant(it, 3) }
                // Width and Height are strings. Non-numeric values fall back to 0, so "640" gives
                // 640 and "" gives 0. The same numbers set the view size and the original size.
                imageViewHeight = it.Height.toIntOrNull() ?: 0
                imageViewWidth = it.Width.toIntOrNull() ?: 0
                setOriginalWidth(it.Width.toIntOrNull() ?: 0)
                setOriginalHeight(it.Height.toIntOrNull() ?: 0)
            }
           imageList.add(imageInfo)
        }
        FollowImageUtils.initImage(imageList)
        val capsuleImageAdapter = CapsuleImageAdapter(context, imageList)
        itemView.findViewById<FollowNineGridImageView>(ViewIds.ivNineView).adapter = capsuleImageAdapter


    }

    /**
     * Redraws only the favor count and icon from likeStatus. Status 1 uses the filled drawable and
     * one color; any other value uses the outline drawable and another color.
     */
    private fun toggleFavor(interactionModule : FollowInteractionModule, context : Context){
        val likeCount = NumberFormatter.formatChinese(interactionModule.likeCount)
        itemView.findViewById<TextView>(ViewIds.favorCount).text = if (likeCount == "0") context.getText(R.string.d8h) else likeCount

        if(interactionModule.likeStatus == 1){
            DrawableTintHelper.applyTintedDrawable(context, itemView.findViewById<ImageView>(ViewIds.favor), getThemeDrawable(R.drawable.oi), getThemeColor(R.color.zm))
            itemView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.zm))
        }else{
            DrawableTintHelper.applyTintedDrawable(context, itemView.findViewById<ImageView>(ViewIds.favor), getThemeDrawable(R.drawable.oh), getThemeColor(R.color.a28))
            itemView.findViewById<TextView>(ViewIds.favorCount).setTextColor(getThemeColor(R.color.a28))
        }
    }


    /**
     * Creates each grid cell as a center-cropped QDFilterRounderImageView with 4dp rounded corners
     * and id R.id.img, the view type that onDisplayImage configures for GIFs. A tapped cell opens
     * the gallery.
     */
    class CapsuleImageAdapter(val context: Context, imageInfo: List<NineGridImageInfo>) : NineGridImageViewAdapter(context, imageInfo) {
        override fun generateImageView(context: Context): ImageView {
            val imageView = QDFilterRounderImageView(context)
            imageView.setShapeAppearanceModel(imageView.shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, DensityUtil.dpToPx(4f).toFloat()).build())
            imageView.id = R.id.img
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }

        /**
         * Runs the parent's handling first. After that it stops on a null list or a rapid click,
         * and otherwise collects the gallery items and opens the gallery at the tapped index.
         */
        override fun onImageItemClick(
            context: Context?,
            nineGridView: NineGridImageView,
            index: Int,
            list: List<NineGridImageInfo?>?
        ) {
            super.onImageItemClick(context, nineGridView, index, list)
            if (list == null) return
            if(ClickGuard.isRapidClick())  return
            val currnetImage = list?.getOrNull(index)
            val imgList: ArrayList<ImageGalleryItem> = ArrayList()
            val length = list.size
            val imageViewList = nineGridView.imageViewList
            // Null entries and type-9 entries are skipped, so imgList can be shorter than list.
            for (i in 0 until length) {
                if (list[i] == null) continue
                val imageInfo = list[i] ?: continue
                // gif items are left out of the gallery
                if (imageInfo is FollowNineGridImageInfo && imageInfo.getType() == 9) {
                    continue
                }
                // Each gallery item carries the big and thumbnail URLs. For
                // FollowNineGridImageInfo entries, cacheUrl uses the same crop-or-thumbnail choice
                // as onDisplayImage.
                val item = ImageGalleryItem(imageInfo.bigImageUrl, imageInfo.thumbnailUrl)
                if (imageInfo is FollowNineGridImageInfo) {
                    val info = imageInfo as FollowNineGridImageInfo
                    var assignUrl: String? = null
                    assignUrl = if (info.getType() == 9) {
                        val url = info.getGifUrl()
                        if (url != null && url.isNotEmpty()) imageInfo.getGifUrl() else imageInfo.getStaticUrl()
                    } else {
                        if (info.isLongBitmap()) imageInfo.getCropUrl() else (imageInfo as NineGridImageInfo).thumbnailUrl
                    }
                    item.cacheUrl = assignUrl
                }
                // The grid's views are looked up by the same index as list, and when no view is
                // found the item gets no position or size data.
                val imageView = imageViewList?.get(i)
                if (imageView != null) {
                    val exitLocation = intArrayOf(0, 0)
                    val drawableSize = intArrayOf(0, 0)
                    val imgSize = intArrayOf(imageView.width, imageView.height)
                    imageView.getLocationInWindow(exitLocation)
                    // exit_location is the center of the cell in window coordinates. Example: a
                    // 200×200 cell at (100, 400) gives (200, 500).
                    exitLocation[0] += imageView.width / 2
                    exitLocation[1] += imageView.height / 2
                    imgSize[0] = imageView.width
                    imgSize[1] = imageView.height
                    // drawableSize holds the image's original width and height, so it can differ
                    // from img_size, which is the cell's on-screen size.
                    drawableSize[0] = imageInfo.getOriginalWidth()
                    drawableSize[1] = imageInfo.getOriginalHeight()
                    item.img_size = imgSize
                    item.exit_location = exitLocation
                    item.drawableSize = drawableSize
                }
                imgList.add(item)
            }
            val options = QDUIGalleryActivity.GalleryOptions()
            options.setImages(imgList)
            // The start position is the tapped index in list, not a position recomputed for
            // imgList.
            options.setStartPosition(index)
            options.setMoreIconStyle(1)
            options.build().start(context, 0)
        }


    }
}
