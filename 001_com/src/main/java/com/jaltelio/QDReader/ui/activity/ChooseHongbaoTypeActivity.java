/*
 * Shows four entries for sending hongbao types for one book, each shown or hidden according to
 * server data. onCreate reads the book and source from the intent and wires the entries. Unless
 * teenager mode is on, loadData then fetches a JSON list through HourHongBaoApi, and bindView
 * turns that list into the icon, title, description and visibility of each entry. Clicking an
 * entry requires login and then opens SendHongBaoActivity: the first three pass their type code,
 * and ZHENGDIAN uses the name-and-id form. onActivityResult finishes on RESULT_OK for request
 * 1012, and for request 100 it reloads or finishes depending on login state.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseHongbaoTypeActivity extends BaseActivity implements Handler.Callback, View.OnClickListener
{
    public static final String START_SOURCE_DIALOG = "BookShelfEditDialog";
    /**
     * When the from extra equals this value, a RESULT_OK for request 1012 is passed back to the
     * caller together with its data.
     */
    public static final String START_SOURCE_DISCUSS = "DiscussAreaActivity";
    private String bookName;
    private long bookId;
    private String from;
    /**
     * Handler bound to this activity; its pending messages and callbacks are cleared in onDestroy.
     */
    private ActivityHandler handler;

    /**
     * Type codes matched against the Type field of each server item; the first three are also
     * passed to SendHongBaoActivity as the chosen type.
     */
    public static final int NORMAL_HONGBAO = 0;
    public static final int YUEPIAO_HONGBAO = 1;
    public static final int TUIJIANPIAO_HONGBAO = 2;
    public static final int ZHENGDIAN_HONGBAO = 3;

    private View mNormalHbEntryView;
    private View mYuepiaoHbEntryView;
    private View mTuijianHbEntryView;
    private View mZhengdianHbEntryView;
    private String fragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(18823);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.layout_choose_hongbao);
        // The handler is created before any data load so onDestroy always finds it set.
        handler = new ActivityHandler(this);
        getExtraFromIntent();
        initView();
        setTitleView();
        // Runs after getExtraFromIntent and initView, because loadData needs bookId and bindView
        // needs the entry views.
        checkTeenagerMode();
        configActivityData(ChooseHongbaoTypeActivity.this, new HashMap<String, String>());
        AppMethodBeat.o(18823);
    }

    private void initView()
    {
        AppMethodBeat.i(18874);
        mNormalHbEntryView = findViewById(R.id.layoutPtHb);
        mYuepiaoHbEntryView = findViewById(R.id.layoutYpHb);
        mTuijianHbEntryView = findViewById(R.id.layoutTjHb);
        mZhengdianHbEntryView = findViewById(R.id.layoutZdHb);
        mNormalHbEntryView.setOnClickListener(this);
        mYuepiaoHbEntryView.setOnClickListener(this);
        mTuijianHbEntryView.setOnClickListener(this);
        mZhengdianHbEntryView.setOnClickListener(this);
        AppMethodBeat.o(18874);
    }

    @Override
    protected void onResume()
    {
        AppMethodBeat.i(18877);
        super.onResume();
        AppMethodBeat.o(18877);
    }

    @Override
    protected void onDestroy()
    {

        AppMethodBeat.i(18882);
        super.onDestroy();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(18882);
    }

    private void setTitleView()
    {
        AppMethodBeat.i(18856);
        setTitle(getString(R.string.cvv));
        // The right toolbar button opens the help link from app config.
        setRightButton(getString(R.string.au2), v -> openConfigUrl(v));
        AppMethodBeat.o(18856);
    }

    protected void getExtraFromIntent()
    {
        AppMethodBeat.i(18853);
        Intent intent = getIntent();
        if (intent != null)
        {
            bookName = intent.getStringExtra("bookName");
            // bookId defaults to 0 when the extra is missing; start only sets fragmentName, so a
            // launch through start leaves bookName, bookId and from unset.
            bookId = intent.getLongExtra("bookId", 0);
            from = intent.getStringExtra("from");
            this.fragmentName = intent.getStringExtra("fragmentName");
        }
        AppMethodBeat.o(18853);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Returning false leaves every message unhandled by this callback.
        return false;
    }

    @Override
    public void checkTeenagerMode()
    {
        AppMethodBeat.i(18905);
        if (isTeenagerModeOn())
        {
            showTeenagerErrorView(getString(R.string.cvv));
        }
        else
        {
            loadData();
        }
        AppMethodBeat.o(18905);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(18840);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1012)
        {
            if (resultCode == RESULT_OK)
            {
                // Data is forwarded only for the discuss-area source; other sources finish with no
                // result set here.
                if (START_SOURCE_DISCUSS.equals(from))
                {
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        }
        else if (requestCode == 100)
        {
            // For request 100 the outcome is judged by login state, not by resultCode, so the list
            // reloads whenever the user is now logged in.
            if (isLogin())
            {
                loadData();
            }
            else
            {
                finish();
            }
        }
        AppMethodBeat.o(18840);
    }

    @Override
    public void onClick(View v)
    {
        AppMethodBeat.i(18896);
        // Rapid clicks are dropped but still tracked, and the o call is repeated before returning
        // so each AppMethodBeat.i stays matched.
        if (ClickGuard.isRapidClick())
        {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(18896);
            return;
        }
        switch (v.getId())
        {
            case R.id.tvBackBtn:
                finish();
                break;
            case R.id.layoutPtHb:
            {
                sendHongbao(NORMAL_HONGBAO);
            }
            break;
            case R.id.layoutYpHb:
            {
                sendHongbao(YUEPIAO_HONGBAO);
            }
            break;
            case R.id.layoutTjHb:
            {
                sendHongbao(TUIJIANPIAO_HONGBAO);
            }
            break;
            case R.id.layoutZdHb:
            {
                sendHourHongbao();
            }
            break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18896);
    }

    /**
     * Sets only fragmentName, so the book fields and source are empty for screens opened this way.
     */
    public static void start(Context context, String fragmentName)
    {
        AppMethodBeat.i(18809);
        Intent i = new Intent(context, ChooseHongbaoTypeActivity.class);
        i.putExtra("fragmentName", fragmentName);
        context.startActivity(i);
        AppMethodBeat.o(18809);
    }

    //普通，阅票，推荐票，整点
    private void loadData()
    {
        AppMethodBeat.i(18922);
        // The error view is created once and reused on later loads, such as the reload after
        // request 100.
        if (loadingView == null)
        {
            loadingView = new ErrorLoadingView(this, getString(R.string.cvv), isTransparent);
        }
        // Without a network the request is never sent; an error message is shown instead.
        if (!NetworkUtils2.isNetworkAvailable())
        {
            loadingView.showError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(18922);
            return;
        }
        HourHongBaoApi.a(this, bookId, new JsonHttpCallback()
        {
            @Override
            public void onFailed(QDHttpResp resp, String logError)
            {
                AppMethodBeat.i(18732);
                // A null response leaves the view as it is, with no error shown.
                if (resp != null)
                {
                    loadingView.showError(resp.getErrorMessage());
                }
                AppMethodBeat.o(18732);
            }

            @Override
            public void onJsonSuccess(JSONObject object, String statusText, int statusCode)
            {
                AppMethodBeat.i(18727);
                int result = object.optInt("Result", -1);
                JSONArray dataArray = object.optJSONArray("Data");
                // Success needs Result 0 and a non-empty Data array; e.g. Result 0 with an empty
                // array still shows the Message text, or an empty string if Message is absent.
                if (result == 0 && dataArray != null && dataArray.length() > 0)
                {
                    bindView(dataArray);
                }
                else
                {
                    String message = object.optString("Message", "");
                    loadingView.showError(message);
                }
                AppMethodBeat.o(18727);
            }
        });

        AppMethodBeat.o(18922);
    }

    private void bindView(JSONArray dataArray)
    {
        AppMethodBeat.i(18972);
        // Every entry is hidden first, so a type the server omits stays hidden and only listed
        // types can appear.
        mNormalHbEntryView.setVisibility(View.GONE);
        mYuepiaoHbEntryView.setVisibility(View.GONE);
        mTuijianHbEntryView.setVisibility(View.GONE);
        mZhengdianHbEntryView.setVisibility(View.GONE);
        for (int i = 0; i < dataArray.length(); i++)
        {
            JSONObject object = dataArray.optJSONObject(i);
            if (object == null)
            {
                continue;
            }
            int type = object.optInt("Type", 0);
            // These book checks depend only on bookId, so they give the same answer on every pass
            // of the loop.
            boolean isDo = QDBookManager.getInstance().isPublication(bookId);
            boolean isComic = QDBookManager.getInstance().hasSourceBookByItem(bookId);
            // Type values outside 0 to 3 match no case and are skipped.
            switch (type)
            {
                case NORMAL_HONGBAO:{
                    // An entry is visible only when its Switch is 1; e.g. Switch 0 or a missing
                    // Switch hides it.
                    bindView(mNormalHbEntryView,
                             R.drawable.ao9, getString(R.string.bng), object.optString("Desc", ""),
                             object.optInt("Switch", 0) == 1 ? View.VISIBLE : View.GONE);
                }break;
                case YUEPIAO_HONGBAO:{
                    // For a publication the YUEPIAO entry is always hidden with blank text,
                    // whatever Switch says.
                    if (isDo)
                    {
                        bindView(mYuepiaoHbEntryView, R.drawable.aoa, "", "",
                                 View.GONE);
                    }
                    else
                    {
                        bindView(mYuepiaoHbEntryView, R.drawable.aoa, getString(R.string.d44), object.optString("Desc", ""),
                                 object.optInt("Switch", 0) == 1 ? View.VISIBLE : View.GONE);
                    }
                }break;
                case TUIJIANPIAO_HONGBAO:{
                    bindView(mTuijianHbEntryView,
                             R.drawable.ao_, getString(R.string.clt), object.optString("Desc", ""),
                             object.optInt("Switch", 0) == 1 ? View.VISIBLE : View.GONE);
                }break;
                case ZHENGDIAN_HONGBAO:{
                    // ZHENGDIAN is hidden for publications and for books with a source book item,
                    // regardless of Switch.
                    if (isDo || isComic)
                    {
                        bindView(mZhengdianHbEntryView, R.drawable.aob, "",
                                 "",
                                 View.GONE);
                    }
                    else
                    {
                        bindView(mZhengdianHbEntryView, R.drawable.aob, getString(R.string.daf),
                                 object.optString("Desc", ""),
                                 object.optInt("Switch", 0) == 1 ? View.VISIBLE : View.GONE);
                    }

                }break;
            }
        }
        AppMethodBeat.o(18972);
    }

    /**
     * Fills one entry's icon, title and description; a blank desc becomes empty text, and
     * visibility is set only when it differs from the current value.
     */
    private void bindView(View v, int resId, String title, String desc, int visible)
    {
        AppMethodBeat.i(18990);
        ImageView view = v.findViewById(R.id.ivIcon);
        view.setImageResource(resId);
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvDesc = v.findViewById(R.id.tvDesc);
        tvDesc.setText(StringUtils2.isBlank(desc) ? "" : desc);
        if (v.getVisibility() != visible)
        {
            v.setVisibility(visible);
        }
        AppMethodBeat.o(18990);
    }

    private void sendHongbao(int id)
    {
        AppMethodBeat.i(19000);
        // When not logged in, only login is started; the user has to click the entry again after
        // returning.
        if (!isLogin())
        {
            login();
            AppMethodBeat.o(19000);
            return;
        }

        // Passes the type id, the source and the fragment name on to the send screen.
        SendHongBaoActivity.start(this, bookName, bookId, id, from, fragmentName);
        cmfuTracker(id);
        AppMethodBeat.o(19000);
    }

    private void cmfuTracker(int id)
    {
    }

    private void sendHourHongbao()
    {
        AppMethodBeat.i(19011);
        if (!isLogin())
        {
            login();
            AppMethodBeat.o(19011);
            return;
        }

        // The ZHENGDIAN send screen gets only the book name and id, with no type, source or
        // fragment name.
        SendHongBaoActivity.start(this, bookName, bookId);
        AppMethodBeat.o(19011);
    }

    private void openConfigUrl(View v)
    {
        AppMethodBeat.i(19024);
        String url = QDAppConfigHelper.getHongBaoHelpUrl();
        // A null or empty help URL makes the button do nothing, though the click is still tracked.
        if (!TextUtils.isEmpty(url))
        {
            ActionUrlProcess.process(this, Uri.parse(url));
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19024);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
