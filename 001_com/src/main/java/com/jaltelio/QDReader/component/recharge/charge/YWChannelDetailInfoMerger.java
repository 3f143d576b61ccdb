package com.jaltelio.QDReader.component.recharge.charge;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jaltelio.QDReader.component.entity.a.PromotionItem;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.ixlefen.pay.core.entity.PayAmountItem;
import com.ixlefen.pay.core.entity.PayChannelItem;
import com.ixlefen.pay.core.entity.PayInfoRespItem;

import io.reactivex.functions.BiFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Zips the pay SDK's pay info with the channel's activity notice into the detail of one pay
 * channel (YWChargeProvider.prepareCharge). From the pay info: the currency, the pact text and
 * address, and for the channel: its name, promotion texts, exchange rate and amount gears. From
 * the notice's "Data" (the activity form ChargeChannelBaseFragment reads): the period, the little
 * title and the promotion rules. A channel missing from the pay info leaves the detail unavailable.
 */
class YWChannelDetailInfoMerger implements BiFunction<PayInfoRespItem, QDHttpResp, RechargeInfo> {
    private final int channel;

    /**
     * The provider's card type map is not read: the channel detail holds no card types.
     */
    YWChannelDetailInfoMerger(int channel, SparseIntArray cardTypeMap) {
        this.channel = channel;
    }

    @Override
    public RechargeInfo apply(PayInfoRespItem payInfo, QDHttpResp notice) throws Exception {
        RechargeInfo info = new RechargeInfo();
        info.setUnit(payInfo.getYWCurrencyName());
        info.setRemark(payInfo.getPactInfo());
        info.setDetailUrl(payInfo.getPactUrl());

        PayChannelItem channelItem = findChannel(payInfo.getChannels());
        info.setAvailable(channelItem != null);
        if (channelItem != null) {
            info.setTitle(channelItem.getName());
            info.setSubtitle(channelItem.getPromotion());
            info.setTag(channelItem.getYWPromotion());
            info.setDiscount(channelItem.getExchangeRate());
            List<PromotionItem> gears = toPromotionItems(channelItem);
            info.setPromotionItems(gears);
            info.setCount(gears.size());
        }
        readNotice(info, notice);
        return info;
    }

    private PayChannelItem findChannel(List<PayChannelItem> channels) {
        if (channels != null) {
            for (PayChannelItem item : channels) {
                if (item != null && item.getID() == channel) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * One gear per amount of the channel: the amount in the book store's currency, its price, and the amount's product and promotion text.
     */
    private List<PromotionItem> toPromotionItems(PayChannelItem channelItem) {
        List<PromotionItem> items = new ArrayList<>();
        List<PayAmountItem> amounts = channelItem.getAmounts();
        if (amounts == null) {
            return items;
        }
        for (PayAmountItem amount : amounts) {
            if (amount == null) {
                continue;
            }
            PromotionItem item = new PromotionItem();
            item.amount = amount.getYWAmount();
            // The gear's price: the holder shows it as the cost and matches promotions on it.
            item.ratio = TextUtils.isEmpty(amount.getAmount()) ? 0 : Double.parseDouble(amount.getAmount());
            GearsPromotionInfo promotion = new GearsPromotionInfo();
            promotion.productId = amount.getProductId();
            promotion.value = amount.getPromotion();
            item.setPromotion(promotion);
            items.add(item);
        }
        return items;
    }

    /**
     * An empty or failed notice (the channel has no activity) leaves the period and rules unset.
     */
    private void readNotice(RechargeInfo info, QDHttpResp notice) {
        JSONObject json = notice == null ? null : notice.getJson();
        JSONObject data = json == null ? null : json.optJSONObject("Data");
        if (data == null) {
            return;
        }
        info.setStartTime(data.optLong("StartDate"));
        info.setEndTime(data.optLong("EndDate"));
        info.setPriceText(data.optString("LittleTitle"));
        List<GearsPromotionInfo> rules = new ArrayList<>();
        JSONArray array = data.optJSONArray("RechargeActivityConfig");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                GearsPromotionInfo rule = new GearsPromotionInfo();
                rule.promotionType = data.optInt("ActivityType");
                rule.qdAmountCondition = obj.optLong("PointCondition");
                rule.amountCondition = obj.optDouble("RechargeThreshold");
                rule.value = obj.optString("Result");
                rule.userTypeName = obj.optString("UserTypeName");
                rules.add(rule);
            }
        }
        info.setGears(rules);
    }
}
