/*
 * Supplies the game login result for the base activity: an Intent whose gameywkey and gameywguid
 * extras are filled from QDUserManager when the user is logged in.
 */
package com.jaltelio.QDReader.ui.activity.game;

import android.content.Intent;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 传递游玩帐号登录数据给游戏key:gameywkey value:游玩key
 */
public class YWGameLoginActivity extends BaseYWGameLoginActivity {

    @Override
    protected Intent getQDLoginData() {
        AppMethodBeat.i(17316);
        Intent intent = new Intent();
        // Both extras are put even for a logged-out user, and then they hold these empty-string
        // defaults.
        String ywKey = "";
        String ywGuid = "";
        if (QDUserManager.getInstance().isLogin()) {
            ywKey = QDUserManager.getInstance().getYWKey();
            ywGuid = QDUserManager.getInstance().getYWGuid();
        }
        intent.putExtra(EXTRA_KEY_GAME_YWKEY, ywKey);
        intent.putExtra(EXTRA_KEY_GAME_YWGUID, ywGuid);
        AppMethodBeat.o(17316);
        return intent;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
