/*
 * Reflection probes that report whether a named class, declared method or typed field exists, and
 * read a static field's value. Each helper catches the lookup exceptions it expects, logs them
 * through Logger2.error, and returns false or null instead of throwing.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射相关工具类
 */
public class ReflectionUtils {

    /**
     * 判断类是否存在
     *
     * @param clzName 需验证的类名
     * @return 存在返回true, 反之返回false
     */
    public static boolean isClassAvailable(String clzName) {
        AppMethodBeat.i(81381);
        try {
            // Class.forName also initialises the class, so its static initialisers run as part of
            // the check.
            Class<?> classContext = Class.forName(clzName);
            // A class is reported present only if its loaded name equals the requested name
            // exactly.
            if (classContext.getName().equals(clzName)) {
                AppMethodBeat.o(81381);
                return true;
            }
        } catch (ClassNotFoundException cnfe) {
            Logger2.error("isClassAvailable clzName=" + clzName + ", ClassNotFoundException:cnfe=" + cnfe.toString());
        } catch (Throwable e) {
            Logger2.error("isClassAvailable clzName=" + clzName + ", Throwable:e=" + e.toString());
        }
        AppMethodBeat.o(81381);
        return false;
    }

    /**
     * 判断方法是否存在
     *
     * @param className 方法所在类
     * @param method    判断的方法
     * @param parameter 方法参数类型
     * @return 存在返回true, 反之返回false
     */
    public static boolean isMethodAvailable(String className, String method, Class<?>... parameter) {
        AppMethodBeat.i(81393);
        try {
            Class<?> targetClass = Class.forName(className);
            // getDeclaredMethod finds only methods declared on that class, inherited ones
            // excluded, and the parameter types must match exactly.
            targetClass.getDeclaredMethod(method, parameter);
            AppMethodBeat.o(81393);
            return true;
        } catch (ClassNotFoundException e) {
            Logger2.error("isMethodAvailable methodName=" + method + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.error("isMethodAvailable methodName=" + method + ", NoSuchMethodException:e=" + e.toString());
        }
        // Reached after either caught exception, so a miss logs both the specific error and this
        // generic line.
        Logger2.error("isMethodAvailable methodName=" + method + " not found");
        AppMethodBeat.o(81393);
        return false;
    }

    /**
     * 判断指定类指定字段是否可用
     *
     * @param className 可用的类名
     * @param field     指定的字段
     * @param type      字段的类型
     * @return 若类名存在，字段存在，类型一致，则返回true，反之返回false
     */
    public static boolean isFieldAvailable(String className, String field, Class<?> type) {
        AppMethodBeat.i(81409);
        try {
            Class<?> targetClass = Class.forName(className);
            // Types are compared by name, so a field of type int does not match Integer.class.
            if (targetClass.getDeclaredField(field).getType().getName().equals(type.getName())) {
                AppMethodBeat.o(81409);
                return true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.error("isFieldAvailable fieldName=" + field + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchFieldException e) {
            Logger2.error("isFieldAvailable fieldName=" + field + ", NoSuchFieldException:e=" + e.toString());
        }
        // Also reached when the field exists but has a different type, which throws nothing.
        Logger2.error("isFieldAvailable fieldName=" + field + " not found");
        AppMethodBeat.o(81409);
        return false;
    }

    /**
     * 获取静态字段
     *
     * @param className 目标类名
     * @param field     字段名
     * @param type      字段类型
     * @return 获取成功返回字段值, 反之返回null
     */
    public static Object getStaticField(String className, String field, Class<?> type) {
        AppMethodBeat.i(81403);
        try {
            Class<?> targetClass = Class.forName(className);
            // Only fields declared on this class are found; inherited ones count as missing.
            Field f = targetClass.getDeclaredField(field);
            // A non-static field or a type mismatch falls through to the null return without an
            // exception.
            if (f.getType().getName().equals(type.getName())) {
                if (Modifier.isStatic(f.getModifiers())) {
                    Logger2.debug("field " + field + " value : " + f.get(targetClass));
                    // Passing no accessibility override means an inaccessible field throws
                    // IllegalAccessException and ends in null. A stored null is indistinguishable
                    // from failure.
                    Object value = f.get(targetClass);
                    AppMethodBeat.o(81403);
                    return value;
                }
            }
        } catch (ClassNotFoundException e) {
            Logger2.error("getStaticField fieldName=" + field + ", ClassNotFoundException:e=" + e.toString());
        } catch (NoSuchFieldException e) {
            Logger2.error("getStaticField fieldName=" + field + ", NoSuchFieldException:e=" + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.error("getStaticField fieldName=" + field + ", IllegalAccessException:e=" + e.toString());
        }
        Logger2.error("getStaticField fieldName=" + field + " not found");
        AppMethodBeat.o(81403);
        return null;
    }
}
