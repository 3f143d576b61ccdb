/*
 * Loads classes, fields and methods by name through reflection. Class lookups share two stores: an
 * LRU cache of loaded classes and a set of names that failed to load, which are never retried for
 * the life of the object. loadClass, loadFirstClass and isInstanceOfAny each check the cache, then
 * the failed set, then fall back to Class.forName. Field and method helpers return null instead of
 * throwing when the member is absent or the access fails.
 */
package com.jaltelio.QDReader.autotracker.asm

import android.annotation.SuppressLint
import android.os.Build
import android.util.LruCache

import com.tencent.matrix.trace.core.AppMethodBeat

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.HashSet

object ReflectionUtil {
    /**
     * 加载某个类,找不到的类名会被记录
     *
     * @param name 完整的类名
     */
    fun loadClass(name: String): Class<*>? {
        AppMethodBeat.i(46792)
        var clazz: Class<*>? = null
        try {
            // android.util.LruCache exists only from HONEYCOMB_MR1 on. On older versions the cache
            // is skipped and every lookup goes to Class.forName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                clazz = classCache.get(name)
            }
            if (clazz == null && !missingClassNames.contains(name)) {
                clazz = Class.forName(name)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    classCache.put(name, clazz)
                }
            }
        } catch (e: ClassNotFoundException) {
            // Only ClassNotFoundException records the name as missing. Other exceptions return
            // null, so the name can still be tried again on a later call.
            missingClassNames.add(name)
            AppMethodBeat.o(46792)
            return null
        } catch (t: Exception) {
            AppMethodBeat.o(46792)
            return null
        }

        AppMethodBeat.o(46792)
        return clazz
    }

    /**
     * 按顺序查找,返回第一个能加载的类
     *
     * @param classNames 类名数组
     */
    fun loadFirstClass(classNames: Array<String>?): Class<*>? {
        AppMethodBeat.i(46777)
        if (classNames == null || classNames.isEmpty()) {
            AppMethodBeat.o(46777)
            return null
        }

        var clazz: Class<*>? = null
        // Tries names in order and stops at the first that loads, so for names (X, Y) where only Y
        // exists, Y's class is returned. Any exception while loading marks that name as missing.
        for (i in classNames.indices) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    clazz = classCache.get(classNames[i])
                }
                if (clazz == null && !missingClassNames.contains(classNames[i])) {
                    clazz = Class.forName(classNames[i])
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        classCache.put(classNames[i], clazz)
                    }
                }
            } catch (t: Exception) {
                missingClassNames.add(classNames[i])
                clazz = null
            }

            //找到一个就跳出
            if (clazz != null) {
                break
            }
        }

        AppMethodBeat.o(46777)
        return clazz
    }

    /**
     * 获取对象属性
     *
     * @param target    需要获取属性的对象
     * @param fieldName 属性名集合,使用第一个存在的属性
     */
    fun <T> getFieldValue(clazz: Class<*>, target: Any?, vararg fieldName: String): T? {
        // Field.get with a null target works only for static fields. For an instance field it
        // throws, and that is caught here, so the result is null.
        AppMethodBeat.i(46760)
        val field = findField(clazz, *fieldName) ?: run {
            AppMethodBeat.o(46760)
            return null
        }

        return try {
            val result = field[target]
            // Because T is erased, this cast does not check against T. A value of the wrong type
            // only fails where the caller uses it.
            result as? T?
        } catch (e: Exception) {
            null
        } finally {
            AppMethodBeat.o(46760)
        }
    }

    /**
     * 查找类中声明的属性并设为可访问
     *
     * @param fieldName 属性名集合,使用第一个存在的属性
     */
    fun findField(clazz: Class<*>, vararg fieldName: String): Field? {
        AppMethodBeat.i(46858)
        return try {
            if (fieldName.isEmpty()) {
                AppMethodBeat.o(46858)
                return null
            }

            var field: Field? = null
            for (name in fieldName) {
                field = try {
                    // getDeclaredField searches only this class, not its superclasses. The first
                    // name that exists wins, so for names (mA, mB) where only mB is declared, mB
                    // is returned.
                    clazz.getDeclaredField(name)
                } catch (e: NoSuchFieldException) {
                    null
                }

                if (field != null) {
                    break
                }
            }

            return if (field == null) {
                AppMethodBeat.o(46858)
                null
            } else {
                field.isAccessible = true
                AppMethodBeat.o(46858)
                field
            }
        } catch (t: Exception) {
            AppMethodBeat.o(46858)
            null
        }
    }

    /**
     * 调用对象的公开方法
     *
     * @param target     需要调用方法的对象
     * @param methodName 方法名
     * @param args       方法参数
     */
    fun <T> invokeMethod(target: Any?, methodName: String?, vararg args: Any): T? {
        AppMethodBeat.i(46815)
        if (target == null) {
            AppMethodBeat.o(46815)
            return null
        }

        // Parameter types are taken from the arguments' runtime classes, and getMethod needs an
        // exact match. A method declared with an int parameter is not found for a boxed Integer,
        // and neither is one declared with a supertype of the argument.
        val temp = arrayOfNulls<Class<*>>(args.size)
        args.indices.forEach {
            temp[it] = args[it].javaClass
        }

        val method = findMethod(target.javaClass, methodName, *temp) ?: run {
            AppMethodBeat.o(46815)
            return null
        }

        return try {
            val result = method.invoke(target, *args)
            result as? T?
        } catch (e: Exception) {
            null
        } finally {
            AppMethodBeat.o(46815)
        }
    }

    /**
     * 判断对象是否是指定类的实例
     *
     * @param target 需要判断的对象
     * @param args   需要实现的类名数组
     */
    fun isInstanceOfAny(target: Any?, vararg args: String): Boolean {
        AppMethodBeat.i(46808)
        if (args.isEmpty()) {
            AppMethodBeat.o(46808)
            return false
        }

        var cls: Class<*>? = null
        var isSubClass = false
        // Returns true at the first name whose class the target is an instance of. A null target,
        // an empty name list or no matching class gives false.
        for (name in args) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    cls = classCache.get(name)
                }
                if (cls == null && !missingClassNames.contains(name)) {
                    cls = Class.forName(name)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        classCache.put(name, cls)
                    }
                }
                if (cls != null) {
                    isSubClass = cls.isInstance(target)
                }
            } catch (t: Exception) {
                missingClassNames.add(name)
            }

            //判断到已经继承就跳出
            if (isSubClass) {
                break
            }
        }

        AppMethodBeat.o(46808)
        return isSubClass
    }

    /**
     * 从类中获取指定的公开方法
     *
     * @param clazz      目标方法类
     * @param methodName 目标方法名
     * @param params     目标方法中的参数数组
     */
    fun findMethod(clazz: Class<*>, methodName: String?, vararg params: Class<*>?): Method? {
        AppMethodBeat.i(46839)
        val method = try {
            // getMethod finds public methods, including inherited ones. A NoSuchMethodException
            // turns into a null result.
            clazz.getMethod(methodName, *params)
        } catch (e: NoSuchMethodException) {
            null
        }
        AppMethodBeat.o(46839)
        return method
    }

    @SuppressLint("NewApi")
    private val classCache: LruCache<String, Class<*>?> = LruCache(64)
    private val missingClassNames: MutableSet<String> = HashSet()

    init {
        AppMethodBeat.i(46883)
        AppMethodBeat.o(46883)
    }
}
