package com.qd.ui.component.util;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * PagSoUtil.checkPagSoExist as the test host answers it. On a phone the app's class loader is a
 * BaseDexClassLoader whose pathList names the native library directories; Robolectric's sandbox
 * loader has no pathList and no libpag, so the answer here is that no libpag directory exists.
 */
@Implements(PagSoUtil.Companion.class)
public class ShadowPagSoUtil {

    @Implementation
    protected boolean checkPagSoExist(Context context) {
        return false;
    }
}
