/*
 * Runs a two-step onboarding screen: the user first picks one of two gender images, then picks
 * tags from a grid, and the chosen tags' books are saved to SettingsStore. onCreate reads a JSON
 * string from the "jsonDataStr" intent extra, measures the screen, builds a lookup from tag keys
 * to drawable ids, binds the views and gives each listener object this activity. The listeners
 * reach the private state only through the package-level static accessors. parseTagData fills
 * tagsMap and tagItems from a payload chosen by genderType, computeItemSize sizes the grid cells,
 * and saveSelectedBooks turns the selection into stored strings plus a returned summary.
 */
package com.jaltelio.QDReader.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.config.ConfigReader;
import com.jaltelio.QDReader.model.BookChoice;
import com.jaltelio.QDReader.model.SubTag;
import com.jaltelio.QDReader.model.TagDataParser;
import com.jaltelio.QDReader.ui.widget.IntroTextView;
import com.jaltelio.QDReader.ui.widget.MesureSizeLayout;
import com.jaltelio.QDReader.util.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener objects built in onCreate are separate classes, so every static accessor below
 * takes the activity as an explicit argument instead of using this.
 */
@SuppressLint("CutPasteId")
public class ActiveGuideActivity extends BaseActivity {
    private int textEnableColor;
    private int selectorColor;
    /**
     * girlType and boyType are fixed codes that parseTagData compares against genderType to pick
     * which JSON branch to read.
     */
    private int girlType = 0;
    private int boyType = 1;
    /**
     * Defaults to 0, so until setGenderType is called it equals girlType and parseTagData takes
     * the girl branch.
     */
    private int genderType;
    /**
     * Stays null if the intent string fails to parse in onCreate.
     */
    private JSONObject jsonData;
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private TextView nextStepText;
    private TextView skipText;
    private ImageView boyImage;
    private ImageView girlImage;
    private int screenWidth;
    private int screenHeight;
    private TextView boyText;
    private TextView girlText;
    private List<BookChoice> tagItems;
    private GridView gridView;
    private ConfigReader guideDataLoader;
    /**
     * Keyed by tag name, the same name a BookChoice carries, and each value lists the SubTag
     * entries whose bookId, bookName and authorName saveSelectedBooks reads.
     */
    private Map<String, List<SubTag>> tagsMap;
    private LayoutInflater layoutInflater;
    /**
     * Insertion order matters: onCreate looks entries up by position when filling imageMap, so
     * adding or moving a drawable shifts every later key.
     */
    private List<Integer> imageResIds = new ArrayList<Integer>();
    private Map<String, Integer> imageMap;
    private int selectedCount = 0;
    private ScrollView scrollView;
    /**
     * containerHeight and layoutWidth stay 0 until their setters run, and computeItemSize divides
     * them into cells, so calling it earlier yields zero or negative sizes.
     */
    private int containerHeight;
    private boolean stepDone = false;
    private int pageIndex;
    private TextView experienceText;
    /**
     * A URL template containing "{0}", filled in by buildImageUrl; it is null until parseTagData
     * has read a payload.
     */
    private String rootUrl;
    private MesureSizeLayout gridViewLayout;
    private int layoutWidth;
    private GuideStepState stepState;
    private IntroTextView introText;
    private RelativeLayout secondStepLayout;
    View.OnClickListener tagClickListener = new TagClickListener(this);

    static RelativeLayout getSecondStepLayout(ActiveGuideActivity activity) {
        return activity.secondStepLayout;
    }

    static LayoutInflater getInflater(ActiveGuideActivity activity) {
        return activity.layoutInflater;
    }

    static GridView getGridView(ActiveGuideActivity activity) {
        return activity.gridView;
    }

    static Map getTagsMap(ActiveGuideActivity activity) {
        return activity.tagsMap;
    }

    static List getTagItems(ActiveGuideActivity activity) {
        return activity.tagItems;
    }

    static int getGirlType(ActiveGuideActivity activity) {
        return activity.girlType;
    }

    static int getBoyType(ActiveGuideActivity activity) {
        return activity.boyType;
    }

    static void setGenderType(ActiveGuideActivity activity, int type) {
        activity.genderType = type;
    }

    static int getGenderType(ActiveGuideActivity activity) {
        return activity.genderType;
    }

    static JSONObject getJsonData(ActiveGuideActivity activity) {
        return activity.jsonData;
    }

    static ImageView getBoyImage(ActiveGuideActivity activity) {
        return activity.boyImage;
    }

    static ImageView getGirlImage(ActiveGuideActivity activity) {
        return activity.girlImage;
    }

    static TextView getBoyText(ActiveGuideActivity activity) {
        return activity.boyText;
    }

    static TextView getGirlText(ActiveGuideActivity activity) {
        return activity.girlText;
    }

    static int getSelectorColor(ActiveGuideActivity activity) {
        return activity.selectorColor;
    }

    static int getTextEnableColor(ActiveGuideActivity activity) {
        return activity.textEnableColor;
    }

    static Map getImageMap(ActiveGuideActivity activity) {
        return activity.imageMap;
    }

    static ScrollView getScrollView(ActiveGuideActivity activity) {
        return activity.scrollView;
    }

    static void setContainerHeight(ActiveGuideActivity activity, int height) {
        activity.containerHeight = height;
    }

    static void setLayoutWidth(ActiveGuideActivity activity, int width) {
        activity.layoutWidth = width;
    }

    static GuideStepState getStepState(ActiveGuideActivity activity) {
        return activity.stepState;
    }

    static void setStepState(ActiveGuideActivity activity, GuideStepState state) {
        activity.stepState = state;
    }

    static int getSelectedCount(ActiveGuideActivity activity) {
        return activity.selectedCount;
    }

    static void setSelectedCount(ActiveGuideActivity activity, int count) {
        activity.selectedCount = count;
    }

    static void setPageIndex(ActiveGuideActivity activity, int index) {
        activity.pageIndex = index;
    }

    static int getPageIndex(ActiveGuideActivity activity) {
        return activity.pageIndex;
    }

    static boolean isStepDone(ActiveGuideActivity activity) {
        return activity.stepDone;
    }

    static void markStepDone(ActiveGuideActivity activity) {
        activity.stepDone = true;
    }

    static int getScreenHeight(ActiveGuideActivity activity) {
        return activity.screenHeight;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the framework throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_guide_firststep_layout);
		this.layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.textEnableColor = getResources().getColor(R.color.text_enable);
		this.selectorColor = getResources().getColor(R.color.boy_girl_seletor_color);
		AccountConfig.setDesignWidth(600);
		Bundle bundle = getIntent().getExtras();
		String jsonStr = bundle.getString("jsonDataStr");
		this.guideDataLoader = new ConfigReader(this);
		// On bad JSON the stack trace is printed and setup carries on with jsonData left null.
		try {
			this.jsonData = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Pixel sizes of the default display; screenHeight drives the short-screen check here and
		// in computeItemSize.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		
		// Eighteen drawables, indices 0 to 17, matched by position to the keys below.
		this.imageResIds.add(R.drawable.rexue);
		this.imageResIds.add(R.drawable.banzhu);
		this.imageResIds.add(R.drawable.caogen);
		this.imageResIds.add(R.drawable.boychuanyue);
		this.imageResIds.add(R.drawable.lishi);

		this.imageResIds.add(R.drawable.boywuxian);
		this.imageResIds.add(R.drawable.mm);
		this.imageResIds.add(R.drawable.boyzhongtian);
		this.imageResIds.add(R.drawable.chuantong);
		this.imageResIds.add(R.drawable.zhongtian);
		this.imageResIds.add(R.drawable.haomen);
		this.imageResIds.add(R.drawable.chuanyue);
		this.imageResIds.add(R.drawable.nvqiang);
		this.imageResIds.add(R.drawable.mori);
		this.imageResIds.add(R.drawable.doushi);
		this.imageResIds.add(R.drawable.zaidou);
		this.imageResIds.add(R.drawable.xiemei);
		this.imageResIds.add(R.drawable.meishi);
		this.imageMap = new HashMap<String, Integer>();
		// The "qd-" keys take indices 0 to 8 and the "mm-" keys take 9 to 17, so names shared by
		// both prefixes, such as chuanyue or zhongtian, map to different images (3 and 11, 7 and
		// 9).
		this.imageMap.put("qd-rexue",this.imageResIds.get(0));
		this.imageMap.put("qd-banzhu",this.imageResIds.get(1));
		this.imageMap.put("qd-caogen",this.imageResIds.get(2));
		this.imageMap.put("qd-chuanyue",this.imageResIds.get(3));
		this.imageMap.put("qd-lishi",this.imageResIds.get(4));
		this.imageMap.put("qd-wuxian",this.imageResIds.get(5));
		this.imageMap.put("qd-mm",this.imageResIds.get(6));
		this.imageMap.put("qd-zhongtian",this.imageResIds.get(7));
		this.imageMap.put("qd-chuantong",this.imageResIds.get(8));
		this.imageMap.put("mm-zhongtian",this.imageResIds.get(9));
		this.imageMap.put("mm-haomen",this.imageResIds.get(10));
		this.imageMap.put("mm-chuanyue",this.imageResIds.get(11));
		this.imageMap.put("mm-nvqiang",this.imageResIds.get(12));
		this.imageMap.put("mm-mori",this.imageResIds.get(13));
		this.imageMap.put("mm-doushi",this.imageResIds.get(14));
		this.imageMap.put("mm-zaidou",this.imageResIds.get(15));
		this.imageMap.put("mm-xiemei",this.imageResIds.get(16));
		this.imageMap.put("mm-meishi",this.imageResIds.get(17));
		
		this.skipText = (TextView) findViewById(R.id.tiaoGuoText);
		this.introText = (IntroTextView) findViewById(R.id.textTwo);
		this.scrollView = (ScrollView) findViewById(R.id.scrollView);
		this.boyText = (TextView) findViewById(R.id.boyTextView);
		this.nextStepText = (TextView) findViewById(R.id.nextStepText);
		this.girlText = (TextView) findViewById(R.id.girlTextView);
		this.layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
		this.layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		this.secondStepLayout = (RelativeLayout) findViewById(R.id.secondStepLayout);
		this.boyImage = (ImageView) findViewById(R.id.boyImg);
		this.girlImage = (ImageView) findViewById(R.id.girlImg);
		this.gridView = (GridView) findViewById(R.id.gridview);
		// Screens under 500 px tall get a tighter vertical spacing; computeItemSize repeats this
		// check so its height math uses the same spacing.
		if (this.screenHeight < 500) {
			int itemHSpacing = (int) getResources().getDimension( R.dimen.length_10);
			this.gridView.setVerticalSpacing(itemHSpacing);
		}
		this.experienceText = (TextView) findViewById(R.id.tiyanTextView);
		this.gridViewLayout = (MesureSizeLayout) findViewById(R.id.gridViewLayout);
		
		this.skipText.setOnClickListener(new SkipClickListener(this));
		this.introText.setTextListener(new IntroTextListener(this));
		this.gridViewLayout.setSizeListener(new GridLayoutListener(this));
		this.nextStepText.setOnClickListener(new NextStepClickListener(this));
		this.boyImage.setOnClickListener(new BoyClickListener(this));
		this.girlImage.setOnClickListener(new GirlClickListener(this));
		this.experienceText.setOnClickListener(new ExperienceClickListener(this));
	}

    static String getSelectedBookTags(ActiveGuideActivity activity) {
        return activity.saveSelectedBooks();
    }
    
    /**
     * For each selected BookChoice it appends the tag name, then "|bookId" for every book, ending
     * the tag with a full-width comma. Example: tag A with books 1 and 2 plus tag B with book 3
     * builds "A|1|2，B|3，", returned as "A|1|2，B|3". The stored ids become "1=2=3", and names and
     * authors are joined with "=" the same way.
     */
    private String saveSelectedBooks() {
		String bookIds = "";
		String resultBookTags = "";
		String saveBookIds = "";
		String saveBookNames = "";
		String saveAuthorNames = "";
		try {
			for (int i = 0; i < this.tagItems.size(); i++) {
				if (this.tagItems.get(i).selected) {
					String tagName = this.tagItems.get(i).tagName;
					bookIds = bookIds + tagName;
					for (int j = 0; j < this.tagsMap.get(tagName).size(); j++) {
						if (j == this.tagsMap.get(tagName).size() - 1) {
							bookIds = bookIds + "|"+ this.tagsMap.get(tagName).get(j).bookId + "，";
						} else {
							bookIds = bookIds + "|"+ this.tagsMap.get(tagName).get(j).bookId;
						}
						saveBookIds = saveBookIds+ this.tagsMap.get(tagName).get(j).bookId+ "=";
						saveBookNames = saveBookNames+ this.tagsMap.get(tagName).get(j).bookName+ "=";
						saveAuthorNames = saveAuthorNames+ this.tagsMap.get(tagName).get(j).authorName+ "=";
					}
				}
			}
			// With nothing selected the string is empty, substring(0, -1) throws, and the catch
			// returns "" without storing anything; a failure between these puts can leave only
			// some of the keys written.
			SettingsStore.putString("activeBooksId",saveBookIds.substring(0,saveBookIds.length() - 1));
			SettingsStore.putString("activeBooksName",saveBookNames.substring(0,saveBookNames.length() - 1));
			SettingsStore.putString("authorName",saveAuthorNames.substring(0,saveAuthorNames.length() - 1));
			// Requires at least two characters, so the trailing comma is stripped only when
			// something was appended.
			if (bookIds.length() - 1 > 0) {
				resultBookTags = bookIds.substring(0, bookIds.length() - 1);
			}
		} catch (Exception e) {
			return resultBookTags;
		}
		return resultBookTags;
	}

    // Returns the grid item width and height, three items per row
    static int[] computeItemSize(ActiveGuideActivity activity) {
		// Width is (layoutWidth - padding) / 3. Rows are the item count rounded up to a multiple
		// of 3, then divided by 3: 7 items give (3 - 1 + 7) / 3 = 3.
		int padding = (int) activity.getResources().getDimension(R.dimen.length_30);
		int itemWidth = (activity.layoutWidth - padding) / 3;
		int rows;
		if (activity.tagItems.size() % 3 == 0) {
			rows = activity.tagItems.size() / 3;
		} else {
			rows = (3 - activity.tagItems.size() % 3 + activity.tagItems.size()) / 3;
		}
		// On short screens this also sets the grid's vertical spacing as a side effect.
		int spacing = (int) activity.getResources().getDimension(R.dimen.length_36);
		if (activity.screenHeight < 500) {
			spacing = (int) activity.getResources().getDimension(R.dimen.length_10);
			activity.gridView.setVerticalSpacing(spacing);
		}
		// Height shares containerHeight among the rows after subtracting spacing: 900 px, spacing
		// 36 and 3 rows give (900 - 108) / 3 = 264. With no items rows is 0 and height is 0, which
		// avoids dividing by zero.
		return new int[]{itemWidth, rows == 0 ? 0 : (activity.containerHeight - spacing * rows) / rows};
	}
    
    /**
     * Boys read Data.Qidian.Tags and girls read Data.Qdmm.Tags, and both set rootUrl from
     * Data.RootUrl. Any other genderType leaves every field unchanged.
     */
    static void parseTagData(ActiveGuideActivity activity, JSONObject tagData) {
		try {
			if (tagData == null) {
				return;
			}
			TagDataParser parser;
			JSONObject dataJson = null;
			JSONObject qidianJson = null;
			JSONArray tagJsons = null;
			if (activity.genderType == activity.boyType) {
				dataJson = tagData.optJSONObject("Data");
				// If "Data" or the gender object is absent, optJSONObject returns null and the
				// next dereference throws; the empty catch swallows it, so rootUrl may already be
				// updated while tagsMap and tagItems keep earlier values.
				activity.rootUrl = dataJson.optString("RootUrl");
				qidianJson = dataJson.optJSONObject("Qidian");
				tagJsons = qidianJson.optJSONArray("Tags");
				parser = new TagDataParser();
				activity.tagsMap = parser.parseTags(tagJsons);
				activity.tagItems = parser.getBookChoices();
				// A null map from the parser replaces both collections with empty ones, so later
				// size() calls and lookups do not fail on null.
				if (activity.tagsMap == null) {
					activity.tagsMap = new HashMap<String, List<SubTag>>();
					activity.tagItems = new ArrayList<BookChoice>();
				}
			}
			// 女频
			else if (activity.genderType == activity.girlType) {
				dataJson = tagData.optJSONObject("Data");
				activity.rootUrl = dataJson.optString("RootUrl");
				qidianJson = dataJson.optJSONObject("Qdmm");
				tagJsons = qidianJson.optJSONArray("Tags");
				parser = new TagDataParser();
				activity.tagsMap = parser.parseTags(tagJsons);
				activity.tagItems = parser.getBookChoices();
				if (activity.tagsMap == null) {
					activity.tagsMap = new HashMap<String, List<SubTag>>();
					activity.tagItems = new ArrayList<BookChoice>();
				}
			}
		} catch (Exception e) {
		}
	}

    static String buildImageUrl(ActiveGuideActivity activity, String name) {
        // String.replace substitutes every "{0}" in the template, not just the first.
        return activity.rootUrl.replace("{0}", name);
    }

    static void openMainGroup(ActiveGuideActivity activity) {
        activity.goToMainGroup();
    }
    
    private void goToMainGroup() {
    	Intent intent = new Intent();
		intent.setClass(ActiveGuideActivity.this, MainGroupActivity.class);
		startActivity(intent);
		// finish() removes the guide from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the scroll view is visible, Back is consumed and does nothing. Otherwise it
			// records "YES" under "isTiaoGuo", opens the main screen and logs a tracking event.
			if (this.scrollView.getVisibility() == View.VISIBLE) {
				return true;
			} else {
				SettingsStore.putString("isTiaoGuo", "YES");
				goToMainGroup();
				trackEvent("ActiveGuideActivity", "tiaoguo_back","mainGroupActivity", "", "", "");
			}
		}
		// Other keys, and Back after leaving for the main screen, return false, which leaves the
		// key to default handling.
		return false;
	}
}
