/*
 * Checks and requests runtime permissions, optionally showing a tip dialog that explains them
 * first. requestPermissionsWithDialog collects the denied permissions and turns them into dialog
 * content, through buildRequestInfo for one or buildTipItems for several. The dialog's dismiss
 * listener then starts the system request for the full permission list. The has* checks consult
 * ScreenUtil.requiresPermissionCheck before asking the platform, and registerPermissionRequester
 * plugs the storage request into ActivityCallbackHolder as an interceptor.
 */
package com.jaltelio.QDReader.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.ActivityCallbackHolder;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.color2.Drawable2;
import com.jaltelio.QDReader.color2.StringResources;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.RequestInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    static {
        AppMethodBeat.i(133633);
        new RequestInfo();
        AppMethodBeat.o(133633);
    }

    /**
     * Package-level wrapper used by the multi-permission dialog's OK button.
     */
    static void dismissDialog(DialogInterface dialog) {
        AppMethodBeat.i(133632);
        dismissDialogSafely(dialog);
        AppMethodBeat.o(133632);
    }

    public static boolean hasCameraPermission(Context context) {
        AppMethodBeat.i(133613);
        // When ScreenUtil.requiresPermissionCheck returns false the answer is true without any
        // query; otherwise 0 means the platform reports the permission as granted. The other has*
        // checks follow the same pattern.
        boolean granted = !ScreenUtil.requiresPermissionCheck()
                || ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
        AppMethodBeat.o(133613);
        return granted;
    }

    /**
     * Returns true for a null or empty array; otherwise every permission is checked with no early
     * exit, and a single denial makes the result false.
     */
    public static boolean checkPermissionsGranted(Activity activity, String[] permissions) {
        AppMethodBeat.i(133587);
        boolean granted = true;
        if(permissions != null && permissions.length > 0) {
            for(String permission : permissions) {
                if(ContextCompat.checkSelfPermission(activity, permission) != 0) {
                    granted = false;
                }
            }
        }

        AppMethodBeat.o(133587);
        return granted;
    }

    /**
     * Passes isRequestDialog as false, so with showDialog false this only checks and never asks
     * the system.
     */
    public static boolean requestPermissions(final Activity activity, String[] permissions, int requestCode, boolean showDialog) {
        AppMethodBeat.i(133588);
        boolean result = requestPermissionsWithDialog(activity, permissions, requestCode, showDialog, false);
        AppMethodBeat.o(133588);
        return result;
    }

    /**
     * The return value says whether all permissions were already granted at call time; any grant
     * the request produces arrives later through the activity's result callback. With isShowDialog
     * true a tip dialog is scheduled and the system request follows once it closes. With
     * isShowDialog false the request is made directly, and only when isRequestDialog is true.
     */
    public static boolean requestPermissionsWithDialog(final Activity activity, String[] permissions, int requestCode, boolean isShowDialog, boolean isRequestDialog) {
        AppMethodBeat.i(133589);
        List<String> deniedPermissions = new ArrayList<>();
        boolean isGranted = true;
        if(permissions != null && permissions.length > 0) {
            for(String permission : permissions) {
                if(ContextCompat.checkSelfPermission(activity, permission) != 0) {
                    deniedPermissions.add(permission);
                    isGranted = false;
                }
            }

            if(isShowDialog && !isGranted) {
                String[] denied = new String[deniedPermissions.size()];
                deniedPermissions.toArray(denied);
                if(deniedPermissions.size() == 1) {
                    RequestInfo requestInfo = buildRequestInfo(activity, denied[0]);
                    // The dialog describes only the denied permission, but the full original array
                    // is requested afterwards.
                    showSingleTipDialog(activity, requestInfo, permissions, requestCode);
                } else {
                    // For example, denying camera and storage yields a single storage item,
                    // because buildTipItems has no camera case.
                    List<QDUICommonTipDialog.DesInfo> tipItems = buildTipItems(activity, denied);
                    showMultiTipDialog(activity, permissions, requestCode, tipItems);
                }
            } else if(!isShowDialog && !isGranted && isRequestDialog) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        AppMethodBeat.o(133589);
        return isGranted;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        AppMethodBeat.i(133607);
        boolean granted = !ScreenUtil.requiresPermissionCheck()
                || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
        AppMethodBeat.o(133607);
        return granted;
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        AppMethodBeat.i(133604);
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean result = requestPermissions(activity, permissions, requestCode, true);
        AppMethodBeat.o(133604);
        return result;
    }

    public static boolean hasRecordAudioPermission(Context context) {
        AppMethodBeat.i(133614);
        boolean granted = !ScreenUtil.requiresPermissionCheck()
                || ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
        AppMethodBeat.o(133614);
        return granted;
    }

    public static boolean needsFingerprintPermission(Context context) {
        AppMethodBeat.i(133586);
        boolean needed;
        // Unlike the has* checks this ignores ScreenUtil, and it is true only on Android M or
        // later when the permission is not granted, so older releases always get false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") != 0) {
            needed = true;
        } else {
            needed = false;
        }

        AppMethodBeat.o(133586);
        return needed;
    }

    public static boolean hasStoragePermission(Context context) {
        AppMethodBeat.i(133610);
        boolean granted = !ScreenUtil.requiresPermissionCheck()
                || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        AppMethodBeat.o(133610);
        return granted;
    }

    /**
     * Both tip dialogs' OK buttons end here, directly or through dismissDialog, and any exception
     * from dismiss is swallowed so the listener returns normally.
     */
    private static void dismissDialogSafely(DialogInterface dialog) {
        AppMethodBeat.i(133603);
        if(dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        AppMethodBeat.o(133603);
    }

    public static void registerPermissionRequester() {
        AppMethodBeat.i(133582);
        // The interceptor returns whether storage was already granted; when it was not, the single
        // storage tip dialog is shown and the system request follows it.
        ActivityCallbackHolder.setInterceptor(new ActivityCallbackHolder.ActivityInterceptor() {
            @Override
            public boolean intercept(final Activity activity, int requestCode) {
                AppMethodBeat.i(140075);
                boolean result = PermissionUtils.requestStoragePermission(activity, requestCode);
                AppMethodBeat.o(140075);
                return result;
            }
        });
        AppMethodBeat.o(133582);
    }

    /**
     * Permissions without a case, such as camera and microphone, add no item, so the list can be
     * shorter than the input or even empty; phone state and outgoing calls share the same texts.
     */
    public static List<QDUICommonTipDialog.DesInfo> buildTipItems(Activity context, String[] permissions) {
        AppMethodBeat.i(133601);
        List<QDUICommonTipDialog.DesInfo> desInfos = new ArrayList<>();

        for(String permission : permissions) {
            switch(permission) {
                case "android.permission.ACCESS_COARSE_LOCATION":
                    desInfos.add(new QDUICommonTipDialog.DesInfo(Drawable2.v7_ic_jubao_hongse, context.getString(StringResources.weizhi), context.getString(StringResources.weizhishuoming)));
                    break;
                case "android.permission.READ_PHONE_STATE":
                    desInfos.add(new QDUICommonTipDialog.DesInfo(Drawable2.v7_ic_jubao_hongse, context.getString(StringResources.dianhua), context.getString(StringResources.imei_descrip)));
                    break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    desInfos.add(new QDUICommonTipDialog.DesInfo(Drawable2.v7_ic_jubao_hongse, context.getString(StringResources.dianhua), context.getString(StringResources.imei_descrip)));
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    desInfos.add(new QDUICommonTipDialog.DesInfo(Drawable2.v7_ic_jubao_hongse, context.getString(StringResources.cunchu), context.getString(StringResources.storage_descrip)));
                    break;
                default:
                    break;
            }
        }

        AppMethodBeat.o(133601);
        return desInfos;
    }

    /**
     * A permission with no matching case leaves the title and subtitle of the returned object
     * unset.
     */
    public static RequestInfo buildRequestInfo(Activity context, String permission) {
        AppMethodBeat.i(133600);
        RequestInfo requestInfo = new RequestInfo();
        switch(permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                requestInfo.setTitle(context.getString(StringResources.kaiqiweizhi));
                requestInfo.setSubTitle(context.getString(StringResources.weizhishuoming));
                break;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                requestInfo.setTitle(context.getString(StringResources.imei));
                requestInfo.setSubTitle(context.getString(StringResources.imei_descrip));
                break;
            case "android.permission.CAMERA":
                requestInfo.setTitle(context.getString(StringResources.camera));
                requestInfo.setSubTitle(context.getString(StringResources.camera_descrip));
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                requestInfo.setTitle(context.getString(StringResources.storage));
                requestInfo.setSubTitle(context.getString(StringResources.storage_descrip));
                break;
            case "android.permission.RECORD_AUDIO":
                requestInfo.setTitle(context.getString(StringResources.mike));
                requestInfo.setSubTitle(context.getString(StringResources.mike_descrip));
                break;
            default:
                break;
        }

        AppMethodBeat.o(133600);
        return requestInfo;
    }

    public static void showSingleTipDialog(final Activity context, final RequestInfo requestInfo, final String[] permissions, final int requestCode) {
        // The dialog is built 300 ms later on a Handler bound to the calling thread, so this must
        // run on a thread that has a Looper, normally the main thread.
        AppMethodBeat.i(133596);
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                AppMethodBeat.i(133628);
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                builder.setButtonType(0);
                builder.setOkText(context.getString(StringResources.wozhidaole));
                builder.setTitle(requestInfo.getTitle());
                builder.setSubtitle(requestInfo.getSubTitle());
                builder.setOkListener(new QDUICommonTipDialog.OkClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(133631);
                        PermissionUtils.dismissDialogSafely(dialog);
                        AppMethodBeat.o(133631);
                    }
                });
                // With no close button and cancelling turned off below, the OK button is the
                // user's way to close the dialog.
                builder.setHideCloseButton(true);
                // The system permission request starts once the tip dialog is gone.
                builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppMethodBeat.i(133630);
                        ActivityCompat.requestPermissions(context, permissions, requestCode);
                        AppMethodBeat.o(133630);
                    }
                });
                QDUICommonTipDialog dialog = builder.build();
                dialog.setCancelable(false);
                dialog.show();
                AppMethodBeat.o(133628);
            }
        }, 300L);
        AppMethodBeat.o(133596);
    }

    /**
     * Follows the same flow as showSingleTipDialog, but lists one item per describable permission
     * under a shared title; desInfos comes from buildTipItems.
     */
    public static void showMultiTipDialog(final Activity context, final String[] permissions, final int requestCode, final List<QDUICommonTipDialog.DesInfo> desInfos) {
        AppMethodBeat.i(133597);
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                AppMethodBeat.i(140381);
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                builder.setButtonType(0);
                builder.setOkText(context.getString(StringResources.wozhidaole));
                builder.setTitle(context.getString(StringResources.shengming));
                builder.setTitleSize(16.0F);
                builder.setTitleGravity(8388611);
                builder.setDesInfos(desInfos);
                builder.setOkListener(new QDUICommonTipDialog.OkClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(140383);
                        PermissionUtils.dismissDialog(dialog);
                        AppMethodBeat.o(140383);
                    }
                });
                builder.setHideCloseButton(true);
                // Dismissal requests the whole permissions array, including entries that had no
                // item in the dialog.
                builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppMethodBeat.i(140382);
                        ActivityCompat.requestPermissions(context, permissions, requestCode);
                        AppMethodBeat.o(140382);
                    }
                });
                QDUICommonTipDialog dialog = builder.build();
                dialog.setCancelable(false);
                dialog.show();
                AppMethodBeat.o(140381);
            }
        }, 300L);
        AppMethodBeat.o(133597);
    }
}
