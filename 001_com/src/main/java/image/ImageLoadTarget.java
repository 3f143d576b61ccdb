package image;

/**
 * The target of the Alipay mini cashier's image loads (uielement.BackgroundSetter puts a loaded
 * background on its view): told when a load starts, when the resource is ready, when it fails and
 * when it is cleared.
 */
public abstract class ImageLoadTarget {

    public abstract void onLoadStarted();

    public abstract void onResourceReady(int resId);

    public abstract void onLoadFailed();

    public abstract void onLoadCleared();
}
