/*
 * Shows a horizontal row of a round check box and a line of text whose wording and clickable links
 * depend on an agreement type, a color mode and a phone-only flag. initView builds both children
 * in code, then applyAgreementState picks one of three spannable texts from string resources. The
 * default text has two links and is used when the type is negative. The one-key-login text has
 * three links, and the phone-only text has one. Each link opens a URL through
 * BaseActivity.openInternalUrl when the context is a BaseActivity and reports the click to
 * AppClickTracker. Callers read the box through isChecked or getCheckBox and set it through
 * setCheck.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import org.jetbrains.annotations.NotNull;

public class PrivacyView extends LinearLayout {

	private QDCircleCheckBox checkBox;
	private TextView textView;

	/**
	 * -1 means no type; any negative value selects the default text, while 1 to 3 select a prefix
	 * and an agreement URL.
	 */
	private int agreementType = -1;
	/**
	 * 0 selects one pair of colors; any other value selects the R.color.y0 colors.
	 */
	private int colorMode = 0;
	/**
	 * Changed only through setAgreementMode; when true, the phone-only text is shown, or the view
	 * is hidden if the type is negative.
	 */
	private boolean onlyPhone = false;

	/**
	 * The constructors do not chain, so each calls initView itself.
	 */
	public PrivacyView( Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(10869);
		initView(context);
		AppMethodBeat.o(10869);
	}

	public PrivacyView( Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(10881);
		initView(context);
		AppMethodBeat.o(10881);
	}

	private void initView(Context context) {
		AppMethodBeat.i(10920);
		setOrientation(HORIZONTAL);

		checkBox = new QDCircleCheckBox(context);
		checkBox.setCheckImg(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_checkbox_check, R.color.zm));
		checkBox.setUnCheckImg(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_checkbox_uncheck, R.color.a25));
		// The box starts unchecked, so isChecked returns false until the user or setCheck changes
		// it.
		checkBox.setCheck(false);
		// Width and height share one value so the box stays square.
		int checkBoxWidth = getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);

		ViewGroup.LayoutParams checkParams = new ViewGroup.LayoutParams(checkBoxWidth, checkBoxWidth);
		addView(checkBox, checkParams);

		textView = new TextView(context);
		// Needed so the ClickableSpan links in the text receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setTextColor(SkinManager2.getColor(R.color.a28));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setLineSpacing(0, 1.19f);
		// Color of the highlight drawn behind a link while it is pressed.
		textView.setHighlightColor(getResources().getColor(R.color.a39));
		// textView is already assigned here, so the null guard in applyAgreementState passes; with
		// the initial type -1 and onlyPhone false it shows the default text.
		applyAgreementState(agreementType, colorMode);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = getResources().getDimensionPixelSize(R.dimen.nw);
		textParams.setMargins(margin, 0, 0, 0);
		addView(textView, textParams);
		AppMethodBeat.o(10920);
	}

	/**
	 * Link color: colorMode 0 gives R.color.a2a, any other mode gives R.color.y0.
	 */
	private int getColor() {
		AppMethodBeat.i(11024);
		if (colorMode == 0) {
			int color = SkinManager2.getColorWithContext(getContext(), R.color.a2a);
			AppMethodBeat.o(11024);
			return color;
		} else {
			int color = SkinManager2.getColorWithContext(getContext(), R.color.y0);
			AppMethodBeat.o(11024);
			return color;
		}
	}

	/**
	 * The link ranges 7 to 15 and 16 to the end are fixed character offsets into R.string.bn0. If
	 * that text changes, the offsets must follow. A text shorter than 16 characters makes setSpan
	 * throw IndexOutOfBoundsException.
	 */
	private SpannableString getSpan() {
		AppMethodBeat.i(10952);
		String appName = getContext().getString(R.string.bn0);
		SpannableString span = new SpannableString(appName);
		// The color is read once, so a changed colorMode needs a freshly built span;
		// applyAgreementState rebuilds it on each call.
		int color = getColor();

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(9640);
				// Outside a BaseActivity the link opens nothing, but the click is still tracked.
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl(Urls.F5(), false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(9640);
			}

			@Override
			public void updateDrawState( TextPaint ds) {
				AppMethodBeat.i(9644);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(9644);
			}
		}, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(10644);
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl("https://acts.reader.example/pact/pact20211029.html", false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(10644);
			}

			@Override
			public void updateDrawState(@NotNull TextPaint ds) {
				AppMethodBeat.i(10654);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(10654);
			}
		}, 16, appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 16, appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(10952);
		return span;
	}

	private SpannableString getOneKeyLoginSpan() {
		AppMethodBeat.i(11044);
		// The text is formatted with the prefix for the current type. The three link ranges (5 to
		// 13, 14 to 20, 21 to 33) are fixed offsets into the result, so they must still match the
		// text whatever the prefix length is.
		String appName = getContext().getString(R.string.bn1, getPrefixText(agreementType));
		SpannableString span = new SpannableString(appName);
		int color = getColor();

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(9319);
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl(Urls.F5(), false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(9319);
			}

			@Override
			public void updateDrawState( TextPaint ds) {
				AppMethodBeat.i(9325);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(9325);
			}
		}, 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(11041);
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl("https://acts.reader.example/pact/pact20211029.html", false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(11041);
			}

			@Override
			public void updateDrawState(@NotNull TextPaint ds) {
				AppMethodBeat.i(11047);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(11047);
			}
		}, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The third link opens the URL for the current type.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(10500);
				// agreementType is read at click time, so a later type change alters where an
				// already shown link goes.
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl(getAgreementUrl(agreementType), false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(10500);
			}

			@Override
			public void updateDrawState(@NotNull TextPaint ds) {
				AppMethodBeat.i(10505);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(10505);
			}
		}, 21, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 21, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(11044);
		return span;
	}

	/**
	 * 只显示运营商协议的样式
	 */
	private SpannableString getOnlyPhonePrivacySpan() {
		// One link over characters 5 to 17 of the formatted R.string.bn2, which opens the URL for
		// the current type.
		AppMethodBeat.i(10974);
		String appName = getContext().getString(R.string.bn2, getPrefixText(agreementType));
		SpannableString span = new SpannableString(appName);
		int color = getColor();

		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NotNull View widget) {
				AppMethodBeat.i(9579);
				if (getContext() != null && getContext() instanceof BaseActivity) {
					((BaseActivity) getContext()).openInternalUrl(getAgreementUrl(agreementType), false);
				}
				AppClickTracker.trackView(widget);
				AppMethodBeat.o(9579);
			}

			@Override
			public void updateDrawState( TextPaint ds) {
				AppMethodBeat.i(9583);
				ds.setColor(color);
				ds.setFakeBoldText(true);
				ds.setUnderlineText(false);
				AppMethodBeat.o(9583);
			}
		}, 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AppMethodBeat.o(10974);
		return span;
	}

	public boolean isChecked() {
		AppMethodBeat.i(10937);
		boolean ret = checkBox.isChecked();
		AppMethodBeat.o(10937);
		return ret;
	}

	public QDCircleCheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * onlyPhone is stored before applyAgreementState runs so the text choice sees the new flag.
	 */
	public void setAgreementMode(int type, int mode, boolean bol) {
		AppMethodBeat.i(10982);
		onlyPhone = bol;
		applyAgreementState(type, mode);
		AppMethodBeat.o(10982);
	}

	/**
	 * Types 1 to 3 map to fixed agreement pages; any other type gives an empty string.
	 */
	private String getAgreementUrl(int agreementType) {
		switch (agreementType) {
			case 1:
				return "http://wap.cmpassport.com/resources/html/contract.html";
			case 2:
				return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
			case 3:
				return "https://e.189.cn/sdk/agreement/detail.do";
			default:
				return "";
		}

	}

	/**
	 * Joins a type-specific string with R.string.c0a; types other than 1 to 3 give an empty
	 * prefix.
	 */
	private String getPrefixText(int agreementType) {
		AppMethodBeat.i(11060);
		String userText = "";
		switch (agreementType) {
			case 1:
				userText = getResources().getString(R.string.a3g) + getResources().getString(R.string.c0a);
				break;
			case 2:
				userText = getResources().getString(R.string.a3i) + getResources().getString(R.string.c0a);
				break;
			case 3:
				userText = getResources().getString(R.string.a3h) + getResources().getString(R.string.c0a);
				break;
		}
		AppMethodBeat.o(11060);
		return userText;
	}

	public void applyAgreementState(int type, int colorMode) {
		AppMethodBeat.i(11015);
		// Type and mode are saved before the guard so they hold even when the text cannot be built
		// yet.
		agreementType = type;
		this.colorMode = colorMode;

		if (textView == null) {
			AppMethodBeat.o(11015);
			return;
		}

		// Resets visibility on every call, so a view hidden by an earlier call shows again when
		// the state changes.
		setVisibility(VISIBLE);

		// Negative type with onlyPhone hides the view but keeps its space and leaves the old text.
		// Negative type without onlyPhone shows the default text. Type 0 or above shows the
		// phone-only or one-key-login text, and type 0 gets an empty prefix and an empty URL.
		if (type < 0) {
			if (onlyPhone) {
				setVisibility(INVISIBLE);
			} else {
				textView.setText(getSpan());
			}
		} else {
			textView.setText(onlyPhone ? getOnlyPhonePrivacySpan() : getOneKeyLoginSpan());
		}

		// Sets the base text color; the links keep their own color from getColor.
		if (colorMode == 0) {
			textView.setTextColor(SkinManager2.getColor(R.color.a28));
		} else {
			textView.setTextColor(SkinManager2.getColor(R.color.y0));
		}
		AppMethodBeat.o(11015);
	}

	public void setCheck(boolean check) {
		AppMethodBeat.i(10932);
		// Guarded so the call does nothing if the box has not been created.
		if (checkBox != null) {
			checkBox.setCheck(check);
		}
		AppMethodBeat.o(10932);
	}
}
