/*
 * Shows and edits the signed-in user's profile: it fetches the profile JSON into mData, binds it
 * to a header adapter inside a pull-to-refresh layout, and routes taps on the head, name and
 * self-intro rows. A head tap opens a three-option dialog: take a photo (request 106, then
 * ImageScanActivity with request 105), pick an image (request 105 directly), or fetch a random
 * head image from the server. A request-105 result hands the temp avatar path to TaskApi.i, whose
 * callback reloads the profile or marks mData with "isTemp". Nickname and intro edits return
 * through onActivityResult, and changes are announced with a bus event from postEventToHomePage.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.TaskApi;
import com.jaltelio.QDReader.component.api.ImageUtils;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.event.PlaceholderHolder;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.ui.adapter.UserFileHeaderAdapter;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QDPersonalFileActivity extends BaseActivity {
    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult matches on them to
     * resume the camera or picker flow.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    public static final int REQUEST_CODE_WRITE_PERMISSION = 2;
    /**
     * Latest permission-guide dialog; it is dismissed before a new one replaces it and again in
     * onDestroy, so at most one stays showing.
     */
    private PermissionGuideDialog dialog;
    /**
     * Profile payload from the last successful load (the response's "Data" object). It can be null
     * before the first load or if the response lacks "Data", so every reader checks it first.
     */
    private JSONObject mData;
    private QDSuperRefreshLayout mPersonalView;
    private UserFileHeaderAdapter mAdapter;
    private CommonOpListDialog headImgPickDialog;
    /**
     * Used as request codes for the nickname and intro editors, not as result codes.
     */
    public static final int UPDATE_NICKNAME_RESULT = 60001;
    public static final int UPDATE_INTRO_RESULT = 60002;
    /**
     * Makes the full-page loading state appear only on the first load; later loads rely on the
     * swipe indicator.
     */
    private boolean isFirstLoading = true;
    /**
     * Runs only when the random-head request returns Result 0. It flags mData with "isRandom" and
     * passes the URL to the adapter as header text. If mData or mAdapter is null, nothing is
     * shown.
     */
    private HeadImageCallback randomHeadCallBack = new HeadImageCallback() {
        @Override
        public void onSuccess(String url) {
            AppMethodBeat.i(18021);
            try {
                if (mData != null) {
                    mData.put("isRandom", true);
                    if (mAdapter != null) {
                        mAdapter.setHeaderData(mData);
                        mAdapter.setHeaderText(url);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(18021);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23157);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_user_account_page);
        // initView starts the first load itself, so the layout must be set before it runs.
        initView();
        setTitle(getResources().getString(R.string.bl_));
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23157);
    }

    private void initView() {
        AppMethodBeat.i(23164);
        mPersonalView = (QDSuperRefreshLayout) findViewById(R.id.viewPersonal);
        mPersonalView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(20344);
                // Refreshes pass false for showDialog; only the initial load from initView passes
                // true.
                loadUserFileData(false);
                AppMethodBeat.o(20344);
            }
        });

        loadUserFileData(true);
        AppMethodBeat.o(23164);
    }

    /**
     * Loads the profile and rebinds on success. Both callbacks stop the refresh indicator first,
     * so a pull-to-refresh never stays spinning. A null error only stops the spinner, and a null
     * response or body keeps the old mData.
     */
    private void loadUserFileData(final boolean showDialog) {
        AppMethodBeat.i(23173);
        if (isFirstLoading) {
            mPersonalView.showLoading();
            isFirstLoading = false;
        }
        TaskApi.getUserFileData(this, showDialog, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(22547);
                mPersonalView.setRefreshing(false);
                if (error != null) {
                    mPersonalView.setLoadingError(error.getErrorMessage());
                }
                AppMethodBeat.o(22547);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(22557);
                mPersonalView.setRefreshing(false);
                if (result == null) {
                    AppMethodBeat.o(22557);
                    return;
                }
                if (result.toJsonObject() == null) {
                    AppMethodBeat.o(22557);
                    return;
                }
                // The "isTemp" and "isRandom" marks are taken off the previous object before mData
                // is replaced by the fresh "Data" object.
                if (mData != null) {
                    mData.remove("isTemp");
                    mData.remove("isRandom");
                }
                mData = result.toJsonObject().optJSONObject("Data");
                bindView();
                AppMethodBeat.o(22557);
            }
        });
        AppMethodBeat.o(23173);
    }

    /**
     * Creates the adapter only once but sets it, the click listener and the data on every bind, so
     * each reload reuses the same adapter instance.
     */
    private void bindView() {
        AppMethodBeat.i(23198);
        if (mAdapter == null) {
            mAdapter = new UserFileHeaderAdapter(this);
        }
        mPersonalView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(onClickListener);
        mAdapter.setHeaderData(mData);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(23198);
    }

    /**
     * Entered only from a RESULT_OK on request 105. On success the response text is shown, the
     * profile reloads and the home-page event is posted. On error the current mData is marked
     * "isTemp" and rebound, and that mark stays until the next successful load removes it.
     */
    private void uploadImage() {
        AppMethodBeat.i(23243);
        TaskApi.i(QDUserManager.getInstance().getTempAvatarPath(), new TaskApi.UploadCallback() {
            @Override
            public void onUploadResult(int type, String response) {
                AppMethodBeat.i(22181);
                QDToast.show(QDPersonalFileActivity.this, response, true, TextMeasureUtil.getPageTag(QDPersonalFileActivity.this));
                loadUserFileData(false);
                postEventToHomePage();
                AppMethodBeat.o(22181);
            }

            @Override
            public void onError(String error) {
                AppMethodBeat.i(22199);
                mPersonalView.setRefreshing(false);
                if (mAdapter != null) {
                    try {
                        if (mData != null) {
                            mData.put("isTemp", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapter.setHeaderData(mData);
                    mAdapter.notifyDataSetChanged();
                }
                QDToast.show(QDPersonalFileActivity.this, error, false, TextMeasureUtil.getPageTag(QDPersonalFileActivity.this));
                AppMethodBeat.o(22199);
            }
        });
        AppMethodBeat.o(23243);
    }

    /**
     * Branch order matters. Any RESULT_CANCELED not caught by the 105, 106 or 115 checks deletes
     * the temp avatar file. That includes a cancelled nickname or intro editor, which then neither
     * reloads nor posts the event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23236);
        // Request 105 is used by both pickPicture and goToClipImageView, so gallery and camera
        // images both finish here.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            uploadImage();
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            // Camera flow: takePhoto wrote the shot to the temp avatar path. After ImageUtils.b is
            // called with it, the same path goes to ImageScanActivity, which returns on request
            // 105.
            ImageUtils.b(getResources(), QDUserManager.getInstance().getTempAvatarPath(), 200, 200);
            goToClipImageView(QDUserManager.getInstance().getTempAvatarPath());
        } else if (requestCode == 115 && resultCode == Activity.RESULT_CANCELED) {

        } else if (resultCode == Activity.RESULT_CANCELED) {
            FileUtil.deleteFile(QDUserManager.getInstance().getTempAvatarPath());
        } else if (requestCode == UPDATE_NICKNAME_RESULT) {
            ///更新昵称
            loadUserFileData(false);
            postEventToHomePage();
        } else if (requestCode == UPDATE_INTRO_RESULT && data != null) {
            ///更新简介
            try {
                if (mData != null) {
                    mData.putOpt("Introduction", data.getStringExtra("Introduction"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mData != null) {
                mAdapter.setHeaderData(mData);
                mAdapter.notifyDataSetChanged();
                postEventToHomePage();
            }
        }
        AppMethodBeat.o(23236);
    }

    private void postEventToHomePage() {
        AppMethodBeat.i(23182);
        // The same event is posted after an upload result, a nickname change and an intro change.
        PlaceholderHolder event = new PlaceholderHolder(501);
        BusHolder.getBus().post(event);
        AppMethodBeat.o(23182);
    }

    private void goToClipImageView(String photo_path) {
        AppMethodBeat.i(23255);
        Intent intent = new Intent();
        intent.setClass(this, ImageScanActivity.class);
        // These extras configure ImageScanActivity for the clip step. Its result comes back on
        // request 105 and leads to the upload.
        intent.putExtra("PageIndex", 2);
        intent.putExtra("FilePath", photo_path);
        intent.putExtra("Type", 1);
        startActivityForResult(intent, 105);
        AppMethodBeat.o(23255);
    }

    /**
     * Falls back to empty strings when no profile is loaded, so the editor always receives all
     * three extras.
     */
    private void goToModifyPage() {
        AppMethodBeat.i(23280);
        Intent intent = new Intent();
        if (mData != null) {
            intent.putExtra("name", mData.optString("Nickname"));
            intent.putExtra("nickHelp", mData.optString("NicknameHTML"));
            intent.putExtra("tips", mData.optString("Tips"));
        } else {
            intent.putExtra("name", "");
            intent.putExtra("nickHelp", "");
            intent.putExtra("tips", "");
        }
        intent.setClass(this, QDModifyUserNameActivity.class);
        startActivityForResult(intent, UPDATE_NICKNAME_RESULT);
        AppMethodBeat.o(23280);
    }

    private void goToModifySelfIntroPage() {
        AppMethodBeat.i(23290);
        Intent intent = new Intent();
        intent.putExtra("Introduction", mData == null ? "" : mData.optString("Introduction"));
        intent.setClass(this, QDModifySelfIntroActivity.class);
        startActivityForResult(intent, UPDATE_INTRO_RESULT);
        AppMethodBeat.o(23290);
    }

    /**
     * Fetches a random head image. The callback runs only when the response's "Result" is 0. The
     * response "Message" is toasted in either case, but a null response or body shows nothing.
     */
    private void pullHeadImageFromServer(final HeadImageCallback callback) {
        AppMethodBeat.i(23294);
        TaskApi.getRandomHeadImage(this, false, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(20401);
                if (error == null) {
                    AppMethodBeat.o(20401);
                    return;
                }
                QDToast.show(QDPersonalFileActivity.this, error.getErrorMessage(), 1);
                AppMethodBeat.o(20401);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(20422);
                if (result == null) {
                    AppMethodBeat.o(20422);
                    return;
                }
                JSONObject object = result.toJsonObject();
                if (object == null) {
                    AppMethodBeat.o(20422);
                    return;
                }
                String message = object.optString("Message");
                int ret = object.optInt("Result");
                // "Data" here is read as a plain string (the image URL), unlike the profile
                // response, where it is an object.
                String url = object.optString("Data");
                if (callback != null && ret == 0) {
                    callback.onSuccess(url);
                }
                QDToast.show(QDPersonalFileActivity.this, message, 1);
                AppMethodBeat.o(20422);
            }
        });
        AppMethodBeat.o(23294);
    }

    public interface HeadImageCallback {
        void onSuccess(String result);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(17679);
            if (v.getId() == R.id.layoutHead) {
                // The item list is rebuilt on every tap but only given to the dialog when it is
                // first created. Positions 0, 1 and 2 map to camera, picker and random head in the
                // switch below.
                List<CommonOpListItem> items = new ArrayList<>();
                items.add(new CommonOpListItem(getResources().getString(R.string.cne)));
                items.add(new CommonOpListItem(getResources().getString(R.string.blh)));
                items.add(new CommonOpListItem(getResources().getString(R.string.bli)));
                if (headImgPickDialog == null) {
                    headImgPickDialog = new CommonOpListDialog(QDPersonalFileActivity.this);
                    headImgPickDialog.setItems(items);
                    headImgPickDialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            AppMethodBeat.i(17845);
                            switch (position) {
                                case 0:
                                    checkCameraPermission();
                                    break;
                                case 1:
                                    checkRWPermission();
                                    break;
                                case 2:
                                    pullHeadImageFromServer(randomHeadCallBack);
                                    break;
                            }
                            AppMethodBeat.o(17845);
                        }
                    });
                }
                headImgPickDialog.show();
            } else if (v.getId() == R.id.layoutName) {
                // With no profile loaded, the tap is only tracked and ignored.
                if (mData == null) {
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17679);
                    return;
                }
                // Opens the editor only if either field blocks the toast. Example:
                // IsCanFreeChangeNickName=1 with NicknameDays=3 shows Tips and returns, while
                // NicknameDays=0 or IsCanFreeChangeNickName=0 opens the editor.
                if ((mData.optInt("IsCanFreeChangeNickName") != 0) && (mData.optInt("NicknameDays") > 0)) {
                    QDToast.show(QDPersonalFileActivity.this, mData.optString("Tips"), 1);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17679);
                    return;
                }
                goToModifyPage();
            } else if (v.getId() == R.id.layoutSelfIntro) {
                goToModifySelfIntroPage();
            }

            AppClickTracker.trackView(v);
            AppMethodBeat.o(17679);
        }
    };

    /**
     * When runtime permissions apply, a true return from requestPermissions starts the camera at
     * once. Otherwise the flow resumes in onRequestPermissionsResult with
     * REQUEST_CODE_CAMERA_PERMISSION. When runtime permissions don't apply, the camera starts
     * directly.
     */
    private void checkCameraPermission() {
        AppMethodBeat.i(23310);
        if (ScreenUtil.needRuntimePermission()) {
            if (PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION, true)) {
                takePhoto();
            }
        } else {
            takePhoto();
        }
        AppMethodBeat.o(23310);
    }

    /**
     * Same pattern as the camera check, but for external-storage write before opening the image
     * picker.
     */
    private void checkRWPermission() {
        AppMethodBeat.i(23320);
        if (ScreenUtil.needRuntimePermission()) {
            if (PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_PERMISSION, true)) {
                pickPicture();
            }
        } else {
            pickPicture();
        }
        AppMethodBeat.o(23320);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(23385);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission rather than reading grantResults. A denial replaces any open
        // guide dialog with a new one. The camera and storage variants differ only in which guide
        // items are shown.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (ScreenUtil.needRuntimePermission()) {
                if (PermissionUtils.checkPermissionsGranted(this, new String[]{Manifest.permission.CAMERA})) {
                    takePhoto();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new PermissionGuideDialog(this, false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setShowPrimaryItem(false);
                    dialog.setShowSecondaryItem(false);
                    dialog.setGranted(true);
                    dialog.show();
                }
            }
        } else if (requestCode == REQUEST_CODE_WRITE_PERMISSION) {
            if (ScreenUtil.needRuntimePermission()) {
                if (PermissionUtils.checkPermissionsGranted(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    pickPicture();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new PermissionGuideDialog(this, false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setShowPrimaryItem(false);
                    dialog.setShowQuaternaryItem(false);
                    dialog.setShowSecondaryItem(true);
                    dialog.setGranted(true);
                    dialog.show();
                }
            }
        }
        AppMethodBeat.o(23385);
    }

    /**
     * Opens the picker on request 105, so a chosen image goes straight to uploadImage without the
     * clip step used by the camera.
     */
    public void pickPicture() {
        AppMethodBeat.i(23298);
        Intent intent = new Intent();
        intent.setClass(this, ImageScanActivity.class);
        startActivityForResult(intent, 105);
        AppMethodBeat.o(23298);
    }

    public void takePhoto() {
        AppMethodBeat.i(23349);
        // Without mounted external storage, the user gets a toast and no capture starts, since the
        // photo must be written to the temp avatar path.
        if (!StorageUtil.isExternalStorageMounted()) {
            QDToast.show(this, getResources().getString(R.string.cnd), 1, TextMeasureUtil.getPageTag(this));
            AppMethodBeat.o(23349);
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File photoFile = FileUtil.createFile(QDUserManager.getInstance().getTempAvatarPath(), true);
                Uri photoUri = FileProvider.getUriForFile(QDPersonalFileActivity.this, ApplicationContext.getInstance().getPackageName() + ".provider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra("return-data", true);
            } else {
                // Below N a plain file URI is accepted. Both branches create the file at the temp
                // avatar path, which the request-106 branch of onActivityResult later reads.
                File photoFile = FileUtil.createFile(QDUserManager.getInstance().getTempAvatarPath(), true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                intent.putExtra("return-data", true);
            }
            startActivityForResult(intent, 106);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(23349);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23355);
        if (headImgPickDialog != null) {
            headImgPickDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        AppMethodBeat.o(23355);
    }
}
