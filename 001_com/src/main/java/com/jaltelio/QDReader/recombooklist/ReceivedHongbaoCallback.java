/*
 * Receives one page of received Hongbao records. It passes the page's Data object to
 * ReceivedHongbaoPresenter.parseHongbaoList, together with the refresh flag and current list it
 * was created with. Transport errors show the response's error message.
 */
package com.jaltelio.QDReader.recombooklist;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.List;

import org.json.JSONObject;

class ReceivedHongbaoCallback extends QDHttpCallback{
	final ReceivedHongbaoPresenter presenter;
	final boolean isFirstPage;
	/**
	 * Raw List holding the rows already shown; the presenter reads its last entry when appending a
	 * later page.
	 */
	final List list;
	ReceivedHongbaoCallback(ReceivedHongbaoPresenter presenter,boolean isFirstPage,List list){
		this.presenter=presenter;
		this.isFirstPage=isFirstPage;
		this.list=list;
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onSuccess(QDHttpResp qdHttpResp) {
		// The superclass handler runs before the reply is examined.
		super.onSuccess(qdHttpResp);
		JSONObject jsonObject= qdHttpResp.getJson();
		// Nothing reaches the view when the JSON is null, Result is non-zero, or Data is absent.
		// Only a Data key holding JSON null or a non-object value leads to showEmpty.
		if (jsonObject!=null){
			int result=jsonObject.optInt("Result");
			if (result==0){
				if (jsonObject.has("Data")){
					JSONObject jsonData=jsonObject.optJSONObject("Data");
					if (jsonData!=null){
						presenter.parseHongbaoList(jsonData,isFirstPage,list);
					}else{
						presenter.getView().showEmpty();
					}
				}

			}
		}
	}

	@Override
	public void onError(QDHttpResp qdHttpResp) {
		super.onError(qdHttpResp);
		presenter.getView().showError(qdHttpResp.getErrorMessage());
	}
}
