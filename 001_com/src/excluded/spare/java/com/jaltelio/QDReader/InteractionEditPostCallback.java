/*
 * Handles the HTTP lifecycle of posting a comment or reply. onStart locks the input and button and
 * hides the keyboard. onError unlocks them and shows a message chosen by error code. onSuccess
 * returns the posted text and the user's details to the caller as an OK result, clears the input,
 * and finishes unless a popup is shown. reviewId decides whether messages use the comment or the
 * reply wording.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.components.entity.UserProfile;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.PopupHelper;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class InteractionEditPostCallback extends ResponseHandler {

    final InteractionEditActivity activity;

    InteractionEditPostCallback(InteractionEditActivity activity) {
        super();
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    
    @Override
    public void onError(int code, QDHttpResp response) {

        // Undoes what onStart disabled, so the user can edit and resend after any error code.
        activity.commentInput.setEnabled(true);
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText(R.string.fa_biao);
        
        // Codes -1 to -4 and -6 are handled. Any other code, such as -5, only restores the input.
        switch (code) {
            case -1: {
                String message = response.getErrorMessage();
                // -1 shows the response's own error message.
                QDToast.Show(activity, message, false, DensityUtil.getToastOffset(activity));
                break;
            }
            case -2:
                //未登陆
                activity.login();
                // -2 starts the login flow and closes the editor, which drops the draft.
                activity.finish();
                break;
            case -3:
                // 是概述
                if (activity.reviewId == 0)
                    QDToast.Show(activity, R.string.gaishu_buzhici_pinglun, false,DensityUtil.getToastOffset(activity));
                // -3 shows a message only when reviewId is 0; a reply with this code gets no
                // toast.
                break;
            case -4:
                QDToast.Show(activity, R.string.qing_shuru_fabiaopinglun, false, DensityUtil.getToastOffset(activity));
                break;
            case -6:
                try {
                    // -6 shows the server's Message field. If reading the JSON throws, a generic
                    // failure string is picked by reviewId instead.
                    final JSONObject json = response.getJson();
                    final String message = json.optString("Message");
                    QDToast.Show(activity, message, false, DensityUtil.getToastOffset(activity));
                    // This break leaves the switch from inside the try, so the catch's fallback
                    // runs only when an exception is thrown.
                    break;
                }
                catch (Exception ignored) {
                    if (activity.reviewId == 0)
                        QDToast.Show(activity, R.string.fabiao_pinglun_shibai, false, DensityUtil.getToastOffset(activity));
                    else
                        QDToast.Show(activity, R.string.huifu_shibai, false, DensityUtil.getToastOffset(activity));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // The keyboard is hidden before the field is disabled, while its window token is still
        // reachable.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);        
        activity.commentInput.setEnabled(false);
        activity.submitButton.setEnabled(false);
        activity.submitButton.setText(R.string.fa_biao_zhong);
    }
    

    @Override
    public void onSuccess(QDHttpResp response) {
        // reviewId 0 means a new comment; anything else means a reply, and the toast text differs.
        if (activity.reviewId == 0)
            QDToast.Show(activity, R.string.fabiao_pinglun_chenggong, true, DensityUtil.getToastOffset(activity));
        else {
            QDToast.Show(activity, R.string.huifu_success_shaohouxianshi, true, DensityUtil.getToastOffset(activity));
        }
        final JSONObject json = response.getJson();
        final UserProfile userProfile = QDUserManager.getInstance().getUserProfile();

        // The result intent carries the current user's id, name and avatar, the current time in
        // milliseconds and the posted body.
        final Intent data = new Intent();
        data.putExtra("UserId", userProfile.userId);
        data.putExtra("UserName", userProfile.userName);
        data.putExtra("UserHeadIcon", QDUserManager.getInstance().getUserHeadIcon());
        data.putExtra("PostDate", System.currentTimeMillis());
        data.putExtra("From", activity.getString(R.string.shupin_android));
        // The body is read here, before the input is cleared further down; swapping the two would
        // return an empty body.
        data.putExtra("Body", activity.commentInput.getText().toString());
        if (json != null)
            data.putExtra("", json.optInt("Data"));
        activity.setResult(Activity.RESULT_OK, data);
        activity.commentInput.setText("");

        // If showPopup returns true the activity stays open; otherwise it finishes with the result
        // already set.
        if (!PopupHelper.showPopup(activity, response.getData(), false))
            activity.finish();
    }
}
