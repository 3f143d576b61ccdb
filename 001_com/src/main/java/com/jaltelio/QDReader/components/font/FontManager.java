/*
 * Builds Typefaces from bundled font assets by converting them to .ttf files with ETConverter and
 * checking them before use. Both directories live under the app's files directory. Type 0 is
 * loaded once by prepareFonts into regularTypeface. Any other type is built on demand by
 * getTypeface into one shared fallback slot, which holds a single non-zero type at a time. A .ttf
 * that fails the native check or the MD5 comparison is never loaded, so the getter returns null
 * for that type.
 */
package com.jaltelio.QDReader.components.font;

import android.graphics.Typeface;

import com.etrump.jni.ETConverter;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字体管理类，从assets目录拷贝字体文件到应用的fulltype_fonts目录，并转换为ttf后加载
 */

public class FontManager {
    private static FontManager instance;
    private Typeface regularTypeface;
    private Typeface fallbackTypeface;
    /**
     * Type of the last Typeface loaded; -1 until a load succeeds. getTypeface compares it to
     * decide whether the fallback slot still holds the requested type.
     */
    private int fontType = -1;

    /**
     * When true, conversion and checking read the font straight from assets. When false, they read
     * the copy in fulltype_fonts.
     */
    private boolean useAssetFonts = true;

    private boolean nativeCheckEnabled = true;
    private boolean verifyMd5 = true;
    private boolean useExtendedFlags = false;
    private boolean preferAltFlags = true;

    public FontManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Lazily creates the shared instance on first call; synchronized so concurrent first calls get
     * the same object.
     */
    public synchronized static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * The copy must precede initFontType, because the non-asset conversion path reads the copied
     * file.
     */
    public void prepareFonts() {
        copyFontFromAssets(0);
        initFontType(0);
    }

    /**
     * Copies the asset to fulltype_fonts unless that file already exists, so repeated calls do no
     * I/O beyond the existence check.
     */
    private void copyFontFromAssets(int typeface) {
        FileOutputStream fos;
        BufferedInputStream bis;
        BufferedOutputStream bos;
        try {
            int bytesRead = 0;
            File output = new File(ApplicationContext.getInstance().getFilesDir(), "fulltype_fonts");
            File dest = new File(ApplicationContext.getInstance().getFilesDir(), "truetype_fonts");
            byte[] buf = new byte[8 * 1024];

            if (!output.exists()) {
                output.mkdirs();
            }

            if (!dest.exists()) {
                dest.mkdirs();
            }

            File outfile = new File(output, ETConverter.getFontTypeName(typeface));

            if (outfile.exists()) {
                return;
            }

            InputStream is = ApplicationContext.getInstance().getAssets().open("fonts" + File.separator + ETConverter.getFontTypeName(typeface));
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            // Streams in 8 KB chunks until read returns no more bytes.
            while ((bytesRead = bis.read(buf)) > 0) {
                bos.write(buf, 0, bytesRead);
            }
            bis.close();
            bos.close();
            is.close();

        } catch (IOException e) {
            QDLog.exception(e);
        }
    }

    /**
     * Produces the _new.ttf for a type if absent, then always hands it to checkFont, which loads
     * it only if it passes.
     */
    private void initFontType(int type) {
        File fulloutput = new File(ApplicationContext.getInstance().getFilesDir(), "fulltype_fonts");
        File truedest = new File(ApplicationContext.getInstance().getFilesDir(), "truetype_fonts");
        File fulloutfile = null;
        File truetypefile = null;

        long startTime, totalTime;

        if (!fulloutput.exists()) {
            fulloutput.mkdirs();
        }

        if (!truedest.exists()) {
            truedest.mkdirs();
        }

        fulloutfile = new File(fulloutput, ETConverter.getFontTypeName(type));
        truetypefile = new File(truedest, ETConverter.getFontTypeName(type) + "_new" + ".ttf");

        // An existing .ttf is not converted again, only rechecked, so each later call for the same
        // type repeats the check.
        if (truetypefile.exists()) {
            checkFont(type, truetypefile, fulloutfile.getPath(), truetypefile.getPath());
            return;
        }

        startTime = System.currentTimeMillis();

        int flag = 0x10;

        if (useAssetFonts) {
            try {
                InputStream is = ApplicationContext.getInstance().getAssets().open("fonts" + File.separator + ETConverter.getFontTypeName(type));
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                ETConverter.getInstance().native_ftf2ttf_ex(buffer, truetypefile.getPath(), null, flag);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // On the file-based path the flag becomes 0x12 when preferAltFlags is set; the asset
            // path always uses 0x10.
            if (preferAltFlags) {
                flag = 0x12;
            }

            ETConverter.getInstance().native_ftf2ttf(fulloutfile.getPath(), truetypefile.getPath(), null, flag);
        }

        checkFont(type, truetypefile, fulloutfile.getPath(), truetypefile.getPath());

        totalTime = System.currentTimeMillis() - startTime;
        QDLog.e("initFontType totalTime = " + totalTime);
    }

    /**
     * Loads the font only if every enabled check passes: first the native check against a sample
     * of common Chinese characters, then an MD5 comparison. The file argument is the converted
     * .ttf, not the fulltype copy.
     */
    private void checkFont(int fontType, File fulloutfile, String fullName, String newFontName) {
        boolean pass = true;
        //check
        if (nativeCheckEnabled) {
            int flag = 0x100;
            if (useExtendedFlags) {
                flag = 0x104;
            }

            if (useAssetFonts) {
                try {
                    InputStream is = ApplicationContext.getInstance().getAssets().open("fonts" + File.separator + ETConverter.getFontTypeName(fontType));
                    int size = is.available();

                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();

                    // Any asset read failure counts as a failed check, so the font is not loaded.
                    pass = ETConverter.getInstance().native_check_ttf_ex(buffer, newFontName, "的一是在不了有和人这中大为上个国我以要他时来用们", flag);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    pass = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    pass = false;
                }
            } else {
                if (preferAltFlags) {
                    // On the file-based path, 0x2 is OR-ed into the base flag, so 0x100 becomes
                    // 0x102.
                    flag |= 0x2;
                }

                pass = ETConverter.getInstance().native_check_ttf(fullName, newFontName, "的一是在不了有和人这中大为上个国我以要他时来用们", flag);
            }
        }
        //md5
        if (pass && verifyMd5) {
            String srcMd5 = ETConverter.getMd5ByFile(fulloutfile);
            String dstMd5 = ETConverter.getFontTypeMD5(fontType);

            if (!(srcMd5 != null && srcMd5.equals(dstMd5))) {
                pass = false;
            }
        }

        if (pass) {
            loadTypeface(fontType, fulloutfile);
        }

    }

    /**
     * Type 0 fills regularTypeface and every other type fills the single fallback slot. fontType
     * is updated only when createFromFile succeeds.
     */
    private void loadTypeface(int fontName, File font) {
        try {
            if (fontName == 0) {
                regularTypeface = Typeface.createFromFile(font);
            } else {
                fallbackTypeface = Typeface.createFromFile(font);
            }
            this.fontType = fontName;
        } catch (Exception exception) {
            QDLog.exception(exception);
        }
    }

    public Typeface getDefaultTypeface() {
        return getTypeface(0);
    }

    /**
     * Type 0 is never built here, so it returns null until prepareFonts has loaded it
     * successfully.
     */
    public Typeface getTypeface(int fontType) {
        if (fontType == 0) {
            return regularTypeface;
        }

        //load other fonts
        if (fontType != this.fontType) {
            // Requesting a different non-zero type drops the cached fallback. For example, after
            // type 2 is loaded, asking for type 3 rebuilds the slot, and asking for type 2 again
            // rebuilds it once more.
            this.fallbackTypeface = null;
        }

        // A null slot, from a type change or a failed check, triggers the copy, conversion and
        // check on this call.
        if (fallbackTypeface == null) {
            copyFontFromAssets(fontType);
            initFontType(fontType);
        }

        return fallbackTypeface;
    }
}
