package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.AttentionAuthorItem;

import java.util.List;

/**
 * Adding a method here forces every implementing view to add it, because none of these methods has
 * a default body.
 */
public interface IAttentionAutherContract {
    interface View extends IBaseView<AttentionPresenter> {
    /**
     * The isFirst flag comes with each batch, so the same callback serves the first load and any
     * later ones.
     */
    void onSuccess(List<AttentionAuthorItem> items,boolean isFirst);
    /**
     * Both the raw response and a message are passed, and either one may be what the view shows.
     */
    void onError(QDHttpResp errorResp,String msg);
    void setEmptyView();
}
}
