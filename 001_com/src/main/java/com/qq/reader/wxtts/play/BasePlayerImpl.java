/*
 * Holds the state shared by player implementations: the data id, file path and stream type from
 * PlayData, the context from init, the chosen voice and the current speed. getCharDuration scales
 * the per-voice character duration from YWVoiceType.lastVoiceType by mCurSpeed, which subclasses
 * update when the speed changes.
 */
package com.qq.reader.wxtts.play;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.qq.reader.wxtts.sdk.YWVoiceType;

import java.util.Iterator;
import java.util.List;

public abstract class BasePlayerImpl implements IPlay {
    protected int audioStreamType;
    protected Context context;
    protected int dataId;
    protected float mCurSpeed = 1.0f;
    protected String path;
    /**
     * Stays -100 until setVoice is called.
     */
    protected int voiceType = -100;

    @Override
    public void PlayData(int dataId, String path, int audioStreamType) {
        this.dataId = dataId;
        this.path = path;
        this.audioStreamType = audioStreamType;
    }

    /**
     * Scans lastVoiceType for the current voice and divides its charDuration by the speed; for
     * example, 300 at speed 1.5 gives 200. A speed of zero or less counts as 1, and a missing list
     * or no match gives 0.
     */
    @Override
    public int getCharDuration() {
        List voiceTypes = YWVoiceType.lastVoiceType;
        if (voiceTypes != null) {
            Iterator it = voiceTypes.iterator();
            while (it.hasNext()) {
                YWVoiceType type = (YWVoiceType) it.next();
                if (type.type == this.voiceType) {
                    float speed = this.mCurSpeed;
                    if (speed <= 0.0f) {
                        speed = 1.0f;
                    }
                    return (int) (((float) type.charDuration) / speed);
                }
            }
        }
        return 0;
    }

    @Override
    @CallSuper
    public void init(Context context) {
        // Subclasses that override init must call super, so context is set before they use it.
        this.context = context;
    }

    @Override
    public void setVoice(int voiceType) {
        this.voiceType = voiceType;
    }
}
