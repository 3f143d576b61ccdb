/*
 * Base for tasks that hold an integer type and a JSON payload; toString renders them as T, then
 * the type, a colon and the JSON text.
 */
package com.jaltelio.QDReader.components.entity.model;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

public abstract class BaseTask {

    public BaseTask()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public String toString() {
        // For type 3 and data {"a":1} the result is T3:{"a":1}. If building the JSON text runs out
        // of memory, the error is logged and only T3 is returned. A null data throws
        // NullPointerException, which is not caught.
        String result = "T" + type;

        try {
            result = result + ":" + data.toString();
        } catch (OutOfMemoryError e) {
            QDLog.exception(e);
        }
        return result;
    }

    public int type;
    public JSONObject data;
}
