/*
 * Generic base of request settings kept as strings: speed, volume and pitch levels, language,
 * timeout text and an extra value, plus a text encoding. Each has a default set where the field is
 * initialised.
 */
package com.baidu.tts.param;

import com.baidu.tts.enums.Language;
import com.baidu.tts.enums.TextEncoding;
import com.baidu.tts.model.BaseModel;

public class RequestParams<T> extends BaseModel<T> {

    /**
     * 语速
     */
    private String speedLevel = "5";

    private String volumeLevel = "5";

    private String pitchLevel = "5";

    /**
     * 脚本语言, 默认是中文
     */
    private String language = Language.ZH.getCode();

    /**
     * Kept as text; getTimeout converts it to a number on demand.
     */
    private String timeoutText = "0";

    private String extra;

    private TextEncoding encoding = TextEncoding.UTF8;

    /**
     * Parses timeoutText as a long. Any failure, including a null or non-numeric text such as
     * "abc", is swallowed and yields 0, which is the same value as the default "0".
     */
    public long getTimeout() {
        long temp = 0;

        try {
            temp = Long.parseLong(timeoutText);
        } catch (Exception e) {

        }

        return temp;
    }

    public String getSpeedLevel() {
        return speedLevel;
    }

    public String getVolumeLevel() {
        return volumeLevel;
    }

    public String getPitchLevel() {
        return pitchLevel;
    }

    public void setEncoding(TextEncoding encoding) {
        this.encoding = encoding;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimeoutText(String timeoutText) {
        this.timeoutText = timeoutText;
    }

    public void setSpeedLevel(String speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setVolumeLevel(String volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public void setPitchLevel(String pitchLevel) {
        this.pitchLevel = pitchLevel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Both encoding accessors read from the enum held in encoding, so passing null to setEncoding
     * would make them throw NullPointerException.
     */
    public String getEncodingName() {
        return encoding.getName();
    }

    public String getEncodingCharset() {
        return encoding.getCharset();
    }

    public String getLanguage() {
        return language;
    }

    public String getTimeoutText() {
        return timeoutText;
    }

    public String getExtra() {
        return extra;
    }

}
