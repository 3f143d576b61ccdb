/*
 * Declares loading a HongBaoMine list by type and type id, given a first flag and an existing
 * list, plus detachView.
 */
package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.HongBaoMine;

import java.util.List;

public interface RedPacketMinePresenter
{
    void getMineList(int type, int typeId, boolean first, List<HongBaoMine> hongBaoMine);
    void detachView();

}
