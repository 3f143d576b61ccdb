package com.jaltelio.QDReader.core.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into tokens: runs of Latin characters, single Chinese characters turned into their
 * pinyin, and other characters as they are.
 */
public class PinyinTokenizer {

    private static final PinyinTokenizer INSTANCE = new PinyinTokenizer();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN or UNKNOWN. */
        public int type;
        /** The pinyin for a PINYIN token, else the characters themselves. */
        public String text;
        public String source;

        public Token(int type, String source, String text) {
            this.type = type;
            this.source = source;
            this.text = text;
        }
    }

    private PinyinTokenizer() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinTokenizer getInstance() {
        return INSTANCE;
    }

    public List<Token> tokenize(String text) {
        List<Token> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String pinyin = null;
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (all != null && all.length > 0) {
                    pinyin = all[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            String source = String.valueOf(c);
            tokens.add(pinyin == null ? new Token(Token.UNKNOWN, source, source) : new Token(Token.PINYIN, source, pinyin));
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
