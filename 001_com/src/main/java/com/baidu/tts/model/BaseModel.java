package com.baidu.tts.model;

/**
 * The common base of the TTS parameter and result models (com.baidu.tts.param); T is the model's
 * own type. The models keep their state in their own fields: no member of the base is called.
 */
public class BaseModel<T> {
}
