package com.jaltelio.QDReader.component.event;

import com.jaltelio.QDReader.bus.BaseParam;

/**
 * A bus event that carries only its action type (for example 304: the comments of a book changed).
 * It is a BaseParam of that type, so the BaseParam subscribers (the book detail page) hear it too.
 */
public class ActionEvent extends BaseParam {

    public ActionEvent(int actionType) {
        super(actionType);
    }

    public int getActionType() {
        return getType();
    }
}
