package com.jaltelio.QDReader.readerengine.entity.qd;

import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDBookCopyrightItem {
	private String bookName = "",author = "";
	/**
	 * upload is filled from the PunishTime key.
	 */
	private String category = "",words  = "",upload  = "";
	private String punishInfo = "",copyright = "";
	private String welcomeSpeech = "";
	private ArrayList<String> fansList = new ArrayList<String>();
	/**
	 * Has no initial value, so it stays null if parsing fails; getBookStatus covers that case.
	 */
	private String bookStatus;
	private String authorSendWords = "";
	private String isbn = "";
 
	public  QDBookCopyrightItem(String rootDataString) { 
		 try {   		 
         	JSONObject rootObject = new JSONObject(rootDataString);
     		if(rootObject != null){ 
     			bookName = rootObject.optString("BookName");
     			author = rootObject.optString("Author");
     			category = rootObject.optString("CategoryName");
     			words = rootObject.optString("WordsCnt");
     			upload = rootObject.optString("PunishTime");
     			punishInfo = rootObject.optString("PunishInfo");
     			copyright = rootObject.optString("Copyright");
     			welcomeSpeech = rootObject.optString("WelcomeSpeech"); 
     			bookStatus = rootObject.optString("BookStatus");
     			
     			authorSendWords = rootObject.optString("AuthorWords",""); 
     			isbn = rootObject.optString("ISBN", "");
     			 
     			JSONArray fansListArray = rootObject.optJSONArray("FansList");
     			if(fansListArray != null){ 
     				// At most six fans are kept. Entries that are not objects are skipped but
     				// still use up a slot: with eight entries where index 2 is a number, indexes
     				// 0, 1, 3, 4 and 5 give five names.
     				int len = fansListArray.length() > 6 ? 6 : fansListArray.length();
     				for(int i = 0; i < len;i++){
     					JSONObject fansListObj = fansListArray.optJSONObject(i);
     					// Each name is stored as the rank in square brackets followed by the
     					// nickname, such as [Rank]Nick.
     					if(fansListObj != null)
     						fansList.add("["+ fansListObj.optString("RankName") +"]"+fansListObj.optString("NickName"));
     				}
     			} 
     		}
     	} catch (JSONException e) {
     		Logger.exception(e);
     	}
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public String getBookName() {
		return bookName;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public String getCategory() {
		return category;
	} 
	
	public String getWords() {
		return words;
	}
	
	public String getUpload() {
		return upload;
	}
	
	public String getPunishInfo() {
		return punishInfo;
	}
	
	public void setPunishInfo(String punishInfo){
	    this.punishInfo = punishInfo;	
	}
	
	public String getCopyright() {
		return copyright;
	}
	
	public ArrayList<String> getFansList(){
		return fansList;
	}
	
	public String getWelcomeSpeech() {
		return welcomeSpeech;
	}
	
	/**
	 * @return the bookStatus
	 */
	public String getBookStatus() { 
		// Falls back to the fixed label 未完结 when the status is null or empty, including after a
		// failed parse.
		return TextUtils.isEmpty(bookStatus) ? "未完结" : bookStatus;
	}

	/**
	 *	作者的话
	 * @return the authorSendWords
	 */
	public String getISBN() {
		return isbn;
	}

	public String getAuthorSendWords() {
		return authorSendWords == null ? "" : authorSendWords;
	}
}
