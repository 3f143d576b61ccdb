/*
 * Holds an action's title and its parameters as an org.json JSONObject.
 */
package com.jaltelio.QDReader.component.entity.a;

import org.json.JSONObject;

public class ActionInfo {
    public String title;
    public JSONObject params;
}
