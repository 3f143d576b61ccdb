/*
 * Base for presenters that hold their view through a weak reference, so a presenter that outlives
 * its screen does not keep the view alive. attachView links both ways by handing the presenter to
 * the view. After detachView, or once the view is garbage collected, getView returns null, which
 * is why subclasses check it before each use.
 */
package com.jaltelio.QDReader.ui.presenter;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.ui.contract.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends IBaseView> {
    protected Reference<T> mViewRef;

    private LifecycleProvider<ActivityEvent> mLifecycleProvider;

    public BasePresenter() {
    }

    /**
     * Only this constructor sets the provider; with the no-argument constructor, getProvider
     * returns null.
     */
    public BasePresenter(LifecycleProvider<ActivityEvent> provider) {
        mLifecycleProvider = provider;
    }
    @SuppressWarnings("unchecked")
    protected void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
        if (isViewAttached() && getView() != null) {
            getView().setPresenter((BasePresenter) this);
        }
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public void start() {
    }

    /**
     * may return null if view detached
     */
    @Nullable
    protected T getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }

    protected boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public LifecycleProvider<ActivityEvent> getProvider() {
        return mLifecycleProvider;
    }
}
