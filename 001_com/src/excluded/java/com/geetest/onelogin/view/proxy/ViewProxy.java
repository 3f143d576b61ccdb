/*
 * Wraps a view object whose class and method names all come from ConfigHelper, so it is created
 * and driven only through reflection. The constructor builds the target from a Context, and every
 * other method forwards one call by name to that shared target through Reflect. If the class
 * cannot be resolved, target stays null and each forwarding method then does nothing or returns
 * null or false. Every return path closes the AppMethodBeat trace it opened, so new exits need a
 * matching AppMethodBeat.o call.
 */
package com.geetest.onelogin.view.proxy;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.geetest.onelogin.config.ConfigHelper;
import com.geetest.onelogin.util.Reflect;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * <p>描述：混淆视图</p>
 * view没有为null,也不代表内部一定有目标view对象<br>
 */
public class ViewProxy
{
    // 代理的视图类名
    public static final String viewClassName;
    // 视图的孩子视图类名
    public static final String childClassName;
    public static final String listenerClassName;
    public static final String hostClassName;

    // 目标对象
    public Object target;

    /**
     * Resolves all four class names once, when ViewProxy is first loaded, so ConfigHelper must
     * already be able to supply them at that point; later config changes are not seen.
     */
    static
    {
        AppMethodBeat.i(84963);
        viewClassName = ConfigHelper.viewClassName();
        childClassName = ConfigHelper.childClassName();
        listenerClassName = ConfigHelper.listenerClassName();
        hostClassName = ConfigHelper.hostClassName();
        AppMethodBeat.o(84963);
    }

    /**
     * Looks up the configured view class and calls its one-argument Context constructor; the
     * result becomes the target that all other methods act on.
     */
    public ViewProxy(Context context)
    {
        AppMethodBeat.i(84912);
        // 反射目标view类
        Class viewClass = Reflect.forName(viewClassName);
        // Unknown class: return with target left null, which turns every later method into a
        // no-op.
        if (viewClass == null)
        {
            AppMethodBeat.o(84912);
            return;
        }

        // 反射构造
        Reflect viewReflect = Reflect.forClass(viewClass)
            .withTypes(new Class[]{Context.class})
            .withArgs(new Object[]{context});
        // Whatever Reflect.newInstance yields is stored as is; the class comment notes that
        // construction can still leave no usable view.
        target = viewReflect.newInstance();
        AppMethodBeat.o(84912);
    }

    // 获取目标对象
    public Object getTarget()
    {
        // Hands back the raw target, which is null when construction failed.
        return target != null ? target : null;
    }

    // 获取目标view的parent
    public final ViewParent getViewParent()
    {
        AppMethodBeat.i(84922);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            // Calls the configured no-argument parent method; any result that is not a ViewParent,
            // including null, falls through to the null return below.
            Object object = viewReflect.invokeDefault(ConfigHelper.viewParentMethod());
            if (object != null && object instanceof ViewParent)
            {
                ViewParent parent = (ViewParent) object;
                AppMethodBeat.o(84922);
                return parent;
            }
        }
        AppMethodBeat.o(84922);
        return null;
    }

    // 开启目标对象
    public void startTarget()
    {
        AppMethodBeat.i(84923);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            // Forwards to the configured no-argument start method; no result or error is reported
            // back.
            viewReflect.invokeVoidDefault(ConfigHelper.startMethod());
        }
        AppMethodBeat.o(84923);
    }

    // 停止目标对象
    public void stopTarget()
    {
        AppMethodBeat.i(84928);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            viewReflect.invokeVoidDefault(ConfigHelper.stopMethod());
        }
        AppMethodBeat.o(84928);
    }

    // 目标对象是否显示
    public boolean isShowing()
    {
        AppMethodBeat.i(84931);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            // The configured showing method must return a Boolean; any other result is treated as
            // not showing.
            Object object = viewReflect.invokeDefault(ConfigHelper.isShowingMethod());
            if (object != null && object instanceof Boolean)
            {
                boolean showing = (boolean) object;
                AppMethodBeat.o(84931);
                return showing;
            }
        }
        AppMethodBeat.o(84931);
        return false;
    }

    // dismiss
    public void dismiss()
    {
        AppMethodBeat.i(84934);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            viewReflect.invokeVoidDefault(ConfigHelper.dismissMethod());
        }
        AppMethodBeat.o(84934);
    }

    /**
     * Returns the configured state method's result unchecked, so callers must handle both the type
     * and null.
     */
    public Object getTargetState()
    {
        AppMethodBeat.i(84951);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target);
            Object state = viewReflect.invokeDefault(ConfigHelper.targetStateMethod());
            AppMethodBeat.o(84951);
            return state;
        }
        AppMethodBeat.o(84951);
        return null;
    }

    // 设置布局参数
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        AppMethodBeat.i(84919);
        if (target != null)
        {
            // The parameter type is passed explicitly as ViewGroup.LayoutParams together with the
            // argument for the configured one-argument method.
            Reflect viewReflect = Reflect.forObject(target)
                .withTypes(new Class[]{ViewGroup.LayoutParams.class})
                .withArgs(new Object[]{layoutParams});
            viewReflect.invokeVoid(ConfigHelper.layoutParamsMethod());
        }
        AppMethodBeat.o(84919);
    }

    public void addView(Object view)
    {
        AppMethodBeat.i(84937);
        if (target != null)
        {
            // The parameter type is the configured child class, resolved by name again on each
            // call, and the view argument is passed through unchanged.
            Reflect viewReflect = Reflect.forObject(target)
                .withTypes(new Class[]{Reflect.forName(childClassName)})
                .withArgs(new Object[]{view});
            viewReflect.invokeVoid(ConfigHelper.addViewMethod());
        }
        AppMethodBeat.o(84937);
    }

    public void removeView(Object view)
    {
        AppMethodBeat.i(84939);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target)
                .withTypes(new Class[]{Reflect.forName(childClassName)})
                .withArgs(new Object[]{view});
            viewReflect.invokeVoid(ConfigHelper.removeViewMethod());
        }
        AppMethodBeat.o(84939);
    }

    // 设置内容
    public void setText(String title)
    {
        AppMethodBeat.i(84947);
        if (target != null)
        {
            // setText and setTitle build the same String-argument call and differ only in which
            // configured method name is invoked.
            Reflect viewReflect = Reflect.forObject(target)
                .withTypes(new Class[]{String.class})
                .withArgs(new Object[]{title});
            viewReflect.invokeVoid(ConfigHelper.setTextMethod());
        }
        AppMethodBeat.o(84947);
    }

    // 设置title文本
    public void setTitle(String title)
    {
        AppMethodBeat.i(84958);
        if (target != null)
        {
            Reflect viewReflect = Reflect.forObject(target)
                .withTypes(new Class[]{String.class})
                .withArgs(new Object[]{title});
            viewReflect.invokeVoid(ConfigHelper.setTitleMethod());
        }
        AppMethodBeat.o(84958);
    }
}
