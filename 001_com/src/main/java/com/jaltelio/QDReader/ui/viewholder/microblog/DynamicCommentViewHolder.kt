/*
 * Binds one comment into a RecyclerView row: avatar with frame, name, time, user tags, rich text
 * with an optional reply prefix, at most one thumbnail, and a like control. bindComment is the
 * entry point; it stores the item in currentComment, which the shared onClick (avatar and name)
 * and the asynchronous image callback both read, so a recycled row can tell whether a finished
 * load still belongs to it. Row taps, long presses and like taps go to the constructor callbacks.
 * Rich-text elements and the thumbnail are handled here, the thumbnail through
 * previewDynamicImage, and tracking events are sent for link clicks and for each rendered link
 * span.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.widget.imageview.QDFilterImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicComment
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicImg
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType
import com.jaltelio.QDReader.repository.entity.richtext.element.RTLinkBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichTextMovementMethod
import com.jaltelio.richtext.RichTextUtil
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper
import com.jaltelio.richtext.span.ElementClickListener
import com.jaltelio.richtext.span.LinkSpan
import com.jaltelio.richtext.util.RichTextHelper
import com.jaltelio.richtext.util.RichTextLinkFactory
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager
import app.skin.SkinManager2
import com.yw.baseutil.qdutils.GifUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_dynamic_comment.*

open class DynamicCommentViewHolder(
    override val containerView: View,
    private val onLikeClickListener: (layout: FavourLayout, comment: DynamicComment) -> Unit,
    private val onItemClickListener: (item: DynamicComment) -> Unit,
    private val onItemLongClickListener: (item: DynamicComment, view: View) -> Boolean
) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {

    // Last item passed to bindComment, possibly null. onClick reads it at tap time to find the
    // user, and the image listener compares against it by identity to drop results meant for an
    // earlier bind.
    private var currentComment: DynamicComment? = null

    init {
        // Each method here brackets its body with an i/o pair carrying the same number; every exit
        // path, including early returns, calls o before leaving.
        AppMethodBeat.i(31748)
        AppMethodBeat.o(31748)
    }

    // Called on every bind of the row. With a null item only currentComment and the background
    // change; all other views keep whatever the previous bind set.
    fun bindComment(item: DynamicComment?, id: Long, position: Int, isBottom: Boolean) {
        AppMethodBeat.i(31698)
        currentComment = item
        // Highlight only when id is positive and equals item.id; e.g. id 0 never highlights, and
        // any other id that does not match the item's id gets the default background.
        if (id > 0 && item!= null && id == item.id) {
            layoutComment.setBackgroundColor(SkinManager2.getColor(R.color.a0z))
        } else {
            layoutComment.setBackgroundResource(R.drawable.wg)
        }

        if (item != null) {
            userHeaderView.run {
                setProfilePicture(item.userInfo.headImage)
                loadPicture(item.userInfo.frameId, item.userInfo.frameUrl)
            }
            userNameTv.text = item.userInfo.name
            timeTv.text = TimeUtil.formatTime(item.createTime)

            layoutLabel.setUserTags(item.userInfo.userTagList)
            // Reset on every bind because the view is reused, so a limit set elsewhere would
            // otherwise carry over to this comment.
            commentRichTv.maxLines = Integer.MAX_VALUE

            //富文本点击事件
            val clickListener: ElementClickListener = object : ElementClickListener {
                // At opens the user page from the RTAtBean userId. QDLink opens internally only
                // when the context is a BaseActivity and the element is an RTLinkBean, then tracks
                // the click with the link as did. Any other RTActionElement has its actionUrl
                // parsed and processed. At and QDLink are tested first, so they never reach the
                // action branch; a null element or type does nothing.
                override fun onElementClick(element: IRTBaseElement?) {
                    AppMethodBeat.i(31554)
                    element?.elementType?.let {
                        if (it == RTElementType.At) {
                            NavigationHelper.openUserHomePage(containerView.context, (element as RTAtBean).userId)
                        } else if (it == RTElementType.QDLink) {
                            val context = containerView.context
                            if (context is BaseActivity && element is RTLinkBean) {
                                val linkUrl = element.linkUrl
                                context.openInternalUrl(linkUrl)
                                AutoTracker.trackClick(
                                    AutoTrackerItem.Builder()
                                        .setPn("MicroBlogTrendDetailActivity")
                                        .setPdt("52")
                                        .setPdid(item.id.toString())
                                        .setCol("activityurl")
                                        .setDt("5")
                                        .setDid(linkUrl)
                                        .setBtn("insertLinkIv")
                                        .buildClick()
                                )
                            }
                        } else if (element is RTActionElement) {
                            ActionUrlProcess.process(itemView.context, Uri.parse(element.actionUrl))
                        }
                    }
                    AppMethodBeat.o(31554)
                }
            }

            commentRichTv.movementMethod = RichTextMovementMethod.getInstance()
            // Set after movementMethod, since assigning a movement method on a TextView turns
            // clickable and long-clickable back on.
            commentRichTv.isClickable = false
            commentRichTv.isLongClickable = false

            val richContent: SpannableStringBuilder
            // Reply case: a placeholder whose whole length carries one link span built from the
            // R.string.ax1 text, "@", the parent nickname and a trailing space, followed by the
            // body. Both branches build the body with the same arguments; only the prefix differs.
            if (!StringUtils2.isBlank(item.parentNickName)) {
                val context = containerView.context
                richContent = SpannableStringBuilder()

                val atName = SpannableString(RichTextUtil.placeholderAt)
                atName.setSpan(
                    RichTextLinkFactory.createLinkSpan(
                        context,
                        "${context.resources.getString(R.string.ax1)}@${item.parentNickName} ",
                        true
                    ),
                    0,
                    atName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                richContent.append(atName)
                richContent.append(
                    RichTextUtil.buildRichTextWithBooks(
                        commentRichTv,
                        item.richContent,
                        clickListener,
                        false,
                        false,
                        true,
                        item.linkBooks
                    )
                )
            } else {
                richContent = RichTextUtil.buildRichTextWithBooks(
                    commentRichTv,
                    item.richContent,
                    clickListener,
                    false,
                    false,
                    true,
                    item.linkBooks
                )
            }

            // The same richContent is later scanned for LinkSpans, so tracking reflects exactly
            // what was rendered here.
            RichTextHelper.applyTo(richContent, commentRichTv)
            EmojiTextHelper.setEmojiText(commentRichTv, richContent, true)

            // True for a null list (null != false) and for an empty one. Only the first image is
            // ever shown.
            if (item.imageList?.isEmpty() != false) {
                commentImg.visibility = View.GONE
            } else {
                commentImg.visibility = View.VISIBLE
                // A new listener per bind captures this item, so a tap always previews the first
                // image of the comment bound at that time.
                commentImg.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        AppMethodBeat.i(31570)
                        previewDynamicImage(commentImg, item.imageList!![0])
                        AppClickTracker.trackView(it)
                        AppMethodBeat.o(31570)
                    }
                })

                // Square side is a third of the screen width minus 70dp; e.g. 1080px at density 3:
                // (1080 - 210) / 3 = 290px. A non-positive result falls back to 99dp.
                var width = ScreenUtil.getScreenWidth()
                width = (width - DensityUtil.dpToPx(70)) / 3
                if (width <= 0) {
                    width = DensityUtil.dpToPx(99F)
                }
                commentImg.layoutParams.width = width
                commentImg.layoutParams.height = width

                // Placeholder set before the asynchronous load so a recycled row does not keep
                // showing the previous comment's image.
                commentImg.setImageResource(R.drawable.wg)

                // Type 2 uses imgUrl; any other type uses gifUrl when non-empty, else staticUrl. A
                // null result becomes "".
                val info = item.imageList!![0]
                val url = info.run {
                    if (type == 2) {
                        imgUrl
                    } else if (!gifUrl.isNullOrEmpty()) {
                        gifUrl
                    } else {
                        staticUrl
                    }
                } ?: ""
                val config = RequestOptionsConfig.getRequestConfig().toBuilder().build()

                // ARGB_8888 is requested only when the chosen URL is a GIF path; other images keep
                // the format of the config built from the shared request config.
                if (GifUtils.isGifPath(url)) {
                    config.decodeFormat = DecodeFormat.PREFER_ARGB_8888
                }

                // The drawable is not bound to a view target; onResourceReady assigns it to
                // commentImg itself.
                YWImageLoader.preloadImage(
                    containerView.context,
                    url,
                    config,
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            AppMethodBeat.i(31568)
                            AppMethodBeat.o(31568)
                            // Returning false does not consume the failure, and commentImg keeps
                            // the placeholder set above.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            AppMethodBeat.i(31594)
                            // If the row was rebound to another comment, or to null, while
                            // loading, the result is dropped. Returning true marks the resource as
                            // handled either way.
                            if (currentComment !== item) {
                                AppMethodBeat.o(31594)
                                return true
                            }
                            commentImg.setImageDrawable(resource)
                            // For GIFs only: type 9 hides the GIF tag and animates, any other type
                            // shows the tag and stays stopped on a frame. Static drawables leave
                            // the tag state as it was.
                            if (resource is GifDrawable) {
                                if (commentImg is QDFilterImageView) {
                                    if (resource is GifDrawable) {
                                        if (info.type == 9) {
                                            commentImg.setIshowGifTag(false)
                                            resource.start()
                                        } else {
                                            commentImg.setIshowGifTag(true)
                                            resource.stop()
                                        }
                                    } else {
                                        commentImg.setIshowGifTag(false)
                                    }
                                }
                            }
                            AppMethodBeat.o(31594)
                            return true
                        }
                    }
                )
            }

            layoutLike.visibility = View.VISIBLE
            // Shown as liked only when isLike is exactly 1.
            layoutLike.setLikeInfo(
                item.isLike == 1,
                item.likeCount,
                containerView.context.resources.getString(R.string.d8h)
            )
            // Passes the layout itself with the item so the callback can update the like state in
            // place.
            layoutLike.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    AppMethodBeat.i(31572)
                    onLikeClickListener.invoke(layoutLike, item)
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(31572)
                }
            })

            // Row tap and long press go to the callbacks; the long-press result is returned as-is,
            // so the callback decides whether the event is consumed.
            layoutComment.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    AppMethodBeat.i(31551)
                    onItemClickListener.invoke(item)
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(31551)
                }
            })

            layoutComment.setOnLongClickListener(object :View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    AppMethodBeat.i(31562)
                    val onLongClick = onItemLongClickListener.invoke(item, layoutComment)
                    AppMethodBeat.o(31562)
                    return onLongClick
                }
            })

            // Both share this holder's onClick, which resolves the user from currentComment at tap
            // time rather than capturing this item.
            userHeaderView.setOnClickListener(this)
            userNameTv.setOnClickListener(this)

            // One column-exposure event per LinkSpan on every bind, with the span json's "LinkUrl"
            // or "" when the key is absent.
            val spans = richContent.getSpans(0, richContent.length, LinkSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    AutoTracker.trackCol(
                        AutoTrackerItem.Builder()
                            .setPn("MicroBlogTrendDetailActivity")
                            .setPdt("52")
                            .setPdid(item.id.toString())
                            .setCol("activityurl")
                            .setDt("5")
                            .setDid(span.json.optString("LinkUrl", ""))
                            .buildCol()
                    )
                }
            }
        }
        AppMethodBeat.o(31698)
    }

    // Only the avatar and name ids navigate, and only when a comment is bound; every click is
    // still tracked.
    override fun onClick(v: View) {
        AppMethodBeat.i(31712)
        when (v.id) {
            R.id.userHeaderView,
            R.id.userNameTv -> {
                 currentComment?.let {
                     NavigationHelper.openUserHomePage(containerView.context, it.userInfo.userId)
                 }
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(31712)
    }

    // Type 2 opens the gallery with a single item carrying the thumbnail's on-screen centre, its
    // size and the image's declared size. Any other type opens the meme preview with null package
    // and face ids passed as 0 and the GIF URL preferred over the static one.
    private fun previewDynamicImage(view: ImageView, img: DynamicImg) {
        AppMethodBeat.i(31733)
        val context = containerView.context
        if (img.type == 2) {
            val dataList: ArrayList<ImageGalleryItem> = ArrayList()
            val item = ImageGalleryItem(img.imgUrl, img.imgUrl)
            val location = intArrayOf(0, 0)
            val size = intArrayOf(view.width, view.height)
            val drawableSize = intArrayOf(0, 0)

            // The window location is the top-left corner; adding half the size gives the centre,
            // e.g. left 40 and width 290 give x = 185.
            view.getLocationInWindow(location)
            location[0] = location[0] + view.width / 2
            location[1] = location[1] + view.height / 2
            size[0] = view.width
            size[1] = view.height
            drawableSize[0] = img.imgWidth
            drawableSize[1] = img.imgHeight
            item.img_size = size
            item.exit_location = location
            item.drawableSize = drawableSize
            dataList.add(item)
            val options = QDUIGalleryActivity.GalleryOptions()
            options.setImages(dataList)
            // Start position 0 because the list holds exactly one item.
            options.setStartPosition(0)
            options.setMoreIconStyle(1)
            val galleryIntent = options.build()
            galleryIntent.start(context, 0)
        } else {
            MemePreviewActivity.launch(
                context,
                0L,
                img.packageId ?: 0L,
                img.faceId ?: 0L,
                img.gifUrl.takeIf { !it.isNullOrEmpty() } ?: img.staticUrl ?: ""
            )
        }
        AppMethodBeat.o(31733)
    }
}
