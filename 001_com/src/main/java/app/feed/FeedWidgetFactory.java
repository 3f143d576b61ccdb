/*
 * Turns a feed bean into its view: the bean's widget name selects a class from FeedWidgetRegistry,
 * that class is built reflectively from a Context and given the bean, and null comes back whenever
 * a step fails.
 */
package app.feed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.widget.BaseFeedWidget;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;

/**
 * WidgetView生产工厂
 */
public class FeedWidgetFactory {
    
    @Nullable
    public static BaseFeedWidget createWidget(Context context, BaseFeedWidgetBean widgetBean, int show) {
        AppMethodBeat.i(46265);
        if (widgetBean == null) {
            AppMethodBeat.o(46265);
            return null;
        }
        
        Class widgetCls = FeedWidgetRegistry.getInstance().getWidgetClass(widgetBean.getWidgetName());
        // Rejects both an unregistered name, where the lookup gives null, and a class outside
        // BaseFeedWidget, so the cast below cannot fail.
        if (!FeedWidgetRegistry.getInstance().isWidgetClass(widgetCls)) {
            AppMethodBeat.o(46265);
            return null;
        }
        
        BaseFeedWidget feedWidget;
        try {
            // Only a public constructor taking exactly one Context is found; a class without one
            // throws, and the catch turns that into null.
            Constructor constructor = widgetCls.getConstructor(Context.class);
            constructor.setAccessible(true);
            feedWidget = (BaseFeedWidget) constructor.newInstance(context);
            feedWidget.setWidgetBean(widgetBean);
        } catch (Exception e) {
            Log.e("Feed", "Exception：" + e.getMessage());
            AppMethodBeat.o(46265);
            return null;
        }
        
        
        AppMethodBeat.o(46265);
        return feedWidget;
    }
}
