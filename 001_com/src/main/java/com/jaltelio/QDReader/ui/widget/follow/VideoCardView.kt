/*
 * Shows a follow feed video card: a sized cover image with a duration tag that opens the video
 * player on tap. bindData checks the module type and the video, then sets the background from the
 * forward flag. It then loads the cover and installs the click handler, which hands off to
 * onVideoClick. setForward must run before bindData to take effect, while fromInfo is read at
 * click time to decide whether taps are ignored. onViewRecycled hands the cover view to
 * YWImageLoader.clear.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.skin.SkinManager2
import com.dev.component.ui.imageview.QDVideoCoverView
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.ui.activity.QDVideoActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class VideoCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  AbstractImageView(context, attrs, defStyleAttr), FollowCard {
  private var fromInfo: String? = null
  /**
   * Set by setForward and read only in bindData, where it chooses the card background color.
   */
  private var forward = false
  private val contentView: View
  private val coverView: QDVideoCoverView
  private val videoLayout: QDUIRoundRelativeLayout

  override fun onViewRecycled() {
    AppMethodBeat.i(29923)
    YWImageLoader.clear(coverView)
    AppMethodBeat.o(29923)
  }

  override fun setAccessoryClickListener(listener: OnClickListener) {
    AppMethodBeat.i(29914)
    contentView.setOnClickListener(listener)
    AppMethodBeat.o(29914)
  }

  override fun setForward(isForward: Boolean) {
    forward = isForward
  }

  override fun setFromInfo(info: String) {
    AppMethodBeat.i(29898)
    fromInfo = info
    AppMethodBeat.o(29898)
  }

  /**
   * Only modules of type 17 are bound; a null module or another type leaves the card as it is.
   */
  override fun bindData(dataModel: FollowContentModule?) {
    AppMethodBeat.i(29879)
    dataModel?.let { it ->
      if (it.type != 17) {
        AppMethodBeat.o(29879)
        return
      }
      val video = it.video
      // A missing video, or a videoId of zero or less, swaps all children for the error layout and
      // stops binding.
      if (video == null || video.videoId <= 0) {
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this@VideoCardView, true)
        AppMethodBeat.o(29879)
        return
      }

      // A null cover URL is passed as an empty string; the returned imageViewX and imageViewY size
      // both the view and the image load below.
      val imgInfo = createImageInfo(video.videoCover
          ?: "", video.videoWidth, video.videoHeight)

      // Forwarded cards use color a22 for the video area background, and all others use a27.
      if (forward) {
        videoLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
      } else {
        videoLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
      }
      coverView.run {
        setVideoTag(true)
        setShowCover(true)
        // Without a cover URL the cover is hidden, but the duration tag and the click handler
        // below are still set.
        if (video.videoCover.isNullOrEmpty()) {
          setVisibility(GONE)
        } else {
          setVisibility(VISIBLE)
          initVideoCover(imgInfo)
          val layoutParams = layoutParams
          layoutParams.width = imgInfo.imageViewX
          layoutParams.height = imgInfo.imageViewY
          // The !! holds because the empty check above rules out null here; a8e serves as both the
          // placeholder and the error image.
          YWImageLoader.loadImage(this, video.videoCover!!,
              R.drawable.a8e, R.drawable.a8e, imgInfo.imageViewX, imgInfo.imageViewY)
        }
        val timeText = TimeUtil.formatDuration(video.duration.toLong())
        // The duration tag is shown only when the duration is non-zero, so a duration of 0 hides
        // it.
        setTagInfo(video.duration.toLong() != 0L, SkinManager2.getColor(R.color.y0), timeText,
            SkinManager2.getColor(R.color.xy))
        setOnClickListener(object : OnClickListener {
          override fun onClick(v: View?) {
            AppMethodBeat.i(29786)
            // Taps are ignored entirely when fromInfo marks the publish screen.
            if (isNowInPublish) {
              AppClickTracker.trackView(v)
              AppMethodBeat.o(29786)
              return
            }
            if (ClickGuard.isRapidClick()) {
              AppClickTracker.trackView(v)
              AppMethodBeat.o(29786)
              return
            }
            // A missing video URL shows the same toast that is used for status 3.
            if (video.videoUrl.isNullOrEmpty()) {
              QDToast.show(context, context.getString(R.string.cod), 1)
              AppClickTracker.trackView(v)
              AppMethodBeat.o(29786)
              return
            }
            video.videoUrl?.let { url -> onVideoClick(url, video.videoStatus, video.videoDesc) }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(29786)
          }
        })
      }
    }
    AppMethodBeat.o(29879)
  }


  /**
   * Status 3 shows a toast instead of playing the video. Any other status starts QDVideoActivity
   * with the URL and the description, or an empty string when the description is null.
   */
  private fun onVideoClick(videoUrl: String, videoStatus: Int, videoDesc: String?) {
    AppMethodBeat.i(29889)
    if (videoStatus == 3) {
      QDToast.show(context, context.getString(R.string.cod), 1)
      AppMethodBeat.o(29889)
    } else {
      QDVideoActivity.start(context, videoUrl, videoDesc ?: "", 0)
      AppMethodBeat.o(29889)
    }
  }

  /**
   * True only when fromInfo equals that exact string; a null fromInfo gives false.
   */
  val isNowInPublish: Boolean
    get() {
      AppMethodBeat.i(29929)
      val result = "QDUserDynamicPublishActivity" == fromInfo
      AppMethodBeat.o(29929)
      return result
    }

  /**
   * Inflates the card layout into this view and keeps the cover and the video container used by
   * bindData.
   */
  init {
    AppMethodBeat.i(29947)
    this.contentView = LayoutInflater.from(context).inflate(R.layout.follow_videocard_layout, this, true)
    coverView = contentView.findViewById(R.id.ivVideoCover)
    videoLayout = contentView.findViewById(R.id.layoutVideo)
    AppMethodBeat.o(29947)
  }
}
