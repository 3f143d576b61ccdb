/*
 * Abstract room-dialog helper that keeps a room id, a display name and an avatar URL for callers
 * to set and read, and on back press runs the superclass handling first, then tells the
 * state-change callback to move on with step code 7 and no payload.
 */
package com.qq.reader.liveshow.views.customviews;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.views.roomdialog.LiveEnterRoomDialog;
import com.qq.reader.liveshow.views.roomdialog.controler.impl.AbsRoomDialogHelper;

public abstract class BaseLiveEndFrame extends AbsRoomDialogHelper {


    private int mRoomId;


    private String mName;


    private String mAvatarUrl;

    /**
     * Kept here as well as in the superclass so onBackPressed can reach it; when null, a back
     * press does only the superclass work.
     */
    private LiveEnterRoomDialog.LiveRoomStateChangeControl mCallback;

    public BaseLiveEndFrame(LiveEnterRoomDialog.LiveRoomStateChangeControl mCallback, Activity mContext, ViewGroup parent) {
        super(mCallback, mContext, parent);
        this.mCallback = mCallback;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String anAvatarUrl) {
        this.mAvatarUrl = anAvatarUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String aName) {
        this.mName = aName;
    }


    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomId(int aRoomId) {
        this.mRoomId = aRoomId;
    }

    @Override
    public void onBackPressed() {
        // Superclass handling runs before the callback, so the callback sees the dialog after its
        // own back handling.
        super.onBackPressed();
        if (mCallback != null) {
            mCallback.doNextStep(7, null);
        }
    }
}
