package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

public class ReflectUtil {
    /**
     * 获取对象中声明的Field属性 解决重复抓取不到子类和父来私有属性问题
     *
     * @param object    （父类或子类)对象
     * @param fieldName 字段名称
     * @return 返回该字段 没有到最根的Object
     */
    public static Field findDeclaredField(Object object, String fieldName) {
        AppMethodBeat.i(63156);
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field e = clazz.getDeclaredField(fieldName);
                AppMethodBeat.o(63156);
                return e;
            } catch (Exception ignored) {
                clazz = clazz.getSuperclass();
            }
        }
        AppMethodBeat.o(63156);
        return null;
    }

    /**
     * 获取类中定义的Field属性值
     *
     * @param object      对象，之类，父类
     * @param className   类名
     * @param fileName    字段名称
     * @return 该字段的值
     */
    public static Object getFieldValue(Object object, Class<?> className, String fileName) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        AppMethodBeat.i(63158);
        Field field = className.getDeclaredField(fileName);
        field.setAccessible(true);
        Object value = field.get(object);
        AppMethodBeat.o(63158);
        return value;
    }

    /**
     * 设置类中定义的Field属性值
     *
     * @param object      对象，之类，父类
     * @param className   要修改的变量所在的类
     * @param fileName    字段名称
     * @param value       需要设置的值
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void setFieldValue(Object object, Class<?> className, String fileName, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        AppMethodBeat.i(63160);
        Field field = className.getDeclaredField(fileName);
        field.setAccessible(true);
        field.set(object, value);
        AppMethodBeat.o(63160);
    }
}
