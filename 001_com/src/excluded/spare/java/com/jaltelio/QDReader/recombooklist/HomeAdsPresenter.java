/*
 * Presenter for a home screen that requests one page of data through RankApi and turns the reply
 * into banner, chat-news and Hongbao list updates on its attached HomeView. loadHomeData hands a
 * ListDataCallback built on this presenter to the request, and parseHomeData turns the resulting
 * JSON into view calls. Each of the three sections is optional and handled on its own, so one
 * reply may update any subset of them.
 */
package com.jaltelio.QDReader.recombooklist;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RankApi;
import com.jaltelio.QDReader.components.entity.BannerInfo;
import com.jaltelio.QDReader.components.entity.MessageList;
import com.jaltelio.QDReader.components.entity.HongbaoDetail;
import com.jaltelio.QDReader.contract.HomePresenter;
import com.jaltelio.QDReader.contract.HomeView;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAdsPresenter extends BasePresenter<HomeView> implements HomePresenter {
	/**
	 * Kept for the network request and for loading the parse-error string resource.
	 */
	private Context context;
	public HomeAdsPresenter(Context context,HomeView homeAdsView){
		// Dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
		super.attachView(homeAdsView);
	}
	@Override
	public void loadHomeData(int pageIndex, int pageSize,long adId) {
		RankApi.requestChapterPage(context, pageIndex, pageSize,adId,new ListDataCallback(this));
	}

	/**
	 * An exception here, such as getJSONObject on a non-object array element, stops parsing at
	 * that point. Sections already handed to the view stay shown, and the view then gets the
	 * R.string.jiexishujushibai message.
	 */
	void parseHomeData(JSONObject jsonObject){
		try {
			if (jsonObject.has("Ads")){
				JSONObject jsonAds=jsonObject.optJSONObject("Ads");
				if (jsonAds!=null && jsonAds.has("Data")){
					JSONArray jsonArray=jsonAds.optJSONArray("Data");
					// An empty or missing Data array leaves the banners untouched rather than
					// clearing them.
					if (jsonArray!=null && jsonArray.length()>0){
						List<BannerInfo> bannerInfoList = new ArrayList<>();
						for (int i=0;i<jsonArray.length();i++){
							BannerInfo bannerInfo=new BannerInfo(jsonArray.getJSONObject(i));
							bannerInfoList.add(bannerInfo);
						}
						getView().showBanners(bannerInfoList);
					}
				}
			}
			if (jsonObject.has("ChatNews")){
				JSONObject jsonChatNew=jsonObject.optJSONObject("ChatNews");
				MessageList messageList=new MessageList(jsonChatNew);
                if (messageList!=null){
					getView().showChatNews(messageList);
				}
			}
			if (jsonObject.has("HongbaoList")){
				JSONObject jsonHongbaoList=jsonObject.optJSONObject("HongbaoList");
				if (jsonHongbaoList!=null){
					// TotalCount stays 0 when absent and is passed along with the list.
					int totalCount = 0;
					if (jsonHongbaoList.has("TotalCount")){
						totalCount = jsonHongbaoList.optInt("TotalCount");
					}
					// If HongbaoList has no Data key, neither showHongbaoList nor showNoHongbao is
					// called.
					if (jsonHongbaoList.has("Data")){
						JSONArray jsonDataArray=jsonHongbaoList.optJSONArray("Data");
						if (jsonDataArray!=null && jsonDataArray.length()>0){
							List<HongbaoDetail> hongbaoList = new ArrayList<>();
							for (int i=0;i<jsonDataArray.length();i++){
								HongbaoDetail hongbaoDetail=new HongbaoDetail(jsonDataArray.getJSONObject(i));
								hongbaoList.add(hongbaoDetail);
							}
							getView().showHongbaoList(hongbaoList,totalCount);
						}else{
							getView().showNoHongbao();
						}
					}
				}else{
					// A HongbaoList key holding a non-object or JSON null is treated as having no
					// Hongbao.
					getView().showNoHongbao();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			getView().showError(context.getString(R.string.jiexishujushibai));
		}
	}
}
