/*
 * Models one message, built from a stored database row or a JSON object and written back to a row
 * by toContentValues. The cursor and JSON constructors each fill the raw fields, set SenderFrom to
 * 1 or 0 by comparing sender ids, look up the related BookItem through BookManager, and call
 * initShowBody last. That call must come after FormatType and MsgBody are final, because it picks
 * a parser by FormatType and derives showBody and the image or segment fields from MsgBody.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;

public class Message implements Serializable
{

	private static final long serialVersionUID = 6786773944542462002L;
	public long MsgId = -1;
	public long Id;
	public long Time = -1;
	public long Userid = -1;
	public long SenderID = -1;
	public int SenderFrom = -1;
	public int NoticeType;
	public int State = -1;
	public int FormatType = -1;
	public String MsgBody;
	public String ActionUrl;
	public String Title;
	public int FromType = -2;
	public long FromUserId;
	public long ToUserId;
	public String ActionTitle;
	public int mShowNoticeType = -1;
	public MessageDiscuss mMessDiscuss;
	public String PushImage;

	public BookItem mBookItem = null;
	public String showBody = null;
	public String bodyImg = null;
	public String globalUserImg;
	public String globalBookImag;
	/**
	 * Filled only by parseRichSegments. Being transient, it is null after deserialization, since
	 * field initializers do not run then.
	 */
	public transient ArrayList<MessageSegment> bodySegments = new ArrayList<MessageSegment>();

	public boolean showingProgressbar;

	public Message()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * The cursor must be on a row holding all seventeen columns read here; the stored SenderFrom
	 * is overwritten below.
	 */
	public Message(Cursor cs)
	{
		SenderID = cs.getLong(cs.getColumnIndex("SenderID"));
		SenderFrom = cs.getInt(cs.getColumnIndex("SenderFrom"));
		State = cs.getInt(cs.getColumnIndex("State"));
		FormatType = cs.getInt(cs.getColumnIndex("FormatType"));
		NoticeType = cs.getInt(cs.getColumnIndex("NoticeType"));
		MsgId = cs.getLong(cs.getColumnIndex("MsgId"));
		Time = cs.getLong(cs.getColumnIndex("Time"));
		Userid = cs.getLong(cs.getColumnIndex("Userid"));
		MsgBody = cs.getString(cs.getColumnIndex("MsgBody"));
		ActionUrl = cs.getString(cs.getColumnIndex("ActionUrl"));
		Title = cs.getString(cs.getColumnIndex("Title"));
		Id = cs.getLong(cs.getColumnIndex("Id"));
		FromType = cs.getInt(cs.getColumnIndex("FromType"));
		FromUserId = cs.getLong(cs.getColumnIndex("FromUserId"));
		ToUserId = cs.getLong(cs.getColumnIndex("ToUserId"));
		ActionTitle = cs.getString(cs.getColumnIndex("ActionTitle"));
		PushImage = cs.getString(cs.getColumnIndex("PushImage"));
		// A self-sent message from the JSON constructor has SenderID equal to ToUserId, so a row
		// saved from it gets SenderFrom 1 here again.
		if (SenderID == ToUserId)
			SenderFrom = 1;
		else
			SenderFrom = 0;

		mBookItem = BookManager.getInstance().getBookItemById(parseBookId(ActionUrl));

		initShowBody();
	}

	public Message(JSONObject jo, long qidianId)
	{
		// MsgId is read as a long. Keys that are
		// absent give 0 or "".
		MsgId = jo.optLong("MsgId");
		NoticeType = jo.optInt("NoticeType");
		Title = jo.optString("Title");
		MsgBody = jo.optString("Body");
		ActionUrl = jo.optString("ActionUrl");
		FormatType = jo.optInt("FormatType");
		SenderID = jo.optLong("FromUserId");
		Time = jo.optLong("CreateTime");
		FromType = jo.optInt("FromType", -2);
		State = 2;
		Userid = qidianId;
		FromUserId = jo.optLong("FromUserId");
		ToUserId = jo.optLong("ToUserId");
		ActionTitle = jo.optString("ActionTitle");
		PushImage = jo.optString("PushImage");

		// A message from the current user gets SenderFrom 1, State 4, and the recipient id in
		// SenderID.
		if (SenderID == Userid)
		{
			SenderFrom = 1;
			State = 4;
			SenderID = ToUserId;
		} else
			SenderFrom = 0;

		// State 4 makes isValid false.
		int receiveStatus = jo.optInt("ReceiveStatus");
		if (receiveStatus == 1)
		{
			State = 4;
		}

		// The Data object's Type picks the final format: 5 for Type 2, 6 for Type 1, else 4;
		// initShowBody parses none of these.
		if (FormatType == 4 && jo.has("Data"))
		{
			mMessDiscuss = new MessageDiscuss(jo.optJSONObject("Data"));
			mShowNoticeType = 3;
			if (mMessDiscuss.Type == 2)
			{
				FormatType = 5;
			} else if (mMessDiscuss.Type == 1)
			{
				FormatType = 6;
			}
			mBookItem = BookManager.getInstance().getBookItemById(mMessDiscuss.BookId);
		}

		initShowBody();
	}

	/**
	 * Only format 1 with a leading image tag, format 3 and format 7 strip a bracket block; other
	 * formats show the raw body.
	 */
	private void initShowBody()
	{
		showBody = MsgBody;
		if (MsgBody != null)
		{
			if (FormatType == 1 && MsgBody.startsWith("[img=http://"))
			{
				parseImageBody();
			} else if (FormatType == 3)
			{
				parseRichSegments();
			} else if (FormatType == 7)
			{
				parseGlobalImageInfo();
			}
		}
	}

	private void parseImageBody()
	{
		bodyImg = MsgBody.substring(5, MsgBody.indexOf("]"));
		showBody = MsgBody.replace("[img=" + bodyImg + "]", "");

	}

	/**
	 * Example: "[1,Open,x,y/2,Go,u,v]Hi" gives showBody "Hi" and segments of type 1 and 2. Parts
	 * without exactly four fields are skipped; a non-numeric type throws, is caught, and ends the
	 * loop.
	 */
	private void parseRichSegments()
	{
		try
		{

			String temp = extractBracketContent(MsgBody);
			if (TextUtils.isEmpty(temp))
				return;
			String[] segArray = temp.split("/");
			if (segArray.length == 0)
				return;
			showBody = MsgBody.replace("[" + temp + "]", "");

			for (int i = 0; i < segArray.length; i++)
			{
				String[] items = segArray[i].split(",");
				if (items.length != 4)
					continue;
				MessageSegment item = new MessageSegment(this);
				item.type = Integer.parseInt(items[0]);
				item.text = items[1];
				item.value = items[2];
				item.extra = items[3];
				bodySegments.add(item);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Example: "[img=U|B]Hi" gives globalUserImg "U", globalBookImag "B" and showBody "Hi";
	 * without exactly two parts nothing changes.
	 */
	private void parseGlobalImageInfo()
	{
		try
		{
			String temp = extractBracketContent(MsgBody);
			if (TextUtils.isEmpty(temp))
				return;
			String[] segArray = temp.split("\\|");
			if (segArray.length != 2)
				return;
			globalUserImg = segArray[0].replace("img=", "");
			globalBookImag = segArray[1];
			showBody = showBody.replace("[" + temp + "]", "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Returns the content of the first [...] block, or "" if there is none
	private String extractBracketContent(String insideContent)
	{
		String retContent = "";
		// Content cannot hold ], so a block ends at its first closing bracket, and an empty [] is
		// not matched.
		String elementRule = "\\s*\\[([^\\]]+)\\]";
		Pattern p = Pattern.compile(elementRule);
		Matcher m = p.matcher(insideContent);

		while (m.find())
		{
			retContent = m.group(1);
			break;
		}

		return retContent;
	}

	private int parseBookId(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			String s = url.toLowerCase();
			Uri uri = Uri.parse(s);
			try
			{
				String idStr = uri.getQueryParameter("bookid");
				if (idStr != null)
				{
					return Integer.parseInt(idStr);
				}
			} catch (Exception e)
			{
				QDLog.exception(e);
			}
		}

		return -1;
	}

	/**
	 * Writes every column the cursor constructor reads except Id; showBody and the parsed body
	 * fields are not stored, and the cursor constructor rebuilds them through initShowBody.
	 */
	public ContentValues toContentValues()
	{
		ContentValues cv = new ContentValues();
		cv.put("MsgId", MsgId);
		cv.put("Time", Time);
		cv.put("SenderID", SenderID);
		cv.put("SenderFrom", SenderFrom);
		cv.put("Userid", Userid);
		cv.put("MsgBody", MsgBody);
		cv.put("ActionUrl", ActionUrl);
		cv.put("State", State);
		cv.put("FormatType", FormatType);
		cv.put("NoticeType", NoticeType);
		cv.put("Title", Title);
		cv.put("FromType", FromType);
		cv.put("FromUserId", FromUserId);
		cv.put("ToUserId", ToUserId);
		cv.put("ActionTitle", ActionTitle);
		cv.put("PushImage", PushImage);

		return cv;
	}

	/**
	 * A missing FromType key gives -2, which still counts as valid.
	 */
	public boolean isValid()
	{
		return State == 2 && FromType != -1;
	}
}
