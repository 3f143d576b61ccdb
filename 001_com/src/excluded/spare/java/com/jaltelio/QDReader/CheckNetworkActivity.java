/*
 * Runs a network diagnosis against a fixed set of hosts and shows the output as it arrives.
 * onCreate sets up the views and picks the host list by locale in loadModes. startTrace then hands
 * those hosts to a QDNetDiagnoService, which reports back through OnNetDiagnoUpdated and
 * OnNetDiagnoFinished; both grow a shared StringBuffer and redraw the text view from it.
 * shareReport sends the shown text through the system share chooser, and onDestroy stops the
 * service.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.component.network.traceroute.NetDiagnoListener;
import com.jaltelio.QDReader.component.network.traceroute.QDNetDiagnoService;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CheckNetworkActivity extends BaseActivity implements NetDiagnoListener {
    TextView resultView;
    /**
     * Holds the whole report so far, starting from the opening string set in onCreate; each update
     * is appended and the view is reset to the full text rather than to the latest piece.
     */
    private StringBuffer resultBuffer;
    private QDUIBaseLoadingView loadingView;

    private QDNetDiagnoService traceRoute;
    /**
     * Stays false when loading the native library fails in the static block below; both kinds of
     * failure are only printed, so the class still loads.
     */
    private static boolean libraryLoaded = false;
    static {
        try {
            System.loadLibrary("tracepath");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String[] hosts;

    public CheckNetworkActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_network_layout);
        findViewById(R.id.share).setOnClickListener(new CopyClickListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new FinishClickListener(this));

        loadingView = ((QDUIBaseLoadingView)findViewById(R.id.loading_view));
        loadingView.setVisibility(View.VISIBLE);
        resultView = ((TextView)findViewById(R.id.network_info));
        resultBuffer = new StringBuffer(getString(R.string.zhenduankaishi));
        resultView.setText(resultBuffer);

        // loadModes must run before startTrace, because the host array is passed into the service
        // when it is built; without it, hosts would still be null at that point.
        loadModes();
        //tracert命令,需要检查的域名数组
        startTrace();
    }

    private void loadModes()
    {
        try
        {
            String local = DensityUtil.getLocale();
            QDLog.d("network check local is :"+local);
            // A null or empty locale, or any locale other than exactly "tw", picks the first host
            // set; only "tw" picks the second. For example, "cn" gives the first set.
            if(TextUtils.isEmpty(local) || !local.equals("tw"))
                hosts = new String[]{"druid.if.reader.example",
                        "acs.reader.example","m.reader.example","h5.if.reader.example"};
            else
                hosts = new String[]{"druidbig5.if.reader.example",
                        "acs.reader.example","t.m.reader.example","h5big5.if.reader.example"};
        }catch (Exception e)
        {
           // If reading the locale throws, the first host set is used so that hosts is never left
           // null.
           hosts = new String[]{"druid.if.reader.example",
                   "acs.reader.example","m.reader.example","h5.if.reader.example"};
        }
    }

    private void startTrace() {
        // The service is built only once and then reused; later calls run execute again on the
        // same instance.
        if(traceRoute==null)
        {
            traceRoute = new QDNetDiagnoService(getApplicationContext(), hosts,this);
            traceRoute.setIfUseJNICTrace(true);
        }
        traceRoute.execute();
    }

    @Override
    public void OnNetDiagnoUpdated(String result) {
        resultBuffer.append(result);
        resultView.setText(resultBuffer);
    }

    @Override
    public void OnNetDiagnoFinished(String result) {
        resultView.setText(result);
        // The closing string goes on the end of the buffer, so the view shows the full report
        // followed by that marker.
        resultBuffer.append(getString(R.string.zhenduanjieshu));
        resultView.setText(resultBuffer);
        loadingView.setVisibility(View.GONE);
        List<String> urls = new ArrayList<String>();
        urls.add("http://4g.if.reader.example");
        urls.add("http://acs.reader.example");
        urls.add("http://m.reader.example");
        urls.add("http://druid.if.reader.example");
        urls.add("http://h5.if.reader.example");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // traceRoute is set only in startTrace, so this check covers a destroy that happens before
        // the trace was started.
        if (null != traceRoute) {
            traceRoute.stopNetDialogsis();
        }
    }

    final void shareReport(){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.baogao_wangluo));
        // The shared text is exactly what the view shows, which after a finished run includes the
        // closing string.
        share.putExtra(Intent.EXTRA_TEXT, resultView.getText());
        startActivity(Intent.createChooser(share, getString(R.string.baogao_wangluo)));
    }

}
