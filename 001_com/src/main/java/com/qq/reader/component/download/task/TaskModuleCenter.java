package com.qq.reader.component.download.task;

import java.util.HashMap;
import java.util.Map;

/**
 * One module type instance and one delegate per module class. The delegate is made on first use.
 */
public class TaskModuleCenter {
    private static final Map<Class<? extends TaskModuleType>, TaskModuleType> modules = new HashMap<>();
    private static final Map<Class<? extends TaskModuleType>, ITaskManagerDelegate> delegates = new HashMap<>();

    public static synchronized TaskModuleType getModuleType(Class<? extends TaskModuleType> type) {
        TaskModuleType module = modules.get(type);
        if (module == null) {
            try {
                module = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create module " + type.getName(), e);
            }
            modules.put(type, module);
        }
        return module;
    }

    /**
     * The module's delegate, made now if there is none yet.
     */
    public static synchronized ITaskManagerDelegate createTaskManagerDelegate(Class<? extends TaskModuleType> type) {
        ITaskManagerDelegate delegate = delegates.get(type);
        if (delegate == null) {
            delegate = getModuleType(type).createTaskManagerDelegate();
            if (delegate != null) {
                delegates.put(type, delegate);
            }
        }
        return delegate;
    }

    public static synchronized ITaskManagerDelegate getTaskManagerDelegate(Class<? extends TaskModuleType> type) {
        return createTaskManagerDelegate(type);
    }

    /**
     * Tells every running module that the network changed, so waiting downloads can go on or
     * stop.
     */
    public static synchronized void onNetworkChanged() {
        for (ITaskManagerDelegate delegate : delegates.values()) {
            if (delegate instanceof AbTaskManagerDelegate && delegate.isStarted()) {
                ((AbTaskManagerDelegate) delegate).managerFacade.getTaskManager().schedule();
            }
        }
    }
}
