/*
 * Wraps Java reflection in a fluent builder: forClass or forObject picks the class, and forObject
 * also the target instance. withTypes and withArgs set a parameter signature, and the invoke or
 * instance methods then look the member up and call it. Lookups try the declared member first and
 * then the public, possibly inherited, one. Most reflective failures go to
 * ExceptionState.recordException and become a null result, while a missing target, class or
 * signature throws RuntimeException. A static Hashtable caches Class objects by name for forName
 * and cacheClass.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class Reflect {
    private static Class<?>[] NO_TYPES;
    private static Object[] NO_ARGS;
    /**
     * Shared by all instances; the static methods that touch it are synchronized on the class.
     */
    private static Hashtable<String, Class<?>> classCache;
    private Object target;
    private Class<?> type;
    /**
     * paramTypes and args persist on the instance, so after one withTypes or withArgs call several
     * methods with that signature can be invoked.
     */
    private Class<?>[] paramTypes;
    private Object[] args;

    static {
        AppMethodBeat.i(83087);
        NO_TYPES = new Class[0];
        NO_ARGS = new Object[0];
        classCache = new Hashtable();
        AppMethodBeat.o(83087);
    }

    /**
     * Leaves target null, so the invoke methods throw "null object"; this form suits
     * createInstance and newInstance2.
     */
    private Reflect(Class<?> clazz) {
        this.type = clazz;
    }

    public static Reflect forClass(Class<?> clazz) {
        AppMethodBeat.i(83007);
        Reflect reflect = new Reflect(clazz);
        AppMethodBeat.o(83007);
        return reflect;
    }

    /**
     * A null object leaves type null too, and then createInstance and newInstance2 throw "null
     * class".
     */
    private Reflect(Object object) {
        AppMethodBeat.i(83005);
        this.target = object;
        if (object != null) {
            this.type = object.getClass();
        }
        AppMethodBeat.o(83005);
    }

    /**
     * Both paramTypes and args must be set, else it throws; newInstance2 calls it inside its try,
     * so there those exceptions end in a null instance.
     */
    private Constructor findConstructor() {
        AppMethodBeat.i(83022);
        Constructor constructor = null;
        if (this.paramTypes == null) {
            RuntimeException runtimeException = new RuntimeException("null parameterTypes");
            AppMethodBeat.o(83022);
            throw runtimeException;
        }
        if (this.args == null) {
            RuntimeException runtimeException2 = new RuntimeException("null params");
            AppMethodBeat.o(83022);
            throw runtimeException2;
        }
        try {
            // getDeclaredConstructor finds a constructor of any access declared on this class;
            // getConstructor is tried only when that fails.
            constructor = this.type.getDeclaredConstructor(this.paramTypes);
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        if (constructor == null) {
            try {
                constructor = this.type.getConstructor(this.paramTypes);
            } catch (Exception e2) {
                ExceptionState.recordException(e2);

            }
        }
        AppMethodBeat.o(83022);
        return constructor;
    }

    private Constructor findDefaultConstructor() {
        AppMethodBeat.i(83024);
        Constructor constructor = null;
        try {
            constructor = this.type.getDeclaredConstructor(NO_TYPES);
        } catch (Exception e) {
            ExceptionState.recordException(e);

        }
        if (constructor == null) {
            try {
                constructor = this.type.getConstructor(NO_TYPES);
            } catch (Exception e2) {
                ExceptionState.recordException(e2);

            }
        }
        AppMethodBeat.o(83024);
        return constructor;
    }

    public static synchronized Class<?> forName(String className) {
        AppMethodBeat.i(83077);
        // Only successful loads are cached; a class that fails to load returns null and is retried
        // on the next call.
        Class<?> c = classCache.get(className);
        if (c == null) {
            try {
                c = Class.forName(className);
                classCache.put(className, c);
            } catch (Exception e) {
                ExceptionState.recordException(e);

            }
        }
        AppMethodBeat.o(83077);
        return c;
    }

    /**
     * Reports only cache presence; a name forName failed to load is not cached, so it reads false.
     */
    public static synchronized boolean isCached(String className) {
        AppMethodBeat.i(83081);
        if (classCache == null) {
            AppMethodBeat.o(83081);
            return false;
        }
        boolean contains = classCache.containsKey(className);
        AppMethodBeat.o(83081);
        return contains;
    }

    private Method findMethod(String name) {
        AppMethodBeat.i(83026);
        Method method = null;
        if (this.paramTypes == null) {
            RuntimeException runtimeException = new RuntimeException("null parameterTypes");
            AppMethodBeat.o(83026);
            throw runtimeException;
        }
        if (this.args == null) {
            RuntimeException runtimeException2 = new RuntimeException("null params");
            AppMethodBeat.o(83026);
            throw runtimeException2;
        }
        try {
            // getDeclaredMethod needs an exact parameter-type match on this class only; getMethod
            // then looks for a public method, including inherited ones.
            method = this.type.getDeclaredMethod(name, this.paramTypes);
        } catch (Exception e) {
            ExceptionState.recordException(e);

        }
        if (method == null) {
            try {
                method = this.type.getMethod(name, this.paramTypes);
            } catch (Exception e2) {
                ExceptionState.recordException(e2);

            }
        }
        AppMethodBeat.o(83026);
        return method;
    }

    private Method findDefaultMethod(String name) {
        AppMethodBeat.i(83030);
        Method method = null;
        try {
            method = this.type.getDeclaredMethod(name, NO_TYPES);
        } catch (Exception e) {
            ExceptionState.recordException(e);

        }
        if (method == null) {
            try {
                method = this.type.getMethod(name, NO_TYPES);
            } catch (Exception e2) {
                ExceptionState.recordException(e2);

            }
        }
        AppMethodBeat.o(83030);
        return method;
    }

    public Object createInstance() {
        Object instance;
        AppMethodBeat.i(83040);
        if (this.type == null) {
            RuntimeException runtimeException = new RuntimeException("null class");
            AppMethodBeat.o(83040);
            throw runtimeException;
        }
        try {
            // A missing no-argument constructor makes findDefaultConstructor return null, and the
            // resulting NullPointerException is caught and recorded, giving null.
            instance = findDefaultConstructor().newInstance(NO_ARGS);
        } catch (Exception e) {
            ExceptionState.recordException(e);

            instance = null;
        }
        AppMethodBeat.o(83040);
        return instance;
    }

    public static Reflect forObject(Object object) {
        AppMethodBeat.i(83010);
        Reflect reflect = new Reflect(object);
        AppMethodBeat.o(83010);
        return reflect;
    }

    public Reflect withTypes(Class<?>... types) {
        this.paramTypes = types;
        return this;
    }

    public Reflect withArgs(Object... args) {
        AppMethodBeat.i(83017);
        this.args = args;
        // Types are inferred only when args is non-null and withTypes was not called first. Each
        // type is the argument's runtime class, so an Integer argument yields Integer.class, which
        // does not match an int parameter; call withTypes beforehand for such signatures.
        if (!(args == null || this.paramTypes != null)) {
            try {
                int size = args.length;
                this.paramTypes = new Class[size];
                for (int i = 0; i < size; i++) {
                    // A null argument throws here; the exception is recorded and paramTypes keeps
                    // the entries filled so far, with null in the rest.
                    this.paramTypes[i] = args[i].getClass();
                }
            } catch (Exception noe) {
                ExceptionState.recordException(noe);

            }
        }
        AppMethodBeat.o(83017);
        return this;
    }

    public Object invoke(String method) {
        AppMethodBeat.i(83067);
        if (this.target == null) {
            RuntimeException runtimeException = new RuntimeException("null object");
            AppMethodBeat.o(83067);
            throw runtimeException;
        }
        // Called outside the try, so a missing signature or args throws to the caller, unlike in
        // newInstance2.
        Method m = findMethod(method);
        Object result;
        if (m != null) {
            try {
                // A null result can mean either that the method returned null or that the call
                // failed and was recorded.
                result = m.invoke(this.target, this.args);
                AppMethodBeat.o(83067);
                return result;
            } catch (Exception e) {
                ExceptionState.recordException(e);

            }
        }
        result = null;
        AppMethodBeat.o(83067);
        return result;
    }

    public Object invokeDefault(String method) {
        AppMethodBeat.i(83053);
        if (this.target == null) {
            RuntimeException runtimeException = new RuntimeException("null object");
            AppMethodBeat.o(83053);
            throw runtimeException;
        }
        // Looks up and calls a method with no parameters, ignoring any withTypes or withArgs
        // setting.
        Method m = findDefaultMethod(method);
        Object result;
        if (m != null) {
            try {
                result = m.invoke(this.target, NO_ARGS);
                AppMethodBeat.o(83053);
                return result;
            } catch (Exception e) {
                ExceptionState.recordException(e);

            }
        }
        result = null;
        AppMethodBeat.o(83053);
        return result;
    }

    public void invokeVoid(String method) {
        AppMethodBeat.i(83060);
        if (this.target == null) {
            RuntimeException runtimeException = new RuntimeException("null object");
            AppMethodBeat.o(83060);
            throw runtimeException;
        }
        // Same lookup and error handling as invoke, with the return value discarded.
        Method m = findMethod(method);
        if (m != null) {
            try {
                m.invoke(this.target, this.args);
            } catch (Exception e) {
                ExceptionState.recordException(e);

            }
        }
        AppMethodBeat.o(83060);
    }

    public Object newInstance2() {
        AppMethodBeat.i(83034);
        Object instance = null;
        if (this.type == null) {
            RuntimeException runtimeException = new RuntimeException("null class");
            AppMethodBeat.o(83034);
            throw runtimeException;
        }
        try {
            // Exceptions here, including those thrown by findConstructor, are dropped without
            // recording.
            instance = findConstructor().newInstance(this.args);
        } catch (Exception e) {
        }
        AppMethodBeat.o(83034);
        return instance;
    }

    public void invokeVoidDefault(String method) {
        AppMethodBeat.i(83048);
        if (this.target == null) {
            RuntimeException runtimeException = new RuntimeException("null object");
            AppMethodBeat.o(83048);
            throw runtimeException;
        }
        Method m = findDefaultMethod(method);
        if (m != null) {
            try {
                m.invoke(this.target, NO_ARGS);
            } catch (Exception e) {
                ExceptionState.recordException(e);

            }
        }
        AppMethodBeat.o(83048);
    }

    /**
     * Registers a class under any key, so a later forName with that key returns it without loading
     * by name.
     */
    public static synchronized void cacheClass(String key, Class<?> clazz) {
        AppMethodBeat.i(83084);
        if (classCache == null) {
            classCache = new Hashtable();
        }
        classCache.put(key, clazz);
        AppMethodBeat.o(83084);
    }
}
