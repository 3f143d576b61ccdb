package com.alipay.test.ui.core;

/**
 * <p>消息事件处理接口
 */
public interface IMesssageHandle {
    /**
     * <p>对消息与事件处理的抽象
     * @param eventObject 事件类型
     * @param object 事件参数
     */
    public void handleMessage(EventObject eventObject, Object... object);
}
