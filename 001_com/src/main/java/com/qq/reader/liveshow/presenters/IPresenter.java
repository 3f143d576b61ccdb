// The live-show module's presenter contract: a presenter of a live screen lets go of its view when
// the screen is destroyed.
package com.qq.reader.liveshow.presenters;

public interface IPresenter {
    void onDestroy();
}
