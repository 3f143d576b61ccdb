/*
 * A card view for a post in a follow feed. bindData reads a FollowContentModule and chooses one of
 * three header styles from the forward and shared flags. It fills the title and text, then shows
 * either an image or a video cover with a click handler. It also links the circle name and shows
 * an error layout when the post has no positive id. The setters for forward, shared, parent user
 * and GIF playback hold state that bindData reads, so they must be called before it. fromInfo is
 * read only when a click arrives, and one timestamp throttles every click handler on the card.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.skin.SkinManager2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.ui.activity.QDVideoActivity
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2

class PostCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractImageView(context, attrs, defStyleAttr), FollowCard {

    /**
     * The image, video and circle-tag handlers all share this one timestamp. A tap on the image
     * followed within 500 ms by a tap on the tag is therefore treated as a double click, and the
     * tag tap is dropped.
     */
    var lastClickTime = 0L

    /**
     * Forward styling wins over shared styling: when both flags are set, bindData takes the
     * forward branch and never reads isShared.
     */
    private var isForward = false

    /**
     * The parent user id and name are used only in the shared, non-forward branch, to build the
     * tappable name line.
     */
    private var mParentUserId: Long = 0
    private var mParentUserName: String? = null

    /**
     * Compared against a fixed activity name by isNowInPublish; while it is null, no click is
     * treated as coming from the publish screen.
     */
    private var fromInfo: String? = null

    /**
     * inflate with attachToRoot set to true returns the root, so this field is the card itself.
     * The findViewById calls below search the card, and setAccessoryClickListener puts its
     * listener on the whole card.
     */
    private var mContentView: View

    private val container: ConstraintLayout
    private val tvUserName: TextView
    private val tvPostContent: MessageTextView
    private val mPostIv: QDFilterRounderImageView
    private val mFormTagView: QDUIRoundLinearLayout
    private val tvTag: TextView
    private val mPlayIv: ImageView
    private val mLayout: LinearLayout

    /**
     * Both flags are read at bind time, so changing them later only takes effect on the next
     * bindData.
     */
    private var isShared = false
    private var playGif = false

    init {
        AppMethodBeat.i(30069)
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_card_post_layout, this, true)
        container = mContentView.findViewById(R.id.container)
        tvUserName = mContentView.findViewById(R.id.tvUserName)
        tvPostContent = mContentView.findViewById(R.id.tvPostContent)
        mPostIv = mContentView.findViewById(R.id.mPostIv)
        mFormTagView = mContentView.findViewById(R.id.mFormTagView)
        tvTag = mContentView.findViewById(R.id.tvTag)
        mPlayIv = mContentView.findViewById(R.id.mPlayIv)
        mLayout = mContentView.findViewById(R.id.layout)
        AppMethodBeat.o(30069)
    }

    // Two clicks within 500 ms count as a double click; the time of this click is always recorded.
    private val isDoubleClick: Boolean
        get() {
            AppMethodBeat.i(29917)
            val currentTime = System.currentTimeMillis()
            // For example, with lastClickTime 1000, a click at 1400 gives 400 and returns true. A
            // click at 1600 gives 600 and returns false. Either way the stored time becomes the
            // new click time.
            if (currentTime - lastClickTime < 500) {
                lastClickTime = currentTime
                AppMethodBeat.o(29917)
                return true
            } else {
                lastClickTime = currentTime
                AppMethodBeat.o(29917)
                return false
            }
        }

    /**
     * Builds a one-item gallery list from the post image. The preview and full URL are the same
     * string, and the view's on-screen size and centre are passed so the gallery can animate back
     * to this spot.
     */
    private fun onImageClick(imgUrl: String) {
        AppMethodBeat.i(30001)
        val images = ArrayList<ImageGalleryItem>()
        mPostIv?.let {
            val item = ImageGalleryItem(imgUrl, imgUrl)
            val location = intArrayOf(0, 0)
            val img_sizes = intArrayOf(it.width, it.height)

            it.getLocationInWindow(location)
            // Shifts the window position to the view's centre. A view at (100, 200) measuring 300
            // by 150 gives an exit location of (250, 275).
            location[0] += it.width / 2
            location[1] += it.height / 2

            img_sizes[0] = it.width
            img_sizes[1] = it.height

            item.img_size = img_sizes
            item.exit_location = location

            images.add(item)
        }

        // Opens the gallery at index 0, which is always the only image in the list.
        QDUIGalleryActivity.GalleryOptions().apply {
            setImages(images)
            setStartPosition(0)
            setMoreIconStyle(1)
        }.build().start(context, 0)
        AppMethodBeat.o(30001)
    }

    private fun onVideoClick(videoUrl: String, videoStatus: Int, videoDesc: String?) {
        AppMethodBeat.i(29971)
        // A status of 3 shows a long toast and opens no player; any other status starts the video.
        if (videoStatus == 3) {
            QDToast.show(context, context.getString(R.string.cod), Toast.LENGTH_LONG)
            AppMethodBeat.o(29971)
            return
        }
        // A null description is passed as an empty string.
        QDVideoActivity.start(context, videoUrl, videoDesc ?: "", 0)
        AppMethodBeat.o(29971)
    }

    /**
     * Bails out without touching any view if the module is null or its type is not 10. The setters
     * must have been called before this, because their values are read here.
     */
    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29950)
        dataModel?.let {
            if (it.type != 10) {
                AppMethodBeat.o(29950)
                return
            }
            val post = it.post
            // Only a non-null post with an id above zero is drawn. Anything else swaps the card's
            // children for the error layout in the else branch.
            if (post != null && post.id > 0L) {
                mLayout?.visibility = View.VISIBLE
                // There are three header styles: plain (neither flag set), forward (no padding,
                // name hidden) and shared only (a different background colour, name shown).
                if (!isForward && !isShared) {
                    container?.setPadding(16.intToPixels(), 4.intToPixels(), 16.intToPixels(), 0)
                    container?.setBackgroundColor(SkinManager2.getColor(R.color.a39))
                    tvUserName?.visibility = View.GONE
                } else {
                    if (isForward) {
                        container?.setPadding(0, 0, 0, 0)
                        container?.setBackgroundColor(SkinManager2.getColor(R.color.a39))
                        tvUserName?.visibility = View.GONE
                    } else {
                        container?.setBackgroundColor(SkinManager2.getColor(R.color.di))
                        container?.setPadding(16.intToPixels(), 4.intToPixels(), 16.intToPixels(), 0)
                        tvUserName?.visibility = View.VISIBLE

                        // The name line is rebuilt only when the id is positive and the name is
                        // non-empty. Otherwise tvUserName keeps whatever text it held before,
                        // which matters for reused views.
                        mParentUserName?.let { userName ->
                            if (mParentUserId > 0 && userName.isNotEmpty()) {
                                val spannableStringBuilder =
                                    SpannableStringBuilder("${mParentUserName} ${context.getString(R.string.aav)}")
                                // The click span covers only the name. For "Ann", the range is 0
                                // to 3 of "Ann " plus the appended string. In the publish screen
                                // the tap is only tracked and nothing opens.
                                spannableStringBuilder.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        AppMethodBeat.i(29841)
                                        if (isNowInPublish()) {
                                            AppClickTracker.trackView(widget)
                                            AppMethodBeat.o(29841)
                                            return
                                        }
                                        NavigationHelper.openUserHomePage(context, mParentUserId)
                                        AutoTracker.track(
                                            AutoTrackerItem.Builder()
                                                .setPn(QDFollowFragment::class.java.simpleName)
                                                .setBtn("tvUserName")
                                                .setSpdt(15.toString())
                                                .setSpdid(mParentUserId.toString())
                                                .buildClick()
                                        )
                                        AppClickTracker.trackView(widget)
                                        AppMethodBeat.o(29841)
                                    }

                                    // Recolours the span text from the skin and turns off the
                                    // default underline that ClickableSpan draws.
                                    override fun updateDrawState(ds: TextPaint) {
                                        AppMethodBeat.i(29853)
                                        super.updateDrawState(ds)
                                        ds.color = SkinManager2.getColor(R.color.a1k)
                                        ds.isUnderlineText = false
                                        AppMethodBeat.o(29853)
                                    }
                                }, 0, userName.length, 33)
                                tvUserName?.text = spannableStringBuilder
                            }
                        }
                    }
                }

                val title: String? = post.title
                // A post with a title gets five lines instead of three, since the bolded title
                // shares the same text view.
                if (title.isNullOrEmpty()) {
                    tvPostContent.maxLines = 3
                } else {
                    tvPostContent.maxLines = 5
                }
                // This strips every space, not only markup: "a<br>b&nbsp;c d" becomes "abcd".
                val content: CharSequence? = post.text?.replace("<br>", "")?.replace("&nbsp;", "")?.replace(" ", "")
                // Title and content are joined with nothing between them: title "Hi" and content
                // "abc" give "Hiabc", and the style span then covers indices 0 to 2. A null title
                // adds no span.
                val spannableString = SpannableString("${title ?: ""}${content ?: ""}")
                if (title != null) {
                    spannableString.setSpan(StyleSpan(1), 0, title.length, 18)
                }

                tvPostContent?.setLineSpacing(4.intToPixels().toFloat(), 1f)
                // Visibility depends only on the content. A post with a title but empty text hides
                // the whole text view, title included.
                tvPostContent?.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvPostContent?.text = spannableString

                val imageUrl: CharSequence? = post.imageUrl
                // With neither an image nor a video URL, both the media row and the image view are
                // hidden and no click handler is set.
                if (imageUrl.isNullOrEmpty() && post.videoUrl.isNullOrEmpty()) {
                    mLayout?.visibility = View.GONE
                    mPostIv?.visibility = View.GONE
                } else {
                    mPostIv?.visibility = View.VISIBLE
                    val imgInfo = createImageInfo(post.imageUrl ?: "", post.imgWidth, post.imgHeight)
                    // A non-empty video URL takes precedence: the play icon shows, a tap opens the
                    // video, and the image URL serves only as the cover.
                    val isVideo = !post.videoUrl.isNullOrEmpty()
                    if (!isVideo) {
                        mPlayIv.visibility = View.GONE
                        // Listeners are reassigned on every bind, so a reused card never keeps the
                        // handler from its previous post. Publish-screen and double-click taps are
                        // only tracked.
                        mPostIv?.setOnClickListener { v ->
                            AppMethodBeat.i(29773)
                            if (isNowInPublish()) {
                                AppClickTracker.trackView(v)
                                AppMethodBeat.o(29773)
                                return@setOnClickListener
                            }
                            if (isDoubleClick) {
                                AppClickTracker.trackView(v)
                                AppMethodBeat.o(29773)
                                return@setOnClickListener
                            }
                            imageUrl?.let { onImageClick(imageUrl.toString()) }
                            AppClickTracker.trackView(v)
                            AppMethodBeat.o(29773)
                        }
                        initImage(imgInfo)
                    } else {
                        mPlayIv.visibility = View.VISIBLE
                        // The post is captured here, so the tap plays the video of the post bound
                        // when this listener was set.
                        mPostIv?.setOnClickListener { v ->
                            AppMethodBeat.i(29919)
                            if (isNowInPublish()) {
                                AppClickTracker.trackView(v)
                                AppMethodBeat.o(29919)
                                return@setOnClickListener
                            }
                            if (isDoubleClick) {
                                AppClickTracker.trackView(v)
                                AppMethodBeat.o(29919)
                                return@setOnClickListener
                            }
                            post.videoUrl?.let {
                                onVideoClick(it, post.videoStatus, post.videoDesc)
                            }
                            AppClickTracker.trackView(v)
                            AppMethodBeat.o(29919)
                        }
                        initVideoCover(imgInfo)
                    }

                    // Runs whenever imageUrl is non-null, for video covers as well as images. The
                    // URL is stored as a view tag under the glide_uri id.
                    imageUrl?.let {
                        mPostIv?.setIshowGifTag(false)
                        mPostIv?.setTag(R.id.glide_uri, imageUrl)
                        mPostIv.setShowCover(true)
                        // The long-image marker is forced off for videos; for images it follows
                        // imgInfo.isLongBitmap().
                        mPostIv.setLongTag(
                            if (isVideo) false else imgInfo.isLongBitmap()
                        )

                        // On success the drawable is cropped to fill the view. On failure the
                        // scale type becomes CENTER_INSIDE and no drawable is set.
                        val imageListener = object : ImageLoadListener2 {
                            override fun onSuccess(drawable: Drawable) {
                                AppMethodBeat.i(29892)
                                mPostIv?.scaleType = ImageView.ScaleType.CENTER_CROP
                                mPostIv?.setImageDrawable(drawable)
                                // GIFs animate only when playGif is true. Otherwise the animation
                                // is stopped and the GIF tag is shown in its place.
                                if (drawable is GifDrawable) {
                                    if (playGif) {
                                        if (!drawable.isRunning) {
                                            drawable.start()
                                        }
                                    } else {
                                        mPostIv.setIshowGifTag(true)
                                        drawable.stop()
                                    }
                                }
                                AppMethodBeat.o(29892)
                            }

                            override fun onFail(msg: String) {
                                AppMethodBeat.i(29876)
                                mPostIv?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                AppMethodBeat.o(29876)
                            }

                        }

                        // The load is requested at imgInfo's target size, which matches the width
                        // and height written to the layout params just below.
                        YWImageLoader.loadImage(
                            mPostIv,
                            imageUrl.toString(),
                            overrideHeight = imgInfo.imageViewY,
                            overrideWidth = imgInfo.imageViewX,
                            listener = imageListener
                        )
                        mPostIv.layoutParams.let { layoutParams ->
                            layoutParams.width = imgInfo.imageViewX
                            layoutParams.height = imgInfo.imageViewY
                        }
                    }
                }

                // Only posts with a circle name set the tag text and click handler. Without one,
                // the tag view keeps any text and listener from an earlier bind.
                post.circleName?.let {
                    tvTag?.text = it
                    mFormTagView?.setOnClickListener { v ->
                        AppMethodBeat.i(29960)
                        if (isNowInPublish()) {
                            AppClickTracker.trackView(v)
                            AppMethodBeat.o(29960)
                            return@setOnClickListener
                        }
                        if (isDoubleClick) {
                            AppClickTracker.trackView(v)
                            AppMethodBeat.o(29960)
                            return@setOnClickListener
                        }
                        // Opens the circle page using the post's circleId and the book-circle type
                        // constant.
                        NavigationHelper.openCircleHomePage(
                            context,
                            post.circleId,
                            CircleStaticValue.TYPE_BOOK_CIRCLE
                        )
                        AppClickTracker.trackView(v)
                        AppMethodBeat.o(29960)
                    }
                }
            } else {
                // Drops every child, including the views held in the fields above, and inflates
                // the error layout into the card.
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
            }
        }
        AppMethodBeat.o(29950)
    }

    /**
     * True only when fromInfo exactly equals the publish activity name. Each click handler checks
     * this first, so taps in that screen are tracked but do nothing else.
     */
    fun isNowInPublish(): Boolean {
        AppMethodBeat.i(29958)
        val isPublish: Boolean = "QDUserDynamicPublishActivity" == fromInfo
        AppMethodBeat.o(29958)
        return isPublish
    }

    /**
     * Cancels any pending or finished load on the post image, so a recycled card does not receive
     * a late result for an old URL.
     */
    override fun onViewRecycled() {
        AppMethodBeat.i(30045)
        YWImageLoader.clear(mPostIv)
        AppMethodBeat.o(30045)
    }

    override fun setAccessoryClickListener(listener: View.OnClickListener) {
        AppMethodBeat.i(30035)
        mContentView?.setOnClickListener(listener)
        AppMethodBeat.o(30035)
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(30021)
        this.fromInfo = fromInfo
        AppMethodBeat.o(30021)
    }

    override fun setForward(isForward: Boolean) {
        this.isForward = isForward
    }

    /**
     * Stores the user shown in the shared header line. bindData reads it, so call this before
     * binding.
     */
    fun setParentUserInfo(parentUserId: Long, parentUserName: String?) {
        mParentUserId = parentUserId
        mParentUserName = parentUserName
    }

    fun setPlayGif(playGif: Boolean) {
        this.playGif = playGif
    }

    fun setShared(isShared: Boolean) {
        this.isShared = isShared
    }
}
