package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import core.Element;
import event.EventHandler;
import event.EventType;
import event.EventWrapper;

import org.json.JSONObject;

/**
 * UI元素
 * <ul>
 * Element用于构建界面，是强类型的，有具体名称区分。
 * <li>Element不负责绘制，由渲染引擎根据Element的{@link #getTagName()}获得对应的View，然后调用bindView来绑定值。</li>
 * <li>观察者接口方便在Element发生某个事件时绑定渲染逻辑。</li>
 * </ul>
 */
public abstract class UIElement implements Element {
    /**
     * Null until setHandler is called; every dispatch overload does nothing while it is null.
     */
    protected EventHandler handler;
    private boolean cell = false;
    private String align;
    private String verticalAlign;

    /**
     * 触发某一事件类型的多个不同事件。
     *
     * @param value
     * @param types
     */
    protected final void dispatch(Object value, EventType[] types) {
        // Fires one event per type, in array order; an empty array fires nothing.
        for (EventType t : types) {
            dispatch(value, t);
        }
    }

    /**
     * 触发一个事件。
     *
     * @param value
     * @param eventType
     */
    protected final void dispatch(Object value, EventType eventType) {
        // Without a handler the event is dropped, so elements may dispatch before one is set.
        if (this.handler != null) {
            this.handler.dispatch(value, new EventWrapper(eventType));
        }
    }

    /**
     * 触发一个事件。
     *
     * @param value
     * @param wrappedEvent
     */
    protected final void dispatch(Object value, EventWrapper wrappedEvent) {
        if (this.handler != null) {
            this.handler.dispatch(value, wrappedEvent);
        }
    }


    /**
     * 将一个对象{@link Object}创建为实体化View。
     *
     * @param activity
     * @param root
     * @param shouldAttachToParent
     * @return
     */
    public abstract Object createView(Activity activity, ViewGroup root, boolean shouldAttachToParent);

    /**
     * 获取Element的元素名称
     *
     * @return 元素名的常量值。
     */
    public abstract String getTagName();

    /**
     * 设置Element的事件处理器。
     *
     * @param eventHandler 事件处理器
     */
    public final void setHandler(EventHandler eventHandler) {
        this.handler = eventHandler;
    }

    /**
     * 获取Element的时间处理器。
     *
     * @return 事件处理器
     */
    public final EventHandler getHandler() {
        return this.handler;
    }

    /**
     * 将一个JSON对象解析为Element实体。
     *
     * @param json
     */
    public void parseJson(JSONObject json) {
        // Only the exact style "cell" sets this; a missing or different style leaves it false.
        this.cell = TextUtils.equals(json.optString("style"), "cell");

        // optString stores "" rather than null for absent keys, so after parsing getAlign and
        // getVerticalAlign never return null.
        this.align = json.optString("align");
        this.verticalAlign = json.optString("vertical-align");
    }

    /**
     * 返回当前Element是否为Cell状态
     *
     * @return
     */
    public final boolean isCell() {
        return this.cell;
    }

    /**
     * 判断Element是否可以回收
     *
     * @return
     */
    public abstract boolean isRecyclable();

    /**
     * 获取Element在水平方向的对齐方式
     *
     * @return 对齐方式常量。参见{@link com.alipay.android.mini.uielement.UIElement#getAlign()}
     */
    public final String getAlign() {
        return this.align;
    }

    /**
     * 获取Element在垂直方向的对齐方式
     *
     * @return 对齐方式常量。参见{@link com.alipay.android.mini.uielement.UIElement#getAlign()}
     */
    public final String getVerticalAlign() {
        return this.verticalAlign;
    }

    /**
     * 判断Element是否可交互
     *
     * @return TRUE离开可交互；否则不可交互。
     */
    public abstract boolean isEnabled();

    /**
     * 获取Element注册在渲染中的ID。
     *
     * @return
     */
    public abstract int getViewId();

    /**
     * 将Element导出为JSON对象。
     *
     * @return JSON对象。
     */
    public abstract JSONObject toJson();
}
