/*
 * Records one operator SDK's entry class name and whether that SDK counts as enabled. The flag
 * starts false and changes only through setEnabled, usually with the result of checkAvailable.
 */
package com.geetest.onelogin.auth;

import com.geetest.onelogin.util.ReflectionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @ClassName: OperatorSdkInfo
 */
public class OperatorSdkInfo {

    private String className;
    private boolean enabled;


    public OperatorSdkInfo(String className) {
        this.className = className;
        this.enabled = false;
    }

    public String getClassName() {
        return className;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Treats the SDK as present when ReflectionUtils finds the class; subclasses can override this
     * check.
     */
    protected boolean checkAvailable() {
        AppMethodBeat.i(78910);
        boolean isClassAvailable = ReflectionUtils.isClassAvailable(className);
        AppMethodBeat.o(78910);
        return isClassAvailable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
