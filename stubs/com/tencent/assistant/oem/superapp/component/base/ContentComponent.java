// Stand-in for the base page of the Tencent app-store "super app" SDK (not served): a view that the
// SDK's ContentActivity shows as its whole content and drives through the screen's life cycle.
package com.tencent.assistant.oem.superapp.component.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class ContentComponent extends FrameLayout {

    public ContentComponent(Context context) {
        super(context);
    }

    public void create() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
