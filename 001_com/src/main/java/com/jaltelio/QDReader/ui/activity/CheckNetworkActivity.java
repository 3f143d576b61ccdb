/*
 * Runs a network diagnosis over a list of host names and shows its log as it grows. onCreate sets
 * up the loading view and text, getUrls picks hosts by region, and checkNetwork starts a
 * QDNetDiagnoService with this activity as its listener. OnNetDiagnoUpdated appends each log piece
 * to strBuffer, and OnNetDiagnoFinished appends a closing string and hides the loading view. The
 * share button sends the shown text through a chooser and copies it to the clipboard, and
 * onDestroy stops the service.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.network.traceroute.QDNetDiagnoService;
import com.jaltelio.QDReader.component.network.traceroute.NetDiagnoListener;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckNetworkActivity extends BaseActivity implements NetDiagnoListener
{
    private QDUIBaseLoadingView loadingView;
    private TextView txvNetworkInfo;
    private QDNetDiagnoService ldNetDiagnoService;
    private String[] urls;
    private String currentUrl;
    private int index;
    /**
     * Holds the whole log shown in txvNetworkInfo; it starts with an intro string and is only
     * appended to.
     */
    private StringBuffer strBuffer;
    /**
     * True only if the static block loaded the tracepath library without error.
     */
    private static boolean loaded;

    /**
     * Runs once when the class loads; a load failure is printed and swallowed so the activity can
     * still open, with loaded left false.
     */
    static
    {
        AppMethodBeat.i(20610);
        try
        {
            System.loadLibrary("tracepath");
            loaded = true;
        }
        catch (UnsatisfiedLinkError ex)
        {
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        AppMethodBeat.o(20610);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(20495);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_network_layout);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppMethodBeat.i(17858);
                try
                {
                    // An exception from share skips the clipboard copy, but it is logged and the
                    // click is still tracked.
                    share();
                    ClipboardToastHelper.copyText(CheckNetworkActivity.this, txvNetworkInfo.getText().toString());
                }
                catch (Exception ex)
                {
                    Logger.exception(ex);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(17858);
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AppMethodBeat.i(19869);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(19869);
            }
        });
        loadingView = (QDUIBaseLoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimationStyle(1);
        txvNetworkInfo = (TextView) findViewById(R.id.network_info);
        strBuffer = new StringBuffer(getString(R.string.da9));
        txvNetworkInfo.setText(strBuffer);
        getUrls();
        checkNetwork();
        configActivityData(CheckNetworkActivity.this, new HashMap<String, String>());
        AppMethodBeat.o(20495);
    }

    private void getUrls()
    {
        AppMethodBeat.i(20524);
        try
        {
            String region = ScreenUtil.getRegionCode();
            // Only a region code equal to tw gets the two-host list; null, empty or any other
            // code, and any exception from getRegionCode, get the seven-host list.
            if (!TextUtils.isEmpty(region) && region.equals("tw"))
            {
                urls = new String[]{"druidbig5.if.reader.example", "h5big5.if.reader.example"};
            }
            else
            {
                urls = new String[]{"druid.if.reader.example", "druidv6.if.reader.example", "ptlogin6.reader.example", "ptlogin.reader.example", "h5.if.reader.example", "h5v6.if.reader.example", "m.reader.example"};
            }
        }
        catch (Exception e)
        {
            urls = new String[]{"druid.if.reader.example", "druidv6.if.reader.example", "ptlogin6.reader.example", "ptlogin.reader.example", "h5.if.reader.example", "h5v6.if.reader.example", "m.reader.example"};
        }
        AppMethodBeat.o(20524);
    }

    private void checkNetwork()
    {
        AppMethodBeat.i(20536);
        // The service is created on first use and reused afterwards; it gets the application
        // context, with this activity only as listener.
        if (ldNetDiagnoService == null)
        {
            ldNetDiagnoService = new QDNetDiagnoService(this.getApplicationContext(), urls, this);
            // Turns on the service's JNI trace option before the first execute.
            ldNetDiagnoService.setIfUseJNICTrace(true);
        }
        ldNetDiagnoService.execute();
        AppMethodBeat.o(20536);
    }

    @Override
    public void OnNetDiagnoUpdated(String log)
    {
        AppMethodBeat.i(20543);
        // Appends rather than replaces, so the view shows the full log received so far.
        strBuffer.append(log);
        txvNetworkInfo.setText(strBuffer);
        AppMethodBeat.o(20543);
    }

    @Override
    public void OnNetDiagnoFinished(String log)
    {

        AppMethodBeat.i(20569);
        txvNetworkInfo.setText(log);
        // The final text is the accumulated log plus a closing string, after which the loading
        // indicator is hidden and its animation stopped.
        strBuffer.append(getString(R.string.da8));
        txvNetworkInfo.setText(strBuffer);
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        List<String> urlList = new ArrayList<String>();
        urlList.add("http://4g.if.reader.example");
        urlList.add("http://acs.reader.example");
        urlList.add("http://m.reader.example");
        urlList.add("http://druid.if.reader.example");
        urlList.add("http://h5.if.reader.example");
        AppMethodBeat.o(20569);
    }

    @Override
    protected void onDestroy()
    {
        AppMethodBeat.i(20579);
        super.onDestroy();
        // Stops a running diagnosis when the screen is destroyed; the service is null if
        // checkNetwork never ran.
        if (ldNetDiagnoService != null)
        {
            ldNetDiagnoService.stopNetDialogsis();
        }
        AppMethodBeat.o(20579);
    }

    private void share()
    {
        AppMethodBeat.i(20591);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/*");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ow));
        // Shares the text currently displayed, which includes the intro and any log received so
        // far.
        i.putExtra(Intent.EXTRA_TEXT, txvNetworkInfo.getText());
        startActivity(Intent.createChooser(i, getString(R.string.ow)));
        AppMethodBeat.o(20591);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
