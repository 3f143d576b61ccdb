/*
 * Guesses a file's text encoding by running a CharsetDetector over its bytes and reducing the list
 * of candidates to one charset name; utf-8 is the fallback.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.encoding.CharsetDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileCharsetDetector {
    public static String detectCharset(File mFile) {
        AppMethodBeat.i(50719);
        String charset = "utf-8";//charset:默认编码
        FileInputStream fis = null;
        try {
            //指定测测文件
            fis = new FileInputStream(mFile);
            //初始化
            CharsetDetector cd = new CharsetDetector();
            //设置测测文件
            String[] encodings = cd.detectCharsets(fis);
            int count = encodings.length;
            if (encodings.length > 0) {
                // Any candidate starting with GB wins regardless of its rank, so a list such as
                // [UTF-8, GB2312] yields GBK.
                for (int i = 0; i < count; i++) {
                    if (encodings[i].startsWith("GB")) {//是简体、繁体、GBK三种中文常用的编码之一
                        charset = "GBK";
                        return charset;
                    }
                }
                //获取出现概率最高的
                if (encodings[0].equalsIgnoreCase("windows-1252")) {
                    charset = "UTF-16LE";
                    return charset;
                } else {
                    // An empty candidate array skips this block, leaving utf-8.
                    charset = encodings[0];
                }
            }
        } catch (Exception e) {
            // On any failure, such as a file that cannot be opened, charset still holds utf-8 and
            // that is returned after the stream is closed.
            Logger.exception(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(50719);
        }
        return charset;
    }
}
