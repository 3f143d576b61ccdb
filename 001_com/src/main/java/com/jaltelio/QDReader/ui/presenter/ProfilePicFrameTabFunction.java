/*
 * An RxJava Function for use in a map step. It casts its input to ProfilePicFrameTabInfo, lets the
 * presenter fill in the current frame on it, and passes the same object on. Any other input type
 * fails with a ClassCastException.
 */
package com.jaltelio.QDReader.ui.presenter;

import com.jaltelio.QDReader.repository.entity.ProfilePicFrameTabInfo;

import io.reactivex.functions.Function;

public final class ProfilePicFrameTabFunction implements Function {
    public final ProfilePicFramePresenter presenter;

    public ProfilePicFrameTabFunction(ProfilePicFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        ProfilePicFrameTabInfo info = (ProfilePicFrameTabInfo) obj;
        presenter.fillCurrentFrame(info);
        return info;
    }
}
