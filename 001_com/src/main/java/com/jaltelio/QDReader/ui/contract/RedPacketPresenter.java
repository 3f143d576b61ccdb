/*
 * Declares red packet operations on a book. Void calls cover config, UUID and sending, while the
 * other methods return the UUID, computed amounts, flags and option lists.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean;
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean;

import java.util.List;

public interface RedPacketPresenter
{
    void getHongBaoConfig(long bookId, int rtype, boolean val);

    void getHongBaoUUID(long bookId);

    void sendHongBao(String uuid, int amount, int rnum);

    /**
     * Overloads the void getHongBaoUUID(long); this no-argument form returns a String.
     */
    String getHongBaoUUID();

    void detachView();

    int getFinalTotalAmount(int totalAmount);

    int computeFinalAmountWithFee(int totalAmount, float factor);

    /**
     * Takes the amount and count as raw Strings, so any parsing of user input falls to
     * implementations.
     */
    void checkInputAvailability(String totalAmount, String counts);

    boolean isHongBaoItemNull();

    boolean isCover();

    List<ChapterOptionListBean> getChapterOptionList();

    List<UserOptionListBean> getUserOptionList();
}
