package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.user.LoginInfoHelper;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONArray;
import org.json.JSONObject;

class YwLoginSuccessCallback implements com.ixlefen.ywlogin.b.b_2 {

    final MainGroupActivity activity;

    YwLoginSuccessCallback(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void b(JSONObject response) {//续期成功拿到用户数据
        QDLog.d("-----------------续期成功了-----------------jsonObject：" + response);


        if (response != null) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // optLong yields 0 and optString yields an empty string when the field is absent,
                // and those values are still passed on.
                long AuthorId = data.optLong("ywGuid");
                //更新登录信息
                LoginInfoHelper.updateLoginInfo(data.optString("ywKey"), AuthorId, "", null);
            }
        }
    }

    @Override
    public void a(String errString, String settingDate) {

    }

    @Override
    public void a(com.ixlefen.ywlogin.b.a_2 responseBody, String code, String errorMessage) {

    }

    @Override
    public void a(JSONObject jsonObject) {

    }

    @Override
    public void a(int statusCode, String res) {

    }

    @Override
    public void b(String response, String ywGuid) {

    }

    @Override
    public void a(boolean purged) {

    }

    @Override
    public void a(String errString, String settingDate, boolean isFromLogout) {

    }

    @Override
    public void a(JSONArray response) {

    }

    @Override
    public void a(String request) {

    }
}
