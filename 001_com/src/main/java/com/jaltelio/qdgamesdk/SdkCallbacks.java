package com.jaltelio.qdgamesdk;

/**
 * The game's callbacks that the SDK's screens answer to; the game sets them before it opens a
 * screen.
 */
public class SdkCallbacks {

    /** Receives the login screen's result: the sign-in token, or "" when the user backed out. */
    public interface LoginListener {
        void onLoginResult(String result);
    }

    public static LoginListener loginListener;
}
