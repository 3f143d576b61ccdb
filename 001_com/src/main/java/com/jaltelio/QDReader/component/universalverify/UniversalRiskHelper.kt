/*
 * Asks the server whether the app id needs a risk check and turns the answer into one Observable
 * of VerifyResult. checkRisk unwraps the server reply with RxTransformers, moves to the main
 * thread and branches on the risk config's banId: a missing config or banId 0 passes at once,
 * banId 1 fails with the ban message, and any other value goes to showVerify. showVerify builds a
 * fresh UniversalVerify for each subscription and calls init before showVerify. It emits either a
 * cancel error or a single result followed by completion, and releases the verifier on every exit.
 */
package com.jaltelio.QDReader.component.universalverify

import android.content.Context
import com.jaltelio.QDReader.color2.StringResources
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

object UniversalRiskHelper {
    /**
     * One shared VerifyResult made with the no-argument constructor, returned for every case that
     * needs no captcha.
     */
    private val PASS_RESULT: VerifyResult

    init {
        AppMethodBeat.i(114424)
        PASS_RESULT = VerifyResult()
        AppMethodBeat.o(114424)
    }


    /**
     * 检测风控
     */
    fun checkRisk(context: Context, appId: String): Observable<VerifyResult> {
        AppMethodBeat.i(114412)
        val rxCheckRisk = RetrofitManager.getServiceN().checkRisk(appId)
            .compose(RxTransformers.extractServerData<VerifyRiskWrapper>())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(Function<VerifyRiskWrapper, ObservableSource<VerifyResult>> { verifyRiskWrapper ->
                AppMethodBeat.i(110711)
                val wrapper = verifyRiskWrapper
                AppMethodBeat.i(110729)
                if (wrapper.riskConf == null) {
                    // Both open trace ids are closed before this early return, so each entry mark
                    // still gets its exit mark.
                    AppMethodBeat.o(110729)
                    AppMethodBeat.o(110711)
                    return@Function Observable.just(PASS_RESULT)
                }
                val conf: VerifyRiskEntry = wrapper.riskConf!!
                val observable: Observable<VerifyResult>
                // For example, banId 0 emits PASS_RESULT, banId 1 emits an IllegalAccessException,
                // and banId 2 or 3 subscribes to the captcha flow.
                observable = when (conf.banId) {
                    0 -> Observable.just(PASS_RESULT)
                    1 -> {
                        val message = conf.banMessage
                        // A null banMessage falls back to a fixed device-not-supported text.
                        Observable.error(IllegalAccessException(if (message == null) "不支持的设备" else message))
                    }
                    else -> showVerify(context, conf)
                }
                AppMethodBeat.o(110729)
                AppMethodBeat.o(110711)
                observable
            })
        AppMethodBeat.o(114412)
        return rxCheckRisk
    }

    /**
     * 显示检测界面
     */
    fun showVerify(context: Context, entry: VerifyRiskEntry): Observable<VerifyResult> {
        AppMethodBeat.i(114418)
        // The body runs again on each subscription, so each subscriber gets its own verifier and
        // its own captcha.
        val observable = Observable.create(ObservableOnSubscribe<VerifyResult> { subscriber ->
            AppMethodBeat.i(141804)
            try {
                val verifier = UniversalVerify()
                verifier.init(context)
                // Disposing the subscription, for example when a screen unsubscribes, releases all
                // three verifiers through dispose.
                subscriber.setCancellable { verifier.dispose() }
                verifier.showVerify(entry, {
                    AppMethodBeat.i(131584)
                    AppMethodBeat.i(131586)
                    // A user cancel ends the stream with an IllegalStateException carrying the
                    // localized cancel text, so the caller's onError handles it.
                    subscriber.onError(IllegalStateException(context.getString(StringResources.quxiaoyanzheng)))
                    verifier.dispose()
                    AppMethodBeat.o(131586)
                    AppMethodBeat.o(131584)
                }, { ticket, randStr, challenge, validate, seccode ->
                    AppMethodBeat.i(110601)
                    AppMethodBeat.i(110609)

                    // banId and sessionKey come from the entry. The five strings come straight
                    // from UniversalVerify's callback, where slots the chosen verifier does not
                    // fill are empty strings.
                    subscriber.onNext(
                        VerifyResult(
                            true, entry.banId,
                            entry.sessionKey, ticket,
                            randStr, challenge, validate, seccode
                        )
                    )
                    subscriber.onComplete()
                    verifier.dispose()
                    AppMethodBeat.o(110609)
                    AppMethodBeat.o(110601)
                })
            } catch (e: Exception) {
                // Failures thrown during init or while starting the captcha become onError rather
                // than escaping create.
                subscriber.onError(e)
            }
            AppMethodBeat.o(141804)
        })
        AppMethodBeat.o(114418)
        return observable
    }
}
