/*
 * Collects a feedback text and a contact and submits them. onCreate reads the device info, binds
 * the views and routes clicks on back, submit and history through one listener. submitFeedback
 * checks the text, builds the title and content form fields and posts them with FeedbackApi, while
 * the button shows progress until a result arrives. The contact field swaps its hint and text
 * color as it gains and loses focus.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.component.api.FeedbackApi;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.loadbutton.CircularProgressButton;

import java.io.IOException;
import java.util.ArrayList;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class SubmitFeedBackActivity extends BaseActivity
{
	EditText feedbackEdit;
	EditText contactEdit;
	CircularProgressButton submitButton;
	TextView historyLink;
	private String deviceInfo;
	ViewGroup.LayoutParams layoutParams;
	View bottomLine;

	public SubmitFeedBackActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_feedbcak_detail);
		// Read once here and appended to the content of each submission.
		deviceInfo = AppConfig.getInstance().getDeviceInfo();
		QDLog.d("deviceInfo:"+deviceInfo);
		initViews();
		findViewById(R.id.btnBack).setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		historyLink.setOnClickListener(clickListener);
	}

	private void initViews() 
	{		
		submitButton = (CircularProgressButton) findViewById(R.id.submitBtn);
		submitButton.setBackgroundResource(R.drawable.v630_transparent_btn_bg);
		feedbackEdit = (EditText)findViewById(R.id.etFeedBack);
		contactEdit = (EditText)findViewById(R.id.etContact);
		historyLink = (TextView)findViewById(R.id.history);
		bottomLine = findViewById(R.id.edit_text_bottom_line);
        contactEdit.setOnFocusChangeListener(contactFocusListener);
	}

	View.OnFocusChangeListener contactFocusListener = new View.OnFocusChangeListener() 
	{

		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if(hasFocus)
			{
				// On focus the hint is cleared and the text color comes from a color state list
				// resource; API 23 and later parse it from XML, and earlier versions load it
				// directly.
				contactEdit.setHint("");
				ColorStateList cl = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
				{
					XmlResourceParser parser = getResources().getXml(R.drawable.submit_feedback_edittext_text_color);
					try {
						cl =  ColorStateList.createFromXml(getResources(), parser);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The parser is closed even when parsing fails.
						parser.close();
					}
				}
				else
				{
					cl = getResources().getColorStateList(R.drawable.submit_feedback_edittext_text_color);
				}
				contactEdit.setTextColor(cl);
			}
			else
			{
				// On focus loss the text takes the bottom line color, and the QQ-or-email hint
				// returns.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
				{
					contactEdit.setTextColor(getResources().getColor(R.color.submit_feedback_bottom_line_color));
				}
				else
				{
					ColorStateList cl = getResources().getColorStateList(R.color.submit_feedback_bottom_line_color);
					contactEdit.setTextColor(cl);
				}
				contactEdit.setHint(R.string.qq_or_email);
			}
			
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{	
				case R.id.submitBtn:
				{
					submitFeedback();
					break;
				}
				case R.id.history:
				{
					Intent intent = new Intent(SubmitFeedBackActivity.this,SubmitFeedBackRecordActivity.class);
					startActivity(intent);
					break;
				}
	
				default:
				{
					final int id = v.getId();
					// The back button is handled in the default branch by comparing ids.
					if (id == R.id.btnBack)
						finish();	
					break;	
				}
			}
		}
	};
	

	public void submitFeedback() 
	{
		// Progress is shown before the check, so the empty-input path has to reset the button
		// itself.
		submitButton.showProgress(R.string.tijiaozhong);
		String etFeedback =feedbackEdit.getText().toString();
        if (etFeedback.length() <= 0)
        {
			QDToast.Show(SubmitFeedBackActivity.this, getString(R.string.qingshuru_nideyijianhejianyi), 0, DisplayUtil.getStatusBarHeight(this));
            submitButton.resetState();
            return;
        }

        // The record list screen also sends module id 244 when it lists past feedback.
        String moduleId = String.valueOf(244);
        String content = etFeedback;
        // The title is "A", the version name, two spaces and at most 50 characters of the
        // feedback; with version "1.0" and an 80-character text, the title is "A1.0  " plus the
        // first 50 characters.
        if (content.length() > 50)
        	content = content.substring(0, 50);
        String title = "A" + AppConfig.getInstance().getVersionName() + "  "+content;
        String explanContent = contactEdit.getText().toString();
        // The content joins the full, untruncated feedback, the labeled contact and the device
        // info with "||".
        StringBuffer sb = new StringBuffer();
        sb.append(etFeedback).append("||")
                .append(getString(R.string.lianxi_fangshi) + explanContent).append("||")
                .append(" 信息统计: (" + deviceInfo + ")");

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("moduleID", moduleId));
        params.add(new BasicNameValuePair("content", sb.toString()));
        params.add(new BasicNameValuePair("isSaveSNSRecord", String.valueOf(0)));
        params.add(new BasicNameValuePair("SOPloyType", String.valueOf(0)));
        FeedbackApi.submit(this, params, new ResultCallback()
        {
            @Override
            public void onSuccess(QDHttpResp resp)
            {
                JSONObject json = resp.getJson();
                try
                {

                    // An rcode of 200 shows the done toast and closes the screen. Any other code
                    // shows the server's rmsg, and a missing rcode throws JSONException, which
                    // shows the generic error text.
                    int code = json.getInt("rcode");
                    if (code == 200)
                    {
                    	QDToast.Show(SubmitFeedBackActivity.this, getString(R.string.tijiaowancheng), 0);
                    	finish();
                    }
                    else
                    {
                    	QDToast.Show(SubmitFeedBackActivity.this, json.optString("rmsg"), 0);
                    }
                }
                catch (JSONException e)
                {
                	QDToast.Show(SubmitFeedBackActivity.this,  getString(R.string.ycwyHttpConnectionError_Exception), 0);
                }
                // Reached after each parsed outcome, so the button always leaves its progress
                // state.
                submitButton.resetState();
            }

            @Override
            public void onError(QDHttpResp resp)
            {
            	// A transport failure resets the button and shows the connection error.
            	submitButton.resetState();
            	QDToast.Show(SubmitFeedBackActivity.this,  getString(R.string.ycwyHttpConnectionError), 0);
            }
        });
	}
	

}
