/*
 * Shows a graduation screen that opens with the slide_in_up transition and records a graduation
 * setting as soon as it is created. It then requests a GraduationDetail and fills the page with
 * it. initViews styles the top bar and images, ties the scroll position to the top bar's alpha,
 * shows the loading view and starts getGraduationDetail. Its result reaches renderView, which
 * either marks the button as already claimed or wires it to graduate. graduate sends a second
 * request and, on its result, disables the button and shows a dialog, while the two Disposable
 * fields let onDestroy cancel both requests.
 */
package com.jaltelio.QDReader.ui.activity.newuser

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatImageView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.qd.ui.component.helper.g
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.ai
import com.jaltelio.QDReader.repository.entity.GraduationDetail
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.f.k
import com.jaltelio.QDReader.core.f.s
import com.jaltelio.QDReader.framework.core.g.f
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.ar
import com.jaltelio.QDReader.ui.view.ErrorLoadingView

import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

import java.util.HashMap

import kotlin.jvm.JvmStatic

class NewUserGraduateActivity : BaseActivity() {

    /**
     * Set by each getGraduationDetail call and disposed only in onDestroy.
     */
    private var mLoadDisposable: Disposable? = null
    /**
     * Set by graduate, which first disposes an unfinished earlier request, so only the latest
     * claim stays subscribed.
     */
    private var mGraduateDisposable: Disposable? = null
    /**
     * Created on first use in initViews. Its reload callback reruns getGraduationDetail, and
     * renderView dismisses it once details arrive.
     */
    private val mCommonLoadingView: ErrorLoadingView by lazy { ErrorLoadingView(this, getString(R.string.new_user_graduate), true) }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, NewUserGraduateActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fake_anim)
        }
    }

    override fun finish() {
        super.finish()
        // The exit transition is set after super.finish(), so leaving through the close button or
        // back both use slide_out_bottom.
        overridePendingTransition(R.anim.fake_anim, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newuser_graduate)
        setTransparent(true)
        g.a(this, false, true)
        initViews()
        // Written before any request is made, so the flag is stored even if loading later fails.
        QDConfig.getInstance().SetSetting("SettingNewUserTrainingGraduated", "1") // 标记新手指导已毕业
        configActivityData(this, HashMap<String, String>())
    }

    private fun initViews() {
        findViewById<FrameLayout>(R.id.layout_top_bar).run {
            setBackgroundResource(R.drawable.gradient_ed424b_ff6857_radius_0_shape)
            val statusBarHeight = f.v()
            setPadding(0, statusBarHeight, 0, 0)
        }
        // The bar's gradient starts fully transparent, and the scroll listener raises its alpha as
        // the content scrolls.
        setAppBarLayoutAlpha(0)

        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        // The ?.let skips the styling when the layout has no tv_graduate_tips view.
        findViewById<TextView>(R.id.tv_graduate_tips)?.let {
            s.b(it)
            it.text = getString(R.string.new_user_graduate_tip)
        }


        s.b((findViewById<QDUIButton>(R.id.btn_get_gif)).textView)

        setImageViewResource(findViewById<ImageView>(R.id.ivRoundBg), R.drawable.v784_new_user_img_qdgirl_bg)
        setImageViewResource(findViewById<ImageView>(R.id.ivQDGirl), R.drawable.v784_new_user_img_qdgirl)
        setImageViewResource(findViewById<ImageView>(R.id.iv_graduate_icon), R.drawable.v784_new_user_graduation)
        setImageViewResource(findViewById<ImageView>(R.id.iv_graduate_tip_top), R.drawable.v784_new_user_bg_paper_text2)
        setImageViewResource(findViewById<ImageView>(R.id.iv_graduate_tip_bottom), R.drawable.v784_new_user_bg_paper_text3)

        // View.setOnScrollChangeListener needs API 23, so on older versions the bar stays at alpha
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val alphaBarHeight = k.b(50)
            // i1 is the new vertical scroll offset. With alphaBarHeight 150, scrolling 75 gives
            // 75*255/150 = 127, and any offset from 150 on is clamped to 255 by
            // setAppBarLayoutAlpha.
            findViewById<ScrollView>(R.id.scollView_graduate_root).setOnScrollChangeListener { v: View, i: Int, i1: Int, i2: Int, i3: Int ->
                setAppBarLayoutAlpha(i1 * 255 / alphaBarHeight)
            }
        }
        // If setting this background throws OutOfMemoryError, the error is swallowed and the
        // screen continues without it.
        try {
            findViewById<ConstraintLayout>(R.id.layout_graduate_bg).setBackgroundResource(R.drawable.v784_new_user_bg_paper)
        } catch (e: OutOfMemoryError) {
        }
        mCommonLoadingView.setOnClickReloadListener(object : ErrorLoadingView.OnClickReloadListener {
            override fun onClickReload() {
                getGraduationDetail()
            }
        })
        // Loading is shown before the first request. On error the same view switches to its error
        // state, and reload starts the request again.
        mCommonLoadingView.showLoading()
        getGraduationDetail()
    }

    /**
     * Caps the value at 255 and applies it to the top bar's background drawable. Returns early
     * when the bar or its background is missing.
     */
    private fun setAppBarLayoutAlpha(alpha: Int) {
        if (findViewById<FrameLayout?>(R.id.layout_top_bar) == null) return
        if (findViewById<FrameLayout>(R.id.layout_top_bar).background == null) return
        findViewById<FrameLayout>(R.id.layout_top_bar).background.alpha = Math.min(255, alpha)
    }

    /**
     * On OutOfMemoryError the view is left unchanged. Any other exception is handed to
     * com.ixlefen.a.d.a_2.a and not rethrown.
     */
    protected fun setImageViewResource(imageView: ImageView, @DrawableRes resId: Int) {
        try {
            imageView.setImageResource(resId)
        } catch (e: OutOfMemoryError) {
            //忽略OOM错误
        } catch (e: Exception) {
            com.ixlefen.a.d.a_2.a(e)
        }

    }

    /**
     * onNext casts each emitted value to GraduationDetail, so any other emitted type fails the
     * cast.
     */
    private fun getGraduationDetail() {
        val observable = ai.a(this);
        mLoadDisposable = com.jaltelio.QDReader.component.rx.k.c(observable)
            .subscribeWith(object : DisposableObserver<Any?>() {
                override fun onNext(t: Any?) {
                    handleDetail(t as GraduationDetail)
                }

                // Shows the error message both as a toast and in the loading view's error state,
                // from which the user can reload.
                override fun onError(e: Throwable) {
                    QDToast.show(this@NewUserGraduateActivity, e.message, Toast.LENGTH_SHORT)
                    mCommonLoadingView.showError(e.message)
                }

                override fun onComplete() {

                }

                private fun handleDetail(detail: GraduationDetail) {
                    renderView(detail)
                }
            }) as Disposable
    }

    /**
     * hasReceived 1 means the gift is already claimed: the button shows yilingqu, stops being
     * clickable and is dimmed. Any other value starts the icon animation after 500 ms and makes
     * the button call graduate and report a btn_get_gif click.
     */
    private fun renderView(detail: GraduationDetail) {

        findViewById<QDUIButton>(R.id.btn_get_gif).setText(detail.buttonTxt)
        val tv_graduate_bottom_tip = findViewById<TextView>(R.id.tv_graduate_bottom_tip)
        tv_graduate_bottom_tip.text = detail.buttonTip
        if (detail.hasReceived == 1) {
            findViewById<QDUIButton>(R.id.btn_get_gif).run {
                setText(getString(R.string.yilingqu))
                isClickable = false
                textView.setTextColor(getResColor(R.color.white_alpha_40))
            }
        } else {
            com.jaltelio.QDReader.framework.core.b_2(Looper.getMainLooper(), null).postDelayed({
                findViewById<ImageView>(R.id.iv_graduate_icon).startAnimation(AnimationUtils.loadAnimation(this, R.anim.graduate_icon))
            }, 500)

            findViewById<QDUIButton>(R.id.btn_get_gif).setOnClickListener {
                graduate()
                com.jaltelio.QDReader.autotracker.a_2.a(AutoTrackerItem.Builder().setPn(this.getTag()).setBtn("btn_get_gif").buildClick())
            }
        }

        findViewById<TextView>(R.id.tv_intro).setOnClickListener {
            openInternalUrl(detail.helpActionUrl)
        }
        // Reached only on success, so after an error the error view stays until a reload succeeds.
        mCommonLoadingView.dismiss()
    }

    /**
     * The emitted ServerResponse is cast but never read, so any value the request emits marks the
     * gift as received.
     */
    private fun graduate() {
        if (mGraduateDisposable != null && !mGraduateDisposable!!.isDisposed) {
            mGraduateDisposable?.dispose()
        }
        val observable = ai.b(this);
        mGraduateDisposable = com.jaltelio.QDReader.component.rx.k.c(observable)
            .subscribeWith(object : DisposableObserver<Any?>() {
                override fun onNext(t: Any?) {
                    handleGraduateResult(t as ServerResponse<*>)
                }

                override fun onError(e: Throwable) {
                    // Errors leave the button clickable, so the user can tap again to retry.
                    QDToast.show(this@NewUserGraduateActivity, e.message, Toast.LENGTH_SHORT)
                }

                override fun onComplete() {

                }

                private fun handleGraduateResult(t: ServerResponse<*>) {
                    // Applies the same received styling that renderView uses for hasReceived 1.
                    findViewById<QDUIButton>(R.id.btn_get_gif).run {
                        setText(getString(R.string.yilingqu))
                        isClickable = false
                        textView.setTextColor(getResColor(R.color.white_alpha_40))
                    }
                    // Then shows a dialog built from the two pop-tip strings and the graduation
                    // drawable.
                    ar.a_2(this@NewUserGraduateActivity)
                        .a(getString(R.string.new_user_graduate_pop_tip))
                        .b(getString(R.string.new_user_graduate_pop_tip1))
                        .a(R.drawable.v784_new_user_graduation)
                        .d()
                        .show()
                }
            }) as Disposable
    }

    /**
     * Both requests are dropped when the screen is destroyed, so a stop and restart keeps them
     * running.
     */
    override fun onDestroy() {
        mLoadDisposable?.dispose();
        mGraduateDisposable?.dispose();
        super.onDestroy()
    }
}
