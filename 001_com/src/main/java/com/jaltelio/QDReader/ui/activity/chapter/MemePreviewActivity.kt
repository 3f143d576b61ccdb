/*
 * Shows a preview of one meme image passed in through intent extras, and in parallel fetches the
 * meme's details from the server to decide what the rest of the screen shows. onCreate reads the
 * extras, preloads the image into the image view, and then requests the detail. A detail with
 * MemeType 1 shows the package the meme belongs to, with an add button. Any other type shows the
 * creator and a tappable item that opens a tip dialog. refreshBtn is the one place that sets the
 * add button's state and the package container's visibility, both from the first detail and after
 * a successful add.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.chaptercomment.MemeDetailBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.richtext.emoji.manager.QDEmojiManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.DensityUtils
import io.reactivex.functions.Consumer

class MemePreviewActivity : BaseActivity() {
    /**
     * IDs come from intent extras with 0 as the default, so a value of 0 or less counts as not
     * given; bigMemeID > 0 switches the screen into big-meme mode.
     */
    private var memeID: Long = 0
    private var bigMemeID: Long = 0
    private var bigMemeFaceID: Long = 0
    /**
     * Set in onCreate from the required IMAGEURL extra, before anything reads it.
     */
    private lateinit var url: String
    /**
     * Computed in onCreate and sent both in the detail request and in the page data map.
     */
    private var pageType = 0

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The AppMethodBeat i/o calls bracket each method with the same number, and every exit
        // path must call o, as the early return in refreshBtn shows.
        AppMethodBeat.i(34832)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_meme_preview)
        memeID = getIntent().getLongExtra("MEMEID", 0)
        bigMemeID = getIntent().getLongExtra("BIGMEMEID", 0)
        bigMemeFaceID = getIntent().getLongExtra("BIGMEMEFACEID", 0)
        // The !! throws if the extra is absent; launch always writes it, since its imageUrl
        // parameter is non-null.
        url = getIntent().getStringExtra("IMAGEURL")!!
        if (bigMemeID > 0) {
            // lp and lp2 are the same LayoutParams object, so the image becomes 150dp square; the
            // fields are changed in place before the first layout, with no explicit requestLayout.
            val lp: ViewGroup.LayoutParams = findViewById<ImageView>(ViewIds.image).getLayoutParams()
            lp.height = DensityUtils.dpToPx(150)
            val lp2: ViewGroup.LayoutParams = findViewById<ImageView>(ViewIds.image).getLayoutParams()
            lp2.width = DensityUtils.dpToPx(150)
        }
        // The placeholder and error drawables are the same resource, and ARGB_8888 decoding is
        // requested in place of the default config's format.
        YWImageLoader.preloadImage(this, this.url, RequestOptionsConfig.getRequestConfig().copy(
            placeHolderResId = R.drawable.i3,
            errorResId = R.drawable.i3,
            decodeFormat = DecodeFormat.PREFER_ARGB_8888
        ), object : RequestListener<Drawable> {
            public override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                AppMethodBeat.i(34823)
                AppMethodBeat.o(34823)
                // Returning false leaves the failure to Glide's normal handling instead of
                // consuming it here.
                return false
            }

            public override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                AppMethodBeat.i(34835)
                // The drawable is set on the view by hand, and returning true below tells Glide
                // the listener consumed it, so the target does not apply it too.
                findViewById<ImageView>(ViewIds.image).setImageDrawable(resource)
                if (resource is GifDrawable) {
                    // Animated GIFs are started here because no ImageView target starts them; the
                    // isRunning check avoids restarting one that is already playing.
                    if (!resource.isRunning) {
                        resource.start()
                    }
                }
                return true.also { AppMethodBeat.o(34835) }
            }
        })
        // pageType and the requested id both prefer bigMemeID. E.g. memeID=5,
        // bigMemeID=0 gives (2, 5, 0); memeID=0, bigMemeID=7, face 3 gives (1, 7, 3).
        pageType = if (bigMemeID <= 0 && memeID > 0) 2 else 1
        val currType: Long = if (bigMemeID > 0) bigMemeID else memeID
        val currFaceId: Long = if (bigMemeID > 0) bigMemeFaceID else 0
        // bindToLifecycle disposes the request at the lifecycle event opposite to onCreate, so a
        // reply that arrives after the activity is destroyed is dropped.
        val observable = RetrofitManager.getServiceK().getMemeDetail(pageType, currType, currFaceId).compose(bindToLifecycle())
        observable.netToMain().subscribe(object : QDBaseObserver<MemeDetailBean>() {
            override fun onHandleSuccess(wrapper: MemeDetailBean) {
                AppMethodBeat.i(34967)
                // Any MemeType other than 1 takes the creator branch below.
                if (wrapper.MemeType == 1) {
                    findViewById<Group>(ViewIds.bigMemeContainer).visibility = View.VISIBLE
                    val bigMemeText: TextView = findViewById<TextView>(ViewIds.bigMemeText)
                    bigMemeText.visibility = View.VISIBLE
                    bigMemeText.text = wrapper.MemePackageName
                    YWImageLoader.loadImage(findViewById<QDUIRoundImageView>(ViewIds.bigMemeImage), wrapper.MemePackageUrl)
                    // In package mode txtFoo is hidden and name shows the meme's own name; the
                    // creator branch does the reverse.
                    findViewById<TextView>(ViewIds.txtFoo).visibility = View.GONE
                    findViewById<TextView>(ViewIds.name).text = wrapper.MemeName
                    findViewById<QDUIButton>(ViewIds.bigMemeBtn).setOnClickListener(object : View.OnClickListener {
                        public override fun onClick(view: View) {
                            AppMethodBeat.i(34819)
                            // A package of type 2 can only be added by a member; anyone else just
                            // gets a toast and nothing is requested.
                            if (wrapper.MemePackageType == 2 && !QDAppConfigHelper.isMember) {
                                showToast(getString(R.string.dcl))
                            } else {
                                // The add runs until the activity is destroyed and delivers its
                                // Boolean on the main thread; a false result and an error both
                                // show the same failure toast.
                                QDEmojiManager.getInstance().addPackageObservable(wrapper.MemePackageId).compose(this@MemePreviewActivity.bindUntilEvent(ActivityEvent.DESTROY)).observeOnMain().subscribe(object : Consumer<Boolean> {
                                    @Throws(Exception::class)
                                    public override fun accept(aBoolean: Boolean) {
                                        AppMethodBeat.i(34786)
                                        if (aBoolean) {
                                            showToast(getString(R.string.cfz))
                                            // Only a successful add moves the button to its added
                                            // state; isOut is false here, so the container stays
                                            // visible.
                                            refreshBtn(true, false)
                                        } else {
                                            showToast(getString(R.string.cg0))
                                        }
                                        AppMethodBeat.o(34786)
                                    }
                                }, object : Consumer<Throwable?> {
                                    @Throws(Exception::class)
                                    public override fun accept(throwable: Throwable?) {
                                        AppMethodBeat.i(34794)
                                        showToast(getString(R.string.cg0))
                                        AppMethodBeat.o(34794)
                                    }
                                })
                            }
                            // Click tracking runs on every tap, whether or not the add was
                            // attempted.
                            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("MemePreviewActivity").setBtn("bigMemeBtn").buildClick())
                            AppClickTracker.trackView(view)
                            AppMethodBeat.o(34819)
                        }
                    })
                    // The first state comes from whether the package is already present locally,
                    // but Status 1 hides the whole container instead; for example, hasPackage
                    // false with Status 1 leaves the group invisible.
                    val packageEnable = QDEmojiManager.getInstance().hasPackage(wrapper.MemePackageId)
                    refreshBtn(packageEnable, wrapper.Status == 1)
                } else {
                    findViewById<TextView>(ViewIds.name).text = wrapper.CreatorName
                    findViewById<TextView>(ViewIds.txtFoo).visibility = View.VISIBLE
                    findViewById<FrameLayout>(ViewIds.memeItem).visibility = View.VISIBLE
                    // memeItem is found once as a FrameLayout and once as a QDUIRoundFrameLayout;
                    // both lookups return the same view.
                    findViewById<QDUIRoundFrameLayout>(ViewIds.memeItem).setOnClickListener(object : View.OnClickListener {
                        public override fun onClick(v: View?) {
                            AppMethodBeat.i(34796)
                            val builder: QDUICommonTipDialog.Builder = QDUICommonTipDialog.Builder(this@MemePreviewActivity)
                            // Both listeners are shared singleton objects: OK only dismisses the
                            // dialog, and the dismiss listener does nothing.
                            builder.setButtonType(0).setIconRes(R.drawable.ayl).setTitle(getString(R.string.ddn)).setSubtitle(getString(R.string.ddo)).setOkText(getString(R.string.crz)).setOkListener(TipDialogCancelListener).setOnDismissListener(TipDialogDismissListener).setWidth(DensityUtil.dpToPx(290.0f)).build().show()
                            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("MemePreviewActivity").setBtn("memeItem").buildClick())
                            AppClickTracker.trackView(v)
                            AppMethodBeat.o(34796)
                        }
                    })
                }
                AppMethodBeat.o(34967)
            }
        })
        // pageType is already set above, so the page data holds the same 1 or 2 that went into the
        // request.
        val dtMap = HashMap<String?, String?>()
        dtMap.put("pageType", pageType.toString())
        configActivityData(this@MemePreviewActivity, dtMap)
        AppMethodBeat.o(34832)
    }

    /**
     * Sets the add button from two flags, with isOut taking priority. refreshBtn(true, true) hides
     * the group and leaves the button untouched. refreshBtn(true, false) sets state 2 with the
     * added text. refreshBtn(false, false) sets state 0 with the other text.
     */
    private fun refreshBtn(isAdded: Boolean, isOut: Boolean) {
        AppMethodBeat.i(34842)
        if (isOut) {
            // INVISIBLE rather than GONE keeps the group's space in the layout.
            findViewById<Group>(ViewIds.bigMemeContainer).visibility = View.INVISIBLE
            AppMethodBeat.o(34842)
            return
        }
        findViewById<QDUIButton>(ViewIds.bigMemeBtn).setButtonState(if (isAdded) 2 else 0)
        findViewById<QDUIButton>(ViewIds.bigMemeBtn).setText(getString(if (isAdded) R.string.d0m else R.string.cfq))
        AppMethodBeat.o(34842)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Forwards focus changes to the tracing hook after the normal handling.
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, memeID: Long, bigMemeId: Long, bigMemeFaceID: Long, imageUrl: String) {
            AppMethodBeat.i(34868)
            launch(context, memeID, bigMemeId, bigMemeFaceID, imageUrl)
            AppMethodBeat.o(34868)
        }

        fun launch(context: Context, memeID: Long, bigMemeId: Long, bigMemeFaceID: Long, imageUrl: String) {
            AppMethodBeat.i(34814)
            val intent = Intent(context, MemePreviewActivity::class.java)
            // These extra keys must match the ones onCreate reads, or it falls back to 0 IDs and
            // fails on the missing URL.
            intent.putExtra("MEMEID", memeID)
            intent.putExtra("BIGMEMEID", bigMemeId)
            intent.putExtra("BIGMEMEFACEID", bigMemeFaceID)
            intent.putExtra("IMAGEURL", imageUrl)
            context.startActivity(intent)
            AppMethodBeat.o(34814)
        }
    }
}
