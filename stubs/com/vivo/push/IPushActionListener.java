// Stand-in for the vivo push SDK (com.vivo.push; its push server cannot be had here): hears how a push action ended (state 0 is success).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
