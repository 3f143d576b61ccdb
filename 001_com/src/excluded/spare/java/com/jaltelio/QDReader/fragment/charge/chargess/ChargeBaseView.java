/*
 * Holds what several charge screens share: widget references that subclasses fill in, the charge
 * listeners, and promotion data parsed from a JSON object. loadFromJson fills the promotion fields
 * and list, and subclasses implement the abstract refresh and clear methods that use them.
 * setIconAndTitle tolerates widgets that were never created, but setTip needs tipView to be set.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.entity.charge.ChargeItem;
import com.jaltelio.QDReader.components.entity.charge.PromotionItem;
import com.jaltelio.QDReader.components.entity.charge.RechargeItem;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChargeBaseView extends QDRefreshRecyclerView
{
	protected Context context;
	protected RecyclerView recyclerView;
	protected LayoutInflater inflater;
	protected RelativeLayout layout;
    protected TextView subtitleView;
    protected Button button;
	protected LinearLayout container;
	protected QDScrollView scrollView;
    protected QDImageView iconView;
    protected TextView titleView;
    protected TextView tipView;
	protected String label;
	/**
	 * Starts as true; subclasses change it through their setSupportEdit implementation.
	 */
	protected boolean supportEdit = true;
    protected RechargeItem rechargeItem;
	protected ChargeListener chargeListener;
	protected OtherChargeWayListener otherChargeWayListener;

    long startDate;//活动开始时间;
    long endDate;//活动结束时间;
    String littleTitle;//小提示标题
    int promotionType = 0;//活动类型
    int moneyType;
    int isShow = 0;
    /**
     * Rebuilt from scratch by each loadFromJson call, never appended across calls.
     */
    ArrayList<PromotionItem> promotionList = new ArrayList<>();
	
	public ChargeBaseView(Context context)
	{
		super(context);
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public ChargeBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public ChargeBaseView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public void setChargeListener(ChargeListener listener)
	{
		chargeListener = listener;
	}

	public void setOtherChargeWayListener(OtherChargeWayListener listener)
	{
		otherChargeWayListener = listener;
	}

    /**
     * A null object changes nothing. Missing keys read as 0 or an empty string. If a
     * PromotionConfig element is not an object, the exception is logged and the list keeps only
     * the items added before it, while the scalar fields already hold their new values.
     */
    protected void loadFromJson(JSONObject object) {
        try {
            if (object != null) {
                // Cleared first so that repeated loads do not pile up duplicate promotion items.
                promotionList.clear();
                isShow = object.optInt("IsShow");
                promotionType = object.optInt("PromotionType");
                startDate = object.optLong("StartDate");
                endDate = object.optLong("EndDate");
                moneyType = object.optInt("MoneyType");
                littleTitle = object.optString("LittleTitle");

                JSONArray promotionListJson = object.optJSONArray("PromotionConfig");
                if (promotionListJson != null) {
                    for (int i = 0; i < promotionListJson.length(); ++ i) {
                        PromotionItem promotionItem = new PromotionItem();
                        promotionItem.condition = promotionListJson.getJSONObject(i).optDouble("Condition");
                        promotionItem.result = promotionListJson.getJSONObject(i).optString("Result");
                        promotionItem.userTypeName = promotionListJson.getJSONObject(i).optString("UserTypeName");
                        promotionList.add(promotionItem);
                    }
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Each widget is updated only if the subclass has created it; a missing one is skipped without
     * error.
     */
    public void setIconAndTitle(String title, Drawable icon)
	{
		if (iconView != null) {
			iconView.setImageDrawable(icon);
		}
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	/**
	 * Unlike setIconAndTitle there is no null check, so a subclass must assign tipView before
	 * calling this.
	 */
	public void setTip(String tip)
	{
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}
	
	public abstract void refreshData(ArrayList<ChargeItem> list, JSONObject jsonObject, double real);
	
	public abstract void setSupportEdit(boolean b);
	
	public abstract void clearData();
	
	public abstract void refreshView();
}
