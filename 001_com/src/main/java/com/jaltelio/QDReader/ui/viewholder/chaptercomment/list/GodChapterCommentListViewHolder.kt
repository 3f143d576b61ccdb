/*
 * Renders one chapter-comment list entry and wires taps on it to actions. The entry shows the
 * chapter name, the quoted passage, the comment text, an optional preview image, the author row
 * and the reply and agree counts. The constructor attaches every click listener once. bindView
 * stores the current bean and book info in two fields that the handlers read at click time, so the
 * handlers do nothing useful until a bind with non-null data has happened. The bitmap load and the
 * agree request check the stored bean by identity before touching views, because the holder may
 * have been rebound to another item meanwhile. onViewRecycled clears the image load on the preview
 * view.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.imageview.QDFilterImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.shape.RoundRectDrawable
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.StringUtil
import com.jaltelio.QDReader.core.util.ifBothNotNull
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.chaptercomment.GodChapterCommentBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicInfoBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.util.ChapterShareHelper
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

/**
 * 神评评论列表item
 */
class GodChapterCommentListViewHolder(
    val context: Context,
    itemView: View = LayoutInflater.from(context).inflate(R.layout.chapter_god_comment_list_item, null)
) : BaseViewHolder(itemView) {

    /**
     * Bean from the latest bindView call with non-null data. It is null until then, which turns
     * every click handler into a no-op. Async callbacks compare against it by reference to detect
     * that the holder now shows another item.
     */
    private var dataBean: GodChapterCommentBean? = null
    /**
     * Book info from the latest bind. It may be null even when a bean is set; the reader, agree
     * and share actions then do nothing, since each needs both values.
     */
    private var bookBasicInfo: CircleBasicInfoBean? = null

    /**
     * Runs once per holder. Listeners read dataBean and bookBasicInfo when tapped instead of
     * capturing a bean, so they follow whatever item was bound last.
     */
    init {
        itemView.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutContent).apply {
            // Rounded background built in code. The size arguments go through intToPixels, and the
            // remaining values are passed to RoundRectDrawable as given.
            val drawable = RoundRectDrawable(
                intToPixels(12).toFloat(),
                intToPixels(18),
                intToPixels(8),
                intToPixels(16),
                2,
                0f
            )
            drawable.setBackgroundColor(getThemeColor(R.color.aj))
            setBackgroundDrawable(drawable)
        }
        // The chapter name opens the reader at the chapter with paragraph 0. The quoted passage
        // below passes true so the reader anchors on the comment's paragraph.
        itemView.findViewById<TextView>(ViewIds.tvChapterName).setOnClickListener {
            openReaderActivity()
        }
        itemView.findViewById<TextView>(ViewIds.tvChapterContent).apply {
            setLineSpacing(0f, 1.2f)
            setOnClickListener {
                openReaderActivity(true)
            }
        }
        // Night mode value 1 picks colour aj, the same colour as the card background; any other
        // value picks a27. The colour is resolved only here in init, so a holder keeps the colour
        // it was created with.
        itemView.findViewById<FrameLayout>(ViewIds.flLeft).setBackgroundColor(
            if (QDThemeManager.getNightMode() == 1) {
                getThemeColor(R.color.aj)
            } else {
                getThemeColor(R.color.a27)
            }
        )

        // The card body and the comment-count row both open the detail screen for the bound bean.
        itemView.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutContent).setOnClickListener {
            openDetailActivity()
        }

        itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).setOnClickListener {
            openImageDetailActivity()
        }

        itemView.findViewById<View>(ViewIds.layoutUser).setOnClickListener {
            openUserHomePageActivity()
        }

        itemView.findViewById<ImageView>(ViewIds.ivShare).setOnClickListener {
            share()
        }

        itemView.findViewById<View>(ViewIds.layoutComment).setOnClickListener {
            openDetailActivity()
        }

        itemView.findViewById<RelativeLayout>(ViewIds.layoutFav).setOnClickListener {
            favor()
        }
    }

    /**
     * A null data argument does nothing and leaves the previous bean, info and views in place.
     * Otherwise both arguments are stored first, so click handlers and async callbacks see the new
     * item, and then every section is redrawn. Visibility is set in both branches because reused
     * views may still hold the previous item's state.
     */
    fun bindView(info: CircleBasicInfoBean?, data: GodChapterCommentBean?) {
        if (data != null) {
            bookBasicInfo = info
            dataBean = data

            // A blank name hides the row. Otherwise the tinted arrow is set as the end drawable
            // before the text is shown.
            if (!StringUtil.isBlank(data.chapterName)) {
                itemView.findViewById<TextView>(ViewIds.tvChapterName).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    DrawableTintHelper.getTintedDrawableByRes(
                        context,
                        R.drawable.vector_youjiantou,
                        R.color.a25
                    ),
                    null
                )
                itemView.findViewById<TextView>(ViewIds.tvChapterName).text = data.chapterName
                itemView.findViewById<TextView>(ViewIds.tvChapterName).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvChapterName).visibility = View.GONE
            }

            // The quoted passage follows the same rule: blank hides it, otherwise it is shown with
            // surrounding whitespace trimmed.
            if (StringUtil.isBlank(data.refferContent)) {
                itemView.findViewById<TextView>(ViewIds.tvChapterContent).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvChapterContent).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvChapterContent).text =
                    StringUtil.fixBlankStringToEmpty(data.refferContent).trim()
            }

            // The comment text is always set and becomes an empty string when the content is
            // blank.
            itemView.findViewById<MessageTextView>(ViewIds.tvComment).apply {
                text = StringUtil.fixBlankStringToEmpty(data.content).trim()
            }

            // With no preview URL the image view is hidden entirely, so the gallery tap target
            // disappears too.
            if (StringUtil.isBlank(data.preImage)) {
                itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).visibility = View.GONE
            } else {
                itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).visibility = View.VISIBLE
                // The placeholder is set at once so a reused view never shows the previous item's
                // picture while the new one loads.
                itemView.findViewById<QDFilterImageView>(ViewIds.ivPic)
                    .setImageResource(R.drawable.e3)
                // GIFs go through loadImage with the GIF tag on. Other images are fetched as a
                // bitmap from the URL that CosImageUrlHelper.toSizeVariant derives with argument 3 (the small size).
                if (data.preImage.endsWith(".gif")) {
                    itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).setIshowGifTag(true)
                    YWImageLoader.loadImage(
                        itemView.findViewById<QDFilterImageView>(ViewIds.ivPic),
                        data.preImage, R.drawable.a8g, R.drawable.a8g
                    )
                } else {
                    itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).setIshowGifTag(false)
                    YWImageLoader.getBitmapAsync(
                        itemView.findViewById<QDFilterImageView>(ViewIds.ivPic).context,
                        CosImageUrlHelper.toSizeVariant(data.preImage, 3),
                        object : ImageLoadListener {
                            override fun onFail(msg: String?) {
                                // If the holder was rebound to a different bean, this failure
                                // belongs to the old item and must not overwrite the new item's
                                // picture.
                                if (dataBean !== data) return
                                itemView.findViewById<QDFilterImageView>(ViewIds.ivPic)
                                    .setImageResource(R.drawable.a8g)
                            }

                            override fun onSuccess(bitmap: Bitmap?) {
                                if (bitmap != null && dataBean === data) {
                                    // A recycled bitmap cannot be drawn, so it is skipped and the
                                    // placeholder stays.
                                    if (bitmap.isRecycled) {
                                        // ignore
                                    } else {
                                        itemView.findViewById<QDFilterImageView>(ViewIds.ivPic)?.apply {
                                            // The crop scale type is applied only on success, so
                                            // the placeholder keeps whatever scale type the view
                                            // already had.
                                            scaleType = ImageView.ScaleType.CENTER_CROP
                                            setImageBitmap(bitmap)
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            }

            // The avatar is loaded as a circle crop, and the name falls back to an empty string
            // when blank.
            itemView.findViewById<View>(ViewIds.layoutUser).apply {
                (this as LinearLayout).gravity = Gravity.CENTER_VERTICAL
                YWImageLoader.loadCircleCrop(
                    findViewById(R.id.ivCornerIcon),
                    data.userHeadIcon
                )
                findViewById<TextView>(R.id.tvCornerTextTitle).text =
                    StringUtil.fixBlankStringToEmpty(data.userName)
            }

            // The reply count goes through NumberFormatter as a Long with an empty-string default.
            itemView.findViewById<View>(ViewIds.layoutComment).apply {
                (this as RelativeLayout).gravity = Gravity.CENTER_VERTICAL
                findViewById<ImageView>(R.id.ivComment).setImageResource(R.drawable.vector_pinglun)
                findViewById<TextView>(R.id.tvComment).apply {
                    text = NumberFormatter.formatOrDefault(data.reviewCount.toLong(), "")
                }
            }

            itemView.findViewById<RelativeLayout>(ViewIds.layoutFav).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Status 1 selects vector_zanhou, and both icon and count use colour zm. Any other
                // value selects vector_zan with colour a28. favor() uses the same split between 1
                // and everything else.
                if (data.interactionStatus == 1) {
                    DrawableTintHelper.setTintedDrawable(
                        context,
                        findViewById(R.id.ivFavor),
                        R.drawable.vector_zanhou,
                        R.color.zm
                    )
                } else {
                    DrawableTintHelper.setTintedDrawable(
                        context,
                        findViewById(R.id.ivFavor),
                        R.drawable.vector_zan,
                        R.color.a28
                    )
                }
                findViewById<TextView>(R.id.tvFavor).apply {
                    FontHelper.applyFont(this)
                    text = NumberFormatter.formatOrDefault(data.agreeAmount.toLong(), "")
                    setTextColor(
                        if (data.interactionStatus == 1) getThemeColor(R.color.zm) else getThemeColor(
                            R.color.a28
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears, through the image loader, whatever load is pending or shown on the preview view. A
     * late result then does not land on a view that now shows another item.
     */
    fun onViewRecycled() {
        itemView.findViewById<QDFilterImageView>(ViewIds.ivPic)?.apply {
            callGlideClearView(this)
        }
    }

    /**
     * Exceptions from clearing are logged and swallowed so recycling carries on.
     */
    private fun callGlideClearView(imageView: ImageView) {
        try {
            YWImageLoader.clear(imageView)
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    /**
     * Needs both the bean and the book info, and a context that is a BaseActivity; otherwise
     * nothing happens. When anchor2paragraph is false, 0L is passed in place of the paragraph id.
     */
    private fun openReaderActivity(anchor2paragraph: Boolean = false) {
        ifBothNotNull(dataBean, bookBasicInfo) { data, info ->
            if (context is BaseActivity) {
                (context as BaseActivity).goToParagraph(
                    context,
                    info.qdBookId,
                    data.chapterId,
                    if (anchor2paragraph) data.paragraphId.toLong() else 0L,
                    false
                )
            }
        }
    }

    /**
     * Needs only the bean, so it still works when book info is null. It passes the comment id
     * together with 0 and false.
     */
    private fun openDetailActivity() {
        dataBean?.let { data ->
            NewParagraphCommentDetailActivity.start(
                context,
                data.id,
                0,
                false
            )
        }
    }

    /**
     * Builds a one-item gallery from the detail image and the preview image and starts it at index
     * 0.
     */
    private fun openImageDetailActivity() {
        dataBean?.let { data ->
            QDUIGalleryActivity.GalleryOptions()
                .apply {
                    setImages(arrayListOf(ImageGalleryItem(data.imageDetail, data.preImage)))
                    setAnimationType(1)
                }
                .build()
                .start(context, 0)
        }
    }

    /**
     * A context that is not a BaseActivity counts as logged out. Agree and share then fall through
     * to go2login, which also does nothing for such a context.
     */
    private fun isLogin(): Boolean {
        return (context as? BaseActivity)?.isLogin() ?: false
    }

    /**
     * Requests the opposite state: current status 1 sends 2, and any other value sends 1. The bean
     * is changed only inside onHandleSuccess, so the display does not move until the server call
     * succeeds.
     */
    private fun favor() {
        if (isLogin()) {
            ifBothNotNull(dataBean, bookBasicInfo) { data, info ->
                val status = if (data.interactionStatus == 1) 2 else 1
                RetrofitManager.getServiceK().interactComment(
                    data.id,
                    info.qdBookId,
                    data.chapterId,
                    if (data.interactionStatus == 1) 2 else 1
                ).netToMain().subscribe(object : QDBaseObserver<Any>() {
                    override fun onHandleSuccess(data0: Any?) {
                        // The count is adjusted locally by one instead of being refetched. For
                        // example, 41 agrees at status 2 becomes 42 at status 1. If the holder
                        // still shows this bean, rebinding then redraws the icon, colour and
                        // number from the updated bean.
                        data.interactionStatus = status
                        if (data.interactionStatus == 1) {
                            data.agreeAmount += 1
                        } else {
                            data.agreeAmount -= 1
                        }
                        if (dataBean === data) bindView(info, data)
                    }
                })
            }
        } else {
            go2login()
        }
    }

    /**
     * Only a BaseActivity context can start login; any other context makes this a no-op.
     */
    private fun go2login() {
        (context as? BaseActivity)?.login()
    }

    /**
     * Logged-out users are sent to login instead of sharing. Both literal substrings are removed
     * from the book name, and a null name stays null. The other arguments are the bean's fields
     * plus an empty string and 1, passed as given.
     */
    private fun share() {
        if (isLogin()) {
            ifBothNotNull(dataBean, bookBasicInfo) { data, info ->
                ChapterShareHelper.shareChapterComment(
                    context,
                    info.qdBookId,
                    data.chapterId,
                    info.name?.replace("书友圈", "")
                        ?.replace("書友圈", ""),
                    data.chapterName,
                    data.content,
                    data.userName,
                    data.userHeadIcon,
                    data.refferContent,
                    data.id,
                    data.createTime,
                    "",
                    1
                )
            }
        } else {
            go2login()
        }
    }

    /**
     * Needs only the bean and opens the profile for its userId; the book info is not consulted.
     */
    private fun openUserHomePageActivity() {
        dataBean?.let { data ->
            NavigationHelper.openUserHomePage(
                context,
                data.userId
            )
        }
    }
}
