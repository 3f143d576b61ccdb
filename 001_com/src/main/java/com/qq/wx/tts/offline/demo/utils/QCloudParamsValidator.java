/*
 * Checks that the common request fields are set, throwing a RuntimeException that names the first
 * missing one. Then it hands off to the parameters' own validParams for request-specific checks.
 */
package com.qq.wx.tts.offline.demo.utils;

import com.qq.wx.tts.offline.demo.models.QCloudCommonParams;

public class QCloudParamsValidator {

    public static boolean isEmptyString(String s){
        if (s==null||s.length()<=0){
            return true;
        }
        return false;
    }

    public void validParams(QCloudCommonParams params)throws Exception{
        if(params==null)
            throw new RuntimeException("InvalidParams:params is null");
        if(isEmptyString(params.getAction()))
            throw new RuntimeException("InvalidParams:action paramter is not set");
        if(isEmptyString(params.getVersion()))
            throw new RuntimeException("InvalidParams:version paramter is not set");
        if(isEmptyString(params.getRegion()))
            throw new RuntimeException("InvalidParams:region paramter is not set");
        // Zero or a negative value counts as unset, since the timestamp is Unix seconds.
        if(params.getTimestamp()<=0)
            throw new RuntimeException("InvalidParams:timestamp paramter is not set");


        params.validParams();
    }
}
