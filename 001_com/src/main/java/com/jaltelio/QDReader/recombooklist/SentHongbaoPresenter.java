/*
 * Presenter for the sent Hongbao list: loadHongbaoList requests a page through RankApi, and
 * SentHongbaoCallback returns the reply's Data to parseSentHongbaoList. The page becomes a flat
 * list of view rows: a HEAD row with totals on refresh, then CONTENT rows, with a SECTION row
 * wherever the formatted sent time changes. The caller's list is only read, to decide whether a
 * later page's first record continues its last section.
 */
package com.jaltelio.QDReader.recombooklist;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RankApi;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.contract.HongBaoPresenter;
import com.jaltelio.QDReader.contract.HongBaoView;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentHongbaoPresenter extends BasePresenter<HongBaoView> implements HongBaoPresenter{
	private Context context;

	public SentHongbaoPresenter(Context context,HongBaoView hongBaoView) {
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
		super.attachView(hongBaoView);
	}

	@Override
	public void loadHongbaoList(int pageIndex, int pageSize, boolean isRefresh,List<HongBaoRecord> list) {
		// isRefresh travels through the callback as its first-page flag and returns unchanged to
		// parseSentHongbaoList.
		RankApi.requestCategoryList(context, pageIndex, pageSize,new SentHongbaoCallback(this,isRefresh,list));
	}

	/**
	 * Grouping compares formatted sent-time text, so records whose times format identically fall
	 * under one SECTION row.
	 */
	final void parseSentHongbaoList(JSONObject json,boolean isRefresh,List<HongBaoRecord> list){
		try {
			// With no Hongbaos key nothing is sent to the view.
			if (json.has("Hongbaos")) {
				JSONArray jsonArray =json.optJSONArray("Hongbaos");
				// An empty array, or a Hongbaos value that is not an array, shows the empty state.
				if (jsonArray!=null && jsonArray.length() > 0){
					List<HongBaoRecord> hongbaoList = new ArrayList<>();
					int totalCount = 0;
					if (json.has("Count")){
						totalCount = json.optInt("Count");
					}
					int totalAmount = 0;
					if (json.has("TotalAmount")){
						totalAmount = json.optInt("TotalAmount");
					}
					// Only a refresh adds the HEAD row, whose flag field holds Count and whose
					// state field holds TotalAmount.
					if (isRefresh){
						HongBaoRecord headRecord = new HongBaoRecord();
						headRecord.setFlag(totalCount);
						headRecord.setState(totalAmount);
						headRecord.setViewType(HongBaoViewType.HEAD);
						hongbaoList.add(headRecord);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HongBaoRecord hongBaoRecord = new HongBaoRecord(jsonObject);
						// On refresh the first record always starts a section. On a later page a
						// section starts only if its time text differs from the last row in the
						// existing list.
						if (i == 0) {
							if (isRefresh){
								HongBaoRecord sectionHongbao = new HongBaoRecord();
								sectionHongbao.setSentTime(hongBaoRecord.getSentTime());
								sectionHongbao.setViewType(HongBaoViewType.SECTION);
								hongbaoList.add(sectionHongbao);
								hongBaoRecord.setViewType(HongBaoViewType.CONTENT);
								hongbaoList.add(hongBaoRecord);
							}else{
								// When isRefresh is false the list must be non-empty, because the
								// element at size minus one is read.
								HongBaoRecord lastRecord=list.get(list.size()-1);
								if (lastRecord.getSentTimeText().equals(hongBaoRecord.getSentTimeText())){
									hongBaoRecord.setViewType(HongBaoViewType.CONTENT);
									hongbaoList.add(hongBaoRecord);
								}else{
									HongBaoRecord sectionHongbao = new HongBaoRecord();
									sectionHongbao.setSentTime(hongBaoRecord.getSentTime());
									sectionHongbao.setViewType(HongBaoViewType.SECTION);
									hongbaoList.add(sectionHongbao);
									hongBaoRecord.setViewType(HongBaoViewType.CONTENT);
									hongbaoList.add(hongBaoRecord);
								}
							}
						} else {
							// The previous record's SentTime is reformatted from the raw JSON and
							// compared with this record's text. A match adds a CONTENT row alone;
							// a mismatch adds a SECTION row and then the CONTENT row.
							JSONObject previousObject = jsonArray.getJSONObject(i - 1);
							long previousTime = previousObject.optLong("SentTime");
							String previousTimeStr = DateUtil.formatDate(previousTime);
							if (!previousTimeStr.equals(hongBaoRecord.getSentTimeText())) {
								HongBaoRecord sectionHongbao = new HongBaoRecord();
								sectionHongbao.setSentTime(hongBaoRecord.getSentTime());
								sectionHongbao.setViewType(HongBaoViewType.SECTION);
								hongbaoList.add(sectionHongbao);
								hongBaoRecord.setViewType(HongBaoViewType.CONTENT);
								hongbaoList.add(hongBaoRecord);
							}else{
								hongBaoRecord.setViewType(HongBaoViewType.CONTENT);
								hongbaoList.add(hongBaoRecord);
							}
						}
					}
					// The rows go to the view with isRefresh and Count; the existing list is left
					// unchanged.
					getView().showHongbaoList(hongbaoList,isRefresh,totalCount);
				}else{
					getView().showEmpty();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			getView().showError(context.getString(R.string.jiexishujushibai));
		}
	}
}
