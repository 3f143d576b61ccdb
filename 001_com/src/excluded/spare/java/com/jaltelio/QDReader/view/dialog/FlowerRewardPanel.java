/*
 * Dialog that sends a tip request for a book at a gear price chosen from the "gearList" in a
 * server JSON, paid from the user's balance. getView looks up the views and passes the JSON to
 * bindData. bindData fills the author, balance and gear grid, and shows either the tip layout or
 * the charge layout by comparing userBalance with the selected gear's price; onSelected makes the
 * same choice again when another gear is picked. A tap on the action button sends through
 * sendFlowerRequest with a FlowerRequestCallback, and the requesting flag blocks repeats until it
 * is cleared. A quick charge sets chargePending, and resumePendingCharge later clears it and posts
 * a FlowerRetryTask that sends the selected gear again.
 */
package com.jaltelio.QDReader.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookTipAdapter;
import com.jaltelio.QDReader.adapter.OnTipSelectedListener;
import com.jaltelio.QDReader.components.api.BookRequests;
import com.jaltelio.QDReader.components.entity.charge.ChargeChannel;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowerRewardPanel extends BaseDialog implements Handler.Callback, OnTipSelectedListener{
    /**
     * It starts at 0, so the first gear is priced and highlighted until onSelected changes it; the
     * action click and sendWithSelectedGear also read it.
     */
    int selectedGear; // 选中项暂时用list 的索引存储
    private View rootView;
    private LayoutInflater inflater;
    BaseActivity activity;
    private LinearLayout chargeLayout;
    private LinearLayout tipLayout;
    /**
     * Price of the selected gear, in the same units as userBalance; the charge label shows it
     * divided by 100.
     */
    public int price;
    private QDImageView authorImage;
    private TextView nameText;
    private TextView descriptionText;
    TextView actionTip;
    private TextView balanceText;
    private ImageView helpImage;
    private CallbackHandler handler;
    private TextView userBalanceText;
    private ImageView chargeIcon;
    private TextView chargeWayText;
    /**
     * Read with optInt, so a missing "userBalance" gives 0, while bindChargeChannel treats -1 as
     * no known balance.
     */
    int userBalance;
    private RecyclerView tipList;
    /**
     * Read with optInt from the gear's "text" field, so a value that is not numeric gives 0.
     */
    public int gearText;
    private BookTipAdapter gearAdapter;

    /**
     * resumePendingCharge shows this bar, and FlowerRequestCallback hides it again on either
     * outcome.
     */
    CircleProgressBar loadingBar;

    /**
     * Fetched again on each bindData; bindChargeChannel may rewrite its fields, and the quick
     * charge uses it as rewritten.
     */
    ChargeChannel chargeInfo;
    FlowerDataCallback dataCallback;
    /**
     * The last non-null JSON bound; the gear list is read from it again on every click, selection
     * and retry.
     */
    JSONObject data;
    long bookId;

    /**
     * 鲜花请求进行中时为true，防止重复发起请求
     */
    boolean requesting = false;

    /**
     * 余额不足而发起快捷充值时为true，充值后由{@link #resumePendingCharge()}重新发起鲜花请求
     */
    boolean chargePending = false;

    private LinearLayout quickChargeLayout;
    private LinearLayout otherChargeLayout;

    /**
     * The constructor only stores its inputs. The views do not exist until getView runs, so
     * bindData must not be called before then.
     */
    public FlowerRewardPanel(BaseActivity activity, long bookId, JSONObject data){
        super(activity);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        this.data = data;
        this.bookId = bookId;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The handler runs on the main looper, and this class uses it only to delay
        // FlowerRetryTask.
        handler = new CallbackHandler(Looper.getMainLooper(), FlowerRewardPanel.this);
    }


    /**
     * Returning false leaves every message to the handler's own handling; this class only posts
     * runnables to it.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        return false;
    }

    @Override
    protected View getView()
    {
            // bindData at the end of this method touches every one of these views, so they must
            // all be looked up first.
            rootView = inflater.inflate(R.layout.booklist_tip_layout, null);
            authorImage = (QDImageView) rootView.findViewById(R.id.author_img);
            // Border drawable in the white app background color; both sizes are dp values
            // converted to pixels for the screen.
            authorImage.setBackgroundDrawable(new BorderBackgroundDrawable(activity
                    .getResources().getColor(R.color.app_background_white), DensityUtil.dip2px(activity, 2.0F),
                    DensityUtil.dip2px(activity, 48.0F)));
            authorImage.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
            authorImage.setCircular();

            chargeLayout = (LinearLayout) rootView.findViewById(R.id.order_charge_layout);
            tipLayout = (LinearLayout) rootView.findViewById(R.id.tip_layout);
            nameText = (TextView) rootView.findViewById(R.id.name);
            descriptionText = (TextView) rootView.findViewById(R.id.description);
            tipList = (RecyclerView) rootView.findViewById(R.id.tiplist);
            actionTip = (TextView) rootView.findViewById(R.id.action_tip);
            balanceText = (TextView) rootView.findViewById(R.id.banlance);
            helpImage = (QDImageView) rootView.findViewById(R.id.help);
            userBalanceText = (TextView) rootView.findViewById(R.id.user_balance_charge_tv);
            loadingBar = (CircleProgressBar) rootView.findViewById(R.id.charge_loading);

            quickChargeLayout = (LinearLayout) rootView.findViewById(R.id.quick_charge_layout);
            otherChargeLayout = (LinearLayout) rootView.findViewById(R.id.other_charge_layout);
            chargeIcon = (ImageView) rootView.findViewById(R.id.charge_icon_img);
            chargeWayText = (TextView) rootView.findViewById(R.id.charge_way_tv);

            bindData(data);
            return rootView;
    }

    /**
     * The channel key picks the icon and button background. The charge_channel_alipay and
     * charge_channel_qqwallet keys keep the channel as it is. Any other key rewrites the channel
     * object in place to the weixin key and name with an empty url. The label then adds the amount
     * still needed when a balance is known; for example, price 500 and balance 120 give " ¥ 3.8".
     */
    private void bindChargeChannel(ChargeChannel channel)
    {
        // channel.key must not be null, since equals is called on it.
        if (channel.key.equals(context.getString(R.string.charge_channel_alipay)))
        {
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_alipay);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            chargeWayText.setText(channel.name);
        } else if (channel.key.equals(context.getString(R.string.charge_channel_qqwallet))) {
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_qq);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_blue_selector);
            chargeWayText.setText(channel.name);
        } else {
            //默认使用微信充值
            chargeIcon.setImageResource(R.drawable.batch_order_payicon_wechat);
            quickChargeLayout.setBackgroundResource(R.drawable.batch_order_charge_green_selector);
            channel.key = context.getString(R.string.charge_channel_weixin);
            channel.name = context.getString(R.string.charge_weixin);
            channel.url = "";
            chargeWayText.setText(channel.name);
        }

        // Both cases here replace the label set in the branches above.
        if (userBalance != -1)
        {
            double needCharge =  (price - userBalance) / 100.0;
            chargeWayText.setText(channel.name + " ¥ " + formatMoney(needCharge));
        }
        else
        {
            chargeWayText.setText(channel.name);
        }
    }


    /**
     * A null argument changes nothing. Otherwise the JSON replaces data and every view and
     * listener is bound again, so calling this again, as onSelected does, refreshes the whole
     * panel.
     */
    public void bindData(JSONObject data2)
      {

        if (data2 != null) {
            data = data2;
            // A new three-column grid manager is set on every bind.
            tipList.setLayoutManager(new GridLayoutManager(activity, 3));

            // The adapter is built only once, and the help listener is attached only at that time;
            // later binds just swap the adapter's data.
            if (gearAdapter == null) {
                gearAdapter = new BookTipAdapter(activity, data2.optJSONArray("gearList"));
                gearAdapter.setListener(this);
                tipList.setAdapter(gearAdapter);
                helpImage.setOnClickListener(new FlowerHelpClickListener(FlowerRewardPanel.this));
            } else {
                gearAdapter.setData(data2.optJSONArray("gearList"));
            }
            // The selection is applied again after the adapter is created or its data replaced.
            gearAdapter.setSelectedIndex(selectedGear);

            /** 含有余额信息 */
            userBalance = data2.optInt("userBalance");
            authorImage.setImageUrl(data2.optString("authorHeadImg"));

           nameText.setText(activity.getString(R.string.booklist_flowers_for)+ " " +
           data2.optString("authorName"));

            descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
            descriptionText.setText(data2.optString("qdText"));

            // The text is formatted from the raw "userBalance" string, so a missing field gives an
            // empty value here while userBalance above is 0.
            String rawBanlance = String.format(activity.getString(R.string.booklist_tips_authorshow_banlance),
                    data2.optString("userBalance"));

            SpannableString refinded = new SpannableString(rawBanlance);
            // The style covers everything after the first three characters, so the formatted text
            // must be at least three characters long or setSpan throws.
            refinded.setSpan(new TextAppearanceSpan(activity, R.style.charge_product), 3, rawBanlance.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            /** 重新设置余额*/
            balanceText.setText(refinded);
            userBalanceText.setText(refinded);

            /** 档次价格和文字 */
            JSONArray gearJSArray = data2.optJSONArray("gearList");
            if(gearJSArray!=null)
            {
                 // optJSONObject returns null for an index outside the list, and then price and
                 // gearText keep their previous values.
                 JSONObject gearJSobject = gearJSArray.optJSONObject(selectedGear);
                 if(gearJSobject!=null)
                 {
                       price = gearJSobject.optInt("price");
                       gearText = gearJSobject.optInt("text");
                 }
            }
            // Each bind attaches a new click listener and resets the label; the logged-out branch
            // below may still change the label to the login text.
            actionTip.setOnClickListener(new FlowerActionClickListener(FlowerRewardPanel.this));
            actionTip.setText(activity.getString(R.string.booklist_flowers));

            // One FlowerChargeClickListener serves both layouts and tells them apart by view id.
            quickChargeLayout.setOnClickListener(quickChargeListener);
            otherChargeLayout.setOnClickListener(quickChargeListener);

            chargeInfo = ChargeInfoSetManager.getIntence().getChargeChannel();
            bindChargeChannel(chargeInfo);

            // Equal amounts count as affordable: balance 500 and price 500 show the tip layout,
            // and balance 300 with price 500 shows the charge layout.
            if(userBalance>=price){
                chargeLayout.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
            }else{
                chargeLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }

            // Logged-out users always get the tip layout, with the login label that
            // FlowerActionClickListener recognises by its text, and the balance shown as "--".
            if (!activity.isLoggedIn())
            {
                chargeLayout.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);

                // 显示登陆
                actionTip.setText(activity.getString(R.string.denglu));
                rawBanlance = String.format(activity.getString(R.string.booklist_tips_authorshow_banlance),
                        "--");

                refinded = new SpannableString(rawBanlance);
                refinded.setSpan(new TextAppearanceSpan(activity, R.style.charge_product), 3, rawBanlance.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceText.setText(refinded);
            }
            else if (chargePending)
            {
                actionTip.setEnabled(false);
            }
            else
            {
                actionTip.setEnabled(true);
            }


        }
    }
    /**
     * As an instance initializer this runs during construction, before the constructor body. The
     * listener reads panel fields only when clicked, so the later assignments are in place by
     * then.
     */
    private final View.OnClickListener quickChargeListener = new  FlowerChargeClickListener(FlowerRewardPanel.this);


    /**
     * 鲜花请求的完整提交流程
     *
     * @param bookId 书籍id
     * @param gear 档次价格
     */
     void sendFlowerRequest(long bookId,int gear){

        /** 打点 */
        StatTracker.trackEvent("qd_Q76", false, new EventParam(20161036, String.valueOf(gear*100)),
                new EventParam(20161023, String.valueOf(bookId)));

        /** 发起网络请求 */
        BookRequests.sendTipGear(context,bookId,gear, new FlowerRequestCallback(FlowerRewardPanel.this));
    }

    /**
     * FlowerRequestCallback never clears requesting. After a response is handled the caller must
     * call this or reset(), or later taps on the action button are ignored.
     */
    public void setRequesting(boolean requesting)
    {
       this.requesting = requesting;
    }

    /**
     * Stores the tapped index, highlights it, takes the price from data and picks the layout;
     * chargePending is cleared only when the new gear is affordable. The rebind at the end repeats
     * the pricing and layout choice and applies the login and pending rules again. For example,
     * balance 300 and a gear priced 200 show the tip layout and clear any pending charge.
     */
    @Override
    public void onSelected(int index) {

        selectedGear = index; // 选中项暂时用list 的索引存储
        gearAdapter.setSelectedIndex(selectedGear);

        if(data!=null){
            JSONArray  gearJSArray = data.optJSONArray("gearList");
            if(gearJSArray!=null)
            {
                 JSONObject gearJSobject = gearJSArray.optJSONObject(index);

                 if(gearJSobject!=null)
                 {
                       price = gearJSobject.optInt("price");
                       gearText = gearJSobject.optInt("text");
                 }
            }
        }
       if(userBalance>=price)
             {
                 chargeLayout.setVisibility(View.GONE);
                 tipLayout.setVisibility(View.VISIBLE);
                 chargePending = false;
             }else{
                 chargeLayout.setVisibility(View.VISIBLE);
                 tipLayout.setVisibility(View.GONE);
             }

        // With data null the rebind does nothing, so the layout chosen above stays.
        bindData(data);
    }


    /**
     * Formats with at most two decimals and no trailing zeros in the default locale, so 3.80 gives
     * "3.8" and 5.0 gives "5". Large values get grouping separators, such as "1,234.5" in an
     * English locale.
     */
    private String formatMoney(double money) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(money);
    }

    public void setDataCallback(FlowerDataCallback dataSuccess) {
        this.dataCallback = dataSuccess;
    }


    /**
     * Takes the price from data at selectedGear instead of the price field and sends it; nothing
     * happens when data is null.
     */
    public void sendWithSelectedGear() {

        if(data!=null)
        {
             int price = data.optJSONArray("gearList").optJSONObject(selectedGear).optInt("price");
             sendFlowerRequest(bookId,price);
        }
    }

    public int getGearText() {
        return gearText;
    }

    /**
     * Acts only while a charge is pending and clears the flag first, so a second call before the
     * retry runs posts nothing more. The loading bar stays visible until FlowerRequestCallback
     * hides it.
     */
    public void resumePendingCharge()
    {
        if (chargePending)
        {
            chargePending = false;
            loadingBar.setVisibility(View.VISIBLE);
            handler.postDelayed(new FlowerRetryTask(FlowerRewardPanel.this), 3000);
        }
    }


    /**
     * Clears both flags but does not rebind, so the action button keeps its enabled state until
     * the next bindData.
     */
    public void reset() {
        chargePending = false;
        requesting = false;
    }

    public void setChargePending(boolean chargePending) {
        this.chargePending = chargePending;
    }

    public boolean isChargePending() {
        return chargePending;
    }

}
