/*
 * Shows a mid-page reward popup to logged-in users. checkAndShowReward picks the reward type. On a
 * user's first visit to a mid page, marked by a preference flag, it requests type 7 at once. On
 * later visits it uses a ready task from MidPageRewardManager, but only if that task belongs to
 * this mid page. requestMidPageReward fetches the reward and preloads its image on the io thread.
 * On the main thread it then overlays a MidPageAnimatorWidget on rootView. Confirming the popup
 * removes it, opens the action url and claims the reward through addMidPageReward.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.midpage.MidPageRewardManager
import com.jaltelio.QDReader.midpage.MidPageUtils
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.widget.MidPageAnimatorWidget
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.Logger2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object QDMidPageRewardUtil {

    /**
     * @param midPageId 中插页
     */
    @JvmStatic
    fun checkAndShowReward(activity: BaseActivity, rootView: ViewGroup, bookId: Long, midPageId: Long) {

        if (!activity.isLogin) {
            return
        }

        // The key is midPageId and userId joined as text, so midPageId 12 and userId 345 give
        // "12345".
        val firstEnterFlag = "${midPageId}${QDUserManager.getInstance().userId}"
        val isFirstEnter = PreferenceUtils.getBoolean(activity, firstEnterFlag, false)

        // The flag reads false until it is set below, so only the first call per key takes this
        // branch. Every later call goes to the task path.
        if (!isFirstEnter) {
            Logger.d("MidPageReward", "first enter")
            requestMidPageReward(activity, rootView, bookId, midPageId, 7)
            PreferenceUtils.setBoolean(activity, firstEnterFlag, true)
            // On first entry all pending tasks are discarded, so none of them is also shown on
            // this visit.
            MidPageRewardManager.getInstance().clearAll()
            return
        }

        val nextType = MidPageRewardManager.getInstance().pollReadyTask()

        // A ready task for another mid page is not removed here. Only a matching task has
        // removeTask called with its type.
        if (nextType != null && midPageId == nextType.midPageId) {
            Logger2.log("MidPageReward", "task type:" + nextType.type)
            MidPageRewardManager.getInstance().removeTask(nextType.type)

            // Handler() binds to the calling thread's Looper, so this method must run on a thread
            // that has one. The request starts 500 ms later.
            Handler().postDelayed({
                requestMidPageReward(activity, rootView, bookId, midPageId, nextType.type)
            }, 500)
        }

    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun requestMidPageReward(activity: BaseActivity, rootView: ViewGroup, bookId: Long, midPageId: Long, type: Int) {
        // Each response with code 0 preloads its image on the io thread before the main-thread
        // subscriber shows the widget. Errors are only logged.
        RetrofitManager.getServiceF()
                .checkMidPageReward(bookId, midPageId, type)
                .observeOn(Schedulers.io())
                .doOnNext{
                    if (it.code == 0) {
                        YWImageLoader.getBitmap(activity, it.data?.imgUrl ?: "")
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == 0) {
                        // A response with code 0 is assumed to carry data; a null data would throw
                        // inside the subscriber.
                        val rewardDesc = it.data!!.rewardDesc
                        val imgUrl = it.data!!.imgUrl
                        val actionUrl = it.data!!.actionUrl
                        showInteractAnimator(activity, rootView, bookId, midPageId, imgUrl, rewardDesc, actionUrl)
                    }
                }, {
                    it?.let { Logger.e("mid page reward fail:" + it.message) }
                }, {
                    Logger.d("mid page reward onComplete:")
                })
    }

    /**
     * The widget is added at full width and height over rootView and stays there until onClose or
     * onConfirm removes it.
     */
    private fun showInteractAnimator(activity: BaseActivity, rootView: ViewGroup, bookId: Long, midPageId: Long, imgUrl: String?, rewardDesc: String?, actionUrl: String?) {
        val widget = MidPageAnimatorWidget(activity)

        rootView.addView(widget, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        widget.setContent(imgUrl, rewardDesc)
        widget.setAnimatorActionListener(object : MidPageAnimatorWidget.ActionListener{
            override fun onClose() {
                // The parent check lets removal run safely more than once, for example when both
                // callbacks fire.
                if(widget.parent != null){
                    rootView.removeView(widget)
                }
            }

            @SuppressLint("CheckResult")
            override fun onConfirm() {
                if(widget.parent != null){
                    rootView.removeView(widget)
                }

                if (!TextUtils.isEmpty(actionUrl)) {
                    MidPageUtils.openUrl(actionUrl!!)
                }

                // Login is checked again here because it can change while the popup is open. Only
                // a logged-in user claims the reward.
                activity.run {
                    if(isLogin){
                        RetrofitManager.getServiceF()
                                .addMidPageReward(bookId, midPageId)
                                .compose(RxTransformers.extractServerData())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe( {
                                    QDToast.show(activity, activity.getString(R.string.b8r), 1)
                                }){
                                    Logger.e("mid page add reward fail:" + it.message)
                                    QDToast.show(activity, it.message, 1)
                                }
                    }
                }
            }
        })
        // Posting show() delays the animation until the newly added widget has been attached and
        // laid out.
        widget.post{widget.show()}
    }
}
