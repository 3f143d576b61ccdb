/*
 * Holds the fields of a patch descriptor XML: the patch file name, its MD5 text, an optional file
 * name to delete, a version number and a valid flag. parseFile reads the whole file into a string
 * and walks it with a pull parser, copying the attributes of any "patchinfo" start tag into these
 * fields. PatchManager.loadPatchDex then uses the fields to decide whether to delete, verify or
 * load the patch. The constructor ignores its argument.
 */
package com.tencent.assistant.patch;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 增量包的描述信息，主要是描述的XML的解析
 * */
public class PatchInfo {
	//增量包文件名
	public String patchName = null;
	//增量包校验码
	public String patchMd5 = null;
	//需要删除的dex文件名
	public String deleteName = "";
	//增量版本号
	public int patchVersion = 0;
	//当前补丁包是否有效，如果是false，则不进行加载，并立即删除该补丁包
	public boolean valid = false;
	//构造函数
	public PatchInfo(PatchManager manager){}

	/**
	 * 解析xml，如果解析不成功或者信息错误，则返回false
	 * */
	public final boolean parseFile(File xmlFile, Context context){
		// A null context returns false before anything is read. Otherwise the context is not used.
		if(context == null)
			return false;
		boolean success = false;

		try{
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser(); 
			// readFile returns an empty string for a missing or unreadable file. Any parser error
			// is caught below, so fields stay at whatever they held when it was thrown.
			String xml = readFile(xmlFile);
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();

			while(event != XmlPullParser.END_DOCUMENT)
			{
				switch(event)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					//它自身就是标签名，直接取，不是标签属性名
					String tag = parser.getName();
					//进入有效标签
					if(tag.compareToIgnoreCase("patchinfo")==0){
						// 遍历所有属性名
						for(int i = 0; i < parser.getAttributeCount(); i++)
						{
							// Attribute names match without regard to case. If several patchinfo
							// tags appear, later values overwrite earlier ones.
							String attr = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if(attr.compareToIgnoreCase("name")==0){
								this.patchName = value;
							}else if(attr.compareToIgnoreCase("md5")==0){
								this.patchMd5 = value;
							}else if(attr.compareToIgnoreCase("version")==0){
								// Non-numeric text throws NumberFormatException, which ends
								// parsing through the catch below. Attributes set before it are
								// kept.
								this.patchVersion = Integer.parseInt(value);
							}else if(attr.compareToIgnoreCase("valid")==0){
								// Only "true" in any letter case sets the flag. For example "TRUE"
								// gives true, while "1" or "yes" give false.
								if(value.compareToIgnoreCase("true")==0){
									this.valid = true;
								}else{
									this.valid = false;
								}
							}else if(attr.compareToIgnoreCase("delname")==0){
								this.deleteName = value;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				event = parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Success needs a name, an MD5 and a version above zero. The valid flag and delname are
		// not checked here, so valid="false" still parses and loadPatchDex rejects it later.
		if(this.patchName != null && this.patchMd5 != null && this.patchVersion > 0)
		{
			success = true;
		}
		
		return success;
	}

	/**
	 * @return 文本文件全部信息，注意不要读太大的文本
	 * */
	private static String readFile(File descripFile){
		// readLine drops line terminators, so lines are joined with nothing between them. For
		// example "<a>\n<b>" becomes "<a><b>".
		String readContent = "";
		try {
			if(descripFile.exists()){
				BufferedReader input = new BufferedReader(new FileReader(descripFile));
				try {
					StringBuffer buffer = new StringBuffer();
					String text = null;

					// 每次读取文件的一行，直到读取结束
					while((text=input.readLine())!=null)
						buffer.append(text);

					readContent = buffer.toString();
				} finally {
					input.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readContent;
	}
}
