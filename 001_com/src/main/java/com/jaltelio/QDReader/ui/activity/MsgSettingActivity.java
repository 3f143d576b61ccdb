/*
 * Shows per-category message notification switches and keeps each one in step with the server and
 * with a local settings store. Each switch listener sends the new state to the server, writes it
 * to the store under its key only when the request succeeds, and flips the switch back when it
 * fails. On create and on each resume, initSwitchData parses the stored strings into int fields
 * and initStatus copies them onto the switches, dimming them when system notification permission
 * is off. A server fetch started once from init overwrites the stored values and repeats that
 * refresh. Stored values and fields use 0 for on and 1 for off.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.notify.NotifyScheduler;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.MessageStatusBean;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MsgSettingActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "MsgSettingActivity";
    private SwitchCompat socialMsg;//社交消息
    private SwitchCompat systemMsg;//系统消息
    private SwitchCompat signRemind;//签到提醒
    private SwitchCompat activityPush;//活动推送
    private SwitchCompat cbxReadPush;//阅读提醒
    private SwitchCompat cbxPersonPush;//动态推送
    private SwitchCompat cbxPush;//推送通知栏权限

    private RelativeLayout updateMind;//更新提醒入口
    private TextView updateSwitchStatus;//更新提醒开关状态

    /**
     * These six ints mirror the stored settings, with 0 meaning on and 1 meaning off, so a switch
     * is checked exactly when its field equals 0. They are rewritten by initSwitchData and by each
     * successful toggle.
     */
    private int isSocialMsgPushOn;
    private int isSystemMsgPushOn;
    private int isSignMindPushOn;
    private int isDailyReadingPushOn;
    private int isActivityPushOn;
    private int isPersonalPushOn;
    /**
     * Unlike the int fields, this is true for on. initSwitchData sets it when the stored
     * book-update value is 0, and it only chooses which status string is shown, since this screen
     * has no switch for it.
     */
    private boolean isUpdateMindPushOn = true;

    /**
     * Read only in onResume, which dismisses it when it is not null.
     */
    private QDUICommonTipDialog mPermissionDialog;

    /**
     * Handles the social-message switch; the other five listeners follow the same steps with their
     * own message type and settings key. The switch changes on screen first, then the server is
     * asked to apply the new state, and the field and store change only after that request
     * succeeds.
     */
    final CompoundButton.OnCheckedChangeListener socialToggleChange = new CompoundButton.OnCheckedChangeListener()
    {
        @SuppressLint("CheckResult")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Every method opens an AppMethodBeat.i call and closes it with AppMethodBeat.o using
            // the same number, so each early return below must also close it before returning.
            AppMethodBeat.i(19466);
            // checkPermissionStatus returns true for changes not made by a press, such as
            // setChecked from initStatus or from the error path below, and when system
            // notifications are off. Those changes send no request, but the click is still
            // tracked.
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(19466);
                return;
            }

            // Maps the checked state to the open or closed status constant that the request
            // carries.
            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;

            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_SOCIAL, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(19339);
                            // Turns the boolean into the stored convention: checked gives 0 (on)
                            // and unchecked gives 1 (off), the same value toggle writes as a
                            // string for the key.
                            isSocialMsgPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingSocialityMsgSwitchKey");
                            AppMethodBeat.o(19339);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(19346);
                            // Shows the server's message, then puts the switch back to its
                            // previous state. That setChecked call re-enters this listener, and if
                            // the button is not pressed at that moment, checkPermissionStatus
                            // stops it before any new request.
                            QDToast.show(MsgSettingActivity.this, errorMessage, 1);
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(19346);
                            return result;
                        }
                    });
            // Runs as soon as the request is subscribed, before any response arrives, so the click
            // is tracked whether or not the server accepts it.
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(19466);
        }
    };
    /**
     * Same flow as the social listener, for system messages stored under
     * SettingSystemMsgSwitchKey.
     */
    CompoundButton.OnCheckedChangeListener systemToggleChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            AppMethodBeat.i(23042);
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(23042);
                return;
            }

            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;
            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_SYSTEM, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(22677);
                            isSystemMsgPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingSystemMsgSwitchKey");
                            AppMethodBeat.o(22677);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(22691);
                            QDToast.show(MsgSettingActivity.this, errorMessage, 1);
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(22691);
                            return result;
                        }
                    });
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(23042);
        }
    };
    /**
     * Same flow for the check-in reminder, with a task-loading action added after it is switched
     * on.
     */
    CompoundButton.OnCheckedChangeListener signRemindToggleChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            AppMethodBeat.i(16946);
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(16946);
                return;
            }
            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;
            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_CHECK_IN, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(22834);
                            isSignMindPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingSignMindMsgSwitchKey");
                            // The notify scheduler is asked to handle the task-loading action only
                            // when the reminder was just switched on (field now 0). Switching it
                            // off saves the setting without that call.
                            if (isSignMindPushOn == 0)
                            {
                                // Any exception from the scheduler is logged and swallowed, so the
                                // setting and field already saved stay as they are.
                                try
                                {
                                    NotifyScheduler.getInstance().handleAction(getApplicationContext(), "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
                                } catch (Exception e)
                                {
                                    Logger.exception(e);
                                }
                            }
                            AppMethodBeat.o(22834);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(22844);
                            // Unlike the social, system, personal and activity listeners, this one
                            // reverts the switch without a toast before passing the error to the
                            // base handling.
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(22844);
                            return result;
                        }
                    });
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(16946);
        }

    };
    /**
     * Same flow as the social listener for personal pushes, stored under SettingPersonalSwitchKey.
     */
    CompoundButton.OnCheckedChangeListener personalPushCheckChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            AppMethodBeat.i(16950);
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(16950);
                return;
            }
            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;
            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_PERSONAL, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(17874);
                            isPersonalPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingPersonalSwitchKey");
                            AppMethodBeat.o(17874);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(17880);
                            QDToast.show(MsgSettingActivity.this, errorMessage, 1);
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(17880);
                            return result;
                        }
                    });
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(16950);
        }
    };
    /**
     * Same flow as the social listener for activity pushes, stored under SettingActivitySwitchKey.
     */
    CompoundButton.OnCheckedChangeListener activityToggleChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            AppMethodBeat.i(20586);
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(20586);
                return;
            }
            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;
            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_ACTIVITY, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(17068);
                            isActivityPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingActivitySwitchKey");
                            AppMethodBeat.o(17068);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(17073);
                            QDToast.show(MsgSettingActivity.this, errorMessage, 1);
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(17073);
                            return result;
                        }
                    });
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(20586);
        }
    };
    /**
     * Same flow as the check-in listener for the daily reading reminder. It triggers the same
     * task-loading action after being switched on and reverts without a toast on error.
     */
    CompoundButton.OnCheckedChangeListener dailyReadingToggleChange = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            AppMethodBeat.i(21674);
            if (checkPermissionStatus(buttonView))
            {
                AppClickTracker.trackClick(buttonView);
                AppMethodBeat.o(21674);
                return;
            }
            int status = isChecked ? MessageStatusBean.STATUS_OPEN : MessageStatusBean.STATUS_CLOSE;
            RetrofitManager.getCommonApi().updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_READ, status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<JSONObject>()
                    {
                        @Override
                        protected void onHandleSuccess(JSONObject result)
                        {
                            AppMethodBeat.i(23326);
                            isDailyReadingPushOn = isChecked ? 0 : 1;
                            toggle(isChecked, "SettingDailyReadingMsgSwitchKey");
                            if (isDailyReadingPushOn == 0)
                            {
                                try
                                {
                                    NotifyScheduler.getInstance().handleAction(getApplicationContext(), "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
                                } catch (Exception e)
                                {
                                    Logger.exception(e);
                                }
                            }
                            AppMethodBeat.o(23326);
                        }

                        @Override
                        protected boolean onHandleError(int errorCode, String errorMessage)
                        {
                            AppMethodBeat.i(23336);
                            buttonView.setChecked(!isChecked);
                            boolean result = super.onHandleError(errorCode, errorMessage);
                            AppMethodBeat.o(23336);
                            return result;
                        }
                    });
            AppClickTracker.trackClick(buttonView);
            AppMethodBeat.o(21674);
        }
    };

    public MsgSettingActivity()
    {
        AppMethodBeat.i(18484);
        AppMethodBeat.o(18484);
    }

    /**
     * Decides whether a switch change must be ignored; true means skip. A change made while
     * isPressed is false is treated as programmatic and skipped without touching the switch. A
     * pressed change while system notifications are disabled opens the notification settings and
     * forces the switch off. Only a pressed change with notifications enabled returns false, which
     * lets the listener call the server.
     */
    private boolean checkPermissionStatus(CompoundButton buttonView)
    {
        AppMethodBeat.i(18542);
        if (!buttonView.isPressed())
        {
            AppMethodBeat.o(18542);
            return true;
        }

        if (!PushNotifyHelper.isNotificationEnabled(this))
        {
            PushNotifyHelper.openNotificationSettings(this);
            // Example: the user presses a switch on while notifications are disabled. The settings
            // screen opens, the switch is set back to off, and no request is sent.
            buttonView.setChecked(false);
            AppMethodBeat.o(18542);
            return true;
        }
        AppMethodBeat.o(18542);
        return false;
    }

    /**
     * Binds the views and listeners, loads the stored state onto the switches, then asks the
     * server for the current state. The listeners are attached before initStatus calls setChecked.
     * The isPressed check in checkPermissionStatus is what keeps this initial load from sending
     * requests.
     */
    @SuppressLint("CheckResult")
    private void init()
    {
        AppMethodBeat.i(18541);
        //初始化控件
        socialMsg = findViewById(R.id.cbxSocialityMsg);
        systemMsg = findViewById(R.id.cbxSystemMsg);
        signRemind = findViewById(R.id.cbxSignUpdateRemind);
        activityPush = findViewById(R.id.cbxActivityPush);
        cbxReadPush = findViewById(R.id.cbxReadPush);
        cbxPersonPush = findViewById(R.id.cbxPersonPush);
        cbxPush = findViewById(R.id.cbxPush);

        updateMind = findViewById(R.id.update_mind);
        updateSwitchStatus = findViewById(R.id.update_switch_status);

        TextView messageHelpTextView = (TextView) findViewById(R.id.messageHelpTextView);
        // The help text comes from a string resource wrapped in a SpannableString. Tapping it
        // reaches onClick, which opens the help page.
        SpannableString test = new SpannableString(getResources().getText(R.string.d0a));
        messageHelpTextView.setText(test);

        updateMind.setOnClickListener(this);
        messageHelpTextView.setOnClickListener(this);
        // 注意：使用setOnCheckedChangeListener，而不是setOnClickListener
        socialMsg.setOnCheckedChangeListener(socialToggleChange);
        systemMsg.setOnCheckedChangeListener(systemToggleChange);
        signRemind.setOnCheckedChangeListener(signRemindToggleChange);
        cbxReadPush.setOnCheckedChangeListener(dailyReadingToggleChange);
        activityPush.setOnCheckedChangeListener(activityToggleChange);
        cbxPersonPush.setOnCheckedChangeListener(personalPushCheckChange);

        // The master push switch only opens the system notification settings. Its checked state is
        // never saved; initStatus resets it from the real permission every time it runs.
        cbxPush.setOnClickListener(this::openPermissionSettings);

        // initSwitchData must run before initStatus, because initStatus only copies the int fields
        // onto the switches.
        initSwitchData();
        initStatus();

        // The remote state is delivered on the main thread. Success goes to
        // applyRemoteSwitchStatus; failure only logs the message and leaves the stored values on
        // screen.
        RetrofitManager.getCommonApi().getMessageStatus()
                .compose(RxTransformers.<List<MessageStatusBean>>extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<MessageStatusBean>>) this::applyRemoteSwitchStatus, (Consumer<Throwable>) throwable -> {
                    AppMethodBeat.i(18701);
                    Logger.d("MsgSettingActivity", throwable.getMessage());
                    AppMethodBeat.o(18701);
                });
        AppMethodBeat.o(18541);
    }

    /**
     * Checks each switch whose field is 0. When permission is off, the switches are shown at half
     * opacity but stay usable, and the master switch mirrors the permission. Finally it sets the
     * update-reminder text: R.string.bci when on, bch otherwise.
     */
    private void initStatus()
    {
        AppMethodBeat.i(18666);
        socialMsg.setChecked(isSocialMsgPushOn == 0);
        systemMsg.setChecked(isSystemMsgPushOn == 0);
        signRemind.setChecked(isSignMindPushOn == 0);
        cbxReadPush.setChecked(isDailyReadingPushOn == 0);
        cbxPersonPush.setChecked(isPersonalPushOn == 0);
        activityPush.setChecked(isActivityPushOn == 0);

        // The permission is read fresh each time, so coming back from the system settings through
        // onResume updates the master switch and the opacity.
        if (PushNotifyHelper.isNotificationEnabled(this))
        {
            cbxPush.setChecked(true);
            socialMsg.setAlpha(1.0f);
            systemMsg.setAlpha(1.0f);
            signRemind.setAlpha(1.0f);
            cbxReadPush.setAlpha(1.0f);
            cbxPersonPush.setAlpha(1.0f);
            activityPush.setAlpha(1.0f);
        } else
        {
            cbxPush.setChecked(false);
            socialMsg.setAlpha(0.5f);
            systemMsg.setAlpha(0.5f);
            signRemind.setAlpha(0.5f);
            cbxReadPush.setAlpha(0.5f);
            cbxPersonPush.setAlpha(0.5f);
            activityPush.setAlpha(0.5f);
        }
        String updateBookStatus = getString(isUpdateMindPushOn ? R.string.bci : R.string.bch);
        updateSwitchStatus.setText(updateBookStatus);
        AppMethodBeat.o(18666);
    }

    /**
     * Reads each setting string and parses it into its field. When nothing is stored yet, social
     * and system messages default to "0" (on), while the other categories and book updates default
     * to "1" (off). A stored value that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void initSwitchData()
    {
        AppMethodBeat.i(18587);
        String socialMsgSwitch = QDConfig.getInstance().GetSetting("SettingSocialityMsgSwitchKey", String.valueOf(0));
        String systemMsgSwitch = QDConfig.getInstance().GetSetting("SettingSystemMsgSwitchKey", String.valueOf(0));
        String signMindMsgSwitch = QDConfig.getInstance().GetSetting("SettingSignMindMsgSwitchKey", String.valueOf(1));
        String dailyReadingMsgSwitch = QDConfig.getInstance().GetSetting("SettingDailyReadingMsgSwitchKey", String.valueOf(1));
        String activitySwitch = QDConfig.getInstance().GetSetting("SettingActivitySwitchKey", String.valueOf(1));
        String personalSwitch = QDConfig.getInstance().GetSetting("SettingPersonalSwitchKey", String.valueOf(1));
        String updateBookSwitch = QDConfig.getInstance().GetSetting("SettingBookUpdateSwitchKey", String.valueOf(1));

        isSocialMsgPushOn = Integer.parseInt(socialMsgSwitch);
        isSystemMsgPushOn = Integer.parseInt(systemMsgSwitch);
        isSignMindPushOn = Integer.parseInt(signMindMsgSwitch);
        isDailyReadingPushOn = Integer.parseInt(dailyReadingMsgSwitch);
        isActivityPushOn = Integer.parseInt(activitySwitch);
        isPersonalPushOn = Integer.parseInt(personalSwitch);
        // Example: a stored "0" gives true and "1" gives false; any other number also gives false.
        isUpdateMindPushOn = (Integer.parseInt(updateBookSwitch) == 0);
        AppMethodBeat.o(18587);
    }

    /**
     * Sets only the update-reminder status text, choosing the string the same way as the end of
     * initStatus.
     */
    private void initUpdateBookState()
    {
        AppMethodBeat.i(18601);
        String updateBookStatus = getString(isUpdateMindPushOn ? R.string.bci : R.string.bch);
        updateSwitchStatus.setText(updateBookStatus);
        AppMethodBeat.o(18601);
    }

    private void openPermissionSettings(View v) {
        AppMethodBeat.i(18769);
        PushNotifyHelper.openNotificationSettings(this);
        AppClickTracker.trackClick(v);
        AppMethodBeat.o(18769);
    }

    /**
     * Writes the checked state in the stored convention: true gives "0" and false gives "1". The
     * listeners call it only after the server accepted the change and after they updated the
     * matching int field.
     */
    private void toggle(boolean isChecked, String key)
    {
        AppMethodBeat.i(18552);
        String settingValue = String.valueOf(isChecked ? 0 : 1);
        QDConfig.getInstance().SetSetting(key, settingValue);
        AppMethodBeat.o(18552);
    }

    //保存远程的开关状态并刷新界面
    private void applyRemoteSwitchStatus(List<MessageStatusBean> messageStatusBeans) throws Exception
    {
        // Stores each bean under the key for its type, as "0" when isOpen is true and "1"
        // otherwise. Beans of any other type are skipped, and when a type appears twice the later
        // bean wins. An empty list writes nothing but still reloads the screen.
        AppMethodBeat.i(18764);
        for (MessageStatusBean messageStatusBean : messageStatusBeans)
        {
            if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_SOCIAL)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingSocialityMsgSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_SYSTEM)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingSystemMsgSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_ACTIVITY)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingActivitySwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_PERSONAL)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingPersonalSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_CHECK_IN)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingSignMindMsgSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_READ)
            {
                QDConfig.getInstance()
                        .SetSetting("SettingDailyReadingMsgSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            } else if (messageStatusBean.getSwithType() == MessageStatusBean.MESSAGE_TYPE_BOOK_UPDATE)
            {
                // Book updates have no switch here; this stored value only feeds
                // isUpdateMindPushOn and the status text.
                QDConfig.getInstance()
                        .SetSetting("SettingBookUpdateSwitchKey", String.valueOf(messageStatusBean.isOpen() ? 0 : 1));
            }
        }
        // After writing, the fields and the screen are rebuilt from the store, so the server's
        // state becomes what the switches show. The setChecked calls inside initStatus are not
        // pressed, so they trigger no requests.
        initSwitchData();
        initStatus();
        initUpdateBookState();
        AppMethodBeat.o(18764);
    }

    /**
     * When teenager mode is on, shows an error view carrying the page title string.
     */
    @Override
    public void checkTeenagerMode()
    {
        AppMethodBeat.i(18507);
        if (isTeenagerModeOn())
        {
            showTeenagerErrorView(getString(R.string.bcg));
        }
        AppMethodBeat.o(18507);
    }

    /**
     * Handles clicks routed to this activity. The update-reminder row opens UpDateActivity for a
     * logged-in user and otherwise starts login. The help text opens the message help URL inside
     * the app. Every click, whether matched or not, is tracked at the end.
     */
    @Override
    public void onClick(View v)
    {
        AppMethodBeat.i(18688);
        Intent intent;
        switch (v.getId())
        {
            case R.id.btnBack:
                finish();
                break;
            case R.id.update_mind:
                if (isLogin(false))
                {
                    intent = new Intent();
                    intent.setClass(MsgSettingActivity.this, UpDateActivity.class);
                    startActivity(intent);
                } else
                    login();
                break;
            case R.id.messageHelpTextView:
                openInternalUrl(Urls.getMessageHelpUrl());
                break;
        }
        AppClickTracker.trackClick(v);
        AppMethodBeat.o(18688);
    }

    /**
     * The layout must be set before init looks up its views, and init runs before
     * checkTeenagerMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(18503);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_message_setting);
        setTitle(getString(R.string.bcg));
        init();
        checkTeenagerMode();
        HashMap<String, Object> config = new HashMap<>();
        configActivityData(MsgSettingActivity.this, config);
        HashMap<String, Object> arrayConfig = new HashMap<>();
        configLayoutData(getResIdArr("cbxSocialityMsg,cbxSystemMsg,cbxSignUpdateRemind,cbxRedPacketRemind,cbxDailyReading"), arrayConfig);
        AppMethodBeat.o(18503);
    }

    /**
     * Reloads from the local store and repaints each time the screen comes back into view, for
     * example after the user returns from the system notification settings. Any permission dialog
     * still held is dismissed.
     */
    @Override
    protected void onResume()
    {
        AppMethodBeat.i(18697);
        super.onResume();
        initSwitchData();
        initStatus();
        initUpdateBookState();
        if (mPermissionDialog != null)
        {
            mPermissionDialog.dismiss();
        }
        AppMethodBeat.o(18697);
    }

    /**
     * Forwards the focus change to the trace helper after the base handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
