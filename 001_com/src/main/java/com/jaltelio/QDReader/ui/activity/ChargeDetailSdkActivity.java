/*
 * Hosts one payment fragment for a charge flow. onCreate reads the intent extras into fields.
 * Unless teenager mode is on, initChanel then maps the key to a channel number through
 * ErrorCodeMapper, picks ChargeSdkFragment, ChargeNewSdkFragment or ChargePhoneFragment, hands it
 * the channel and amount, and sends a charge broadcast. The chosen fragment is kept in
 * mChargeDetailFragment: onActivityResult uses it to remove and rebuild the fragment, onDestroy to
 * release its presenter, and finish to hide its keyboard. afterCharge is the success hook; it sets
 * RESULT_OK and closes the screen unless the screen was opened from the charge activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.ErrorCodeMapper;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeNewSdkFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargePhoneFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeSdkFragment;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.YWPayCore;

import java.util.HashMap;

public class ChargeDetailSdkActivity extends BaseActivity
{
    /**
     * Fragment added by the latest initChanel call; null until then, and replaced on each rebuild
     * in onActivityResult.
     */
    private Fragment mChargeDetailFragment;
    private FragmentManager fragmentManager;
    private String url;
    private String key;
    private LinearLayout mainContainer;
    /**
     * Amount from the money extra, parsed as a double; it stays 0 when the extra is absent or
     * parsing fails.
     */
    private double moneyNum = 0;
    private String name;
    private String source;
    /**
     * Set true when the isFromChargeActivity extra is present at all, whatever its value;
     * afterCharge then keeps the screen open on success.
     */
    private boolean isFromChargeActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(21516);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.charge_detail_layout);
        setTitle(getString(R.string.a3r));
        // Login is only started here; setup below continues without waiting for its result.
        if (!isLogin())
        {
            login();
        }
        fragmentManager = getSupportFragmentManager();
        acceptData();
        initView();
        // Must run after acceptData and the fragment manager lookup, because initChanel reads key
        // and moneyNum and begins a transaction.
        checkTeenagerMode();
        ChargeAnalyticsReport.reportImpression("page_user_charge", "charge_page");
        configActivityData(ChargeDetailSdkActivity.this, new HashMap<String, String>());

        AppMethodBeat.o(21516);
    }

    @Override
    public void checkTeenagerMode()
    {
        AppMethodBeat.i(21604);
        if(isTeenagerModeOn())
        {
            showTeenagerErrorView(getString(R.string.a3m));
        }else {
            initChanel();
        }
        AppMethodBeat.o(21604);
    }

    /**
     * 接受参数
     */
    private void acceptData()
    {
        AppMethodBeat.i(21558);
        // One try covers every extra, so a money value that Double.parseDouble rejects, such as
        // "abc", or a null money string throws after url, key, name and source were set, leaving
        // moneyNum unchanged and isFromChargeActivity unset.
        try
        {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey("url"))
                {
                    url = bundle.getString("url");
                }
                if (bundle.containsKey("key"))
                {
                    key = bundle.getString("key");
                }
                if (bundle.containsKey("name"))
                {
                    name = bundle.getString("name");
                }
                if (bundle.containsKey("source"))
                {
                    source = bundle.getString("source");
                }
                if (bundle.containsKey("money"))
                {
                    moneyNum = Double.parseDouble(bundle.getString("money"));
                }
                if (bundle.containsKey("isFromChargeActivity"))
                {
                    isFromChargeActivity = true;
                }
            }
        }
        catch (Exception ex)
        {
            Logger.exception(ex);
        }

        AppMethodBeat.o(21558);
    }

    private void initView()
    {
        AppMethodBeat.i(21527);
        mainContainer = findViewById(R.id.main_container);
        AppMethodBeat.o(21527);
    }

    /**
     * 初始化渠道
     */
    private void initChanel()
    {
        AppMethodBeat.i(21593);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The channel number comes from ErrorCodeMapper applied to the key extra; e.g. 1005 gets
        // ChargePhoneFragment, 1000 gets ChargeNewSdkFragment, and 1002, 1007 or any unlisted
        // number gets ChargeSdkFragment.
        int channelID = ErrorCodeMapper.getErrorCode(this, key);
        Fragment fragment;
        switch (channelID)
        {
            case 1002:
            {
                fragment = new ChargeSdkFragment();
            }
            break;
            case 1000:
            case 1001:
            case 1003:
            case 1004:
            case 1006:
            {
                fragment = new ChargeNewSdkFragment();
            }
            break;
            case 1005:
            {
                fragment = new ChargePhoneFragment();
            }
            break;
            case 1007:
            {
                fragment = new ChargeSdkFragment();
            }
            break;
            default:
            {
                fragment = new ChargeSdkFragment();
            }
            break;
        }
        mChargeDetailFragment = fragment;
        // The fragment reads the channel under pay_type and the amount under pay_amount; the
        // amount is 0 when no money extra was given.
        Bundle arguments = new Bundle();
        arguments.putInt("pay_type", channelID);
        arguments.putDouble("pay_amount", moneyNum);
        fragment.setArguments(arguments);

        transaction.add(R.id.main_container, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost that the add may be lost on restore.
        transaction.commitAllowingStateLoss();
        Intent intent = new Intent();
        // Broadcast on every fragment creation, including each rebuild from onActivityResult.
        intent.setAction("android.intent.action.CHARGE_ACTION");
        sendBroadcast(intent);

        AppMethodBeat.o(21593);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(21643);
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 with RESULT_OK the old fragment is removed, then extras, views and
        // channel are read again so a fresh fragment is added; any other result for that code
        // finishes the activity.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                if (fragmentManager != null)
                {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if (ft != null && mChargeDetailFragment != null)
                    {
                        ft.remove(mChargeDetailFragment).commit();
                    }
                }
                acceptData();
                initView();
                initChanel();
                AppMethodBeat.o(21643);
                return;
            }
            else
            {
                finish();
            }
        }

        // Results not handled above are offered to YWPayCore; its boolean return decides the early
        // exit.
        if (YWPayCore.handleActivityResult(requestCode, resultCode, data))
        {
            AppMethodBeat.o(21643);
            return;
        }

        AppMethodBeat.o(21643);
    }

    @Override
    protected void onDestroy()
    {
        AppMethodBeat.i(21625);
        // Releases the presenter only when the fragment implements IChargeDetailContract.View and
        // has one, and does so before the superclass teardown.
        if (mChargeDetailFragment instanceof IChargeDetailContract.View
                && ((IChargeDetailContract.View) mChargeDetailFragment).getPresenter() != null)
        {
            ((IChargeDetailContract.View) mChargeDetailFragment).getPresenter().release();
        }
        super.onDestroy();
        AppMethodBeat.o(21625);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public void chooseOtherChargeChannel()
    {

    }

    /**
     * 0 means success; any other value leaves the result and the screen unchanged.
     */
    public void afterCharge(int isSuccess)
    {
        AppMethodBeat.i(21616);
        if (isSuccess == 0)
        {
            setResult(RESULT_OK);
            if (!isFromChargeActivity) {
                finish();
            }
        }
        AppMethodBeat.o(21616);
    }

    @Override
    public void finish()
    {
        AppMethodBeat.i(21664);
        // Hides the soft keyboard from ChargeNewSdkFragment's costEdit before closing, checking
        // the view holder and the field for null first.
        if (mChargeDetailFragment != null && mChargeDetailFragment instanceof ChargeNewSdkFragment)
        {
            if (((ChargeNewSdkFragment) mChargeDetailFragment).getEditableViewHolder() != null
                    && ((ChargeNewSdkFragment) mChargeDetailFragment).getEditableViewHolder().costEdit != null)
            {
                KeyboardUtil.hideKeyboard(((ChargeNewSdkFragment) mChargeDetailFragment).getEditableViewHolder().costEdit, this);
            }
        }
        super.finish();
        AppMethodBeat.o(21664);
    }
}
