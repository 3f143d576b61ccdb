/*
 * Drives a screen for composing and sending a red packet (hong bao) for a book. getHongBaoUUID
 * fetches a unique id into uuId. getHongBaoConfig loads the limits, fee and option lists into
 * hongBaoItem and the two bean lists, then shows them. checkInputAvailability checks the typed
 * count and amount against those limits on each edit. sendHongBao posts hongBaoItem with uuId.
 * sendHongBao does nothing until a config has loaded, and uuId stays empty until its request
 * succeeds.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.repository.entity.SendHongBaoItem;
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean;
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean;
import com.jaltelio.QDReader.ui.contract.ISendHongBaoContract;
import com.jaltelio.QDReader.ui.contract.RedPacketPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendHongBaoPresenter extends BasePresenter<ISendHongBaoContract.View>
        implements RedPacketPresenter {

    /**
     * These codes go to showHongBaoLimitDialog along with the limit that was broken.
     */
    public static final int HONGBAO_NUMBER_LESS_MIN = 0;
    public static final int HONGBAO_NUMBER_MORE_MAX = 1;
    public static final int HONGBAO_AMOUNT_LESS_MIN = 2;
    public static final int HONGBAO_AMOUNT_MORE_MAX = 3;
    private Context context;
    private String uuId = "";
    private HongBaoItem hongBaoItem;
    private List<ChapterOptionListBean> chapterOptionListBeans = new ArrayList<>();
    private List<UserOptionListBean> userOptionListBeans = new ArrayList<>();
    private int isCover;

    public SendHongBaoPresenter(Context context, ISendHongBaoContract.View view) {
        this.context = context;
        attachView(view);
    }

    @Override
    public void getHongBaoUUID(long bookId) {
        // Clearing first means an id from an earlier book is never reused. A failed request leaves
        // it empty.
        uuId = "";
        MessageApi.getHongBaoUniqueId(context, bookId, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String servJson) {

            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String serverJson, int code) {
                JSONObject dataObj = jsonObject.optJSONObject("Data");
                if (dataObj != null) {
                    uuId = dataObj.optString("UniqueID");
                }
            }
        });
    }

    /**
     * The item is built from Data but always gets gender 0 and hong bao type 1. The option lists
     * are rebuilt before the view call because the view receives those same list objects.
     */
    private void initHongBaoItem(JSONObject dataObj, long bookId, int getRuleType, boolean isPre) {
        if (dataObj == null) return;
        hongBaoItem = new HongBaoItem(dataObj);
        hongBaoItem.setGender(0);
        hongBaoItem.setGetRuleType(getRuleType);
        hongBaoItem.setHongBaoType(1);
        hongBaoItem.setBookId(bookId);
        hongBaoItem.setSingleMaxMoney(dataObj.optInt("SingleMaxMoney"));
        hongBaoItem.setSingleMinMoney(dataObj.optInt("SingleMinMoney"));
        isCover = dataObj.optInt("IsCover");
        initUserOptionList(dataObj.optJSONArray("UserOptionItem"), isPre);
        initChapterOptionList(dataObj.optJSONArray("ChapterOptionList"));
        if (isViewAttached() && getView() != null) {
            getView().showInitHongBaoItem(dataObj, hongBaoItem.getCheckBtnText(),
                    hongBaoItem.getCheckHongBaoMsg(), hongBaoItem.getServiceFee(), chapterOptionListBeans,
                    userOptionListBeans, hongBaoItem.getHasBeta());
        }
    }

    private void initChapterOptionList(JSONArray json) {
        // The list is cleared only when a new array arrives, so a missing array keeps the previous
        // options. Entries that are not objects are skipped.
        if (chapterOptionListBeans != null && json != null) {
            chapterOptionListBeans.clear();
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.optJSONObject(i);
                if (jsonObject != null) {
                    ChapterOptionListBean chapterOptionListBean = new ChapterOptionListBean();
                    chapterOptionListBean.setType(jsonObject.optInt("Type"));
                    chapterOptionListBean.setName(jsonObject.optString("Name"));
                    chapterOptionListBean.setEnable(jsonObject.optInt("Enable"));
                    chapterOptionListBean.setSelected(jsonObject.optInt("Selected"));
                    chapterOptionListBeans.add(chapterOptionListBean);
                }
            }
        }
    }

    private void initUserOptionList(JSONArray json, boolean isPre) {
        if (userOptionListBeans != null && json != null) {
            userOptionListBeans.clear();
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.optJSONObject(i);
                if (jsonObject != null) {
                    UserOptionListBean userOptionListBean = new UserOptionListBean();
                    userOptionListBean.setType(jsonObject.optInt("Type"));
                    userOptionListBean.setName(jsonObject.optString("Name"));
                    userOptionListBean.setDesc(jsonObject.optString("Desc"));
                    userOptionListBean.setSelected(jsonObject.optInt("Selected"));
                    userOptionListBean.setIsRec(jsonObject.optInt("IsRec"));
                    // In preview mode the entry at index 2 is disabled and every other entry is
                    // enabled. The index counts raw array positions, skipped entries included.
                    if (isPre && i == 2) {
                        userOptionListBean.setEnable(0);
                    } else {
                        userOptionListBean.setEnable(1);
                    }
                    userOptionListBeans.add(userOptionListBean);
                }
            }
        }
    }

    @Override
    public void checkInputAvailability(String hongBaoNumStr, String totalMoneyTxt) {
        // Integer.valueOf throws for text that is not numeric or overflows int. The catch logs it,
        // and every later step of the check is skipped.
        try {
            int totalCount = 0;
            if (hongBaoNumStr.length() > 0) {
                totalCount = Integer.valueOf(hongBaoNumStr);
                if (hongBaoItem != null) {
                    hongBaoItem.setTotalCount(totalCount);
                }
                // The hint is singleMin × count, shown only from 5 packets up, and -1 hides it.
                // For example, a single minimum of 100 with 10 packets gives 1000.
                int totalHit = totalCount >= 5 && hongBaoItem != null
                        ? hongBaoItem.getSingleMinMoney() * totalCount : -1;
                getView().updateTotalAmountHit(totalHit);
            } else {
                getView().updateTotalAmountHit(-1);
            }
            // A lone "0" is cleared from the field. totalCount stays 0, so the count-limit checks
            // below are skipped.
            if (hongBaoNumStr.length() == 1
                    && hongBaoNumStr.equals("0") && isViewAttached()) {
                getView().updateHongBaoNumEt("");
                getView().updateTotalAmountHit(-1);
            }

            int totalMoney = 0;
            if (totalMoneyTxt.length() > 0) {
                totalMoney = Integer.valueOf(totalMoneyTxt);
                if (hongBaoItem != null) {
                    hongBaoItem.setTotalMoney(totalMoney);
                }
            }

            if (totalMoneyTxt.length() == 1
                    && totalMoneyTxt.equals("0") && isViewAttached()) {
                getView().updateTotalAmountEt("");
            }

            // With no config loaded there is no fee, so the displayed cost equals the typed total.
            if (hongBaoItem == null && isViewAttached()) {
                int finalHongBaoAmount = (int) Math.ceil(totalMoney * 1f);
                getView().updateQiDianBiView(String.valueOf(finalHongBaoAmount));
                return;
            }
            if (isViewAttached()) {
                int finalHongBaoAmount = computeFinalAmountWithFee(totalMoney, hongBaoItem.getServiceFee());
                getView().updateQiDianBiView(String.valueOf(finalHongBaoAmount));
            }
            // A limit of 0 means no limit. The method returns after the first broken limit, so
            // updateViewAfterCheckingInput is reached only when every check passes.
            if (totalCount != 0 && isViewAttached()) {
                if (hongBaoItem.getMinHongBaoNum() != 0
                        &&
                        totalCount < hongBaoItem.getMinHongBaoNum()) {
                    getView().showHongBaoLimitDialog(HONGBAO_NUMBER_LESS_MIN, hongBaoItem.getMinHongBaoNum());
                    return;
                } else if (hongBaoItem.getMaxHongBaoNum() != 0 &&
                        totalCount > hongBaoItem.getMaxHongBaoNum()) {
                    getView().showHongBaoLimitDialog(HONGBAO_NUMBER_MORE_MAX, hongBaoItem.getMaxHongBaoNum());
                    return;
                }
            }
            if (totalCount != 0 && totalMoney != 0 && isViewAttached()) {
                // For example, a single minimum of 10 with 5 packets needs at least 50. A total of
                // 40 then triggers HONGBAO_AMOUNT_LESS_MIN with 10.
                if (hongBaoItem.getSingleMinMoney() != 0
                        && hongBaoItem.getSingleMinMoney() * totalCount > totalMoney) {
                    getView().showHongBaoLimitDialog(HONGBAO_AMOUNT_LESS_MIN, hongBaoItem.getSingleMinMoney());
                    return;
                } else if (hongBaoItem.getSingleMaxMoney() != 0 &&
                        hongBaoItem.getSingleMaxMoney() * totalCount < totalMoney) {
                    getView().showHongBaoLimitDialog(HONGBAO_AMOUNT_MORE_MAX, hongBaoItem.getSingleMaxMoney());
                    return;
                }
            }

            hongBaoItem.setTotalCount(totalCount);
            hongBaoItem.setTotalMoney(totalMoney);

            if (isViewAttached()) {
                getView().updateViewAfterCheckingInput();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void getHongBaoConfig(long bookId, int getRuleType, boolean isPre) {
        MessageApi.getHongBaoConfig(context, bookId, getRuleType, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String servJson) {
                if (isViewAttached() && error != null) {
                    getView().showErrorView(error);
                }
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String serverJson, int code) {
                // The content view is shown before Data is parsed. If Data is missing,
                // initHongBaoItem returns early and any earlier hongBaoItem is kept.
                if (isViewAttached()) {
                    getView().showContentView(jsonObject);
                }
                JSONObject dataObj = jsonObject.optJSONObject("Data");
                initHongBaoItem(dataObj, bookId, getRuleType, isPre);
            }
        });
    }

    /**
     * Computes amount × (1 + fee), rounded up. The values are built from their decimal strings, so
     * a float fee such as 0.1 is not widened into a long binary fraction. For example, 99 with a
     * fee of 0.1 gives 108.9, which becomes 109. The fallback path truncates instead of rounding
     * up.
     */
    @Override
    public int computeFinalAmountWithFee(int amount, float servieFee) {
        int finalHongBaoAmount;
        try {
            BigDecimal a = new BigDecimal(Integer.toString(amount));
            BigDecimal b = new BigDecimal(Float.toString(servieFee));
            BigDecimal c = new BigDecimal(Integer.toString(1));
            BigDecimal d = a.multiply(b.add(c));
            finalHongBaoAmount = (int) Math.ceil(d.doubleValue());
        } catch (Exception e) {
            Logger.exception(e);
            finalHongBaoAmount = (int) (amount + amount * servieFee);
        }
        return finalHongBaoAmount;
    }

    @Override
    public List<UserOptionListBean> getUserOptionList() {
        return userOptionListBeans;
    }

    @Override
    public List<ChapterOptionListBean> getChapterOptionList() {
        return chapterOptionListBeans;
    }

    @Override
    public boolean isHongBaoItemNull() {
        return hongBaoItem == null;
    }

    @Override
    public void sendHongBao(String hongBaoMsg, int checkTxtCode, int onlyFans) {
        // Without a loaded config nothing is sent and no callback reaches the view.
        if (hongBaoItem == null) return;
        if (hongBaoMsg != null) {
            hongBaoItem.setHongBaoMsg(hongBaoMsg);
        }
        MessageApi.n(context, hongBaoItem, uuId, checkTxtCode, onlyFans, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String servJson) {
                if (isViewAttached()) {
                    getView().closeDialog();
                    if (error == null) return;
                    // An error code of 401 goes to the login handler, and any other error shows
                    // its message.
                    if (error.getErrorCode() == 401) {
                        getView().handleNotLogin();
                    } else {
                        getView().showErrorMessage(error.getErrorMessage());
                    }
                }
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String serverJson, int code) {
                if (jsonObject == null) return;
                if (isViewAttached()) {
                    // The dialog closes for every result, including the two codes below that skip
                    // failure handling.
                    getView().closeDialog();
                    if (jsonObject.optInt("Result") == 0) {
                        long hongBaoId = jsonObject.optLong("HongBaoId");
                        String shareUrl = jsonObject.optString("HongBaoShareActionUrl");
                        getView().handleSendHongBaoSuccess(hongBaoId, shareUrl);
                    } else if (jsonObject.optInt("Result") == -1001 || jsonObject.optInt("Result") == -1109315) {// 这两种结果不走失败处理
                    } else {
                        // Any other Result value goes to the failure handler with the response
                        // wrapped in a SendHongBaoItem.
                        getView().handleSendHongBaoFailure(new SendHongBaoItem(jsonObject));
                    }
                }
            }
        });

    }

    @Override
    public boolean isCover() {
        // Only an IsCover value of exactly 1 counts as true, and the value is 0 before any config
        // loads.
        return isCover == 1;
    }

    @Override
    public int getFinalTotalAmount(int amount) {
        int finalTotalMoney;
        if (hongBaoItem == null) {
            // This matches the no-config branch of checkInputAvailability, so the total shown
            // there and this value agree.
            finalTotalMoney = (int) Math.ceil(amount * 1f);
        } else {
            finalTotalMoney = computeFinalAmountWithFee(amount, hongBaoItem.getServiceFee());
        }
        return finalTotalMoney;
    }

    @Override
    public String getHongBaoUUID() {
        return uuId;
    }
}
