/*
 * Callback through which FloatView hands a message to its owner for display.
 */
package com.jaltelio.qdgamesdk.floatView.view;

import unnamed.MsgInfo;

public interface OnMenuClickListener
{
    /**
     * 显示消息时调用
     */
    void onMessage(MsgInfo msgData, boolean isTypeMsg);


}
