/*
 * Demonstrates colours, with a switch that flips between day and night themes. onCreate wires the
 * top bar's back and more buttons, and both of them close the page. It also wires the switch,
 * whose handler sets the app-wide default night mode and this activity's local mode together.
 * onDestroy then puts the local mode back to day.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;

public class QDUIComponentColorActivity extends AppCompatActivity
{

    QDUITopBar mTopBar;
    SwitchCompat mSwitchCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_color);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f7fa), 0);

        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.addLeftImageButton(R.drawable.vector_zuojiantou, R.color.color_3b3f47)
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v)
                    {
                        onBackClick(v);
                    }
                });
        mTopBar.setTitle("颜色");
        mTopBar.setSubTitle("Color");
        mTopBar.addRightTextButtonWithText(ContextCompat.getColor(this, R.color.color_3b3f47), "更多")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        onMoreClick(v);
                    }
                });

        // The switch starts with whatever checked state the layout gives it, since the listener
        // only reacts to later changes.
        mSwitchCompat = (SwitchCompat) findViewById(R.id.switchNight);
        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                onNightModeChanged(buttonView, isChecked);
            }
        });

    }

    final void onBackClick(View v)
    {
        finish();
    }

    /**
     * The more button closes the page, just like back.
     */
    final void onMoreClick(View view)
    {
        finish();
    }

    /**
     * setDefaultNightMode sets the mode AppCompat uses for activities created afterwards, while
     * setLocalNightMode applies the same choice to this activity; checked means night for both,
     * and unchecked means day for both.
     */
    final void onNightModeChanged(CompoundButton buttonView, boolean isChecked)
    {
        getDelegate();
        AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().setLocalNightMode(!isChecked ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the local mode is reset here, and the default chosen by the switch stays as it was.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
