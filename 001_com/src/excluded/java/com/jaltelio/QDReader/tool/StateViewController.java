package com.jaltelio.QDReader.tool;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.widget.LoadingEmptyController;

/**
 * The older screens' name for {@link LoadingEmptyController}: it shows a page request's state in
 * the page's loading layout. Its report button also records the report click (ComplainClickListener).
 */
public class StateViewController extends LoadingEmptyController {

    private final ViewGroup parentView;
    private final String url;

    public StateViewController(String url, Object callback, ViewGroup parentView) {
        super(url, callback, parentView);
        this.url = url;
        this.parentView = parentView;
    }

    static ViewGroup getParentView(StateViewController controller) {
        return controller.parentView;
    }

    static String getUrl(StateViewController controller) {
        return controller.url;
    }

    @Override
    protected DialogInterface.OnClickListener createComplainListener() {
        return new ComplainClickListener(this);
    }
}
