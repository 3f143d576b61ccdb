/*
 * A LinearLayout offering two gender choices that keeps the current one in sexType. The starting
 * value comes from the "SettingSiteTypeId" setting. A click on the option not yet chosen updates
 * sexType and calls onSexChanged. That method saves the choice in new-user mode, submits a
 * preference event through the activity, marks the data as changed, may disable save, and redraws
 * the check marks. The host Context must be a GuidActivity; the optional settingFragment is used
 * only to see whether categories are already chosen.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.ui.activity.GuidActivity;
import com.jaltelio.QDReader.ui.fragment.ReadingPreferenceSettingFragment;

public class ReadingPreferenceSexView extends LinearLayout implements View.OnClickListener {
    private View genderLayout;
    
    private int sexType = -1;//0男 1女
    /**
     * No member assigns mode, so it stays TYPE_SETTING: updateCheckState always draws and
     * onSexChanged skips saveSex.
     */
    private int mode = GuidActivity.TYPE_SETTING;
    private View boyButton;
    private View girlButton;
    private GuidActivity activity;
    ImageView boyCheck;
    ImageView girlCheck;

    ReadingPreferenceSettingFragment settingFragment;

    /**
     * This constructor leaves settingFragment null, so onSexChanged never disables save for views
     * built this way.
     */
    public ReadingPreferenceSexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReadingPreferenceSexView(Context context, ReadingPreferenceSettingFragment settingFragment)
    {
        super(context);
        this.settingFragment = settingFragment;

        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        activity = (GuidActivity) getContext();
        View sexView = activity.getLayoutInflater().inflate(R.layout.item_personalization_sex, null, false);
        this.addView(sexView);

        String sexTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        // Any stored value other than "0" maps to 1.
        sexType = "0".equals(sexTypeId) ? 0 : 1; // 默认男

        genderLayout = sexView.findViewById(R.id.layoutChooseGender);
        boyButton = genderLayout.findViewById(R.id.rltChooseBoy);
        boyButton.setOnClickListener(this);
        girlButton = genderLayout.findViewById(R.id.rltChooseGirl);
        girlButton.setOnClickListener(this);
        boyCheck = (ImageView) genderLayout.findViewById(R.id.img_right_boy);
        girlCheck = (ImageView) genderLayout.findViewById(R.id.img_right_girl);
        updateCheckState();
        activity.registerClickViews(new int []{R.id.rltChooseBoy, R.id.rltChooseGirl}, null);
    }

    /**
     * In setting mode the chosen option shows its check and the fff5f5 background, while the other
     * hides its check and gets f5f7fa. sexType is always 0 or 1 here, because initView sets it
     * first.
     */
    private void updateCheckState()
    {
        if (mode == GuidActivity.TYPE_SETTING)
        {
            girlCheck.setBackgroundResource(R.drawable.v7_ic_gou_hongse);
            boyCheck.setBackgroundResource(R.drawable.v7_ic_gou_hongse);
            if(sexType == 1){
                girlCheck.setVisibility(VISIBLE);
                girlButton.setBackgroundResource(R.drawable.round_8_fff5f5_bg);
                boyCheck.setVisibility(GONE);
                boyButton.setBackgroundResource(R.drawable.round_8_f5f7fa_bg);
            }else {
                girlCheck.setVisibility(GONE);
                girlButton.setBackgroundResource(R.drawable.round_8_f5f7fa_bg);
                boyCheck.setVisibility(VISIBLE);
                boyButton.setBackgroundResource(R.drawable.round_8_fff5f5_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltChooseBoy:
                // A click on the option already chosen does nothing, so events and the changed
                // flag follow only a real switch.
                if (sexType != 0) {
                    sexType = 0;
                    onSexChanged();
                }
                break;
            case R.id.rltChooseGirl:
                if (sexType != 1) {
                    sexType = 1;
                    onSexChanged();
                }
                break;
            default:
                break;
        }
    }
     /**
      * Turns true on the first real switch and is never reset; getDataIsChange reports it.
      */
     boolean changed = false;
    private void onSexChanged()
    {
        if (mode == GuidActivity.TYPE_NEW_USER)
        {
            saveSex();
        }
        if (sexType == 1)
        {
            activity.submitPreferences("qd_C_newdevice_freetype_girl", false);
        }
        else
        {
            activity.submitPreferences("qd_C_newdevice_freetype_boy", false);
        }
        changed=true;
        // Save is disabled only when the fragment's selected categories hold something besides
        // commas and spaces. For example, ",," strips to length 0 and leaves save alone, while
        // "3,7" strips to "37" and disables it.
        if(settingFragment!=null&&settingFragment.getSelectedCategories()!=null&&settingFragment.getSelectedCategories().replace(",","").trim().length()>0)
        {
            activity.setSaveEnabled(false);
        }
        updateCheckState();
    }

    public void saveSex()
    {
        // Writes to the same SettingSiteTypeId key that initView reads, so the saved choice comes
        // back the next time this view is built.
        QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", sexType == 0 ? "0" : "1");
    }
    public boolean getDataIsChange()
    {
        return changed;
    }
}
