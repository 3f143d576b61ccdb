/*
 * Requests an offline TTS licence through QCloudOfflineAuthorize and reports the outcome to the
 * caller's callback. The authorizer is built from decoded credential constants, the shared
 * UserConfig, the cache path and the device's Android ID. Results arrive through two listener
 * methods, and each turns its outcome into callback.success or callback.fail. Any Throwable raised
 * while building the request or starting authorize is also reported as a failure instead of
 * propagating.
 */
package com.qq.reader.wxtts.libinterface.wxlib;

import android.content.Context;
import android.provider.Settings;

import com.qq.reader.wxtts.Constant;
import com.qq.reader.wxtts.libinterface.PreGetLicence;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.offline.UserConfigHandle;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.util.key.Decoder_2;
import com.qq.wx.tts.offline.demo.authorize.QCloudOfflineAuthorize;
import com.qq.wx.tts.offline.demo.authorize.QCloudOfflineAuthorizeListener;
import com.qq.wx.tts.offline.demo.utils.UserConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PreGetLicenceImpl implements PreGetLicence {

    @Override
    public void preGetLicence(final Context context, final String cachePath, final Callback callback) {
        AppMethodBeat.i(92641);
        UserConfig userConfig = UserConfigHandle.getInstance().getUserConfig();
        final String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            QCloudOfflineAuthorize req = new QCloudOfflineAuthorize(
                    context,
                    Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretId),
                    Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretKey),
                    Decoder_2.decodeKey(Constant.QTTCTTS_Offline_Sn),
                    userConfig,
                    cachePath,
                    androidId);

            req.setCallback(new QCloudOfflineAuthorizeListener() {
                @Override
                public void authorizeResult(Boolean taskview_err_flag/**如果该值为false代表授权或者某些流程有问题*/, String resMSg/**授权结果msg*/, String cloudMsg, Exception ex) {
                    AppMethodBeat.i(92602);
                    if(callback != null){
                        if(taskview_err_flag){
                            callback.success();
                        }else {
                            callback.fail(resMSg + ":" + cloudMsg);
                        }
                    }
                    AppMethodBeat.o(92602);
                }

                @Override
                public void onGetSynthesizerResult(int errCode, byte[] msg) {
                    AppMethodBeat.i(92609);
                    Log.e("QCloudOfflineAuthorize",
                            "onGetSynthesizerResult:" + errCode);
                    if(callback != null){
                        if(errCode == 0){
                            callback.success();
                        }else{
                            callback.fail("授权失败：" + errCode);
                        }
                    }
                    AppMethodBeat.o(92609);
                }
            });
            req.authorize();
        } catch (Throwable t) {
            if (callback != null) {
                callback.fail("so:" + t.getLocalizedMessage());
            }
        }
        AppMethodBeat.o(92641);
    }
}
