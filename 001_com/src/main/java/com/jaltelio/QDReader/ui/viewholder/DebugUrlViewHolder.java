/*
 * Shows one server address in a debug settings list and switches the app to it. The owner
 * configures the holder through setEnvType, setCallback, setCheckedIndex and setEditMode. A normal
 * click calls applyUrl, which writes the address into the Urls fields or pay settings chosen by
 * envType and may reset login parameters through applyLoginHost. refreshChecked then marks only
 * this row as checked in the shared list and redraws the adapter. In edit mode both click and long
 * click open a dialog for a new address; otherwise a long click copies the address to the
 * clipboard.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDDebugUrlItem;
import com.jaltelio.QDReader.ui.adapter.QDDebugSettingAdapter;
import com.jaltelio.QDReader.ui.view.QDDebugSettingView;
import com.jaltelio.QDReader.util.DebugSettingStore;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.ywlogin.HostType;
import com.ixlefen.ywlogin.LoginBridge;

import java.util.List;

import org.json.JSONException;

public class DebugUrlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    private Context context;
    public TextView addressView;
    public TextView commentView;
    public ImageView addButton;
    /**
     * Selects which setting applyUrl changes. It stays 0 unless setEnvType is called, so an
     * unconfigured holder takes the case 0 branch.
     */
    private int envType;
    /**
     * The add dialog saves and applies a new address only when this is set.
     */
    private QDDebugSettingView.UrlItemListener callback;
    private View itemView;
    private QDDebugSettingAdapter adapter;
    /**
     * Index of this row in urlItems; refreshChecked marks exactly that entry as checked.
     */
    private int checkedIndex;
    /**
     * List shared with the adapter; refreshChecked changes its flags in place and passes it back.
     */
    private List<QDDebugUrlItem> urlItems;
    private boolean editMode = false;

    public DebugUrlViewHolder(Context context, View itemView, QDDebugSettingAdapter adapter, List<QDDebugUrlItem> urlItems) {
        super(itemView);
        AppMethodBeat.i(15400);
        this.context = context;
        this.itemView = itemView;
        this.adapter = adapter;
        this.urlItems = urlItems;
        // The holder is its own listener for both clicks, so values from the setters are read when
        // a click happens, not when the holder is created.
        itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
        bindViews();
        AppMethodBeat.o(15400);
    }

    private void showAddDialog() {
        AppMethodBeat.i(15515);
        QDAlertDialogBuilder builder = TipDialogHelper2.showEditDialogWithHints(context, "", "", "",
                context.getString(R.string.ab2), context.getString(R.string.ab3));
        builder.setPositiveButton(R.string.bsi, (dialog, which) -> {
            AppMethodBeat.i(15460);
            if (builder.getEditText() != null) {
                // A blank address shows a toast and returns before dismiss, so nothing is saved or
                // applied.
                if (StringUtils2.isBlank(builder.getEditTextText())) {
                    QDToast.show(context, context.getString(R.string.abv), 3000);
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(15460);
                    return;
                }
                String url = builder.getEditTextText();
                String remark = builder.getEditText2Text();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // A blank remark is replaced by a default string resource.
                remark = StringUtils2.isBlank(remark) ? context.getString(R.string.ab1) : remark;
                // The new item carries the holder's current envType and starts checked.
                QDDebugUrlItem item = new QDDebugUrlItem(url,  remark, 1, envType, "1");
                item.mChecked = true;
                    // Saving, notifying the callback and applying the URL all happen only if a
                    // callback was set.
                    if (callback != null) {
                    try {
                        DebugSettingStore.saveDebugUrlItem(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onItemClick(item);
                    applyUrl(url);
                }
            }
            dialog.dismiss();
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(15460);
        });
        builder.setNegativeButton(R.string.btf, (dialog, which) -> {
            AppMethodBeat.i(16525);
            dialog.dismiss();
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(16525);
        });
        AppMethodBeat.o(15515);
    }

    private void applyUrl(String url) {
        AppMethodBeat.i(15496);
        // Each case writes the address to a different setting. envType values with no case change
        // nothing and show no toast.
        switch (envType) {
            case 3:
                Urls.mobileUrl = url;
                Urls.w7(true);
                QDToast.show(context, context.getString(R.string.abt) + url, 3000);
                break;
            case 1:
                Urls.acsUrl = url;
                Urls.w7(true);
                // For this type the login host follows the row's comment label: 测试环境 picks the
                // test host and 正式环境 the normal one. Any other label leaves the login settings
                // unchanged.
                if (commentView.getText().toString().equals("测试环境")) {
                    applyLoginHost(true);
                } else if (commentView.getText().toString().equals("正式环境")) {
                    applyLoginHost(false);
                }
                QDToast.show(context, context.getString(R.string.abs) + url, 3000);
                break;
            case 0:
                Urls.testBackupUrl = url;
                Urls.baseUrl = url;
                Urls.w7(true);
                // RetrofitManager.baseUrl must be set before initClient, so the rebuilt client
                // uses the new address.
                RetrofitManager.baseUrl = url;
                RetrofitManager.initClient();
                // Here the login host is picked from the address text, not the label. "brave" or
                // "druid" select the normal host and "jtest.if" the test host; any other address
                // changes nothing. The first test wins if an address contains both.
                if (Urls.testBackupUrl.contains("brave") || Urls.testBackupUrl.contains("druid")) {
                    applyLoginHost(false);
                } else if (Urls.testBackupUrl.contains("jtest.if")) {
                    applyLoginHost(true);
                }
                QDToast.show(context, context.getString(R.string.abr) + url, 3000);
                break;
            case 4:
                Urls.testUrl = url;
                Urls.w7(true);
                QDToast.show(context, context.getString(R.string.abq) + url, 3000);
                break;
            case 6:
                // This type changes only the pay SDK's URL type, chosen by the comment label. The
                // address itself appears only in the toast, and an unknown label leaves the URL
                // type unchanged.
                switch (commentView.getText().toString()) {
                    case "开发环境":
                        YWPayCore.setUrlType(3);
                        break;
                    case "正式环境":
                        YWPayCore.setUrlType(2);
                        break;
                    case "测试环境":
                        YWPayCore.setUrlType(0);
                        break;
                }
                QDToast.show(context, context.getString(R.string.abu) + url, 3000);
                break;
        }
        AppMethodBeat.o(15496);
    }

    private void bindViews() {
        AppMethodBeat.i(15426);
        addressView = itemView.findViewById(R.id.tvAdress);
        commentView = itemView.findViewById(R.id.adressComments);
        addButton = itemView.findViewById(R.id.addItem);
        AppMethodBeat.o(15426);
    }

    private void refreshChecked() {
        AppMethodBeat.i(15446);
        // Does nothing when either the list or the adapter is missing. If checkedIndex is outside
        // the list, every item ends up unchecked.
        if (urlItems != null && adapter != null) {
            for (int i = 0; i < urlItems.size(); i++) {
                if (checkedIndex == i) {
                    urlItems.get(i).mChecked = true;
                } else {
                    urlItems.get(i).mChecked = false;
                }
            }
            adapter.setData(urlItems);
            // notifyDataSetChanged redraws all rows, so the other holders show their cleared check
            // marks.
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(15446);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15436);
        // In edit mode a tap opens the add dialog instead of switching to this row's address.
        if (editMode) {
            showAddDialog();
        } else if (addressView != null && addressView.getText() != null) {
            applyUrl(addressView.getText().toString());
            // The address is applied first, then the check marks are refreshed.
            refreshChecked();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15436);
    }

    @Override
    public boolean onLongClick(View v) {
        AppMethodBeat.i(15529);
        if (editMode) {
            showAddDialog();
        } else if (addressView != null && addressView.getText() != null) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", addressView.getText().toString());
            cm.setPrimaryClip(mClipData);
            QDToast.show(context, "已复制url到剪贴板", true);
        }
        AppMethodBeat.o(15529);
        // Returning true consumes the long press, so Android does not also deliver a normal click.
        return true;
    }

    /**
     * Collects device and app values from DeviceProfile, stores them in ContentValues under fixed
     * keys, and hands them to LoginBridge. The host type is OAPTLOGIN when isJtest is true and
     * PTLOGIN otherwise.
     */
    public void applyLoginHost(boolean isJtest) {
        AppMethodBeat.i(15504);
        int appid = DeviceProfile.getInstance().getCacheSize();
        int areaId = DeviceProfile.getInstance().getThreadCount();
        String source = DeviceProfile.getInstance().getApkSource();
        String imei = DeviceProfile.getInstance().getImei();
        String qimei = DeviceProfile.getQimei();
        String version = String.valueOf(DeviceProfile.getInstance().getVersionCode());
        // deviceType joins brand and model with an underscore, e.g. "X" and "Y" give "X_Y".
        // osVersion40 is "Android" followed by OS version, build number and version code, with
        // underscores between the last three.
        String deviceType = DeviceProfile.getInstance().getDeviceBrand() + "_" + DeviceProfile.getInstance().getDeviceModel();
        String osVersion40 = "Android" + DeviceProfile.getInstance().getOsVersion() + "_" + DeviceProfile.getInstance().getBuildNumber() + "_" + DeviceProfile.getInstance().getVersionCode();

        ContentValues contentValues = new ContentValues();
        contentValues.put("appid", appid);
        contentValues.put("areaid", areaId);
        contentValues.put("source", source);
        contentValues.put("imei", imei);
        contentValues.put("qimei", qimei);
        contentValues.put("version", version);
        contentValues.put("devicetype", deviceType);
        contentValues.put("osversion", osVersion40);
        contentValues.put("sdkversion", "120");
        LoginBridge.setLoginParams(context, contentValues, isJtest ? HostType.OAPTLOGIN : HostType.PTLOGIN);
        AppMethodBeat.o(15504);
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public void setCallback(QDDebugSettingView.UrlItemListener callback) {
        this.callback = callback;
    }

    public void setCheckedIndex(int index) {
        checkedIndex = index;
    }

    public void setEditMode(boolean editmode) {
        editMode = editmode;
    }
}
