/*
 * A LinearLayout that shows a category picker and fills it with the reader's saved category picks
 * for one gender. Construction only inflates the layout, and setup must be called next: it stores
 * mode and sexType, sets up the ChooseCategoryView, then runs loadSelections. In new-user mode the
 * picker loads its own categories. Otherwise the picks come from PreferenceApi: being offline or a
 * failed request applies an empty list, and a missing login starts the activity's login and sets
 * waitingLogin, which reloadAfterLogin checks. The host Context must be a GuidActivity, because
 * initView casts it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.PreferenceApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.GuidActivity;

import java.util.ArrayList;

public class ReadingPreferenceClassfyView extends LinearLayout {

    private GuidActivity activity;//要借助activity的ui方法
    private ChooseCategoryView categoryView;
    private int sexType;//0男，1女
    private String selections;
    /**
     * Stays TYPE_NEW_USER until setup replaces it.
     */
    private int mode = GuidActivity.TYPE_NEW_USER;
    /**
     * Set only when loadSelections started a login, so reloadAfterLogin fetches again only in that
     * case.
     */
    private boolean waitingLogin;

    public ReadingPreferenceClassfyView(Context context)
    {
        super(context);
        initView();
    }

    public ReadingPreferenceClassfyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ReadingPreferenceClassfyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setup(int mode, int sexType, ChooseCategoryView.SelectionCompleteListener listener)
    {
        this.mode = mode;
        this.sexType = sexType;
        // A sexType of 0 is passed as true and any other value as false; the second flag is true
        // only in new-user mode.
        categoryView.setup(sexType == 0 ? true : false, mode == GuidActivity.TYPE_NEW_USER);
        categoryView.setSelectionCompleteListener(listener);
        // Loading runs last, after the picker and its listener are set, so any applied selections
        // land on a configured picker.
        loadSelections();
    }

    private void initView()
    {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Throws ClassCastException if the view is created with any other kind of Context.
        activity = (GuidActivity) getContext();
        // Because it is inflated with no parent, the layout params of the XML root are dropped,
        // and addView gives the child default params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_personalization_classfy, null, false);
        this.addView(view);
        categoryView = (ChooseCategoryView) view.findViewById(R.id.categoryViewForBoy);
    }

    private void loadSelections()
    {
        // Cleared first, so a reload that finishes without needing a login leaves reloadAfterLogin
        // idle.
        waitingLogin = false;
        if (this.mode == GuidActivity.TYPE_NEW_USER)
        {
            categoryView.loadCategories();
        }
        else
        {
            if (!NetworkUtil.isNetworkAvailable())
            {
                // Offline: shows the message for error code -10004 and still applies an empty
                // list, so the picker refreshes.
                QDToast.show(activity, ErrorCode.getResultMessage(-10004), Toast.LENGTH_SHORT);
                applySelections(new ArrayList<Long>());
            }
            else if (!activity.isLoggedIn())
            {
                activity.login();
                waitingLogin = true;
            }
            else
            {
                PreferenceApi.getReadingPreference(activity, new PreferenceApi.PreferenceCallback() {
                    @Override
                    public void onSuccess(ArrayList<Long> male, ArrayList<Long> female)
                    {
                        // Only the list for the current gender is applied; any non-zero sexType
                        // takes the female list.
                        if (sexType == 0)
                        {
                            applySelections(male);
                        }
                        else
                        {
                            applySelections(female);
                        }
                    }

                    @Override
                    public void onFailure(String message)
                    {
                        Logger.e("message", "" + message);
                        applySelections(new ArrayList<Long>());
                    }

                    @Override
                    public void onError(QDHttpResp error)
                    {
                        // The error may be null; logging is then skipped, but the empty list is
                        // still applied.
                        if (error != null)
                            Logger.e("message  onError", "" + ErrorCode.getResultMessage(error.getErrorCode()));
                        applySelections(new ArrayList<Long>());
                    }

                    @Override
                    public void onNotLoggedIn()
                    {
                        // The server reported no login, so a login is started and the flag lets
                        // reloadAfterLogin retry.
                        activity.login();
                        waitingLogin = true;
                    }
                });
            }
        }
    }

    /**
     * The host calls this after a login finishes; it does nothing unless loadSelections is waiting
     * on that login.
     */
    public void reloadAfterLogin()
    {
        if (waitingLogin)
        {
            loadSelections();
        }
    }

    private void applySelections(ArrayList<Long> selections)
    {
        categoryView.setSelections(selections);
        categoryView.refreshSelections();
        // Save is disabled only when the picker reports a selection after the apply; with an empty
        // list the button state is left as it was.
        if (activity != null && hasSelections()){
            activity.setSaveEnabled(false);
        }
    }

    /**
     * Returns the picker's selection string, or an empty string when StringUtil.isEmpty treats it
     * as empty.
     */
    public String getAllSelections()
    {
        StringBuffer buffer = new StringBuffer();
        selections = categoryView.getSelections();
        if(!StringUtil.isEmpty(selections)){
            buffer.append(selections);
        }
        return buffer.toString();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // The null check covers a call that arrives before initView has assigned categoryView.
        if (visibility == VISIBLE && categoryView != null)
        {
            categoryView.onShow();
        }
    }

    /**
     * Reports false when the picker has not been created.
     */
    public boolean hasSelections()
    {
        if (categoryView != null)
        {
            return categoryView.hasSelection();
        }
        return false;
    }
}
