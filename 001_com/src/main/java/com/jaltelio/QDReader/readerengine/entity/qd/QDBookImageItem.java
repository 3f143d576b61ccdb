package com.jaltelio.QDReader.readerengine.entity.qd;

import android.graphics.Rect;

import com.android.internal.util.Predicate;

/**
 * Layout and source data for one image placed inside chapter text.
 */
public class QDBookImageItem implements Cloneable{
	private Rect imgRect; 
	private String imgUrl;
	private String imgAlt;
	private int imgLine;//放到第几行
	private int imgScale;
	private int imgWidth;
	private int imgHeight;
	private int imgSourceWidth;
	private int imgSourceHeight;
	private String imgFileName;
	private boolean isClip;
	private int pagerIndex;
	private String dataID;//图片Guid

	
	public QDBookImageItem() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * 图片地址
	 * @return
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	
	/**
	 * 图片地址
	 * @param imgUrl
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * 放到第几段
	 * @return
	 */
	public int getImgLine() {
		return imgLine;
	}
	
	/**
	 * 放到第几段
	 * @param imgLine
	 */
	public void setImgLine(int imgLine) {
		this.imgLine = imgLine;
	}
	
	/**
	 * 图片信息
	 * @return
	 */
	public String getImgAlt() {
		return imgAlt;
	}
	
	/**
	 * 图片信息
	 * @param imgAlt
	 */
	public void setImgAlt(String imgAlt) {
		this.imgAlt = imgAlt;
	}
	
	/**
	 * 图片位置 
	 * @return
	 */
	public Rect getImgRect() {
		return imgRect;
	}
	
	/**
	 * 图片位置 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setImgRect(int left, int top, int right, int bottom) {
		// Every edge moves 2 pixels right and down and the size stays the same, e.g. (0,0,100,50)
		// becomes (2,2,102,52).
		this.imgRect = new Rect(left + 2,top + 2,right + 2,bottom + 2);
	}

	/**
	 * Stores the given Rect object as it is, without the 2-pixel shift the int overload adds.
	 */
	public void setImgRect(Rect imgRect) {
		this.imgRect = imgRect;
	}

	/**
	 * 图片宽
	 * @return
	 */
	public int getImgWidth() {
		return imgWidth;
	}
	
	/**
	 * 图片宽
	 * @param imgWidth
	 */
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	
	/**
	 * 图片长
	 * @return
	 */
	public int getImgHeight() {
		return imgHeight;
	}
	
	/**
	 * 图片长
	 * @param imgHeight
	 */
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	
	/**
	 * 图片缩放比例
	 * @return
	 */
	public int getImgScale() {
		return imgScale;
	}
	
	/**
	 * 图片缩放比例
	 * @param imgScale
	 */
	public void setImgScale(int imgScale) {
		this.imgScale = imgScale;
	}

	/**
	 * 图片文件名（有可能经过截图处理，文件名和图片地址不同）
	 * @return
	 */
	public String getImgFileName() {
		return imgFileName;
	}

	/**
	 * 图片文件名（有可能经过截图处理，文件名和图片地址不同）
	 * @param imgFileName
	 */
	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	/**
	 * 图片原始宽
	 * @return
	 */
	public int getImgSourceWidth() {
		return imgSourceWidth;
	}

	/**
	 * 图片原始宽
	 * @param imgSourceWidth
	 */
	public void setImgSourceWidth(int imgSourceWidth) {
		this.imgSourceWidth = imgSourceWidth;
	}

	/**
	 * 图片原始高
	 * @return
	 */
	public int getImgSourceHeight() {
		return imgSourceHeight;
	}

	/**
	 * 图片原始高
	 * @param imgSourceHeight
	 */
	public void setImgSourceHeight(int imgSourceHeight) {
		this.imgSourceHeight = imgSourceHeight;
	}

	/**
	 * 是否截图（即，是否高度高于文档高度）
	 * @return
	 */
	public boolean isClip() {
		return isClip;
	}

	/**
	 * 是否截图（即，是否高度高于文档高度）
	 * @param isClip
	 */
	public void setClip(boolean isClip) {
		this.isClip = isClip;
	}

	/**
	 * 图片在第几页
	 * @return
	 */
	public int getPagerIndex() {
		return pagerIndex;
	}

	/**
	 * 图片在第几页
	 * @param pagerIndex
	 */
	public void setPagerIndex(int pagerIndex) {
		this.pagerIndex = pagerIndex;
	}

	/**
	 * 图片 GUid
	 * @return
	 */
	public String getDataID() {
		return dataID;
	}

	/**
	 * 图片 guid
	 * @param dataID
	 */
	public void setDataID(String dataID) {
		this.dataID = dataID;
	}
	
	/**
	 * Two items count as equal when their imgUrl strings match. Otherwise equality falls back to
	 * object identity.
	 */
	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof QDBookImageItem))
			return false;
		
		QDBookImageItem compare = (QDBookImageItem)obj;
		if (compare.imgUrl != null && compare.imgUrl.equals(this.imgUrl))
			return true;
		else
			return super.equals(obj);
	}
	
	/**
	 * Field-by-field copy, except that imgRect gets a new Rect with the same bounds. Moving the
	 * copy's rect then leaves the original in place. Strings are shared because they are
	 * immutable.
	 */
	@Override
	public QDBookImageItem clone(){
		QDBookImageItem item = null;
		try{
			item = (QDBookImageItem)super.clone(); 
			item.setImgRect(new Rect(imgRect.left,imgRect.top,imgRect.right,imgRect.bottom)); 
		}catch(Exception ex){
			
		}
		return item;
	}
}
