/*
 * Settings screen with three switches for automatic chapter buying. Serialized books use the
 * reader user setting, audiobooks use the config key "SettingAudioBookAutoBuy" stored as "1" or
 * "0", and comics use ComicAutoBuyUtil keyed by the current user id as a string. init loads each
 * switch from storage after attaching its listener, and each handler writes a change back only
 * when the user pressed the switch. A row opens the per-book auto-buy page, or the login dialog
 * when logged out.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.util.ComicAutoBuyUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理：连载书籍、有声书籍和漫画的自动购买章节开关
 */
public class QDAutoBuyManagerActivity extends BaseActivity implements View.OnClickListener{

    private SwitchCompat buyNextChapterCB; //-----连载章节的自动购买按钮
    private SwitchCompat cbxAutoBuyAudio; //-----有声书的自动购买按钮
    private SwitchCompat cbxAutoBuyComic; //-----漫画章节的自动购买按钮
    private RelativeLayout autoSubscribe; //-----按书自动购买
    /**
     * Replaced with a new Intent on each click of the per-book auto-buy row.
     */
    private Intent intent;
    private QDReaderUserSetting readerUserSetting;
    /**
     * Last value set by any of the three handlers, 1 for on and 0 for off. No press has happened
     * by the time onCreate reads it, so it is 0 there.
     */
    private int isChecked =  0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19547);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_dingyue);
        setTitle(getString(R.string.dd6));

        // init must come before the config calls, because it binds the switches whose ids they
        // use.
        init();
        checkTeenagerMode();
        configActivityData(QDAutoBuyManagerActivity.this, new HashMap<>());
        Map<String,Object> map = new HashMap<>();
        map.put("isChecked",String.valueOf(isChecked));
        // Converts the comma-separated view names into the resource ids of the three switches.
        final int[] ids = getResIdArr("cbxAutoDownloadNextChapter,cbxAutoBuyAudio,cbxAutoBuyComic");
        configLayoutData(ids,map);
        AppMethodBeat.o(19547);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    //---------初始化（包括连载、有声书、漫画）
    private void init() {
        AppMethodBeat.i(19782);
        readerUserSetting = QDReaderUserSetting.getInstance();
        buyNextChapterCB = (SwitchCompat) findViewById(R.id.cbxAutoDownloadNextChapter);
        cbxAutoBuyAudio = (SwitchCompat)findViewById(R.id.cbxAutoBuyAudio);
        cbxAutoBuyComic = (SwitchCompat) findViewById(R.id.cbxAutoBuyComic);
        autoSubscribe = (RelativeLayout) findViewById(R.id.normal_autobuy);
        // Sets up the comic helper when no comic config is loaded yet, before the comic switch
        // reads its state further down.
        if(ComicConfigManager.getInstance().getConfig() == null){
            ComicHelper.getInstance().init(this);
        }

        // The listeners are attached before the setChecked calls below, so those calls reach the
        // handlers. The handlers return early because the switch is not pressed.
        buyNextChapterCB.setOnCheckedChangeListener((buttonView, isChecked) -> onBuyNextChapterChanged(buttonView,isChecked));
        cbxAutoBuyAudio.setOnCheckedChangeListener((buttonView, isChecked) -> onAudioAutoBuyChanged(buttonView,isChecked));
        cbxAutoBuyComic.setOnCheckedChangeListener((buttonView, isChecked) -> onComicAutoBuyChanged(buttonView,isChecked));
        autoSubscribe.setOnClickListener(this);

        if (readerUserSetting.isAutoDownloadNextChapter()) {
            buyNextChapterCB.setChecked(true);
        } else {
            buyNextChapterCB.setChecked(false);
        }

        // The stored string is parsed, so a value that is not a number would make Integer.valueOf
        // throw here.
        if(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"))==1){
            cbxAutoBuyAudio.setChecked(true);
        }else{
            cbxAutoBuyAudio.setChecked(false);
        }

        if (ComicAutoBuyUtil.isAutoBuy(null,String.valueOf(QDUserManager.getInstance().getUserId()))){
            cbxAutoBuyComic.setChecked(true);
        }else{
            cbxAutoBuyComic.setChecked(false);
        }
        AppMethodBeat.o(19782);
    }

    //---连载章节自动购买
    private void onBuyNextChapterChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(19844);
        // isPressed tells a user touch apart from a setChecked call made in code. Those calls are
        // still tracked but do not change any setting.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(19844);
            return;
        }

        // A logged-out user is sent to login, and the switch goes back to off without saving.
        if (!isLogin()) {
            login();
            buyNextChapterCB.setChecked(false);
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(19844);
            return;
        }

        this.isChecked = isChecked? 1 :0;
        readerUserSetting.setAutoDownloadNextChapter(isChecked);
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(19844);
    }


    //---有声书自动购买
    private void onAudioAutoBuyChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(19829);
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(19829);
            return;
        }

        // Saves "1" or "0", the same string form that init parses.
        if(isChecked){
            //-----打开了选项
            QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy",String.valueOf(1));
        }else{
            //----关闭了auto
            QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy",String.valueOf(0));
        }

        this.isChecked = isChecked? 1 :0;
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(19829);
    }



    //---漫画自动购买
    private void onComicAutoBuyChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(19811);
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(19811);
            return;
        }

        // Uses the same user id key that init reads, so the switch shows the stored value the next
        // time the screen opens.
        if(isChecked){
            //-----打开了选项
            ComicAutoBuyUtil.setAutoBuy( true,null,String.valueOf(QDUserManager.getInstance().getUserId()));
        }else{
            //----关闭了auto
            ComicAutoBuyUtil.setAutoBuy( false,null,String.valueOf(QDUserManager.getInstance().getUserId()));
        }

        this.isChecked = isChecked? 1 :0;
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(19811);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(19551);
        // In teenager mode, an error view with this screen's title is shown in place of the
        // settings.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.dd6));
        }
        AppMethodBeat.o(19551);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(19803);
        switch (view.getId()) {
            case R.id.btnBack: {
                finish();
                break;
            }
            case R.id.normal_autobuy:{
                intent = new Intent();
                // A logged-out user gets the login dialog in place of the auto-buy page.
                if (!isLogin()) {
                    intent.setClass(this, QDLoginDialogActivity.class);
                }else {
                    intent.setClass(this, AutoBuyActivity.class);
                }
                startActivity(intent);
                // RESULT_OK is set whichever page opened. This screen stays open, so the result is
                // only delivered when it finishes later.
                setResult(RESULT_OK);
                break;
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(19803);
    }
}
