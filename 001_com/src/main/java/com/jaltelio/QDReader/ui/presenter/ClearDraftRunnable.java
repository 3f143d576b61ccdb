/*
 * Clears the stored post draft after a successful send, then hands the success report back to the
 * UI thread. It resets the last-edited-circle setting, removes the circle-and-user draft key, and
 * posts NotifySuccessRunnable, which reads this object's review id and message.
 */
package com.jaltelio.QDReader.ui.presenter;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

class ClearDraftRunnable implements Runnable {
    final CirclePostEditPresenter presenter;
    final long circleId;
    final long reviewId;
    final String message;

    ClearDraftRunnable(CirclePostEditPresenter presenter, long circleId, long reviewId, String message){
        this.presenter = presenter;
        this.circleId = circleId;
        this.reviewId = reviewId;
        this.message = message;
    }

    @Override
    public void run() {
        QDConfig.getInstance().SetSetting("SettingCircleLastEditId", "0");//清空草稿箱，更新最后一次编辑的圈子id
        String finger = circleId + "_"  + QDUserManager.getInstance().getUserId();
        PreferenceUtils.removePref(presenter.activity, "CIRCLE_POST_DRAFT", finger);
        presenter.activity.runOnUiThread(new NotifySuccessRunnable(this));
    }
}
