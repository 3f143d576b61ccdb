package com.jaltelio.qdloginsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.RegisterBackListener;
import unnamed.RegisterSubmitListener;

public class RegisterActivity extends Activity {
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		RelativeLayout head = new RelativeLayout(this);
		float tempTar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, getResources().getDisplayMetrics());
		int hh = (int)tempTar;
		head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hh));
		Button back = new Button(this);
		head.addView(back);
		float backTar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
		int i = (int)backTar;
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(i,i);
		backParams.setMargins(20, 0, 0, 0);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		back.setLayoutParams(backParams);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView = new TextView(this);
		titleView.setLayoutParams(titleParams);
		titleView.setText("用户注册");
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		head.addView(titleView);

		try {
			if (Build.VERSION.SDK_INT < 16) {
				head.setBackgroundDrawable(loadAssetDrawable("qidian_game_charege_titlebg.png"));
				back.setBackgroundDrawable(loadAssetDrawable("qd_charege_back_button.png"));
			} else {
				head.setBackground(loadAssetDrawable("qidian_game_charege_titlebg.png"));
				back.setBackground(loadAssetDrawable("qd_charege_back_button.png"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		back.setOnClickListener(new RegisterBackListener(this));

		LinearLayout.LayoutParams srcollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hh);
		srcollParams.gravity = Gravity.CENTER;
		srcollParams.setMargins(8, 8, 8, 8);

		LinearLayout accountLayout = new LinearLayout(this);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		accountLayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
		accountLayout.setLayoutParams(srcollParams);

		float tempTar1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, getResources().getDisplayMetrics());
		int tempInt1 = (int)tempTar1;
		TextView accountLabel = new TextView(this);
		accountLabel.setText("通行证:");
		accountLabel.setWidth(tempInt1);
		accountLabel.setPadding(16, 4, 16, 4);
		accountLabel.setTextSize(14);
		accountLabel.setTextColor(Color.BLACK);
		accountLayout.addView(accountLabel);

		EditText account = new EditText(this);
		account.setInputType(InputType.TYPE_CLASS_TEXT);
		account.setHint("示例通行证");
		account.setLayoutParams(srcollParams);
		accountLayout.addView(account);

		LinearLayout pwdLayout = new LinearLayout(this);
		pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		pwdLayout.setBackgroundColor(Color.parseColor("#d6d6d6"));
		pwdLayout.setLayoutParams(srcollParams);

		TextView pwdLabel = new TextView(this);
		pwdLabel.setText("密码:");
		pwdLabel.setTextColor(Color.BLACK);
		pwdLabel.setWidth(tempInt1);
		pwdLabel.setTextSize(14);
		pwdLabel.setPadding(16, 4, 16, 4);
		pwdLayout.addView(pwdLabel);

		EditText pwdEdit = new EditText(this);
		pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setHint("请输入密码");
		pwdEdit.setLayoutParams(srcollParams);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdLayout.addView(pwdEdit);

		Button regis = new Button(this);
		regis.setText("注册");
		regis.setBackgroundColor(Color.parseColor("#e94b01"));
		regis.setTextColor(Color.WHITE);
		regis.setLayoutParams(srcollParams);

		rootLayout.addView(head);
		rootLayout.addView(accountLayout);
		rootLayout.addView(pwdLayout);
		rootLayout.addView(regis);
		setContentView(rootLayout);
		regis.setOnClickListener(new RegisterSubmitListener(this, account, pwdEdit));
	}

	public Drawable loadAssetDrawable(String imageFile) throws IOException {
		Drawable image = null;
		InputStream ims = getAssets().open(imageFile);
		TypedValue value = new TypedValue();
		value.density = getResources().getDisplayMetrics().widthPixels / 10;
		image =  Drawable.createFromResourceStream(getResources(),value,ims,imageFile);
		ims.close();
		return image;
	}

}
