/*
 * Shows a picker for payment channel 1 or 2, opened for result with request code 10003 by start.
 * Rows appear only for channels listed in the VipChargeItem's comma-separated channel ids, and a
 * check mark shows the current channel. Tapping a row returns RESULT_OK with a "ChannelID" extra
 * of 1 or 2; back finishes with no result set.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.VipChargeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class QDVipChooseChannelActivity extends BaseActivity {

    /**
     * Intent extra keys for the current channel id and the VipChargeItem parcelable.
     */
    private static final String CurrentChannel = "CurrentChannel";
    private static final String VipChargeItem = "VipChargeItem";

    private int mCurrentChannel;

    private QDUITopBar mTopBar;
    private RelativeLayout mWechatLayout,mAliPayLayout;
    private ImageView checkAliPay,checkWechat;
    private com.jaltelio.QDReader.repository.entity.VipChargeItem mVipChargeItem;

    public static void start(Activity context, int currentChannel, VipChargeItem vipChargeItem) {
        AppMethodBeat.i(23333);
        Intent intent = new Intent(context, QDVipChooseChannelActivity.class);
        intent.putExtra(CurrentChannel, currentChannel);
        intent.putExtra(VipChargeItem, vipChargeItem);
        // The caller's onActivityResult receives request code 10003 and, when a row was picked, a
        // "ChannelID" extra.
        context.startActivityForResult(intent, 10003);
        AppMethodBeat.o(23333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23339);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdvip_choose_channel);
        // Defaults to 0 when absent, which matches neither check-mark branch and leaves both as
        // the layout defines.
        mCurrentChannel = getIntent().getIntExtra(CurrentChannel, 0);
        mVipChargeItem = getIntent().getParcelableExtra(VipChargeItem);
        findViews();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23339);
    }

    private void findViews(){
        AppMethodBeat.i(23382);
        mTopBar = findViewById(R.id.topBar);
        mWechatLayout = findViewById(R.id.wechatLayout);
        mAliPayLayout = findViewById(R.id.aliPayLayout);
        checkAliPay = findViewById(R.id.checkAliPay);
        checkWechat = findViewById(R.id.checkWechat);

        mTopBar.addBackButton().setOnClickListener((v)->{
            onBackClick(v);
        });
        mTopBar.setTitle(getString(R.string.a46));

        // Without an item neither row is made visible here. Example: channel ids "1,2" show both
        // rows; entries are not trimmed, so " 2" matches neither.
        if(mVipChargeItem!=null){
            String [] channelArray = mVipChargeItem.getChannelIds().split(",");
            for (String item : channelArray) {
                if(item.equalsIgnoreCase(String.valueOf(2))){
                    mWechatLayout.setVisibility(View.VISIBLE);
                }
                if(item.equalsIgnoreCase(String.valueOf(1))){
                    mAliPayLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        if(mCurrentChannel == 2){
            checkWechat.setVisibility(View.VISIBLE);
            checkAliPay.setVisibility(View.GONE);
        }else if(mCurrentChannel == 1){
            checkWechat.setVisibility(View.GONE);
            checkAliPay.setVisibility(View.VISIBLE);
        }

        mWechatLayout.setOnClickListener(v-> {
            onWechatClick(v);
        });
        mAliPayLayout.setOnClickListener(v-> {
            onAliPayClick(v);
        });
        AppMethodBeat.o(23382);
    }

    /**
     * No setResult call, so the caller gets the activity's default RESULT_CANCELED.
     */
    private void onBackClick(View v){
        AppMethodBeat.i(23397);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23397);
    }

    private void onWechatClick(View v){
        AppMethodBeat.i(23395);
        Intent intent = new Intent();
        intent.putExtra("ChannelID", 2);
        // -1 is Activity.RESULT_OK; the extra carries channel id 2 for mWechatLayout.
        setResult(-1, intent);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23395);
    }

    private void onAliPayClick(View v){
        AppMethodBeat.i(23389);
        Intent intent = new Intent();
        intent.putExtra("ChannelID", 1);
        // Same as onWechatClick but returns channel id 1 for mAliPayLayout.
        setResult(-1, intent);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23389);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
