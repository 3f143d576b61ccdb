/*
 * Shows the sizes of two cache groups and lets the user clear each one after a confirmation
 * dialog. The audio size comes from the audio cache directory. The "other" size is the sum of the
 * other and temp cache directories. Both sizes are computed once, synchronously, when the views
 * are set up. Clearing is handled by confirm and cancel listener objects that each receive this
 * activity.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

import java.io.File;

public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout audioClearLayout, otherClearLayout;
    TextView audioSizeView, otherSizeView;
    private TextView backButton;
    private TextView titleView;

    public ClearCacheActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        initViews();
    }

    private void initViews() {
        audioClearLayout = (RelativeLayout) findViewById(R.id.rl_clear_audio);
        otherClearLayout = (RelativeLayout) findViewById(R.id.rl_clear_other);
        audioSizeView = (TextView) findViewById(R.id.tv_clear_audio);
        otherSizeView = (TextView) findViewById(R.id.tv_clear_other);

        backButton = (TextView) findViewById(R.id.tvBackBtn);
        titleView = (TextView) findViewById(R.id.tvTitle);

        audioClearLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        otherClearLayout.setOnClickListener(this);

        titleView.setText(R.string.readtext_noimage_clear_title);
        
        // The folders are walked on the UI thread during onCreate, so a large cache delays the
        // first draw.
        long audioSize=FileUtils2.getFolderSize(new File(PathConfig.getAudioCacheDir()));
        audioSizeView.setText(FileUtils2.formatFileSize(audioSize));

        // Two folders are summed before formatting. For example, 3 MB in the other cache plus 1 MB
        // in temp is shown as one 4 MB total.
        long otherSize=FileUtils2.getFolderSize(new File(PathConfig.getOtherCacheDir()))+FileUtils2.getFolderSize(new File(PathConfig.getTempCacheDir()));
        otherSizeView.setText(FileUtils2.formatFileSize(otherSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvBackBtn:
            finish();
            break;
        case R.id.rl_clear_audio:
            // The dialog has a title and an empty message. Both listeners are given this activity.
            ConfirmDialog.show(this, getResources().getString(R.string.clear_cache_audio), "",
                    getResources().getString(R.string.queding), getResources().getString(R.string.quxiao),
                    new AudioCacheClearConfirmListener(this), new AudioCacheClearCancelListener(this));
            break;
        case R.id.rl_clear_other:
            ConfirmDialog.show(this, getResources().getString(R.string.shifou_qingchu_huancun), "", 
                    getResources().getString(R.string.queding), getResources().getString(R.string.quxiao),
                    new OtherCacheClearConfirmListener(this), new OtherCacheClearCancelListener(this));
            break;
        default:
            break;
        }
    }
}
