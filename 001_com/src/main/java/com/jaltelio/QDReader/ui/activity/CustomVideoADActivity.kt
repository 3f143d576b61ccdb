/*
 * Plays a locally stored video ad full-screen, muted, and then shows an end screen with a button
 * to continue and an optional share button. The companion's start passes the file path as an
 * extra, and handleData reads it back to set up the cover frame, the player, the skip button and
 * the click handlers. Playback completion, a skip click and a player error all hand off to the
 * shared SplashSkipController: the first two show the end state through onVideoFinished, while an
 * error deletes the file and ends the screen. The lifecycle callbacks pause the player, resume the
 * controller and release the player and coroutine scope.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.splash.SplashManager
import com.jaltelio.QDReader.bll.splash.SplashSkipController
import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.FileUtils2
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.common.ShareInfo
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDSplashVideoView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.deleteFile
import com.yw.baseutil.getDp

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

class CustomVideoADActivity : BaseActivity() {

    init {
        AppMethodBeat.i(34670)
        AppMethodBeat.o(34670)
    }

    companion object {

        init {
            AppMethodBeat.i(34676)
            AppMethodBeat.o(34676)
        }

        @JvmStatic
        fun start(context: Context, path: String?) {
            AppMethodBeat.i(35733)
            val intent = Intent(context, CustomVideoADActivity::class.java).apply {
                putExtra("source_path", path)
            }
            context.startActivity(intent)
            AppMethodBeat.o(35733)
        }

    }

    override fun retainSystemUiFlag(): Boolean {
        return true
    }

    /**
     * Once set as the decor view's insets listener, it takes over the decor view's own inset
     * handling and passes the insets on untouched.
     */
    private object InsetsListener : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat? {
            return insets
        }
    }

    /**
     * Lazy because it looks up the skip button, which exists only after setContentView; any first
     * use before that would look up the button before the layout exists.
     */
    private val splashHelper: SplashSkipController by lazy {
        SplashSkipController(this, findViewById<Button>(ViewIds.splash_skip_button))
    }
    /**
     * Runs the share-config request on the main thread and is cancelled in onDestroy, so a pending
     * request cannot show a dialog after the screen is gone.
     */
    private val scope = MainScope()

    override fun needFitsSystemWindows(): Boolean {
        return false
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // 禁用返回键
    }

    /**
     * 视频是否已播放完成，完成后停留在结束帧画面
     */
    var isVideoFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34509)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_video_ad)
        // AUDIOFOCUS_NONE keeps the player from requesting audio focus, which fits the zero volume
        // set in PreparedListener.
        findViewById<QDSplashVideoView>(ViewIds.video_view).setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        findViewById<ConstraintLayout>(ViewIds.container_layout).fitsSystemWindows = false
        // Any exception while wiring up the screen takes the same exit as a missing file: the
        // controller is told the activity is done.
        try {
            handleData()
        } catch (e: Exception) {
            splashHelper.onActivityDestroyed()
        }
        // The pass-through insets listener is installed only when NotchHelper.isAndroidP() is
        // true.
        if (NotchHelper.isAndroidP()) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, InsetsListener)
        }
        configActivityData(this, HashMap<String, String>())
        AppMethodBeat.o(34509)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleData() {
        AppMethodBeat.i(34529)
        // Without an intent there is no path to play, so the controller is told to close the
        // screen at once.
        val intent = intent ?: run {
            splashHelper.onActivityDestroyed()
            AppMethodBeat.o(34529)
            return
        }
        val path = intent.getStringExtra("source_path")
        // Covers a null path as well as a deleted file; either one ends the screen before any view
        // is set up.
        if (!FileUtils2.fileExists(path)) {
            splashHelper.onActivityDestroyed()
            AppMethodBeat.o(34529)
            return
        }
        // A recycled bitmap cannot be drawn, so only a live cached frame is used. The video size
        // is taken from the bitmap so the view can be sized before the player reports its own
        // size. The background is cleared again in PreparedListener once the first frame renders.
        SplashManager.getInstance().takeCachedFrame(path)?.takeIf { !it.isRecycled }?.let {
            // 以缓存图片作为视频封面
            findViewById<QDSplashVideoView>(ViewIds.video_view).apply {
                setVideoWidth(it.width)
                setVideoHeight(it.height)
                background = BitmapDrawable(resources, it)
            }
        }

        findViewById<TextView>(ViewIds.gotoApp).apply {
            RoundedOutlineHelper(this, getDp(24)).applyRoundedOutline()
        }

        findViewById<LinearLayout>(ViewIds.share).apply {
            RoundedOutlineHelper(this, getDp(20)).applyRoundedOutline()
        }

        findViewById<QDSplashVideoView>(ViewIds.video_view).apply {
            setVideoURI(Uri.fromFile(File(path)))
            // Listeners are attached before start() is called further down, so preparation and
            // completion cannot be missed.
            setOnPreparedListener(PreparedListener(this, splashHelper))
            setOnCompletionListener {
                AppMethodBeat.i(33573)
                onVideoFinished()
                AppMethodBeat.o(33573)
            }
        }
        // Skipping stops the timer, freezes the current frame with pause, and shows the same end
        // state as a natural finish.
        findViewById<Button>(ViewIds.splash_skip_button).setOnClickListener {
            AppMethodBeat.i(33226)
            splashHelper.stopTimer()

            findViewById<QDSplashVideoView>(ViewIds.video_view).pause()
            onVideoFinished()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(33226)
        }
        findViewById<TextView>(ViewIds.gotoApp).apply {
            // Uses the configured redirect text, or the string resource when that text is null,
            // empty or blank; for example a value of "  " falls back to the resource.
            text = AppConfig.appConfigBean
                ?.animationConfig?.redirectDoc.let {
                    if (it.isNullOrBlank()) getString(R.string.b2x) else AppConfig.appConfigBean?.animationConfig?.redirectDoc
                }
            setOnClickListener {
                AppMethodBeat.i(32048)
                // A blank action URL ends the screen through the controller; otherwise the URL is
                // opened in the app. In both cases the controller is then told the activity is
                // paused.
                AppConfig.appConfigBean?.animationConfig?.actionUrl.let {
                    if (it.isNullOrBlank()) {
                        splashHelper.onActivityDestroyed()
                    } else {
                        openInternalUrl(it)
                    }
                }
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("CustomVideoADActivity")
                        .setBtn("finish")
                        .buildClick())
                splashHelper.onActivityPaused()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(32048)
            }
        }
        findViewById<QDSplashVideoView>(ViewIds.video_view).apply {
            // On a playback error, the file is deleted on the IO pool to keep disk work off the
            // main thread, and the screen is ended. Returning true marks the error as handled.
            setOnErrorListener { _, _, _ ->
                AppMethodBeat.i(32365)
                // 删除视频
                ThreadPools.getIoPool().submit {
                    AppMethodBeat.i(32785)
                    deleteFile(path) {}
                    AppMethodBeat.o(32785)
                }
                splashHelper.onActivityDestroyed()
                AppMethodBeat.o(32365)
                true
            }
            start()
        }
        findViewById<LinearLayout>(ViewIds.share).setOnClickListener {
            AppMethodBeat.i(35299)
            // If the request or the dialog fails, the exception is only printed, so nothing is
            // shown to the user. The paused notice below runs at once and does not wait for the
            // response.
            scope.launch {
                AppMethodBeat.i(31980)
                try {
                    val response = RetrofitManager.getServiceN().getAnimationShareConfig()
                    showShareAudioDialog(this@CustomVideoADActivity, response.data)
                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("CustomVideoADActivity")
                        .setBtn("share")
                        .buildClick())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(31980)
            }
            splashHelper.onActivityPaused()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35299)
        }
        AppMethodBeat.o(34529)
    }

    private fun loadEndFrame(iv: ImageView) {
        AppMethodBeat.i(34557)
        // Acts only on a non-blank end-frame URL; otherwise the image view keeps whatever
        // visibility the layout gave it.
        AppConfig.appConfigBean?.animationConfig?.endFrameImgUrl?.takeIf {
            it.isNotBlank()
        }?.let {
            iv.visibility = View.VISIBLE
            YWImageLoader.loadImage(iv, AppConfig.appConfigBean
                    ?.animationConfig?.endFrameImgUrl)
        }
        AppMethodBeat.o(34557)
    }

    /**
     * 视频播放完成时回调
     */
    private fun onVideoFinished() {
        // Shared by natural completion and the skip button, so it must stay safe to run when the
        // video has not reached its end.
        AppMethodBeat.i(34582)
        loadEndFrame(findViewById<ImageView>(ViewIds.fakeEnd))
        isVideoFinished = true
        findViewById<TextView>(ViewIds.gotoApp).visibility = View.VISIBLE
        AppConfig.appConfigBean?.animationConfig?.let {
            // The share button is shown only when the config switch equals 1; any other value or a
            // missing config leaves it hidden.
            if (it.animationShareSwitch == 1) {
                // 分享功能开启
                findViewById<TextView>(ViewIds.shareTv).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                findViewById<LinearLayout>(ViewIds.share).visibility = View.VISIBLE
            }
        }
        // Hiding the skip button stops the end state from being triggered a second time by a skip
        // click.
        findViewById<Button>(ViewIds.splash_skip_button).visibility = View.GONE
        AutoTracker.trackColumn(AutoTrackerItem.Builder()
            .setPn("CustomVideoADActivityFinished")
            .buildCol())
        AppMethodBeat.o(34582)
    }

    private fun showShareAudioDialog(activity: Context, shareInfoBean: ShareInfo) {
        AppMethodBeat.i(34615)
        // The fields of the share response are copied into a ShareItem, with one image URL wrapped
        // in a single-element array.
        ShareDialogBuilder(
            activity,
            ShareItem().apply {
                ShareType = 36
                Title = shareInfoBean.shareInfo.shareTitle
                Description = shareInfoBean.shareInfo.shareDoc
                SpecalWeiboText = shareInfoBean.shareInfo.wbShareDoc
                ImageUrls = arrayOf(shareInfoBean.shareInfo.shareImgUrl)
                Url = shareInfoBean.shareInfo.h5ShareUrl
            }
        ).show()
        AppMethodBeat.o(34615)
    }

    override fun onResume() {
        AppMethodBeat.i(34629)
        super.onResume()
        // The end frame is loaded again on return only if the video had already finished, so the
        // end screen image stays in place.
        if (isVideoFinished) {
            loadEndFrame(findViewById<ImageView>(ViewIds.fakeEnd))
        }
        splashHelper.onActivityResumed()
        AppMethodBeat.o(34629)
    }

    override fun onPause() {
        AppMethodBeat.i(34635)
        super.onPause()
        // Saves the playback state as well as pausing, so playback can pick up again later.
        findViewById<QDSplashVideoView>(ViewIds.video_view).saveAndPause()
        AppMethodBeat.o(34635)
    }

    override fun onDestroy() {
        AppMethodBeat.i(34648)
        super.onDestroy()
        scope.cancel()
        splashHelper.cancelCountdown()
        // The listeners are cleared before stopPlayback so that stopping cannot call back into
        // this destroyed activity.
        findViewById<QDSplashVideoView>(ViewIds.video_view).apply {
            setOnErrorListener(null)
            setOnPreparedListener(null)
            setOnCompletionListener(null)
            stopPlayback()
        }
        AppMethodBeat.o(34648)
    }

    /**
     * Holds the video view through a weak reference, so the player callback does not keep the view
     * alive after the activity is gone.
     */
    class PreparedListener(view: QDSplashVideoView?, private val splashHelper: SplashSkipController) :
        MediaPlayer.OnPreparedListener {
        private val videoViewRef = WeakReference<QDSplashVideoView>(view)
        override fun onPrepared(mp: MediaPlayer) {
            AppMethodBeat.i(33079)
            // 启动页静音播放
            mp.setVolume(0f, 0f)
            // The countdown is set to the video's length; for example, a 6000 ms clip gives a 6000
            // ms countdown, started without a visible tick.
            splashHelper.setCountdownMillis(mp.duration.toLong())
            splashHelper.startCountdownSilently()
            // Returning false leaves the info event unconsumed; only the rendering-start event is
            // acted on.
            mp.setOnInfoListener { _, what, _ ->
                AppMethodBeat.i(35388)
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        // Posted to the view's thread and looked up again inside, because the view
                        // may have been collected between the event and the post. Removing the
                        // cover here reveals the first real frame.
                        videoViewRef.get()?.post {
                            AppMethodBeat.i(34231)
                            videoViewRef.get()?.apply {
                                background = null
                            }
                            AppMethodBeat.o(34231)
                        }
                    }
                }
                AppMethodBeat.o(35388)
                false
            }
            AppMethodBeat.o(33079)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
