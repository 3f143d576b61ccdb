/*
 * Hosts photo taking in a FragmentActivity. It receives take-photo results (success, failure,
 * cancel) and runtime permission callbacks, and it holds a TakePhoto instance and an InvokeParam.
 * Every lifecycle, result and permission method has a native body. The static block binds those
 * methods and then sets TAG from the class name.
 */
package com.ixlefen.ywlogin.ui.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.takephoto.model.InvokeParam;
import com.ixlefen.ywlogin.ui.takephoto.model.TResult;
import com.ixlefen.ywlogin.ui.takephoto.permission.InvokeListener;
import com.ixlefen.ywlogin.ui.takephoto.permission.PermissionManager;

import shellsuperv.vmppro;

public class TakePhotoFragmentActivity extends FragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * A static final field with no initializer must be assigned exactly once, so it is set in the
     * static block from the fully qualified class name.
     */
    private static final String TAG;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    // Registers the native implementations of this class's methods
    static {
        vmppro.init(3123);
        vmppro.init(3122);
        vmppro.init(3121);
        vmppro.init(3120);
        vmppro.init(3119);
        vmppro.init(3118);
        vmppro.init(3117);
        vmppro.init(3116);
        vmppro.init(3115);
        vmppro.init(3114);
        // Trace enter and exit marks with their own id wrap only the TAG assignment and must stay
        // paired.
        AppMethodBeat.i(53570);
        TAG = TakePhotoFragmentActivity.class.getName();
        AppMethodBeat.o(53570);
    }

    public native TakePhoto getTakePhoto();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected native void onSaveInstanceState(Bundle outState);

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public native PermissionManager.TPermissionType invoke(InvokeParam invokeParam);

    @Override
    public native void takeSuccess(TResult result);

    @Override
    public native void takeFail(TResult result, String msg);

    @Override
    public native void takeCancel();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);
}
