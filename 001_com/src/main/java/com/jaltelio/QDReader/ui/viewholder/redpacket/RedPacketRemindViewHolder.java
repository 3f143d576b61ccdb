/*
 * Row with the red-packet reminder switch and a button that opens the send-red-packet screen. The
 * switch state comes from the SettingRedPacketMsgSwitchKey setting, where 0 means reminders on and
 * 1 means off. A user press writes the setting back. If notifications are disabled, turning the
 * switch on first shows a tip dialog. Turning reminders on also asks NotifyScheduler to run its
 * cloud-config task action.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.notify.NotifyScheduler;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.util.ListenerHolder;
import com.jaltelio.QDReader.util.PushNotifyHelper;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRemindViewHolder extends BaseRedPacketViewHolder implements View.OnClickListener {

    private SwitchCompat remindSwitch;
    /**
     * Mirrors the saved setting (0 on, 1 off). It is updated on each user press, before any save
     * completes.
     */
    int remindSetting;

    public RedPacketRemindViewHolder(View itemView) {
        super(itemView);
        remindSwitch = itemView.findViewById(R.id.cbxRedPacketRemind);
        remindSwitch.setOnCheckedChangeListener(checkedListener);
        // Defaults to "1", which is off, when the setting is unset.
        remindSetting = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingRedPacketMsgSwitchKey", String.valueOf(1)));
        if(remindSetting == 0){
            remindSwitch.setChecked(true);
        }else {
            remindSwitch.setChecked(false);
        }
    }

    @Override
    protected void findView() {
        mView.findViewById(R.id.tvBtn).setOnClickListener(this);
    }

    @Override
    public void bind(HourHongBaoBaseItem item) {

    }

    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes not made by a press, such as setChecked from the constructor, are only
            // tracked and never saved.
            if(!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            remindSetting = isChecked ? 0 : 1;
            final String switchValue = String.valueOf(isChecked ? 0 : 1);
            // Turning the switch on while system notifications are disabled leaves saving to the
            // dialog callback. Turning it off, or on with notifications enabled, saves at once.
            if (isChecked && !PushNotifyHelper.isNotificationEnabled(context)) {
                List<QDUICommonTipDialog.DeclareInfo> deckDeclareInfos = new ArrayList<>();
                deckDeclareInfos.add(new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check,
                        getString(R.string.x9)));

                if (context instanceof Activity) {
                    PushNotifyHelper.showTipDialog((Activity) context, "red_packet_square_remind", deckDeclareInfos,
                            new ListenerHolder.StateListener() {
                                @Override
                                public void onStateChanged(boolean opened, boolean isEnabled) {

                                    //更新状态
                                    if (opened)
                                        QDConfig.getInstance().SetSetting("SettingRedPacketMsgSwitchKey", switchValue);
                                    // Sets the switch to the dialog outcome. The setting was saved
                                    // only when opened is true.
                                    buttonView.setChecked(opened);

                                    AutoTracker.trackClick("HourHongBaoSquareActivity", "cbxRedPacketRemind", String.valueOf(remindSetting),
                                            String.valueOf("15"), null, null);

                                }
                            });
                }
            } else {
                QDConfig.getInstance().SetSetting("SettingRedPacketMsgSwitchKey", switchValue);
            }

            // remindSetting was set from isChecked above, so this runs on every turn-on press,
            // even before the dialog decides. A failure is only logged.
            if (remindSetting == 0) {
                try {
                    NotifyScheduler.getInstance().handleAction(context, "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
                }catch (Exception e){
                    Logger.exception(e);
                }
            }

            AppClickTracker.trackView(buttonView);
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvBtn){
            openSendRedPacket();
        }
        AppClickTracker.trackView(v);
    }

    private void openSendRedPacket(){
        // Request code 1014 identifies this launch in the host activity's result. The context must
        // be a BaseActivity or the cast throws.
        Intent intent = new Intent(context, SendHourHongBaoActivity.class);
        ((BaseActivity)context).startActivityForResult(intent, 1014);
    }
}
