package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SendHongBaoItem;
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean;
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean;

import java.util.List;

import org.json.JSONObject;

public interface ISendHongBaoContract {
    interface View extends IBaseView<RedPacketPresenter> {

    /**
     * The seven parameters mix a float base amount, two option lists and an int isAuthor flag.
     */
    void showInitHongBaoItem(JSONObject jo, String bookName, String authorName, float baseQdb, List<ChapterOptionListBean> chapterOptionlList, List<UserOptionListBean> userOptionList, int isAuthor);

    void showSmsCheckDialog(JSONObject jo);

    void showContentView(JSONObject jo);

    /**
     * Success returns the user's balance as a long along with the message.
     */
    void handleSendHongBaoSuccess(long userQdb,String msg);

    void handleNotLogin();

    /**
     * Both the maximum count and the live count are passed so the limit can be shown.
     */
    void showHongBaoLimitDialog(int hongBaoMaxCount, int liveCount);

    void showErrorMessage(String errorMessage);

    void showErrorView(QDHttpResp errorItem);

    /**
     * Send failure receives the full SendHongBaoItem rather than only a message.
     */
    void handleSendHongBaoFailure(SendHongBaoItem data);

    void closeDialog();

    void updateViewAfterCheckingInput();

    /**
     * The update callbacks receive text that is already formatted as Strings.
     */
    void updateQiDianBiView(String qdBiText);

    void updateTotalAmountEt(String amount);

    void updateHongBaoNumEt(String hongBaoNum);

    /**
     * errorType is an int code.
     */
    void updateTotalAmountHit(int errorType);
}
}
