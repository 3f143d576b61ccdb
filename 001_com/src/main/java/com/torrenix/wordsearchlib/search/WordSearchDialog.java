/*
 * Shows a word-lookup result in a floating dialog placed near a given vertical screen offset. A
 * caller picks the mode with setTypeSelectTextParams or setTypeTextParams before showing, then
 * fills the dialog with setContent or setHtmlContent; both need the views built in onCreateView.
 * Html content is passed to the formatXml script of a page loaded into the WebView. The script's
 * string result has its sup/sub runs turned into img tags and is rendered into the content
 * TextView, with circled numbers and sup/sub pairs drawn as small bitmaps. A layout listener moves
 * the window above or below the offset whenever the dialog's height changes.
 */
package com.torrenix.wordsearchlib.search;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrenix.wordsearchlib.DisplayUtils;
import com.torrenix.wordsearchlib.LayoutIds;
import com.torrenix.wordsearchlib.MaxHeightScrollView;
import com.torrenix.wordsearchlib.SupSubConverter;
import com.jaltelio.QDReader.ViewIds;

import org.json.JSONObject;

/**
 * 词典搜索结果弹框dialog
 */
@SuppressLint("ValidFragment")
public class WordSearchDialog extends DialogFragment {

	/**
	 * Mode values kept in mType; they choose the vertical formula in the layout listener.
	 */
	private static int TYPE_SELECT_TEXT = 100;      //文本选中
	private static int TYPE_TEXT = 101;    //普通弹框

	private int mType;  //弹框类型
	private int mOffsetY;   // 纵向偏移量
	private static int OFFSET_Y_ADJUST = 10; // 微调y位置
	private FrameLayout mRootView;
	private TextView mTvTitle;
	private TextView mTvContent;
	private TextView mTvSource;
	private WebView mWebView;
	private String mTitle;
	private String mContent;
	private Context mContext;
	private DialogInterface.OnDismissListener onDismissListener;
	/**
	 * Starts at 0, so the first layout that yields a nonzero height positions the window.
	 */
	private int mOldDialogHeight; // 获取上一次弹框的高度
	/**
	 * Stays 0 unless setTypeTextParams passes one, and 0 makes onCreateView use the default.
	 */
	private int mMaxHeight; // 内容的最大高度
	private int mLineHeight; // 一行文本的高度

	public WordSearchDialog(Context context, String title, String content) {
		this.mContext = context;
		this.mTitle = title;
		this.mContent = content;
	}

	@SuppressLint("NewApi")
	private void callEvaluateJavascriptFormatXml(WebView mWebView, String xml) {
		// JSONObject.quote turns the markup into a quoted, escaped JS string literal; newlines are
		// removed first.
		mWebView.evaluateJavascript("javascript:formatXml("+ JSONObject.quote(xml.replace("\n", "")) +")", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				if(!TextUtils.isEmpty(value)) {
					value = value.replace("\\u003C", "<");
					StringBuilder sb = new StringBuilder(value);
					sb.deleteCharAt(0);
					sb.deleteCharAt(sb.length() - 1);
					// For example, x<sup>2</sup> becomes an img with src "supsub2,null", which the
					// ImageGetter below draws.
					value = SupSubConverter.replaceSupSubWithImg(sb.toString());
					mTvContent.setText(Html.fromHtml(value, new Html.ImageGetter() {
						@Override
						public Drawable getDrawable(String source) {
							if(TextUtils.isEmpty(source)) {
								return null;
							}
							if(source.contains("circle")) {     //处理圆圈数字
								source = source.replace("\\\"", "");
								source = source.replace("circle", "");
								Canvas canvas = new Canvas();
								Paint paint = new Paint();
								// A 55x55 bitmap holds a white disc of radius 25 centred at
								// (25,25), and the number goes on it in black; e.g. src circle12
								// leaves "12", drawn at 13sp from (3,40).
								Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								paint.setStyle(Paint.Style.FILL);

								paint.setColor(Color.WHITE);
								canvas.drawCircle(25F, 25F, 25F, paint);

								paint.setColor(Color.BLACK);
								//当circle length=1时，居中显示的x需减小，y需增大
								if(Integer.parseInt(source) < 10) {
									paint.setTextSize(DisplayUtils.spToPx(mContext, 16));
									canvas.drawText(source, 11, 42, paint);
								} else {
									paint.setTextSize(DisplayUtils.spToPx(mContext, 13));
									canvas.drawText(source, 3, 40, paint);
								}

								canvas.drawBitmap(bitmap, 0, 0, paint);
								Drawable drawable = new BitmapDrawable(bitmap);
								drawable.setBounds(0, 0, 55, 55);
								return drawable;
							}
							else if(source.contains("supsub")) {    //处理sup/sub的图片
								// What remains is an optional [supFront] or [supBack] marker, then
								// "front,back" with "null" for a missing side, as built by
								// SupSubConverter.
								source = source.replace("supsub", "");
								int supsubType = 0;     //sup/sub标签类型：0-未设置标签  1-有supFront标签  2-有supBack标签
								if(source.startsWith("[supFront]")) {
									source = source.replace("[supFront]", "");
									supsubType = 1;
								} else if(source.startsWith("[supBack]")){
									source = source.replace("[supBack]", "");
									supsubType = 2;
								}
								String[] split = source.split(",");
								// Any other number of comma-separated parts yields no drawable.
								if(split.length != 2) {
									return null;
								}
								String frontStr = split[0].replace("null", "");
								String backStr = split[1].replace("null", "");
								Canvas canvas = new Canvas();
								Paint paint = new Paint();
								// Width is 18 px per character of the longer part; e.g. front "12"
								// and back "3" give a 36x55 bitmap.
								int maxLength =  frontStr.length() > backStr.length() ? frontStr.length() :backStr.length();
								int eachLength = 18;   
								Bitmap bitmap = Bitmap.createBitmap(eachLength*maxLength, 55, Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(Color.WHITE);
								paint.setTextSize(DisplayUtils.spToPx(mContext, 10));
								//绘制sup
								if(!TextUtils.isEmpty(frontStr)) {
									// With supFront, each part is right-aligned: for front "12"
									// and back "3", back starts at x=(2-1)*18=18. Otherwise both
									// parts start at x 0.
									if(supsubType == 1) {
										canvas.drawText(frontStr, (maxLength-frontStr.length())*eachLength, 25, paint);
									} else {
										canvas.drawText(frontStr, 0, 25, paint);
									}
								}
								//绘制sub
								if(!TextUtils.isEmpty(backStr)) {
									if(supsubType == 1) {
										// supFront also puts the lower part's baseline at 55
										// instead of 45.
										canvas.drawText(backStr, (maxLength-backStr.length())*eachLength, 55, paint);
									} else {
										canvas.drawText(backStr, 0, 45, paint);
									}
								}
								canvas.drawBitmap(bitmap, 0, 0, paint);
								Drawable drawable = new BitmapDrawable(bitmap);
								drawable.setBounds(0, 0, eachLength*maxLength, 55);
								return drawable;
							}
							return null;
						}
					}, null));
				}
			}
		});
	}

	private void initWebSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		WebSettings ws = mWebView.getSettings();
		ws.setAllowUniversalAccessFromFileURLs(false);
		// JavaScript must be on for evaluateJavascript to run formatXml.
		ws.setJavaScriptEnabled(true);
		ws.setAllowContentAccess(true);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// A plain WebViewClient keeps page loads inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
	}

	private void setDialogLayout(){
		Window dialogWindow = getDialog().getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is the screen width less 120 px, and the window's current height is kept.
		int width = dm.widthPixels - 120;
		dialogWindow.setLayout(width, getDialog().getWindow().getAttributes().height);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}

	private void setTextTypeface(Typeface tf) {
		if(tf == null) {
			return;
		}
		mTvTitle.setTypeface(tf);
		mTvContent.setTypeface(tf);
		mTvSource.setTypeface(tf);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the width so it follows the new screen width after a change such as rotation.
		setDialogLayout();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mRootView = (FrameLayout) View.inflate(getActivity(), LayoutIds.dialog_word_search, null);
		mTvTitle = mRootView.findViewById(ViewIds.tv_title);
		mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		mTvContent = mRootView.findViewById(ViewIds.tv_content);
		mTvContent.setText(TextUtils.isEmpty(mContent) ? "" : mContent);
		mTvSource = mRootView.findViewById(ViewIds.tv_source);

		Typeface typeface = WordSearchManager.getInstance().getTypeface();
		if(typeface != null) {
			setTextTypeface(typeface);
		}

		mWebView = mRootView.findViewById(ViewIds.web_view);
		initWebSettings();
		// Loads the page expected to define the formatXml function that setHtmlContent calls.
		mWebView.loadUrl("file:///android_asset/doc_xml_format.html");

		//动态设置内容的最大高度
		MaxHeightScrollView scrollView = mRootView.findViewById(ViewIds.scroll_view);
		if(mMaxHeight == 0) {   //未传递高度时设置默认高度
			scrollView.setMaxHeightDensity(160);
		} else {    //TYPE_TEXT 使用传递过来的高度
			scrollView.setMaxHeight(mMaxHeight);
		}
		int fullScreenHeight = DisplayUtils.getScreenHeight(mContext);
		// An offset below this line puts the dialog above it; otherwise the dialog goes below.
		final int halfScreenHeight = fullScreenHeight / 2;

		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass. Checking the height means the window moves only when
				// content, e.g. the later script result, changes the dialog's size.
				int dialogHeight = mRootView.getHeight();
				if(mOldDialogHeight != dialogHeight) {  // 如果弹框的高度不一样，重新设置位置
					Window dialogWindow = getDialog().getWindow();
					WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
					if(mOffsetY > halfScreenHeight) {   // 超出屏幕一半，向上调整位置
						// 选中文本，向上调整位置，减去状态栏高度
						if(mType == TYPE_SELECT_TEXT) {
							layoutParams.y = mOffsetY - DisplayUtils.getStatusBarHeight(mContext) -
									dialogHeight - mLineHeight - OFFSET_Y_ADJUST;
						} else if(mType == TYPE_TEXT) {
							// TYPE_TEXT leaves out the line height and adjustment; any other mType
							// leaves y as it was.
							layoutParams.y = mOffsetY - DisplayUtils.getStatusBarHeight(mContext) - dialogHeight;
						}
					} else {
						// 选中文本，向下调整位置，减去状态栏高度，微调y位置
						if(mType == TYPE_SELECT_TEXT) {
							// For example, offset 600 and status bar 60 give y=550 for selected
							// text and 540 otherwise.
							layoutParams.y = mOffsetY - DisplayUtils.getStatusBarHeight(mContext) + OFFSET_Y_ADJUST;
						} else {
							layoutParams.y = mOffsetY - DisplayUtils.getStatusBarHeight(mContext);
						}
					}
					dialogWindow.setAttributes(layoutParams);
					// Gravity TOP makes layoutParams.y count from the top edge.
					dialogWindow.setGravity(Gravity.TOP);
					mOldDialogHeight = dialogHeight;
				}
			}
		});

		return mRootView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Forwards to the listener set through setOnDismissListener, if any.
		if(onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setDialogLayout();
	}

	/**
	 * Needs mTvContent from onCreateView; plain text also hides the source line.
	 */
	public void setContent(String content) {
		mTvContent.setText(content);
		mTvSource.setVisibility(View.GONE);
	}

	/**
	 * The content is filled in later by the script callback, while the source line is set at once;
	 * an empty sourceText hides it.
	 */
	public void setHtmlContent(HtmlContent htmlContent) {
		callEvaluateJavascriptFormatXml(mWebView, htmlContent.htmlContent);
		if(TextUtils.isEmpty(htmlContent.sourceText)) {
			mTvSource.setVisibility(View.GONE);
		} else {
			mTvSource.setVisibility(View.VISIBLE);
			mTvSource.setText(htmlContent.sourceText);
		}
	}

	/**
	 * Call before the dialog lays out, since the layout listener reads mType, mOffsetY and
	 * mLineHeight.
	 */
	public void setTypeSelectTextParams(int offset, int lineHeight) {
		this.mType = TYPE_SELECT_TEXT;
		this.mOffsetY = offset;
		this.mLineHeight = lineHeight;
	}

	/**
	 * maxHeight is read in onCreateView, so call this before showing; 0 keeps the default height.
	 */
	public void setTypeTextParams(int offsetY, int maxHeight) {
		this.mType = TYPE_TEXT;
		this.mOffsetY = offsetY;
		this.mMaxHeight = maxHeight;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
}
