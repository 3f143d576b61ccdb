/*
 * Lets the user pick one of three kinds of hongbao to send for a book, or open a help page or a
 * web page instead. onCreate styles the choice views in loadModes, reads bookName, bookId and from
 * out of the launching intent, and wires six views to a ChooseTypeClickListener; onClick maps each
 * view id to an action. Each of the three kinds opens SendHongBaoActivity with type 0, 1 or 2 and
 * request code 1012. onActivityResult closes this screen when that call comes back OK, and visits
 * and type choices are reported through StatTracker with the book id.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.UrlRouter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.ChooseTypeClickListener;

public class ChooseHongbaoTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These values are copied from the launching intent in onCreate and passed on to
     * SendHongBaoActivity unchanged.
     */
    private String bookName;
    private String fromPage;
    private View.OnClickListener clickListener;
    private long bookId;

    public ChooseHongbaoTypeActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_hongbao_layout);


        // loadModes must run after setContentView because it looks up views in that layout; it
        // does not use the intent extras read below.
        loadModes();
        Intent intent = getIntent();
        bookName = intent.getStringExtra("bookName");
        // bookId is 0 when the extra is absent, and that 0 is what gets forwarded and reported.
        bookId = intent.getLongExtra("bookId",0);
        fromPage = intent.getStringExtra("from");

        clickListener = new ChooseTypeClickListener(this);

        findViewById(R.id.help).setOnClickListener(clickListener);
        findViewById(R.id.btnBack).setOnClickListener(clickListener);
        findViewById(R.id.normal_layout).setOnClickListener(clickListener);
        findViewById(R.id.yuepiao_layout).setOnClickListener(clickListener);
        findViewById(R.id.tuijian_layout).setOnClickListener(clickListener);
        this.findViewById(R.id.choose_type_hongbao_my).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view )
    {
        switch (view.getId())
        {
            case R.id.help:
                String url = CloudConfig.getInstance().getHongBaoHelpActionUrl();
                // A null or empty help URL from CloudConfig makes this click do nothing.
                if(!TextUtils.isEmpty(url)) UrlRouter.route(this, Uri.parse(url));
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.normal_layout:
                openSendHongbao(0);
                break;
            case R.id.yuepiao_layout:
                openSendHongbao(1);
                break;
            case R.id.tuijian_layout:
                openSendHongbao(2);
                break;
            case R.id.choose_type_hongbao_my:
                openBrowser(Urls.getHongBaoAppSendUrl());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012 matches the request code used in openSendHongbao; any other result, such as a
        // cancelled send, keeps this screen open.
        if(requestCode==1012&&resultCode==RESULT_OK)
        {
            // The send result is passed back to the caller only when this screen was opened from
            // DiscussAreaActivity; in every OK case this screen closes.
            if("DiscussAreaActivity".equals(fromPage)) setResult(RESULT_OK,data);
            finish();
        }
    }

    private void loadModes()
    {
        RelativeLayout content = (RelativeLayout) findViewById(R.id.layoutContent);
        ImageView iChooseNormal = (ImageView) findViewById(R.id.normal_hb_choose_type);
        TextView tvPutongDef = (TextView) findViewById(R.id.tvPutongDef);
        ImageView iChoseY = (ImageView) findViewById(R.id.yuepiao_hb_choose_type);
        TextView tvYuepiaoDef = (TextView)findViewById(R.id.tvYuepiaoDef);
        ImageView iChoseTuijian = (ImageView) findViewById(R.id.tjpiao_hb_choose_type);
        TextView tvTuijianpiaoDef = (TextView) findViewById(R.id.tvTuijianpiaoDef);
        // The decorated images are set inside a try, so an OutOfMemoryError while setting them
        // switches to the plain layout below instead of ending the screen.
        try
        {
            content.setBackgroundResource(R.drawable.bg_redpacketselet);
            iChooseNormal.setImageResource(R.drawable.button_redpacketselet_normal);
            tvPutongDef.setBackgroundResource(R.drawable.button_redpacketselet_normal_tv);
            tvPutongDef.setText("");

            iChoseY.setImageResource(R.drawable.button_redpacketselet_mouthticket);
            tvYuepiaoDef.setBackgroundResource(R.drawable.button_redpacketselet_mouthticket_tv);
            tvYuepiaoDef.setText("");

            iChoseTuijian.setImageResource(R.drawable.button_redpacketselet_recommendticket);
            tvTuijianpiaoDef.setBackgroundResource(R.drawable.button_redpacketselet_recommendticket_tv);
            tvTuijianpiaoDef.setText("");
        }catch (OutOfMemoryError e)
        {
            QDLog.exception(e);
            // The fallback uses a flat colour, hides the three icons and fills each label with its
            // HTML text instead of an image background.
            content.setBackgroundColor(getResources().getColor(R.color.color_f0f1f3));
            iChooseNormal.setVisibility(View.GONE);
            tvPutongDef.setText(Html.fromHtml(getString(R.string.putonghongbao_def)));
            iChoseY.setVisibility(View.GONE);
            tvYuepiaoDef.setText(Html.fromHtml(getString(R.string.yuepiaohongbao_def)));
            iChoseTuijian.setVisibility(View.GONE);
            tvTuijianpiaoDef.setText(Html.fromHtml(getString(R.string.tuijianpiaohongbao_def)));
        }
    }

    private void openSendHongbao(int type)
    {
        // A user who is not logged in is only sent to login; this method then neither opens the
        // send screen nor reports the click.
        if(!isLogin())
        {
            login();
        }else{
            Intent intent = new Intent(this,SendHongBaoActivity.class);
            intent.putExtra("bookName",bookName);
            intent.putExtra("bookId",bookId);
            intent.putExtra("type",type);
            intent.putExtra("from",fromPage);
            startActivityForResult(intent, 1012);
            // The click is reported only after the send screen is started, so taps that lead to
            // login are not counted.
            reportTypeClick(type);
        }
    }


    private void reportTypeClick(int type)
    {
        // Type 0, and any value other than 1 or 2, keeps qd_F55; type 1 gives qd_F56 and type 2
        // gives qd_F57.
        String cBid = "qd_F55";
        switch (type){
            case 1:
                cBid = "qd_F56";
                break;
            case 2:
                cBid = "qd_F57";
                break;
            default:
        }

        StatTracker.trackEvent(cBid, false,
                new EventParam(20161017, String.valueOf(bookId)),
                new EventParam(20162012, String.valueOf(0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This fires on every resume, including the return from SendHongBaoActivity or from login,
        // so a single visit can be counted more than once.
        StatTracker.trackEvent("qd_F54", false,
                new EventParam(20161017, String.valueOf(bookId)),
                new EventParam(20162012, String.valueOf(0)));
    }
}
