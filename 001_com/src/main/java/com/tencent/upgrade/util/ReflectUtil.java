/*
 * Calls a method declared on the named class, including a private one, by reflection. It returns
 * the method's result, or null on any exception, so a failure looks the same as a method that
 * returns null.
 */
package com.tencent.upgrade.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeReflectMethod(String clzName,String methodName,Object object,
                                             Class<?>[] parameterTypes,Object[] args){
        try {
            Class clz = Class.forName(clzName);
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones; pass a null object for a static method.
            Method m = clz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m.invoke(object, args);
        } catch (Exception e) {
            return null;
        }
    }
}
