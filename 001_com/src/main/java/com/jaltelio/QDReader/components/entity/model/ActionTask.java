/*
 * A concrete task that stores the given type code and JSON payload in the fields declared by
 * BaseTask, whose toString renders them.
 */
package com.jaltelio.QDReader.components.entity.model;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class ActionTask extends BaseTask {

    public ActionTask(int type, JSONObject data)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.data = data;
        this.type = type;
    }
}
