/*
 * Shows the about screen. It fills a link text from an HTML string resource, builds a version line
 * and attaches listeners to the back and help controls. It also turns the hardware back key into a
 * return to MoreActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.v3.MoreActivity;

public class AboutActivity extends BaseActivity {
    TextView aboutWangzhiText;

    Button helpButton;

    TextView versionText;

    TextView addActionText;

    TextView backText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; feature 1 removes the title
        // bar.
        this.getWindow().requestFeature(1);
        this.getWindow().setFlags(2048, 2048);
        this.setContentView(R.layout.about);
        TextView versionView = (TextView) this.findViewById(R.id.about_version);
        this.versionText = versionView;
        TextView backView = (TextView) this.findViewById(R.id.btnBack);
        this.backText = backView;
        Button helpView = (Button) this.findViewById(R.id.btnHelp);
        this.helpButton = helpView;
        TextView wangzhiView = (TextView) this.findViewById(R.id.about_wangzhi);
        this.aboutWangzhiText = wangzhiView;
        TextView addActionView = (TextView) this.findViewById(R.id.add_action);
        this.addActionText = addActionView;
        TextView wangzhiText = this.aboutWangzhiText;
        Resources resources = this.getResources();
        int wangzhiId = R.string.wangzhi;
        String wangzhiHtml = resources.getString(wangzhiId);
        // Html.fromHtml turns the markup held in the wangzhi resource into styled text instead of
        // raw tags.
        Spanned wangzhi = Html.fromHtml(wangzhiHtml);
        wangzhiText.setText(wangzhi);
        TextView backButton = this.backText;
        // The back label and the help button each get their own listener bound to this activity.
        AboutMoreClickListener backListener = new AboutMoreClickListener(this);
        backButton.setOnClickListener(backListener);
        Button help = this.helpButton;
        AboutLoginClickListener helpListener = new AboutLoginClickListener(this);
        help.setOnClickListener(helpListener);
        TextView version = this.versionText;
        StringBuilder builder = new StringBuilder();
        Resources versionResources = this.getResources();
        int banbenId = R.string.banben;
        String banben = versionResources.getString(banbenId);
        String versionSuffix = SearchSource.versionSuffix;
        // The version line is the banben label, then SearchSource.versionSuffix, then the
        // svnbanben format filled with the fixed argument below, joined without separators.
        StringBuilder withVersion = builder.append(banben).append(versionSuffix);
        String svnFormat = this.getResources().getString(R.string.svnbanben);
        Object[] svnArgs = new Object[]{"9221"};
        String svnVersion = String.format(svnFormat, svnArgs);
        String versionLine = withVersion.append(svnVersion).toString();
        version.setText(versionLine);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Key code 4 is the back key. It starts a fresh MoreActivity and finishes this one, so the
        // user does not land on whatever lay below this screen, and true marks the event consumed.
        if (keyCode == 4) {
            Intent intent = new Intent();
            Class target = MoreActivity.class;
            intent.setClass(this, target);
            this.startActivity(intent);
            this.finish();
            handled = true;
        } else {
            // Other keys keep their default handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
