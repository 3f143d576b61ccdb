/*
 * Builds the label groups shown by a QDBookListLabelView from a label-list response. JSON with
 * "Result" 0 is parsed into view.groups in one of three layouts chosen by view.type. Each label is
 * tagged with the response's CategoryId and its own GroupId. After parsing, refreshView runs; if
 * the view has no data and there is no network, a no-network toast is shown. A null JSON body is
 * routed to onError, which reports the message through setLoadingError.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.BookListGridItem;
import com.jaltelio.QDReader.components.entity.BookListLabelGroup;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class QDBookListLabelLoadCallback extends QDHttpCallback {
	final QDBookListLabelView view;
	QDBookListLabelLoadCallback(QDBookListLabelView view)
	{
		super();
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onError(QDHttpResp errorResp) {
		super.onError(errorResp);
		view.setLoadingError(errorResp.getErrorMessage());
	}
	@Override
	public void onSuccess(QDHttpResp result) {
		super.onSuccess(result);
		// Refreshing is stopped before parsing, so the spinner ends even when the body cannot be
		// used.
		view.setRefreshing(false);
		QDLog.e("getLabelList", "onSuccess");
		JSONObject json = result.getJson();
		if (json != null) {
			// A non-zero "Result" or a missing "Data" leaves view.groups as it was, but the view
			// is still refreshed.
			if (json.optInt("Result") == 0) {
				JSONObject data = json.optJSONObject("Data");
				if (data != null) {
					int categoryId = data.optInt("CategoryId");
					JSONArray groups = data.optJSONArray("Groups");
					// Type 3 builds one type-2 group per server group, holding all of that group's
					// labels in server order.
					if(view.type == 3)
					{
						
						// Clearing before adding keeps a repeated refresh from appending duplicate
						// groups.
						view.groups.clear();
						for (int i = 0; i < groups.length(); i++) {
							ArrayList<BookListGridItem> labels = new ArrayList<BookListGridItem>();
							JSONObject group = groups.optJSONObject(i);
							int groupId = group.optInt("GroupId");
							JSONArray labelsTemp = group.optJSONArray("Labels");
							for (int j = 0; j < labelsTemp.length(); j++) {
								JSONObject json2 = labelsTemp.optJSONObject(j);
								BookListGridItem item = new BookListGridItem(json2);
								item.categoryId = categoryId;
								item.groupId = groupId;
								labels.add(item);
							}
							BookListLabelGroup groupTemp = new BookListLabelGroup();
							groupTemp.type = 2;
							groupTemp.groupId = groupId;
							groupTemp.labels = labels;
							view.groups.add(groupTemp);
						}
					}
					
					// Type 2 turns each server group into a type-1 entry holding its first label,
					// followed by a type-2 entry with the remaining labels. The site's group is
					// then moved to the top. For example, labels A, B, C in group 5 give [type 1
					// A, type 2 [B, C]].
					if (view.type == 2) {
						ArrayList<BookListLabelGroup> temp = new ArrayList<BookListLabelGroup>();
						view.groups.clear();
						for (int i = 0; i < groups.length(); i++) {
							ArrayList<BookListGridItem> labels = new ArrayList<BookListGridItem>();
							BookListLabelGroup r = null;
							JSONObject group = groups.optJSONObject(i);
							int groupId = group.optInt("GroupId");
							JSONArray labelsTemp = group.optJSONArray("Labels");
							BookListGridItem firstLabel = null;
							for (int j = 0; j < labelsTemp.length(); j++) {
								if (j == 0) {
									JSONObject json2 = labelsTemp.optJSONObject(j);
									BookListGridItem item = new BookListGridItem(json2);
									firstLabel = item;
									firstLabel.categoryId = categoryId;
									firstLabel.groupId = groupId;
								} else {
									JSONObject json2 = labelsTemp.optJSONObject(j);
									BookListGridItem item = new BookListGridItem(json2);
									item.categoryId = categoryId;
									item.groupId = groupId;
									labels.add(item);
								}
							}
							// A group without labels gets no type-1 entry but still adds an empty
							// type-2 group.
							if (firstLabel != null) {
								
								r = new BookListLabelGroup();
								r.type = 1;
								r.groupId = groupId;
								r.firstLabel = firstLabel;
								temp.add(r);
							}
							BookListLabelGroup groupTemp = new BookListLabelGroup();
							groupTemp.type = 2;
							groupTemp.groupId = groupId;
							groupTemp.labels = labels;
							temp.add(groupTemp);

						}

						// The first label and the label group of the site's group are moved to the top
						BookListLabelGroup firstLabelTemp = null;
						BookListLabelGroup groupTemp = null;
						// A SettingSiteTypeId of 0 picks GroupId 1 as the site's group; any other
						// value picks GroupId 2.
						if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
							for (int i = 0; i < temp.size(); i++) {
								if (temp.get(i).groupId == 1 && temp.get(i).type == 1) {
									firstLabelTemp = temp.get(i);
								} else if (temp.get(i).groupId == 1 && temp.get(i).type == 2) {
									groupTemp = temp.get(i);
								} else {
									// Every entry outside the site's group keeps its relative
									// order.
									view.groups.add(temp.get(i));
								}
							}
						} else {
							for (int i = 0; i < temp.size(); i++) {
								if (temp.get(i).groupId == 2 && temp.get(i).type == 1) {
									firstLabelTemp = temp.get(i);
								} else if (temp.get(i).groupId == 2 && temp.get(i).type == 2) {
									groupTemp = temp.get(i);
								} else {
									view.groups.add(temp.get(i));
								}
							}
						}
						
						// Inserting the group at index 0 first, then the first label at index 0,
						// gives [first label, group, others...]. If the site's group occurs more
						// than once, only its last occurrence is kept.
						if(groupTemp != null)
						{
							view.groups.add(0, groupTemp);
						}
						
						if(firstLabelTemp != null)
						{
							view.groups.add(0, firstLabelTemp);
						}			
					}
					
					// Type 1 makes every label its own type-1 entry. firstInGroup is set on the
					// first label of each server group.
					if(view.type == 1)
					{
						view.groups.clear();
						for (int i = 0; i < groups.length(); i++) {
							ArrayList<BookListGridItem> labels = new ArrayList<BookListGridItem>();
							BookListLabelGroup r = null;
							JSONObject group = groups.optJSONObject(i);
							int groupId = group.optInt("GroupId");
							JSONArray labelsTemp = group.optJSONArray("Labels");
							for (int j = 0; j < labelsTemp.length(); j++) {
								JSONObject json2 = labelsTemp.optJSONObject(j);
								BookListGridItem item = new BookListGridItem(json2);
								item.categoryId = categoryId;
								item.groupId = groupId;
								if(j == 0)
								{
									item.firstInGroup = true;
								}
								
								r = new BookListLabelGroup();
								r.type = 1;
								r.groupId = groupId;
								r.firstLabel = item;
								view.groups.add(r);
							}
						}
					}
				}
			}
		} else {
			onError(result);
		}
		// refreshView runs on every path, including after onError for a null body.
		view.refreshView();
		
		// The toast appears only when the view is empty and both network checks report no
		// connection.
		if (view.hasData() == false && NetworkUtil.isNetworkAvailable(view.context) == false && NetworkUtil.isWifiConnected(view.context) == false) {
			QDToast.Show(view.context, ErrorCode.getResultMessage(-10004), false, DensityUtil.getToastOffset(view.context));
		}
	}
}
