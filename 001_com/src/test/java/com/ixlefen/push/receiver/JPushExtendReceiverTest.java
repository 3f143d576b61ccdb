package com.ixlefen.push.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixlefen.push.callback.YWPushBindAliasCallback;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.callback.YWPushDeleteTagsCallback;
import com.ixlefen.push.callback.YWPushSetTagsCallback;
import com.ixlefen.push.callback.YWPushUnBindAliasCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

/** JPush tag/alias results: the sequence picks the waiting callback (0 delete/unbind, 1 set/bind), the code picks success or failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPushExtendReceiverTest {

    private final List<String> heard = new ArrayList<>();

    private static JPushMessage result(int sequence, int errorCode) throws Exception {
        JPushMessage message = new JPushMessage();
        Field field = JPushMessage.class.getDeclaredField("sequence");
        field.setAccessible(true);
        field.setInt(message, sequence);
        message.setErrorCode(errorCode);
        return message;
    }

    private class Heard implements YWPushSetTagsCallback, YWPushDeleteTagsCallback, YWPushBindAliasCallback,
            YWPushUnBindAliasCallback {
        private final String name;

        Heard(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            heard.add(name + " ok");
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add(name + " " + code);
        }
    }

    @After
    public void tearDown() {
        YWPushCallbackManager.getInstance().clear();
    }

    @Test
    public void sequenceAndCodePickTheCallback() throws Exception {
        JPushExtendReceiver receiver = new JPushExtendReceiver();
        Application app = RuntimeEnvironment.getApplication();
        receiver.onTagOperatorResult(app, result(0, 0));
        assertEquals(0, heard.size());

        YWPushCallbackManager callbacks = YWPushCallbackManager.getInstance();
        callbacks.setSetTagsCallback(new Heard("setTags"));
        callbacks.setDeleteTagsCallback(new Heard("deleteTags"));
        callbacks.setBindAliasCallback(new Heard("bind"));
        callbacks.setUnBindAliasCallback(new Heard("unbind"));

        receiver.onTagOperatorResult(app, result(0, 0));
        receiver.onTagOperatorResult(app, result(0, 6002));
        receiver.onTagOperatorResult(app, result(1, 0));
        receiver.onTagOperatorResult(app, result(2, 0));
        receiver.onTagOperatorResult(app, null);
        receiver.onAliasOperatorResult(app, result(0, 6017));
        receiver.onAliasOperatorResult(app, result(1, 0));

        assertEquals("[deleteTags ok, deleteTags 6002, setTags ok, unbind 6017, bind ok]", heard.toString());
    }
}
