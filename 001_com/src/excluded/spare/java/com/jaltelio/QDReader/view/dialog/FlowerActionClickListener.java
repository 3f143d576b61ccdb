/*
 * Handles taps on the panel's action button. When the button shows the login label it opens login;
 * otherwise it sends one request at the selected gear's price.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class FlowerActionClickListener implements View.OnClickListener
{
    final FlowerRewardPanel panel;

    FlowerActionClickListener(FlowerRewardPanel panel)
    {
        this.panel = panel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // The check compares text, and bindData sets R.string.denglu only for logged-out
            // users, so the two strings must stay in step.
            case R.id.action_tip:
                // 未登录时按钮文字为登录，点击打开登录
                if(panel.actionTip.getText().toString().equals(panel.activity.getString(R.string.denglu)))
                {
                    panel.activity.openLogin();
                    return;
                }

                if (!panel.requesting)// 防止重复点击
                {
                    // The flag is raised before data and the gear are checked, and only
                    // panel.setRequesting or panel.reset lower it again.
                    panel.requesting = true;

                    if(panel.data!=null)
                    {
                        JSONObject gearJSobject = panel.data.optJSONArray("gearList").optJSONObject(panel.selectedGear);
                        // This is null when selectedGear lies outside gearList, and then no
                        // request is sent.
                        if (gearJSobject != null) {
                            int price = gearJSobject.optInt("price");
                            panel.sendFlowerRequest(panel.bookId,price);
                        }
                    }
                }


                break;
        }
    }
}
