/*
 * Keeps one lazily built UserConfig in a process-wide singleton. It is set up with the same
 * decoded credentials, female voice, normal speed and volume 1.5 that the offline request builds
 * in its own init. getInstance creates the instance under the class lock. release drops both the
 * config and the instance, so the next getInstance builds new ones.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts.offline;

import com.qq.reader.wxtts.Constant;
import com.qq.reader.wxtts.util.key.Decoder_2;
import com.qq.wx.tts.offline.demo.models.VoiceSpeed;
import com.qq.wx.tts.offline.demo.models.VoiceType;
import com.qq.wx.tts.offline.demo.utils.UserConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserConfigHandle {
    private static UserConfigHandle instance = null;

    private UserConfig userConfig = null;

    private UserConfigHandle(){
        AppMethodBeat.i(92297);
        if(this.userConfig == null){
            userConfig = createConfig();
        }
        AppMethodBeat.o(92297);
    }

    private UserConfig createConfig(){
        AppMethodBeat.i(92303);
        UserConfig userConfig = new UserConfig();
        userConfig.setSecretId(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretId));
        userConfig.setSecretKey(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretKey));
        userConfig.setSn(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_Sn));
        userConfig.setVoiceType(VoiceType.VOICE_TYPE_FEMALE.getValue());
        userConfig.setSpeed(VoiceSpeed.VOICE_SPEED_NORMAL.getValue());
        userConfig.setVolume(1.5F);
        AppMethodBeat.o(92303);
        return userConfig;
    }
    public static synchronized UserConfigHandle getInstance(){
        AppMethodBeat.i(92294);
        if(null == instance){
            instance = new UserConfigHandle();
        }
        UserConfigHandle userConfigHandle = instance;
        AppMethodBeat.o(92294);
        return userConfigHandle;
    }

    public UserConfig getUserConfig() {
        // Returns null on an instance that is kept after release.
        return userConfig;
    }
    public void release(){
        this.userConfig = null;
        // Clearing instance makes the next getInstance build a new handle and config.
        instance = null;
    }
}
