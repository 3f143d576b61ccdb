/*
 * Shows a reward dialog where the user picks one gift gear from the "gearList" array of a JSON
 * payload, sees their balance, and either sends the gift or tops up first. getView inflates the
 * layout and then calls updateView, so updateView and onItemClick need getView to have run. The
 * click listeners, updateView, startLoading and buy all share selectedIndex, price, balance,
 * chargePending and requesting. Send results go to the FlowerCallback, which must be set before a
 * send. After a send, requesting stays true until reset or setRequesting clears it.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerProduct;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookListTipChannerViewAdapter;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.util.QDReChargeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowerRewardDialog extends BaseDialog implements Handler.Callback, BookListTipChannerViewAdapter.OnItemClickListener {
    private QuickChargeView chargeView;
    private BaseActivity activity;
    private ImageView helpIcon;
    private LayoutInflater inflater;
    private TextView balanceText;
    private RelativeLayout tipLayout;
    private RecyclerView giftList;
    private QDUIButton actionButton;
    private TextView forwardWordsText, flowerCountText;
    private View rootView;
    private JSONObject data;
    /**
     * Index into gearList of the chosen gear. It starts at 0, so the first gear counts as selected
     * until onItemClick changes it.
     */
    private int selectedIndex;
    private long bookId;
    BookListTipChannerViewAdapter adapter;
    /**
     * Balance read from "userBalance"; optInt gives 0 when the key is missing. updateView treats
     * -1 as an unknown balance when it builds the quick-charge label.
     */
    private int balance;
    /**
     * Blocks repeat sends from the action button. The first accepted click sets it to true, and
     * only reset or setRequesting set it back to false.
     */
    private boolean requesting = false;
    /**
     * Price of the selected gear, refreshed by updateView and onItemClick. It is compared with
     * balance in the same units and divided by 100 for the charge amount.
     */
    public int price;
    public int gearText;
    /**
     * Set when the quick-charge option is tapped. While it is true the action button is disabled,
     * and startLoading consumes it to run a delayed purchase.
     */
    private boolean chargePending = false;
    private QDUIBaseLoadingView loadingView;
    private int sourceType = 0;
    private FlowerCallback callback;
    private ActivityHandler handler;
    View.OnClickListener userClickListener;


    public FlowerRewardDialog(BaseActivity activity, long bookId, JSONObject data) {
        super(activity);
        this.data = data;
        this.bookId = bookId;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The handler is used only to post the delayed buy in startLoading; handleMessage consumes
        // no messages.
        handler = new ActivityHandler(this);
        setTransparent(true);
    }

    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = Urls.getFlowerHelpUrl();
            activity.openInternalUrl(url);
            AppClickTracker.trackView(v);
        }
    };

    /**
     * Passes the outcome to callback on both paths and hides the loading view only if it is
     * showing. On success the callback runs before the view is hidden; on failure it runs after.
     * The callback is called without a null check, so setCallback must run first.
     */
    private void sendFlowerRequest(long bookId, int price) {
        BookNetApi.v(mContext, bookId, price, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String traceId) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                }
                callback.onError(error, traceId);
            }

            @Override
            public void onJsonSuccess(JSONObject json, String traceId, int requestTime) {
                callback.onSuccess(json);
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                }
                Logger.d(json.toString());
            }
        });
    }

    /**
     * Formats with the default locale, at most two decimals and no padded zeros. So 3.8 gives
     * "3.8", 12.0 gives "12", and 1234.567 gives "1,234.57" where commas group digits.
     */
    private String formatAmount(double value) {
        NumberFormat numberFormatter = NumberFormat.getNumberInstance();
        numberFormatter.setMaximumFractionDigits(2);
        numberFormatter.setMinimumFractionDigits(0);
        return numberFormatter.format(value);
    }

    public void setCallback(FlowerCallback callback) {
        this.callback = callback;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * Rebuilds the whole dialog from data: gear list, texts, balance, quick-charge labels, which
     * of the charge and tip areas shows, and the action button state. A null argument leaves
     * everything as it was.
     */
    public void updateView(JSONObject data) {
        if (data == null) {
            return;
        }
        this.data = data;
        JSONArray itemList = data.optJSONArray("gearList");
        List<FlowerProduct> list = new ArrayList<>();
        if (itemList != null) {
            // Entries that are not JSON objects are skipped when building the product list.
            for (int i = 0; i < itemList.length(); i++) {
                JSONObject object = itemList.optJSONObject(i);
                if (object != null) {
                    list.add(new FlowerProduct(object));
                }
            }
        }
        // A new three-column GridLayoutManager is set on every call.
        giftList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter is created only once; later calls only replace its products. The help icon
        // listener is attached on that first call.
        if (adapter == null) {
            adapter = new BookListTipChannerViewAdapter(activity, list);
            adapter.setOnItemClickListener(this);
            giftList.setAdapter(adapter);
            helpIcon.setOnClickListener(tipClickListener);
        } else {
            adapter.setProducts(list);
        }
        adapter.setItemSelected(selectedIndex);
        balance = data.optInt("userBalance");
        String sb = data.optString("ForwardWords");
        // When ForwardWords is blank, a fixed string followed by the author name is shown instead
        // and made scrollable.
        if (StringUtils2.isBlank(sb)) {
            forwardWordsText.setVisibility(View.VISIBLE);
            forwardWordsText.setText(activity.getString(R.string.ur)+" "+data.optString("authorName"));
            forwardWordsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else {
            forwardWordsText.setVisibility(View.VISIBLE);
            forwardWordsText.setText(sb);
        }
        // A count of -1 hides the text but keeps its space (INVISIBLE). Any other negative count
        // is shown as 0, so -5 displays as 0, and a missing key also gives 0.
        int flowerUserCount = data.optInt("FlowerUserCount");
        if (flowerUserCount < 0) {
            if (flowerUserCount == -1) {
                flowerCountText.setVisibility(View.INVISIBLE);
            } else {
                flowerCountText.setVisibility(View.VISIBLE);
                flowerUserCount = 0;
            }
        } else {
            flowerCountText.setVisibility(View.VISIBLE);
        }
        flowerCountText.setText(String.format(this.activity.getResources().getString(R.string.uw),String.valueOf(flowerUserCount)));
        flowerCountText.setOnClickListener(userClickListener);
        String textFormat = String.format(this.activity.getString(R.string.uv),data.optString("userBalance"));
        SpannableString spannableString = new SpannableString(textFormat);
        // The style span runs from index 3 to the end, so the first three characters of the
        // formatted text stay unstyled. The text needs at least three characters.
        spannableString.setSpan(new TextAppearanceSpan(this.activity, R.style.wd), 3,textFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(spannableString);
        chargeView.setDeepText(spannableString);

        // The selected gear's price and text are read from the JSON by selectedIndex. They keep
        // their previous values if that index holds no object.
        JSONArray giftList = data.optJSONArray("gearList");
        if (giftList != null) {
            JSONObject gift = giftList.optJSONObject(selectedIndex);
            if (gift != null) {
                price = gift.optInt("price");
                gearText = gift.optInt("text");
            }
        }
        actionButton.setOnClickListener(buttonClickListener);
        actionButton.setText(activity.getString(R.string.uq));
        chargeView.setQuickChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a quick charge as started; startLoading later consumes this flag to buy
                // automatically.
                chargePending = true;
                // Charges only the shortfall, divided by 100 and rounded to two places. For
                // example, price 500 and balance 120 give (500-120)/100 = 3.8.
                double fee = QDReChargeUtil.roundToScale((price - balance) / 100d, 2);
                QDReChargeUtil.recharge(activity, 5, fee, null);
                AppClickTracker.trackView(v);
            }
        });
        chargeView.setOtherChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other charge route clears the flag, so no automatic purchase follows it.
                chargePending = false;
                activity.charge("BookListTip",119);
                AppClickTracker.trackView(v);
            }
        });
        chargeView.refreshChargeWay();
        // When balance is -1 only the channel name is shown. Otherwise the shortfall is added:
        // price 1000 with balance 0 shows "¥ 10".
        if (balance != -1) {
            double fee = (double) (price - balance) / 100d;
            chargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + formatAmount(fee));
        } else {
            chargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        }
        // The tip area shows when the balance covers the price, and the charge view shows
        // otherwise; equal values count as enough.
        if (balance >= price) {
            chargeView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            chargeView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
        // Logged-out users see the tip area, a login label on the button and "--" in place of the
        // balance. buttonClickListener compares the button text with that label to decide whether
        // to log in, so both must use the same string.
        if (!activity.isLogin()) {
            chargeView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            actionButton.setText(activity.getString(R.string.aci));
            String loading = String.format(activity.getString(R.string.uv),"--");
            SpannableString span = new SpannableString(loading);
            span.setSpan(new TextAppearanceSpan(activity, R.style.wd), 3,loading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceText.setText(span);
        } else {
            // While a quick charge is pending, the button cannot send.
            if (chargePending) {
                actionButton.setEnabled(false);
            } else {
                actionButton.setEnabled(true);
            }
        }
    }

    @Override
    protected View getView() {
        // Binds every view field before calling updateView, which dereferences them.
        rootView = inflater.inflate(R.layout.booklist_tip_layout, null);
        ImageView authorImg = rootView.findViewById(R.id.author_img);
        tipLayout = rootView.findViewById(R.id.tip_layout);
        forwardWordsText = rootView.findViewById(R.id.forwardWords);
        giftList = rootView.findViewById(R.id.tiplist);
        actionButton = rootView.findViewById(R.id.action_tip);
        balanceText = rootView.findViewById(R.id.banlance);
        helpIcon = rootView.findViewById(R.id.help);
        loadingView = rootView.findViewById(R.id.charge_loading);
        flowerCountText = rootView.findViewById(R.id.userFlowerCount);
        chargeView = rootView.findViewById(R.id.quick_charge_view);
        chargeView.setViewType(1);
        chargeView.setPageName("quick_charge_flower");
        updateView(data);
        return rootView;
    }

    @Override
    public void onItemClick(int index) {
        // Stores the new selection and its price, then sets the charge and tip areas. It then
        // calls updateView, which reads the same gear again and sets the areas once more. Clearing
        // chargePending when the balance is enough lets updateView re-enable the button.
        selectedIndex = index;
        adapter.setItemSelected(index);
        if (data != null) {
            JSONArray itemList = data.optJSONArray("gearList");
            if (itemList != null) {
                JSONObject object = itemList.optJSONObject(index);
                if (object != null) {
                    price = object.optInt("price");
                    gearText = object.optInt("text");
                }
            }
        }
        if (balance >= price) {
            chargeView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            chargePending = false;
        } else {
            chargeView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
        updateView(data);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_tip) {
                // A button showing the login label starts login instead of sending.
                if (actionButton.getText().toString().equals(activity.getString(R.string.aci))) {
                    activity.login();
                    AppClickTracker.trackView(v);
                    return;
                }
                // Only a click made while requesting is false sends anything. The price is read
                // again from gearList at selectedIndex rather than taken from the field.
                if (!requesting) {
                    requesting = true;
                    if (data != null) {
                        JSONArray arr = data.optJSONArray("gearList");
                        JSONObject gift = arr != null ? arr.optJSONObject(selectedIndex) : null;
                        if (gift != null) {
                            int price = gift.optInt("price");
                            sendFlowerRequest(bookId, price);
                        }
                    }
                }
            }
            AppClickTracker.trackView(v);
        }
    };

    /**
     * Runs only if a quick charge was started. It clears the flag, shows the loading animation and
     * posts buy to run 3000 ms later.
     */
    public void startLoading() {
        if (chargePending) {
            chargePending = false;
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimationStyle(2);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buy();
                }
            }, 3000);
        }
    }

    public int getGearText() {
        return gearText;
    }

    public void reset() {
        chargePending = false;
        requesting = false;
    }

    public boolean isChargePending() {
        return chargePending;
    }

    /**
     * Sends the gear at selectedIndex. If no gear is there, it hides the loading view and sends
     * nothing; with null data it does nothing.
     */
    public void buy() {
        if (data != null) {
            JSONArray arr = data.optJSONArray("gearList");
            JSONObject gift = arr != null ? arr.optJSONObject(selectedIndex) : null;
            if (gift == null) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopAnimation();
                return;
            }
            int price = gift.optInt("price");
            sendFlowerRequest(bookId, price);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives a send's result: onError gets the failed response with the trace id as its second
     * argument, and onSuccess gets the response JSON.
     */
    public interface FlowerCallback {
        void onError(QDHttpResp error, String msg);
        void onSuccess(JSONObject json);
    }

    /**
     * Listener for the flower-count text. updateView attaches it, so it takes effect at the next
     * updateView.
     */
    public void setMoreClickListener(View.OnClickListener listener) {
        this.userClickListener = listener;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * Lets the caller set or clear the pending quick-charge state that startLoading and updateView
     * read.
     */
    public void setChargePending(boolean pending) {
        this.chargePending = pending;
    }
}
