/*
 * Binds one hot comment row: avatar with frame, name, trimmed text, an optional picture, like
 * count and like state, and user tags. The picture loads asynchronously through YWImageLoader with
 * a Glide listener that checks boundComment, so a holder reused for another comment before the
 * load finishes drops the late result. Tapping the picture opens MemePreviewActivity when the
 * comment has a meme or big-image id, and otherwise a one-image gallery. Taps on the row and on
 * the like area go to the two lambdas from the adapter and are reported to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.chaptercomment.ReaderHotComment
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_reader_hot_comment.*

class ReaderHotCommentViewHolder(
    override val containerView: View,
    private val onItemClickListener: (ReaderHotComment) -> Unit,
    private val onLikeClickListener: (ReaderHotComment, View, Int) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    // The last comment passed to bindComment, compared by identity in the image callback to
    // discard images that arrive after the holder was bound again.
    private var boundComment: ReaderHotComment? = null

    fun bindComment(comment: ReaderHotComment, position: Int) {
        boundComment = comment
        // Listeners are set again on every bind so that they capture the current comment and not
        // one from an earlier binding.
        itemView.setOnClickListener {
            onItemClickListener.invoke(comment)
            AppClickTracker.trackView(it)
        }

        //用户信息
        mIvAvatar.let {
            it.setProfilePicture(comment.userHead)
            it.loadPicture(comment.frameId, comment.frameUrl)
        }

        mTvUserName.text = comment.userName
        //评论内容
        mTvContent.text = comment.content.trimStart().trimEnd()
        //赞过的最热
        if (comment.interactionStatus == 1) {
            txtLikeCount.setTextColor(getThemeColor(R.color.zm))
        } else {
            txtLikeCount.setTextColor(getThemeColor(R.color.a28))
        }
        //图片处理
        if (comment.imgDetailUrl.isNullOrEmpty()) {
            // The picture is hidden explicitly because a reused holder would otherwise keep
            // VISIBLE from a previous comment that had a picture.
            mIvPic.visibility = View.GONE
        } else {
            mIvPic.run {
                visibility = View.VISIBLE
                YWImageLoader.preloadRoundImage(
                    containerView.context,
                    comment.preImageUrl,
                    0,
                    R.drawable.a8g,
                    R.drawable.a8g,
                    64.intToPixels(),
                    64.intToPixels(),
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling, such as showing the error
                            // drawable, to Glide.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true marks the result as handled, so a stale image is
                            // dropped: if the holder was bound to comment A, then bound to B
                            // before A's image arrived, boundComment is B and A's image is never
                            // shown.
                            if (boundComment !== comment) {
                                return true
                            }
                            // The drawable is set by hand and true is returned, so Glide does not
                            // also deliver it to its target.
                            mIvPic.setImageDrawable(resource)
                            if (resource is GifDrawable) {

                                //gif 需要手动启动播放
                                if (!resource.isRunning) {
                                    resource.start()
                                }
                            }
                            return true
                        }
                    })
                setOnClickListener { iv ->
                    if (comment.ugcmemeId > 0 || comment.bigImageId > 0) {
                        // Meme or big-image comments open the dedicated preview with their ids;
                        // all other pictures go to the generic gallery below.
                        MemePreviewActivity.launch(
                            containerView.context,
                            comment.ugcmemeId,
                            comment.bigImageId,
                            comment.bigImageFaceId,
                            comment.imgDetailUrl
                        )
                    } else {
                        // The exit location is the view's centre in window coordinates: a 64 by 64
                        // view at (100, 200) gives (132, 232), which is stored with the view size
                        // on the single gallery item.
                        val imageLocation = intArrayOf(0, 0)
                        iv.getLocationInWindow(imageLocation)
                        imageLocation[0] += iv.width / 2
                        imageLocation[1] += iv.height / 2
                        val sizes = intArrayOf(iv.width, iv.height)
                        val lists = arrayListOf<ImageGalleryItem>()
                        val item = ImageGalleryItem()
                        item.img = comment.imgDetailUrl
                        item.img_size = sizes
                        item.exit_location = imageLocation
                        lists.add(item)
                        val options = QDUIGalleryActivity.GalleryOptions()
                        options.setImages(lists)
                        options.setAnimationType(1)
                        options.build().start(containerView.context, 0)
                    }

                    AppClickTracker.trackView(iv)
                }
            }
        }

        // A count of zero or less shows empty text instead of a number; positive counts are
        // formatted by NumberFormatter.formatChinese.
        txtLikeCount.text =
            if (comment.agreeAmount > 0) NumberFormatter.formatChinese(comment.agreeAmount) else ""
        // interactionStatus 1 selects the liked icon tinted with zm; any other value shows the
        // unliked icon tinted with a28.
        if (comment.interactionStatus == 1) {
            txtLikeCount?.setTextColor(SkinManager2.getColor(R.color.zm))
            ivLikeIcon?.setImageDrawable(
                DrawableTintHelper.getTintedDrawableByRes(
                    ivLikeIcon?.context,
                    R.drawable.vector_zanhou,
                    R.color.zm
                )
            )
        } else {
            txtLikeCount?.setTextColor(SkinManager2.getColor(R.color.a28))
            ivLikeIcon?.setImageDrawable(
                DrawableTintHelper.getTintedDrawableByRes(
                    ivLikeIcon?.context,
                    R.drawable.vector_zan,
                    R.color.a28
                )
            )
        }
        layoutFav.setOnClickListener {
            // The position passed here is the one captured at bind time, not read from the holder
            // at the moment of the tap.
            onLikeClickListener(comment, containerView, position)
            AppClickTracker.trackView(it)
        }
        mTvUserTag.setUserTags(comment.userTagList)
        mTvUserTag.setUserTextColor(mTvUserName, true)
    }
}
