/*
 * Base for recharge panels built on a refresh layout, holding the views, listeners and promotion
 * state that concrete panels share. Concrete panels build the views and load product tiers through
 * the abstract methods. The owner first sets the promotion fields through the setters.
 * bindEventInfo then attaches to each product item the first promotion that matches it.
 * formatPromotionText turns a matched promotion into a label for the current event type, and
 * clearEventInfo resets the promotion state and the items so a later bind starts fresh.
 */
package com.jaltelio.QDReader.ui.fragment.charge.chargess;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDReChargeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class ChargeBaseView extends QDSuperRefreshLayout {
    protected Context context;// 上下文
    protected LayoutInflater inflater;// 布局填充器
    protected Products selectedProduct;
    protected RecyclerView recyclerView2;
    protected LinearLayout linearLayout;
    protected RelativeLayout relativeLayout;
    protected TextView titleText;// 标题1
    protected TextView subtitleView;
    protected ImageView iconView;// 标题1的图片
    protected Button button;
    protected QDScrollView scrollView;// 滚动视图
    protected String payTitle;
    protected TextView tipView;// <提示信息>
    /**
     * Listeners are stored as given and may be null until their setters are called; this class
     * never invokes them itself.
     */
    protected ChargeBaseView.ChargeListener chargeListener;
    protected ChargeBaseView.OtherChargeWayListener otherChargeWayListener;
    protected NumberFormat numberFormat;
    protected boolean isEnabled = true;

    /**
     * Bounds of the promotion window in milliseconds, compared with System.currentTimeMillis in
     * bindEventInfo with both ends inclusive.
     */
    long startTime;
    long endTime;
    int moneyType;
    String pageLittleTitle;
    protected String qdAmountTitle;//起点币
    protected String discountTitle;//折扣
    protected String fullReduceTitle;//满减

    /**
     * Selects the label layout in formatPromotionText; the default 0 matches no case there, so
     * labels come out empty until it is set.
     */
    int eventType = 0;
    /**
     * Only the value 1 lets bindEventInfo attach promotions; the default 0 leaves items untouched.
     */
    int isShow = 0;
    /**
     * Candidate promotions, searched in list order by matchPromotion; it may be set to null, which
     * matchPromotion treats like an empty list.
     */
    ArrayList<GearsPromotionInfo> eventInfoList = new ArrayList<>();
    public interface ChargeListener {
        void startBuy(Products amount);// 开始购买
    }

    public interface OtherChargeWayListener {
        void chargeWay();
    }

    public abstract void initView();

    public abstract void initScrollListener();

    /**
     * Receives the tier items and the current balance; items are expected to have passed through
     * bindEventInfo if they are to carry promotion info.
     */
    public abstract void loadProducts(ArrayList<ChargeProductItem> products, double mCurrentBalance);// 加载充值档位

    /**
     * Every constructor keeps the context, which formatPromotionText later uses to load string
     * resources.
     */
    public ChargeBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public ChargeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChargeBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setChargeListener(ChargeBaseView.ChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }

    public void setOtherChargeWayListener(ChargeBaseView.OtherChargeWayListener otherChargeWayListener) {
        this.otherChargeWayListener = otherChargeWayListener;
    }

    public abstract void setSupportEdit(boolean supportEdit);

    public void setTitleAndIcon(String title, Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 温馨提示
     */
    public void setTip(String message) {
        // Reveals the tip view as well as setting its text, so tipView must already be assigned by
        // the subclass.
        tipView.setText(message);
        tipView.setVisibility(VISIBLE);
    }

    /**
     * Removes promotion info from every item and resets the flags, title and list; startTime,
     * endTime and moneyType keep their values. Because eventInfoList becomes a new empty list,
     * matchPromotion returns null until setEventInfoList is called again.
     */
    public void clearEventInfo(ArrayList<ChargeProductItem> products) {
        if (products != null && products.size() > 0) {
            for (int i = 0, len = products.size(); i < len; i++) {
                products.get(i).setEventInfo(null);
            }
        }
        isShow = 0;
        eventType = 0;
        pageLittleTitle = "";
        eventInfoList = new ArrayList<>();
    }

    /**
     * Does nothing, and leaves any info already on the items, unless isShow is 1 and the current
     * time is in the window. For example, with startTime 1000, endTime 2000 and a current time of
     * 2000, items are bound. Inside the window, each item's info is replaced, with null when
     * nothing matches; products must not be null then.
     */
    public void bindEventInfo(ArrayList<ChargeProductItem> products) {
        long curTime = System.currentTimeMillis();
        boolean isEventTime = curTime >= startTime && curTime <= endTime;
        if (isShow == 1 && isEventTime) {
            ChargeProductItem productItem;
            for (int i = 0, len = products.size(); i < len; i++) {
                productItem = products.get(i);
                productItem.setEventInfo(matchPromotion(productItem));
            }
        }
    }

    /**
     * Returns the first promotion in list order whose point condition or money condition equals
     * the item's values. The amount field compared depends on productType. Types 4 and any value
     * outside 0 to 3 and 5 to 7 get null.
     */
    protected GearsPromotionInfo matchPromotion(ChargeProductItem productItem) {
        if (eventInfoList == null || eventInfoList.size() <= 0)
            return null;

        int size = eventInfoList.size();
        switch (productItem.productType) {
            case 0:
            case 1:
            case 2:
            case 3:
                GearsPromotionInfo cmcc;
                for (int i = 0; i < size; i++) {
                    cmcc = eventInfoList.get(i);
                    // Types 0 to 3 compare rmbAmount directly with the money condition, while type
                    // 5 below uses pamount instead.
                    if (productItem.qdAmount == cmcc.qdAmountCondition || productItem.rmbAmount == cmcc.amountCondition) {
                        return cmcc;
                    }
                }
                break;
            case 5:
                GearsPromotionInfo helPay;
                for (int i = 0; i < size; i++) {
                    helPay = eventInfoList.get(i);
                    if (productItem.qdAmount == helPay.qdAmountCondition || productItem.pamount == helPay.amountCondition) {
                        return helPay;
                    }
                }
                break;
            case 6:
                GearsPromotionInfo mobile;
                double actualAmount = 0;
                // For mobile items the amount is scaled by 1/100 before comparing, so an amount of
                // 1000 matches a money condition of 10.0; operation types other than 0, 1 and 2
                // match nothing.
                switch (productItem.mobileOperationType) {
                    case 0:
                        for (int i = 0; i < size; i++) {
                            mobile = eventInfoList.get(i);
                            actualAmount = productItem.amount / 100.00;
                            if (productItem.qdAmount == mobile.qdAmountCondition || actualAmount == mobile.amountCondition) {
                                return mobile;
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < size; i++) {
                            mobile = eventInfoList.get(i);
                            actualAmount = productItem.amount / 100.00;
                            if (productItem.qdAmount == mobile.qdAmountCondition || actualAmount == mobile.amountCondition) {
                                return mobile;
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < size; i++) {
                            mobile = eventInfoList.get(i);
                            // Here the roles shift: rmbAmount / 100 is compared with the money
                            // condition, and amount rounded to two places through
                            // QDReChargeUtil.roundToScale is compared with the point condition.
                            actualAmount = productItem.rmbAmount / 100.00;
                            if (QDReChargeUtil.roundToScale(productItem.amount, 2) == mobile.qdAmountCondition || actualAmount == mobile.amountCondition) {
                                return mobile;
                            }
                        }
                        break;
                    default:
                        break;

                }
                break;
            case 7:
                GearsPromotionInfo easyPay;
                for (int i = 0; i < size; i++) {
                    easyPay = eventInfoList.get(i);
                    // Type 7 compares amount without scaling.
                    double amount = productItem.amount;
                    if (productItem.qdAmount == easyPay.qdAmountCondition || amount == easyPay.amountCondition) {
                        return easyPay;
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Builds "title : detail" from the promotion, choosing the title and detail format by
     * eventType; a null promotion or an unhandled type yields an empty string.
     */
    protected String formatPromotionText(GearsPromotionInfo eventInfo) {
        if (eventInfo == null) return "";
        String result = "";
        String info = "";
        switch (eventType) {
            case 4:
                info = String.format(context.getString(R.string.c5e), eventInfo.userTypeName);
                result = String.format("%1$s : %2$s", qdAmountTitle, info);
                break;
            case 1://折扣
                // value is read as a number and divided by 10, so "85" becomes 8.5 before
                // formatting with numberFormat; a value that does not parse throws
                // NumberFormatException.
                double num = Double.parseDouble(eventInfo.value) / 10;
                info = String.format(context.getString(R.string.a52), numberFormat.format(num));
                result = String.format("%1$s : %2$s", discountTitle, info);
                break;
            case 2://满减
                // The threshold comes from amountCondition and the reduction from value; both are
                // formatted with numberFormat.
                double full = eventInfo.amountCondition;
                double reduce = Double.parseDouble(eventInfo.value);
                info = String.format(context.getString(R.string.a54), numberFormat.format(full), numberFormat.format(reduce));
                result = String.format("%1$s : %2$s", fullReduceTitle, info);
                break;
            case 5:
            case 3:
                // Types 3 and 5 share one format and insert value as the raw string, unparsed.
                info = String.format(context.getString(R.string.a50), eventInfo.value);
                result = String.format("%1$s : %2$s", qdAmountTitle, info);
                break;
            default:
                break;
        }
        return result;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setPageLittleTitle(String pageLittleTitle) {
        this.pageLittleTitle = pageLittleTitle;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller are seen by
     * matchPromotion.
     */
    public void setEventInfoList(ArrayList<GearsPromotionInfo> eventInfoList) {
        this.eventInfoList = eventInfoList;
    }
}
