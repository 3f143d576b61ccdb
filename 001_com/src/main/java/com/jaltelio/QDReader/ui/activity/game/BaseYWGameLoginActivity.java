/*
 * Closes at once after returning RESULT_OK to the caller, with no screen of its own. The result
 * carries the Intent from the subclass's getQDLoginData only when the launching URI has
 * source=qdgame; otherwise the result has no data.
 */
package com.jaltelio.QDReader.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 传递游玩帐号登录数据给游戏key:gameywkey value:游玩key
 */
public abstract class BaseYWGameLoginActivity extends Activity {
    protected static final String EXTRA_KEY_GAME_YWKEY = "gameywkey";
    protected static final String EXTRA_KEY_GAME_YWGUID = "gameywguid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = null;
        Intent intent = getIntent();
        Uri u = intent.getData();
        boolean qdGame = u != null && "qdgame".equals(u.getQueryParameter("source"));
        if (qdGame) {
            data = getQDLoginData();
        }
        // RESULT_OK is set in both cases, so only the presence of data tells the caller whether
        // login data was supplied.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    protected abstract Intent getQDLoginData();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
