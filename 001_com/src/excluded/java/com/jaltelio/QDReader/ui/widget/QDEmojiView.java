/*
 * Emoji keyboard panel that pages grids of emoji and writes them into an attached EditText as text
 * tags such as [fn=12], each covered by an image span sized to the text. onFinishInflate builds
 * the pager from EmojiManager's pages, placed between two blank views, and adds one indicator dot
 * per pager view. Taps do nothing until setEditText is called. After that, onItemClick inserts a
 * tag at the caret, or calls deleteEmoji for a cell whose number is not positive, and deleteEmoji
 * removes a whole tag before the caret at once. setEmojiText turns the tags in a given text back
 * into images.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BookPagerAdapter;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.bookstore.EmojiAdapter2;
import com.jaltelio.QDReader.emoji.EmojiManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.message.DrawableImageSpan;
import com.jaltelio.QDReader.model.Dimension;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QDEmojiView extends RelativeLayout implements AdapterView.OnItemClickListener {
	
	private BaseActivity activity;
	private List<List<Dimension>> emojiPages;
	private List<EmojiAdapter2> adapters;
	private ArrayList<View> pageViews;
	private ViewPager viewPager;
	private LinearLayout cursorLayout;
	private ArrayList<ImageView> cursorViews;
	/**
	 * Index into adapters, not into the pager. It is 0 while the pager shows position 1, because
	 * adapters has no entry for the leading blank page.
	 */
	private int currentPage = 0;
	private int numColumns = 7;
	private boolean cursorToEnd = true;
	/**
	 * 0 or less means no limit; setDefaultMaxLength sets 1000 characters, counted on the raw tag
	 * text.
	 */
	private int maxLength = 0;
	
	private EditText editText;
	private EmojiManager emojiManager;
	
	
	public QDEmojiView(Context context) {
		super(context);
		// The context must be a BaseActivity or this cast throws; the activity supplies dp2px and
		// is the context for every child view.
		this.activity = (BaseActivity)context;
		this.emojiManager = new EmojiManager(context);
	}

	public QDEmojiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (BaseActivity)context;
		this.emojiManager = new EmojiManager(context);
	}

	public QDEmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity)context;
		this.emojiManager = new EmojiManager(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		emojiPages = emojiManager.getPages();
		viewPager = (ViewPager) findViewById(R.id.emoji_viewpager);
		cursorLayout = (LinearLayout) findViewById(R.id.emoji_cursor);

		pageViews = new ArrayList<View>();

		// left margin of page
		View zeroView = new View(activity);
		zeroView.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(zeroView);

		adapters = new ArrayList<EmojiAdapter2>();
		for (int i = 0; i < emojiPages.size(); i++) {
			GridView view = new GridView(activity);
			EmojiAdapter2 adapter = new EmojiAdapter2(activity, emojiPages.get(i));
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(numColumns);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(activity.dp2px(5.0f));
			view.setVerticalSpacing(activity.dp2px(5.0f)); 
			
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		// right margin of page
		View thirdView = new View(activity);
		thirdView.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(thirdView);

		initCursors();

		viewPager.setAdapter(new BookPagerAdapter(pageViews));
		// Starts on the first emoji page rather than the leading blank view.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
	}
	
	public final void setEditText(EditText editText){
		this.editText = editText;
		this.editText.setOnKeyListener(new EmojiDeleteKeyListener(this));
	}
	
	private void initCursors(){
		cursorViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setBackgroundResource(R.drawable.emoji_cursor_default);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			cursorLayout.addView(imageView, layoutParams);
			// Dots of the two blank views are hidden, so the visible dots match the emoji pages.
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			// Lit to match setCurrentItem(1).
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.emoji_cursor_light);
			}
			cursorViews.add(imageView);
		}
	}
	
	public final void disableCursorToEnd(){
		cursorToEnd = false;
	}
	
	public final boolean isCursorToEndDisabled(){
		return !cursorToEnd;
	}
	
	public final void setDefaultMaxLength(){
		maxLength = 1000;
	}
	
	/**
	 * Replaces the whole text of the EditText, so the spans are rebuilt from the tags alone.
	 * Nothing happens before setEditText or for null text.
	 */
	public final void setEmojiText(String emojiText){
		if (editText != null && emojiText != null){
			SpannableString spannableString = new SpannableString(emojiText);
			applyEmojiSpans(spannableString);
			editText.setText(spannableString);
		}
	}
	
	private static String emojiTag(int emojiIndex){
		// Tags are 1-based: index 0 gives [fn=1], and index 11 gives [fn=12].
		return "[f" + "n=" + (emojiIndex + 1) + "]";
	}
	
	private void applyEmojiSpans(SpannableString spannableString){
		if (editText != null){
			
			String emojiString = spannableString.toString();
			int emojiSize = (int) editText.getPaint().getTextSize();
			
			// Only emoji numbers 1 to 60 are turned into images; any other tag stays plain text.
			for (int i = 0; i < 60; i++)
			{
				if (emojiString.contains(emojiTag(i)))
				{
					Drawable drawable = null;
					// The closing bracket keeps [fn=1] from matching inside [fn=11], so each
					// search finds only whole tags of this number.
					int k = emojiString.indexOf(emojiTag(i));
					do
					{	
						Bitmap emojiBitmap = EmojiAdapter.getEmojiBitmap(getContext(), i + 1);
						drawable = new BitmapDrawable(emojiBitmap);
						// Each image is one text size wide and is shifted down 3 pixels; a new
						// drawable is made for every occurrence.
						drawable.setBounds(0, 3, emojiSize, emojiSize + 5);
						spannableString.setSpan(new DrawableImageSpan(drawable), k, k
								+ emojiTag(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						k = emojiString.indexOf(emojiTag(i), k + 1);
					} while (k != -1);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (editText != null){
			Logger.log("开始：" + editText.getEditableText().toString());
			// The adapter of the page on screen is looked up by currentPage, so a stale
			// currentPage would insert an emoji from another page.
			Dimension emoji = (Dimension) adapters.get(currentPage).getItem(position);
			// The cell's height field holds the emoji number; a cell whose height is not positive
			// acts as a delete key.
			if (emoji.height > 0) {
				
				editText.requestFocus();
				editText.requestFocusFromTouch();
				Editable editable = editText.getEditableText();
				// With cursorToEnd on, the tag always goes at the end of the text, wherever the
				// user left the caret.
				if (cursorToEnd){
					editText.setSelection(editable.length());
				}
				int index = editText.getSelectionStart();
				
				
				Bitmap emojiBitmap = EmojiManager.getEmojiBitmap(activity, emoji.height);
				int emojiSize = (int) editText.getPaint().getTextSize();
				
				BitmapDrawable bd = new BitmapDrawable(emojiBitmap);
				bd.setBounds(0, 3, emojiSize, emojiSize + 5);
				DrawableImageSpan imageSpan = new DrawableImageSpan(bd);
				String iconText = "[f"+"n="+(emoji).height+"]";
				SpannableString spannableString = new SpannableString(iconText);
				
				// The span covers the whole tag: "[fn=" plus the digits plus "]" is 6 characters
				// for 1 to 9, 7 for 10 to 99, and 8 for 100 to 999.
				if(emoji.height < 10) {
					spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if(emoji.height >= 10 && emoji.height < 100){
					spannableString.setSpan(imageSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(imageSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// With maxLength 1000 and 995 characters already present, a 6-character tag would
				// make 1001, so it is dropped without notice.
				if(maxLength <= 0 || editable.length() + spannableString.length() <= maxLength) {
					// An invalid caret or one at the end appends the tag; otherwise it goes in at
					// the caret.
					if (index<0 || index >= editable.length()) 
						editable.append(spannableString);
					else 
					editable.insert(index, spannableString);
				}
			} else {
				deleteEmoji(true);
			}
			Logger.log("结束：" + editText.getEditableText().toString());
		}
	}
	
	/**
	 * Returns true only when a whole tag was removed. Selected text, or a caret at 0, is deleted
	 * as a range and returns false.
	 */
	private boolean deleteEmoji(boolean entire){
		boolean remove = false;
		editText.requestFocus();
		editText.requestFocusFromTouch();
		Editable editable = editText.getEditableText();
		if (cursorToEnd){
			editText.setSelection(editable.length());
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		String beforeText = editable.toString();
		
		if (start <= 0 || start != end){
			editable.delete(start, end);
		}else{
			
			String endString = beforeText.substring(start - 1, start);

			// The regex requires the text before the caret to end with a full tag, so a bare "]"
			// is treated like any other character.
			if ("]".equals(endString) && beforeText.substring(0, start).matches("(?s).*\\[f" + "n=\\d+\\]")){
				// A whole tag ends at the caret here, so its '[' is found before the caret and
				// the tag is removed.
				int index = beforeText.substring(0, start).lastIndexOf("[");
				if (index < 0){
					index = 0;
				}
				editable.delete(index, start);
				
				// The remaining text is set again so that the other tags keep their images. This
				// resets the caret, so it is put back where the removed tag began.
				setEmojiText(editable.toString());
				editText.setSelection(index);
				
				remove = true;
			}else if (entire){
				// With entire true, a lone character is removed by feeding a delete key press to
				// the EditText itself.
				editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}
		}
		return remove;
	}
}
