/*
 * Email-style input field whose suggestions are chosen by the part after '@'. performFiltering
 * decides which string reaches the adapter's filter, and replaceText keeps what the user typed
 * before the first '@' and appends the picked suggestion. When a password field has been
 * registered with setPwdText, picking a suggestion moves focus there. Gaining focus reruns
 * filtering on existing text so suggestions show again.
 */
package com.dev.component.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.qd.ui.component.util.ComponentLog;

import app.resources.MiscIds;
import app.resources.ResourceHub;

/**
 *
 * 带下拉框提示的编辑框控件
 */
public class QDUIAutoCompleteTextView extends AppCompatAutoCompleteTextView {
	/**
	 * Receives focus after a suggestion is picked; it stays null unless setPwdText is called.
	 */
	private EditText pwdEditText;
	/**
	 * Any value other than 0 keeps the dropdown closed until the text contains '@'.
	 */
	private int type = 0; //为 0 时，未输入@的纯字母数字文本也会弹出提示

	public QDUIAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QDUIAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** Initialize View  **/
	private void initView(Context context) {

		context.getResources().getStringArray(MiscIds.email);

		applyTypefaceStyle();

		//指定输入多少个字符串才开始所提示
		setThreshold(1);

		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Filtering reruns only when focus is gained and the text is not empty.
				if (hasFocus) {
					String strInscribe = getText().toString();
					if (!"".equals(strInscribe)) {
						performFiltering(strInscribe, 0);
					}
				}
			}
		});
	}

	/** Apply Typeface style */
	private void applyTypefaceStyle() {
		// Without a typeface the style counts as NORMAL; styles other than NORMAL and BOLD keep
		// their typeface and spacing.
		int typefaceStyle = Typeface.NORMAL;
		Typeface tf = getTypeface();
		if (tf != null) {
			typefaceStyle = tf.getStyle();
		}
		if (typefaceStyle == Typeface.NORMAL) {
			if(ResourceHub.getRegularTypeface() != null){
				setTypeface(ResourceHub.getRegularTypeface());
			}
			setLineSpacing(0, 1.1f);
		} else if (typefaceStyle == Typeface.BOLD) {
			Typeface boldTF = ResourceHub.getBoldTypeface();
			if(boldTF != null){
				setTypeface(boldTF);
			}
			setLineSpacing(0, 0.9f);
		}
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		String filterText = text.toString();
		// For "tom@gm" the filter gets "@gm"; for "tom_1" with type 0 it gets "@"; for "tom.x" the
		// dropdown closes.
		final int at = filterText.indexOf("@");
		if(at == -1){ //没有输入@
			if(type == 0){
				if(filterText.matches("^[a-zA-Z0-9_]+$")){
					super.performFiltering("@", keyCode);
				}else {
					dismissDropDown();
				}
			}else{
				dismissDropDown();
			}
		}else{
			super.performFiltering(filterText.substring(at), keyCode);
		}

	}

	@Override
	protected void replaceText(CharSequence text) {
		try {
			// Typing "tom@gm" and picking suggestion text S yields "tom" followed by S.
			String filterText = getText().toString();
			int at = filterText.indexOf("@");
			if(at != -1){
				filterText = filterText.substring(0, at);
			}

			// Focus moves to the password field before the text is replaced.
			if(pwdEditText != null){
				pwdEditText.setFocusable(true);
				pwdEditText.setFocusableInTouchMode(true);
				pwdEditText.requestFocus();
			}

			super.replaceText(filterText + text);
		}catch (Exception e){
			// Failures are logged, not rethrown, so the field may keep its old text.
			ComponentLog.logException(e);
		}
	}

	public void setAdapterString(String []arr){
		if(arr != null){
			int len = arr.length;
		}
	}

	public void setPwdText(EditText pwdEditText){
		this.pwdEditText = pwdEditText;
	}

	/**
	 * type is read on every filtering pass, so a change applies on the next keystroke.
	 */
	public void setType(int type){
		this.type = type;
	}

}
