// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk; its push server cannot be had here): the receiver of pushes and status answers. The push
// service never runs here, so nothing is ever broadcast to it; subclasses override the callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContent) {
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContent) {
    }

    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContent) {
    }
}
