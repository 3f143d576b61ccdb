/*
 * Holds one text to synthesize with its request id, charset, optional prefix and request type. It
 * also converts the text to bytes in the stored charset.
 */
package com.baidu.tts.param;

import android.text.TextUtils;

import com.baidu.tts.enums.RequestType;
import com.baidu.tts.model.BaseModel;

import java.io.UnsupportedEncodingException;

/**
 * tts合成参数
 * 
 */
public class TtsRequest extends BaseModel<TtsRequest> {

    /**
     * 请求对应的text
     */
    private String text;

    /**
     * text编码
     */
    private String charset;

    /**
     * 前缀
     */
    private String prefix;

    /**
     * 请求的ID
     */
    private String requestId = "0";

    /**
     * 请求类型
     */
    private RequestType type;
    
    public TtsRequest(String text, String requestId) {
        setText(text);
        setRequestId(requestId);
    }
    
    /**
     * Prepends the prefix in place, but only when TextUtils reports it non-empty. Each call
     * prepends again, so calling twice with prefix "A" turns "hi" into "AAhi".
     */
    public void applyPrefix() {
        if (!TextUtils.isEmpty(prefix)) {
            text = prefix + text;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public String getText() {
        return text;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Returns null when the charset name is unsupported. A null charset or a null text makes the
     * call throw NullPointerException instead.
     */
    public byte[] getBytes() {
        byte[] bytes = null;
        try {
            bytes = text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * A null id is replaced by "0", the same value as the field default, so getRequestId never
     * returns null.
     */
    public void setRequestId(String requestId) {
        this.requestId = (requestId != null) ? requestId : "0";
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

}
