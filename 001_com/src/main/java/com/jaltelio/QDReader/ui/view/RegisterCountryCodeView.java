/*
 * Shows a pull-to-refresh list of phone country codes inside RegisterCountryCodeActivity.
 * Construction sets up a RecyclerView with sticky headers, dividers and a letter side bar, then
 * asks LoginBridge.getPhoneArea for the data. The callback parses the returned JSON array, keeps
 * the first nine entries in their order, sorts the rest by pinyin and hands the list to the
 * adapter. Tapping a row returns its code to the activity as a result, posts it on the event bus
 * and finishes the activity. Pulling to refresh sends the same request again.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.component.ui.other.SideBarView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.jaltelio.QDReader.repository.entity.CountryCodeItem;
import com.jaltelio.QDReader.ui.activity.RegisterCountryCodeActivity;
import com.jaltelio.QDReader.ui.adapter.RegisterCountryCodeAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.PinyinComparator;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.response.StatusResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterCountryCodeView extends QDSuperRefreshLayout implements View.OnClickListener {
    private View childView;
    private RecyclerView recyclerView;
    private RegisterCountryCodeAdapter adapter;
    private SideBarView sideBar;
    private TextView letterDialog;
    private List<CountryCodeItem> countryCodes;
    private PinyinComparator pinyinComparator;
    private RegisterCountryCodeActivity activity;
    public RegisterCountryCodeView(Context context) {
        super(context);
        AppMethodBeat.i(11457);
        // The context must be a RegisterCountryCodeActivity, or this cast throws
        // ClassCastException; selecting a row later uses it to set the result and finish.
        activity = ((RegisterCountryCodeActivity)context);
        // initView reads childView directly rather than through getChildView, so childView must
        // already be non-null at this point.
        initView();
        AppMethodBeat.o(11457);
    }

    public RegisterCountryCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11465);
        activity = ((RegisterCountryCodeActivity)context);
        initView();
        AppMethodBeat.o(11465);
    }

    public RegisterCountryCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11473);
        activity = ((RegisterCountryCodeActivity)context);
        initView();
        AppMethodBeat.o(11473);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(11487);
        // The layout is inflated once and cached, so repeated calls return the same view; with a
        // null parent, no parent layout params are applied.
        if (childView == null) {
            childView = LayoutInflater.from(getContext()).inflate(R.layout.register_countrycode_view, null);
        }

        AppMethodBeat.o(11487);
        return childView;
    }

    @Override
    public View getScrollView() {
        // This stays null until initView assigns the recycler view.
        return recyclerView;
    }

    private void showCountryCodes() {
        AppMethodBeat.i(11526);
        // Each load gives the adapter the new list and attaches the adapter again.
        adapter.setList(countryCodes);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(11526);
    }

    private void scrollToLetter(String letter) {
        AppMethodBeat.i(11569);
        // An empty letter does nothing. Only the first character is looked up, and -1 from the
        // adapter means no section exists, so no scroll happens.
        if (!TextUtils.isEmpty(letter)) {
            if (adapter == null) {
                AppMethodBeat.o(11569);
                return;
            }
            int section = adapter.getPositionForSection(letter.charAt(0));
            if (section != -1) {
                recyclerView.scrollToPosition(section);
            }
        }
        AppMethodBeat.o(11569);
    }

    private void onCountryCodeSelected(int position) {
        AppMethodBeat.i(11563);
        // The position comes from the adapter's click listener, and the item is cast to
        // CountryCodeItem.
        CountryCodeItem codeItem = (CountryCodeItem) adapter.getItem(position);
        Intent intent = activity.getIntent();
        // The code goes back to the caller in the activity's own launching intent under
        // "CountryCode", with RESULT_OK.
        intent.putExtra("CountryCode", codeItem.getCode());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // finish does not end this method, so the bus event with id 21004 and the code as its only
        // argument is still posted after the activity starts finishing.
        BaseParam baseParam = new BaseParam(21004);
        baseParam.setArgs(new Object[]{codeItem.getCode()});
        BusHolder.getBus().post(baseParam);
        AppMethodBeat.o(11563);
    }

    private void reloadCountryCodes() {
        AppMethodBeat.i(11553);
        fetchCountryCodes(true);
        AppMethodBeat.o(11553);
    }

    /**
     * The first load and pull-to-refresh make the same request; results arrive later through
     * loginCallback.
     */
    private void fetchCountryCodes(boolean refresh) {
        AppMethodBeat.i(11521);
        LoginBridge.getPhoneArea(loginCallback);
        AppMethodBeat.o(11521);
    }

    private void sortCountryCodes() {
        AppMethodBeat.i(11550);
        List<CountryCodeItem> codeItems = new ArrayList<>();
        List<CountryCodeItem> codeItemsTemp = new ArrayList<>();

        // The first nine entries keep their order; the rest are sorted by pinyin.
        for (int i = 0; i < countryCodes.size(); i ++) {
            // With 12 entries, indices 0 to 8 stay first in their original order, and indices 9 to
            // 11 are sorted and appended after them. With nine or fewer entries nothing is sorted.
            // countryCodes must be non-null here, which onGetPhoneArea ensures.
            if (i < 9) {
                codeItems.add(countryCodes.get(i));
            } else {
                codeItemsTemp.add(countryCodes.get(i));
            }
        }

        Collections.sort(codeItemsTemp,pinyinComparator);
        codeItems.addAll(codeItemsTemp);
        // The field is replaced with a new list rather than sorted in place.
        countryCodes = codeItems;
        AppMethodBeat.o(11550);
    }

    private void initView() {
        AppMethodBeat.i(11514);
        pinyinComparator = new PinyinComparator();
        recyclerView = (RecyclerView) childView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RegisterCountryCodeAdapter(getContext());
        // The sticky header decoration takes its section data from the same adapter that holds the
        // rows.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        recyclerView.addItemDecoration(DividerDecoration.fromColorRes(getContext(), R.color.a24, 16, 16));
        letterDialog = (TextView) childView.findViewById(R.id.dialog);
        sideBar = (SideBarView) childView.findViewById(R.id.sidrbar);
        // While the user touches the side bar, it shows the current letter in letterDialog.
        sideBar.setTextView(letterDialog);

        sideBar.setOnTouchingLetterChangedListener(letter -> scrollToLetter(letter));

        adapter.setItemClickListener(position -> onCountryCodeSelected(position));

        setOnRefreshListener(() -> reloadCountryCodes());
        // The loading state stays visible until the callback either shows the list or reports an
        // error.
        showLoading();
        fetchCountryCodes(false);
        AppMethodBeat.o(11514);
    }

    /**
     * Only onError and onGetPhoneArea act on the response; the other callback methods are empty
     * here.
     */
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onError(int errCode, String errMsg) {
            AppMethodBeat.i(9488);
            // The error text combines the message and the code, for example errMsg "failed" with
            // errCode 5 shows "failed(5)".
            setLoadingError(errMsg + "(" + errCode + ")");
            AppMethodBeat.o(9488);
        }

        @Override
        public void onGetPhoneArea(JSONArray jsonArray) {
            AppMethodBeat.i(9512);
            // The refresh spinner stops whether or not data arrived.
            setRefreshing(false);
            // A null or empty array leaves the previous list in place, or an empty list if none
            // was loaded. It is still re-sorted and shown, and re-sorting an already sorted list
            // does not change it.
            if (jsonArray != null && jsonArray.length() > 0) {
                countryCodes = QDLoginManager.parseCountryCodes(jsonArray);
            } else if (countryCodes == null) {
                countryCodes = new ArrayList<>();
            }
            sortCountryCodes();
            showCountryCodes();
            AppMethodBeat.o(9512);
        }

        @Override
        public void onSendPhoneCode(String s) {

        }

        @Override
        public void onVerifyCodeLogin(String s, String s1) {

        }

        @Override
        public void onPhoneBind() {

        }

        @Override
        public void onPhoneAutoBind() {

        }

        @Override
        public void onSuccess(JSONObject jsonObject) {

        }

        @Override
        public void onTeenagerStatus(StatusResponse statusResponse) {

        }

        @Override
        public void onAutoCheckLoginStatus(int i, String s, JSONObject jsonObject) {

        }

        @Override
        public void onPhoneIsBind(boolean b) {

        }
    };

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(11519);
        // A click is only reported to the click tracker and changes nothing in the view.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(11519);
    }
}
