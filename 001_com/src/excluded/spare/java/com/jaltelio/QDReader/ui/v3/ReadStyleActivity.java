/*
 * Shows the reader's style settings (font size, background image, line height, text padding,
 * colors and font) and lets the user change them. onCreate binds each row view, fills the summary
 * texts for the setting keys returned by BookQuery.getAll, and attaches one shared
 * ReadStyleClickListener to every row. The int constants 0 to 3 pick which dialog onCreateDialog
 * builds, and its list dialogs preselect the indexes onCreate worked out. Static helpers let the
 * listener classes reach private views, the font-size dialog, the color picker and strings. An
 * image chosen through pickBackgroundImage comes back to onActivityResult under request code 101,
 * which stores its file path.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import format.epub.common.book.StringPair;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.booklast.ColorPickerDialog;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity
{
  private RelativeLayout backColorLayout;
  private RelativeLayout backImageLayout;
  private TextView backBgText;
  private View backButton;
  private RelativeLayout fontColorLayout;
  private RelativeLayout fontPaddingLayout;
  private RelativeLayout fontSetLayout;
  TextView fontSizeDialogText;
  private RelativeLayout fontSizeLayout;
  TextView fontSizeText;
  private TextView fontStoreText;
  private RelativeLayout lineSpacingLayout;
  private TextView lineHeightText;
  String settingValue;
  int selectedIndex;
  private int fontPaddingIndex;
  int backImageIndex;
  String[] lineHeightNames;
  String[] fontPaddingNames;
  String[] backImageNames;
  int fontColor = 0;
  int backColor = 16777215;
  /**
   * Dialog ids for onCreateDialog; each value matches one case there.
   */
  public final int lineHeightType = 0;
  public final int fontSizeType = 1;
  public final int backImageType = 2;
  public final int fontPaddingType = 3;
  TextView fontPaddingText;
  String fontSizeValue;
  
  /**
   * Static access to a private summary view, for callers outside this class.
   */
  static TextView getLineHeightText(ReadStyleActivity paramReadStyleActivity)
  {
    return paramReadStyleActivity.lineHeightText;
  }
  
  static TextView getBackBgText(ReadStyleActivity paramReadStyleActivity)
  {
    return paramReadStyleActivity.backBgText;
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    setContentView(R.layout.read_style_layout);
    
    this.lineHeightText = ((TextView)findViewById(R.id.line_height_text));
    
    this.fontSizeLayout = ((RelativeLayout)findViewById(R.id.font_size));
    
    this.backImageLayout = ((RelativeLayout)findViewById(R.id.bg));
    
    this.backColorLayout = ((RelativeLayout)findViewById(R.id.bg_color));
    
    this.fontColorLayout = ((RelativeLayout)findViewById(R.id.font_color));
    
    this.fontSetLayout = ((RelativeLayout)findViewById(R.id.font_set));
    
    this.lineSpacingLayout = ((RelativeLayout)findViewById(R.id.line_spacing));
    
    this.fontPaddingLayout = ((RelativeLayout)findViewById(R.id.font_padding));
    
    this.fontStoreText = ((TextView)findViewById(R.id.font_store));
    
    this.backButton = findViewById(R.id.btnBack);
    
    this.backBgText = ((TextView)findViewById(R.id.back_bg_text));
    
    this.fontSizeText = ((TextView)findViewById(R.id.font_size_text));
    
    this.fontPaddingText = ((TextView)findViewById(R.id.font_padding_text));
    
    this.lineHeightNames = getResources().getStringArray(R.array.read_lineheight_array);
    
    this.fontPaddingNames = getResources().getStringArray(R.array.read_font_padding);
    
    // Each pair holds a setting value in first and its key in second; only keys present here
    // update their row, and the other rows keep the layout's own text.
    for (StringPair localStringPair : (ArrayList<StringPair>)BookQuery.getAll())
    {
      if (localStringPair.second.equalsIgnoreCase("SettingFontSize"))
      {
        // Font size is read from the pair itself, while the other rows re-read SettingsStore; a
        // non-numeric value makes Integer.valueOf throw.
        int i = Integer.valueOf(localStringPair.first).intValue();
        this.fontSizeText.setText(i + getString2(R.string.hao_zi));
      }
      else if (localStringPair.second.equalsIgnoreCase("SettingBackImage"))
      {
        this.backImageNames = getResources().getStringArray(R.array.read_background_image);
        String str = SettingsStore.getString("SettingBackImage", "-1");
        // The special id -999 selects the tenth entry of read_background_image.
        if (str.equals("-999"))
        {
          this.backBgText.setText(this.backImageNames[9]);
        }
        else
        {
          // Map the stored background id to an index in read_background_image
          this.backImageIndex = (Integer.valueOf(str).intValue() - 1);
          // Ids above 2 shift down one more, so stored 1 gives index 0, both 2 and 3 give index 1,
          // and 5 gives index 3.
          if (this.backImageIndex > 1)
            this.backImageIndex -= 1;
          // Anything outside 0 to 9 falls back to the first entry, e.g. the default "-1" gives -2
          // and then 0, and "12" gives 10 and then 0.
          if ((this.backImageIndex < 0) || (this.backImageIndex > 9))
            this.backImageIndex = 0;
          this.backBgText.setText(this.backImageNames[this.backImageIndex]);
        }
      }
      else if ((localStringPair.second.equalsIgnoreCase("SettingBackColor")) || (localStringPair.second.equalsIgnoreCase("SettingFontColor")))
      {
        // The color rows show no summary text, so their keys are skipped.
        continue;
      }
      else if (localStringPair.second.equalsIgnoreCase("SettingLineHeight"))
      {
        // selectedIndex holds the line-height choice; the padding row keeps its own index.
        this.selectedIndex = Integer.valueOf(SettingsStore.getString("SettingLineHeight", "0")).intValue();
        
        // The stored value is used directly as an array index, so it must lie within
        // read_lineheight_array.
        this.lineHeightText.setText(this.lineHeightNames[this.selectedIndex]);
      }
      else if (localStringPair.second.equalsIgnoreCase("SettingReadPadding"))
      {
        this.fontPaddingIndex = Integer.valueOf(SettingsStore.getString("SettingReadPadding", "0")).intValue();
        
        // Same rule as line height: the stored padding value must be a valid index into
        // read_font_padding.
        this.fontPaddingText.setText(this.fontPaddingNames[this.fontPaddingIndex]);
      }
    }
    
    // A single listener serves every row, so it has to tell the clicked views apart itself.
    ReadStyleClickListener localReadStyleClickListener = new ReadStyleClickListener(this);
    
    this.fontSizeLayout.setOnClickListener(localReadStyleClickListener);
    
    this.backImageLayout.setOnClickListener(localReadStyleClickListener);
    
    this.backColorLayout.setOnClickListener(localReadStyleClickListener);
    
    this.fontColorLayout.setOnClickListener(localReadStyleClickListener);
    
    this.fontSetLayout.setOnClickListener(localReadStyleClickListener);
    
    this.lineSpacingLayout.setOnClickListener(localReadStyleClickListener);
    
    this.backButton.setOnClickListener(localReadStyleClickListener);
    
    this.fontPaddingLayout.setOnClickListener(localReadStyleClickListener);
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    switch (paramInt1)
    {
    default: 
      return;
    case 101: 
      // -1 is Activity.RESULT_OK; any other result code only shows a toast and stores nothing.
      if (paramInt2 == -1)
      {
        // The _data column of the returned content URI is read as the image's file path.
        Cursor localCursor = managedQuery(paramIntent.getData(), new String[] { "_data" }, null, null, null);
        try
        {
          int i = localCursor.getColumnIndexOrThrow("_data");
          localCursor.moveToFirst();
          String str = localCursor.getString(i);
          SettingsStore.putString("SettingBackImagePath", str);
          // The custom path is saved with image id -1 next to it.
          SettingsStore.putString("SettingBackImage", "-1");
        }
        catch (Exception localException)
        {
          // A missing column or an empty cursor ends up here and is only logged.
          Logger.error(localException.getMessage());
        }
      }
      else
        showToast("选取图片失败");
      break;
    }
  }
  
  @Override
  protected Dialog onCreateDialog(int paramInt)
  {
    ConfirmDialog localConfirmDialog = null;
    switch (paramInt)
    {
    case 0: 
      localConfirmDialog = new ConfirmDialog(this);
      
      // The list opens with the current line-height choice checked.
      localConfirmDialog.setItems(R.array.read_lineheight_array, this.selectedIndex, new LineHeightItemListener(this));
      
      localConfirmDialog.setButton(getString2(R.string.quxiao), new LineHeightCancelListener(this));
      break;
    case 1: 
      // The font-size dialog is built and shown directly, so this case returns null to the
      // framework.
      showFontSizeDialog();
      break;
    case 2: 
      localConfirmDialog = new ConfirmDialog(this);
      
      String[] arrayOfString = getResources().getStringArray(R.array.read_background_image);
      
      // The item listener also gets the names array, matching the list being shown.
      localConfirmDialog.setItems(R.array.read_background_image, this.backImageIndex, new BackImageItemListener(this, arrayOfString));
      
      localConfirmDialog.setButton(getString2(R.string.quxiao), new BackImageCancelListener(this));
      break;
    case 3: 
      localConfirmDialog = new ConfirmDialog(this);
      
      localConfirmDialog.setItems(R.array.read_font_padding, this.fontPaddingIndex, new FontPaddingItemListener(this));
      
      localConfirmDialog.setButton(getString2(R.string.quxiao), new FontPaddingCancelListener(this));
      break;
    default: 
      break;
    }
    // Cases 1 and unknown ids leave no dialog to return.
    if (localConfirmDialog == null)
      return null;
    return localConfirmDialog.dialog;
  }
  
  static void openFontSizeDialog(ReadStyleActivity paramReadStyleActivity)
  {
    paramReadStyleActivity.showFontSizeDialog();
  }
  
  /**
   * Built fresh on every call, unlike the dialogs from onCreateDialog, so it always starts from
   * the stored size.
   */
  private void showFontSizeDialog()
  {
    View localView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.dialog_seekbar, null);
    
    SeekBar localSeekBar = (SeekBar)localView.findViewById(R.id.seekbar);
    
    localSeekBar.setMax(122);
    
    // With no stored size, the default is dpToPx(16) turned into a string.
    this.fontSizeValue = SettingsStore.getString("SettingFontSize", String.valueOf(dpToPx(16.0F)));
    
    this.fontSizeDialogText = ((TextView)localView.findViewById(R.id.font_size));
    
    this.fontSizeDialogText.setText(getString2(R.string.ziti_daxiao_maohao) + this.fontSizeValue);
    
    // Progress is the size less 12, e.g. a stored "16" puts the bar at 4; a non-integer value
    // makes parseInt throw.
    localSeekBar.setProgress(Integer.parseInt(this.fontSizeValue) - 12);
    
    localSeekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));
    
    ConfirmDialog localConfirmDialog = new ConfirmDialog(this);
    
    localConfirmDialog.setTitle(getString2(R.string.ziti_daxiao)).setView(localView).setButton(getString2(R.string.queding), new FontSizeConfirmListener(this, localSeekBar)).setNegativeButton(getString2(R.string.quxiao), new FontSizeCancelListener(this)).show();
  }
  
  public final void showFontPicker()
  {
    // A finishing activity can no longer show a dialog, so nothing is built.
    if (isFinishing())
      return;
    
    ConfirmDialog localConfirmDialog = new ConfirmDialog(this);
    
    localConfirmDialog.setTitle(getString2(R.string.zitishezhi));
    
    File localFile = new File(FontConfig.getInstance().getFontDir());
    // The font directory is created up front so that listFiles has a directory to read.
    if (!localFile.exists())
      localFile.mkdirs();
    TtfFileFilter localTtfFileFilter = new TtfFileFilter(this);
    
    String str1 = SettingsStore.getString("SettingFont", "");
    
    File[] arrayOfFile = localFile.listFiles(localTtfFileFilter);
    // listFiles returns null when the directory can't be read, and an empty array then leaves only
    // the system-font row.
    if (arrayOfFile == null)
      arrayOfFile = new File[0];
    
    // Row 0 is the system font, and file j sits at row j + 1.
    String[] arrayOfString = new String[arrayOfFile.length + 1];
    arrayOfString[0] = getString2(R.string.xitong_ziti);
    int i = 0;
    for (int j = 0; j < arrayOfFile.length; j++)
    {
      String str2 = arrayOfFile[j].getName();
      arrayOfString[(j + 1)] = str2;
      if (arrayOfFile[j].getAbsolutePath().equalsIgnoreCase(str1))
        i = j + 1;
    }
    
    // The listener gets the file array, whose entries sit one position after their list rows.
    localConfirmDialog.setItems(arrayOfString, i, new LinkDialog(this, arrayOfFile));
    
    localConfirmDialog.setNegativeButton(getString2(R.string.quxiao), null);
    
    localConfirmDialog.show();
  }
  
  public final void pickBackgroundImage()
  {
    // Asks any app that can return an openable image, through a chooser, and the result arrives in
    // onActivityResult as request 101.
    Intent localIntent = new Intent("android.intent.action.GET_CONTENT", null);
    localIntent.addCategory("android.intent.category.OPENABLE");
    localIntent.setType("image/*");
    
    startActivityForResult(Intent.createChooser(localIntent, getString2(R.string.xuanzhe_tupian)), 101);
  }
  
  /**
   * The flag is true for font color and false for background color, and both the listener and the
   * dialog receive the same value.
   */
  static void showColorPicker(ReadStyleActivity paramReadStyleActivity, boolean paramBoolean)
  {
    ColorPickListener localColorPickListener = new ColorPickListener(paramReadStyleActivity, paramBoolean);
    ColorPickerDialog localColorPickerDialog = new ColorPickerDialog(paramReadStyleActivity, localColorPickListener, paramBoolean);
    if (paramBoolean)
      localColorPickerDialog.setTitle(R.string.zitiyanse);
    else
      localColorPickerDialog.setTitle(R.string.beijingyanse);
    localColorPickerDialog.show();
  }
  
  /**
   * Static access to the private getString2 for callers outside this class.
   */
  static String getResString(ReadStyleActivity paramReadStyleActivity, int paramInt)
  {
    return paramReadStyleActivity.getString2(paramInt);
  }
  
  private String getString2(int paramInt)
  {
    return getResources().getString(paramInt);
  }
}
