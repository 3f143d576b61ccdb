/*
 * Drives a red-dot tag view by its dot type: plain text, an endless shake loop, or an endless loop
 * that shakes while swapping two texts. The two animators are kept in fields, so callers can
 * pause, resume or cancel both together. Starting an animator is deferred with post until the view
 * has been laid out. A separate method reports a red-dot click to the server and ignores the
 * reply.
 */
package com.jaltelio.QDReader.util

import android.animation.ValueAnimator
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.repository.entity.RedDot
import com.tencent.matrix.trace.core.AppMethodBeat

class RedDotAnimator {
    /**
     * Set only for dot type 3 and null until then, so the pause, resume and cancel calls skip it.
     */
    private var shakeAnimator: ValueAnimator? = null
    /**
     * Set by startTextSwitch, which dot type 4 uses.
     */
    private var textAnimator: ValueAnimator? = null

    /**
     * 绑定数据到view
     * @param tagView
     * @param data
     */
    fun bindRedDot(tagView: QDUITagView, data: RedDot) {
        AppMethodBeat.i(27064)
        // Types other than 2, 3 and 4 leave the view unchanged.
        when (data.dotType) {
            2 -> {
                tagView.text = data.text
            }
            3 -> {
                //摇摆
                tagView.text = data.text
                // In each 2400 ms cycle, TagRotationListener rotates only for values 0 to 800, so
                // the tag shakes for 800 ms and then rests for about 1600 ms.
                val animator = ValueAnimator.ofInt(0, 2400)
                animator.duration = 2400
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.addUpdateListener(TagRotationListener(tagView))
                shakeAnimator = animator
                // Posted so that measuredHeight is known. With the pivot at the bottom-left
                // corner, the tag swings around that corner. The animator is read back through
                // getShakeAnimator when the runnable runs.
                tagView.post {
                    AppMethodBeat.i(27308)
                    tagView.pivotX = 0f
                    tagView.pivotY = tagView.measuredHeight.toFloat()
                    getShakeAnimator()?.start()
                    AppMethodBeat.o(27308)
                }
            }
            4 -> {
                //文字切换
                val text1 = data.text ?: ""
                val text2 = data.secondText ?: ""
                startTextSwitch(tagView, text1, text2)
            }
        }
        AppMethodBeat.o(27064)
    }

    fun startTextSwitch(tagView: QDUITagView, text1: String, text2: String) {
        AppMethodBeat.i(27081)
        val textView = tagView.textView
        // Each 4000 ms cycle animates only from 0 to 800 and from 1800 to 2600, switching to the
        // second text and back again; the rest of the cycle is idle.
        val animator = ValueAnimator.ofInt(0, 4000)
        animator.duration = 4000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener(TagTextSwitchListener(tagView, textView, text1, text2))
        // Posted so the tag has a height for its pivot. The field below is set at once, before the
        // runnable starts the animator.
        tagView.post(TagAnimationStarter(animator, tagView, textView, text1, text2))
        textAnimator = animator
        AppMethodBeat.o(27081)
    }

    /**
     * 取消动画
     */
    fun cancelAnimators() {
        AppMethodBeat.i(27093)
        shakeAnimator?.cancel()
        textAnimator?.cancel()
        AppMethodBeat.o(27093)
    }

    /**
     * 获取摇摆动画
     * @return
     */
    fun getShakeAnimator(): ValueAnimator? {
        return shakeAnimator
    }

    /**
     * 暂停动画
     */
    fun pauseAnimators() {
        AppMethodBeat.i(27109)
        shakeAnimator?.pause()
        textAnimator?.pause()
        AppMethodBeat.o(27109)
    }

    /**
     * 上传 当前红点信息
     * @param positionMark 当前红点的位置标识
     * @param configId 红点配置ID
     * @param expireDateTime 过期时间
     * @param type 当前红点的类型
     * @param pagePosition 当前页面位置标识
     */
    fun uploadRedDot(positionMark: String, configId: Long, expireDateTime: Long,
                     type: Int, pagePosition: String) {
        AppMethodBeat.i(27129)
        // Subscribes with no callbacks, so the server's reply is ignored.
        netToMain(
                RetrofitManager.getServiceN()
                        .updateRedDotClick(positionMark, configId, expireDateTime, type, pagePosition)
        )
                .subscribe()
        AppMethodBeat.o(27129)
    }

    /**
     * 重新开始动画
     */
    fun resumeAnimators() {
        AppMethodBeat.i(27118)
        shakeAnimator?.resume()
        textAnimator?.resume()
        AppMethodBeat.o(27118)
    }
}
