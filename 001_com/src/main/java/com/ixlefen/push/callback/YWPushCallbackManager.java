/*
 * Process-wide singleton that holds the most recent callback for each SDK operation: register, set
 * tags, delete tags, bind alias, unbind alias and push messages. SDK calls store the caller's
 * callback here before they issue a request, and other code reads it back through the getters.
 * Each setter replaces the earlier value, so only the latest call's callback is kept, and clear
 * resets every slot to null.
 */
package com.ixlefen.push.callback;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class YWPushCallbackManager {

    /**
     * volatile is what keeps the double-checked locking in getInstance sound: without it, another
     * thread could see a reference to an instance that is not fully constructed.
     */
    private static volatile YWPushCallbackManager sInstance;

    private YWPushRegisterCallback mRegisterCallback;

    private YWPushSetTagsCallback mSetTagsCallback;

    private YWPushBindAliasCallback mBindAliasCallback;

    private YWPushUnBindAliasCallback mUnBindAliasCallback;

    private YWPushCallback mPushCallback;
    private YWPushDeleteTagsCallback mDeleteTagsCallback;

    private YWPushCallbackManager(){

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread that was waiting on the lock from creating another instance.
     */
    public static YWPushCallbackManager getInstance() {
        AppMethodBeat.i(112288);
        if (sInstance == null) {
            synchronized (YWPushCallbackManager.class){
                if (sInstance == null) {
                    sInstance = new YWPushCallbackManager();
                }
            }
        }
        AppMethodBeat.o(112288);
        return sInstance;
    }

    /**
     * The singleton itself is kept; every getter returns null afterwards until a setter runs
     * again.
     */
    public void clear(){
        mRegisterCallback = null;
        mSetTagsCallback = null;
        mBindAliasCallback = null;
        mUnBindAliasCallback = null;
        mPushCallback = null;
        mDeleteTagsCallback = null;
    }

    public YWPushBindAliasCallback getBindAliasCallback() {
        return mBindAliasCallback;
    }

    public YWPushDeleteTagsCallback getDeleteTagsCallback() {
        return mDeleteTagsCallback;
    }

    public YWPushCallback getPushCallback() {
        return mPushCallback;
    }

    public YWPushRegisterCallback getRegisterCallback() {
        return mRegisterCallback;
    }

    public YWPushSetTagsCallback getSetTagsCallback() {
        return mSetTagsCallback;
    }

    public YWPushUnBindAliasCallback getUnBindAliasCallback() {
        return mUnBindAliasCallback;
    }

    public void setBindAliasCallback(YWPushBindAliasCallback bindAliasCallback) {
        mBindAliasCallback = bindAliasCallback;
    }

    public void setDeleteTagsCallback(YWPushDeleteTagsCallback deleteTagsCallback) {
        mDeleteTagsCallback = deleteTagsCallback;
    }

    public void setPushCallback(YWPushCallback pushCallback) {
        mPushCallback = pushCallback;
    }

    public void setRegisterCallback(YWPushRegisterCallback registerCallback) {
        mRegisterCallback = registerCallback;
    }

    public void setSetTagsCallback(YWPushSetTagsCallback setTagsCallback) {
        mSetTagsCallback = setTagsCallback;
    }

    public void setUnBindAliasCallback(YWPushUnBindAliasCallback unBindAliasCallback) {
        mUnBindAliasCallback = unBindAliasCallback;
    }
}
