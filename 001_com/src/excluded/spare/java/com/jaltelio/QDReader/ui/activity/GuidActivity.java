/*
 * Drives a guide screen in two modes chosen by the "Type" intent extra: a new-user flow that
 * starts on a login step and moves to a reading-preference step, and a settings flow that opens
 * straight on the preference step. showStep swaps the fragment in frmContainer, reuses each
 * fragment once it is created, sets the header texts and records currentStep, which onKeyDown
 * reads. Clicks from the header controls and from the login fragment all arrive in onClick.
 * Skipping or closing stores site settings in QDConfig, then submitPreferences shows a loading
 * dialog and hands off to NewUserGuideHelper. In the settings flow, back, save and login events go
 * to the settings fragment.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.NewUserGuideHelper;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.fragment.NewUserGuideLoginFragment;
import com.jaltelio.QDReader.ui.fragment.ReadingPreferenceNewUserFragment;
import com.jaltelio.QDReader.ui.fragment.ReadingPreferenceSettingFragment;

import java.util.HashMap;

public class GuidActivity extends QDLoginBaseActivity implements View.OnClickListener {
    /**
     * Mode values for the "Type" intent extra read in onCreate; TYPE_NEW_USER is used when the
     * extra is absent.
     */
    public static int TYPE_NEW_USER = 0;
    public static int TYPE_SETTING = 1;
    int type = TYPE_NEW_USER;
    /**
     * Step last passed to showStep: 0 is the login step and 1 the reading-preference step;
     * onKeyDown uses it to decide what back does.
     */
    int currentStep = 0;

    FragmentManager fragmentManager;
    /**
     * Each fragment is created lazily in showStep on first use and kept, so returning to a step
     * reuses the same instance.
     */
    NewUserGuideLoginFragment loginFragment;
    ReadingPreferenceNewUserFragment newUserFragment;
    ReadingPreferenceSettingFragment settingFragment;

    /**
     * Created on the first submitPreferences call and reused after that.
     */
    protected LoadingDialog loadingDialog;
    private NewUserGuideHelper newUserGuideHelper;
    TextView titleView;
    TextView titleTipView;
    RelativeLayout titleLayout;
    TextView saveView;

    public GuidActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setContentView(R.layout.activity_guide);
        // Must be read before updateButtons and setupFragments, because both branch on type.
        type = getIntent().getIntExtra("Type", TYPE_NEW_USER);
        titleLayout = (RelativeLayout) findViewById(R.id.rltTitleLayout);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleTipView = (TextView) findViewById(R.id.tvTitleTip);
        saveView = (TextView) findViewById(R.id.tvSave);
        // All three header controls share this activity as listener; updateButtons then hides the
        // ones the current mode does not use.
        findViewById(R.id.layoutBack).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);
        updateButtons(type);
        // Runs after the header views are found, because showStep writes the title texts and
        // visibility.
        setupFragments();
        configClickTrackViews(new int[]{R.id.tvSave, R.id.tvClose}, null);
        configActivityData("GuidActivity", new HashMap());
    }

    /**
     * Settings mode shows save and back and hides close; any other type shows only close. Only
     * visibility changes, so the listeners set in onCreate stay attached.
     */
    public void updateButtons(int type) {
        if (type == TYPE_SETTING) {
            saveView.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBack).setVisibility(View.VISIBLE);
            findViewById(R.id.tvClose).setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.GONE);
            findViewById(R.id.tvClose).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBack).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the FragmentManager that showStep needs, so it must run before any other showStep
     * call. Settings mode opens directly at step 1; every other type opens at step 0.
     */
    public void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        if (type == TYPE_SETTING) {
            showStep(1);
        } else {
            showStep(0);
        }
    }

    /**
     * Replaces the content of frmContainer with the fragment for the step and updates the header.
     * Step 0 hides the title bar, and step 1 shows it with the preference texts and fades it in. A
     * step other than 0 or 1 only sets currentStep and begins a transaction, with no change on
     * screen.
     */
    public void showStep(int step) {
        currentStep = step;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (step == 0) {
            if (loginFragment == null) {
                loginFragment = new NewUserGuideLoginFragment();
                // Clicks the login fragment forwards reach onClick, which is why onClick also
                // handles tvSkip.
                loginFragment.setClickListener((View.OnClickListener) this);
            }
            // The same push-left animations are used for enter, exit and both pop directions on
            // this step.
            transaction.setCustomAnimations(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha, R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
            transaction.replace(R.id.frmContainer, loginFragment);
            transaction.d();
            // Hidden on the login step; step 1 makes it visible again.
            titleLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.hailiangremenxiaoshuo));
            titleTipView.setText(getString(R.string.denglujixiangxinrentequan));
            titleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            titleTipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
        } else if (step == 1) {
            // Unlike step 0, the pop animations here slide right, so going back from this step
            // moves the other way.
            transaction.setCustomAnimations(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha, R.anim.push_right_in_no_alpha, R.anim.push_right_out_no_alpha);
            // New-user mode gets the new-user preference fragment; any other type gets the
            // settings fragment. Both receive the mode through a "type" argument.
            if (type == TYPE_NEW_USER) {
                if (newUserFragment == null) {
                    newUserFragment = new ReadingPreferenceNewUserFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    newUserFragment.setArguments(bundle);
                }
                transaction.replace(R.id.frmContainer, newUserFragment);
                transaction.d();

            } else {
                if (settingFragment == null) {
                    settingFragment = new ReadingPreferenceSettingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    settingFragment.setArguments(bundle);
                }
                transaction.replace(R.id.frmContainer, settingFragment);
                transaction.d();
            }
            titleView.setText(getString(R.string.xuanzenideyuedupianhao));
            titleTipView.setText(getString(R.string.yuedupianhao_zibiaoti));
            titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            titleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            titleTipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            // Restores the title bar that step 0 hid.
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Half opacity marks the disabled state; enabling returns the button to full opacity.
     */
    public void setSaveEnabled(boolean enable) {
        if (!enable) {
            saveView.setAlpha(0.5f);
            saveView.setEnabled(false);
        } else {
            saveView.setAlpha(1f);
            saveView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClose:
            case R.id.tvSkip:
                // isActiveAdd stays "NO" until the first skip or close sets it. On that first time
                // the default site type from CloudConfig is stored as SettingSiteTypeId, mapping 0
                // to "0" and any other value, e.g. 2, to "1".
                String HasSelectGender = QDConfig.getInstance().GetSetting("isActiveAdd", "NO");
                if ("NO".equals(HasSelectGender)) {
                    QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
                    int type = CloudConfig.getInstance().getDefaultSiteType();
                    QDConfig.getInstance().SetSetting("SettingSiteTypeId", (type == 0 ? "0" : "1"));
                    CmfuTracker("qd_C_newdevice_freetype_skip", false);
                } else {
                    // On later skips the stored site type picks the tracking event: "0", which is
                    // also the default when unset, gives the boy event and anything else the girl
                    // event.
                    if (!QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0").equals("0")) {
                        CmfuTracker("qd_C_newdevice_category_girl_skip", false);
                    } else {
                        CmfuTracker("qd_C_newdevice_category_boy_skip", false);
                    }
                }
                // Both branches end by submitting with the tip shown and an empty site selection.
                submitPreferences(true, "");
                break;
            case R.id.layoutBack:
                // Back and save are only shown in settings mode, where showStep(1) has already
                // created settingFragment.
                settingFragment.goBack();
                break;
            case R.id.tvSave:
                settingFragment.save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostLogin() {
        // Base login handling runs first; the settings fragment is told only if it has been
        // created.
        super.onPostLogin();
        if (settingFragment != null) {
            settingFragment.onLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarMode(this, true);
    }

    /**
     * Shows the loading dialog unless it is already up, then passes the request to
     * NewUserGuideHelper. Dialog and helper are created once and reused, so repeated calls do not
     * stack dialogs.
     */
    public void submitPreferences(boolean showTip, String selectSite) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(getString(R.string.shouyedingzhizhong));
        }
        if (newUserGuideHelper == null) {
            newUserGuideHelper = new NewUserGuideHelper(this);
        }
        newUserGuideHelper.submit(showTip, selectSite);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the new-user preference step, back submits the preferences instead of leaving. super
        // is skipped, so the default back handling does not start.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentStep == 1 && type == TYPE_NEW_USER) {
            submitPreferences(true, "");
            return false;
        }
        if (type == TYPE_SETTING) {
            // In the settings flow, the fragment handles the back key when it exists. The activity
            // handles other keys, and back when the fragment is null.
            if (keyCode == KeyEvent.KEYCODE_BACK && settingFragment != null) {
                settingFragment.goBack();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Every key in the new-user flow, other than back on step 1, and any key in other modes
        // goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
