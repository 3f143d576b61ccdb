/*
 * Splits a paragraph into sentence-sized chunks for speech. Each chunk is pushed onto a
 * BlockingDeque for a consumer thread, and a sentinel with id -1 is pushed at the end.
 * getSentenceLength picks each chunk's end. English text is cut at an end mark, at a pause mark
 * once past 15 characters, or at 202 characters. Other text is cut at the last end or pause mark
 * within 60 characters, and the following closing marks are then pulled in. Chunks are cleaned of
 * bullet glyphs and edge invisibles and dropped unless they hold a digit, Latin letter or CJK
 * ideograph.
 */
package com.qq.reader.wxtts.parse;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.CharMatcher;
import com.qq.reader.wxtts.sdk.BookLangType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;

public class BDSentenceUtils {
    /**
     * These are Unicode code points compared directly against char values; each constant's name
     * gives the punctuation mark it denotes.
     */
    public static final int WXTTS_U_PUNCT_RIGHTBRACKET = 65289;
    public static final int WXTTS_U_PUNCT_RIGHTDOUBLEQUOTE = 8221;
    public static final int WXTTS_U_PUNCT_RIGHTBLACKLENTICULARBRACKET = 12305;
    public static final int WXTTS_U_PUNCT_COMMA = 65292;
    public static final int WXTTS_U_PUNCT_PAUSE = 12289;
    public static final int WXTTS_U_PUNCT_FULLPOINT = 12290;
    public static final int WXTTS_U_PUNCT_COLON = 65306;
    public static final int WXTTS_U_PUNCT_SEMICOLON = 65307;
    public static final int WXTTS_U_PUNCT_EXCLAMATION = 65281;
    public static final int WXTTS_U_PUNCT_QUESTION = 65311;
    public static final int WXTTS_U_PUNCT_SHENGLUE = 8230;

    /**
     * True for every character except the right black lenticular bracket. So an end mark
     * immediately followed by that bracket does not end the sentence at that index.
     */
    public static boolean sentenceEnd(char ch) {
        return ch != WXTTS_U_PUNCT_RIGHTBLACKLENTICULARBRACKET;
    }

    /**
     * A stopPos of 0 means the first chunk is also measured by the normal splitting rules.
     */
    public static List<String>  divideSentences(String paragraph, int langType, BlockingDeque<Sentence> linkedBlockingDeque) {
        AppMethodBeat.i(55248);
        List<String> sentences = divideSentences(paragraph, 0, langType, linkedBlockingDeque);
        AppMethodBeat.o(55248);
        return sentences;
    }


    /**
     * Strips three bullet glyphs and the object replacement character U+FFFC, which would
     * otherwise reach the synthesizer as stray symbols.
     */
    public static String fixText(String contractibleText) {
        AppMethodBeat.i(55367);
        contractibleText = contractibleText.replaceAll("▪", "").replaceAll("•", "")
                .replaceAll("◦", "").replaceAll("\ufffc", "");

        AppMethodBeat.o(55367);

        return contractibleText;
    }

    public static boolean isDecimalDigitChar(char c) {
        AppMethodBeat.i(55369);
        boolean isDigit = Character.isDigit(c);
        AppMethodBeat.o(55369);
        return isDigit;
    }

    /**
     * An end mark at the last index always ends the sentence; elsewhere it ends it unless the next
     * character is the lenticular bracket. An ASCII '.' ends only when the next character is not a
     * digit, so "3.14" stays whole while "end. Next" splits after the dot. A '.' at the very last
     * index returns false.
     */
    public static boolean shouldSentenceEnd(String paragraph, int i) {
        AppMethodBeat.i(55340);

        char ch = paragraph.charAt(i);

        if (ch == '\r' ||
                ch == '\n' ||
                ch == '?' ||
                ch == ';' ||
                ch == '!' ||
                ch == WXTTS_U_PUNCT_FULLPOINT ||
                ch == WXTTS_U_PUNCT_QUESTION ||
                ch == WXTTS_U_PUNCT_SEMICOLON ||
                ch == WXTTS_U_PUNCT_EXCLAMATION ||
                ch == WXTTS_U_PUNCT_SHENGLUE) {

            if(paragraph.length() > (i+1)){
                boolean end = sentenceEnd(paragraph.charAt(i + 1));
                AppMethodBeat.o(55340);
                return end;
            }
            AppMethodBeat.o(55340);
            return true;
        }

        // 处理.

        if (i+1 < paragraph.length()) {
            char nch = paragraph.charAt(i + 1);
            if (ch == '.') {
                if (!isDecimalDigitChar(nch)) {
                    AppMethodBeat.o(55340);
                    return true;
                }

            }
        }

        AppMethodBeat.o(55340);

        return false;
    }

    /**
     * Adds the right double quote and full-width right bracket to the end marks. getSentenceLength
     * uses this to pull such closing characters into the chunk they close.
     */
    public static boolean canFollowSentenceEnd(String paragraph, int i) {
        AppMethodBeat.i(55351);

        if (shouldSentenceEnd(paragraph, i)) {
            AppMethodBeat.o(55351);
            return true;
        }

        char ch = paragraph.charAt(i);
        if (ch == WXTTS_U_PUNCT_RIGHTDOUBLEQUOTE || ch == WXTTS_U_PUNCT_RIGHTBRACKET) {

            AppMethodBeat.o(55351);

            return true;
        }

        AppMethodBeat.o(55351);

        return false;
    }

    /**
     * An ASCII ',' counts as a pause only when followed by a non-digit, so "1,000" is not split. A
     * ',' at the last index returns false.
     */
    public static boolean shouldSentencePause(String paragraph, int i) {
        AppMethodBeat.i(55318);
        char ch = paragraph.charAt(i);
        if (ch == WXTTS_U_PUNCT_COMMA || ch == WXTTS_U_PUNCT_COLON || ch == WXTTS_U_PUNCT_PAUSE) {
            AppMethodBeat.o(55318);

            return true;
        }

        // 处理,

        if (i+1 < paragraph.length()) {
            char nch = paragraph.charAt(i + 1);
            if (ch == ',') {
                if (!isDecimalDigitChar(nch)) {
                    AppMethodBeat.o(55318);
                    return true;
                }

            }
        }

        AppMethodBeat.o(55318);

        return false;
    }


    /**
     * Returns (chunk length, isFirst). isFirst stays true only while it was already true and the
     * English branch cut at an end or pause mark; the non-English branch never sets handle, so it
     * turns false there.
     */
    public static Pair<Integer, Boolean> getSentenceLength(String str, int head, Boolean isFirst, int bookLangType) {
        AppMethodBeat.i(55305);
        //用于分段
        int last = head;
        int breakPoint = last;
        boolean find = false;//是否遇到了,/，;这样的切割标识

        boolean handle = false;
        for ( ; last < str.length(); last++) {
            // Example: "Hello there, my good friend. Bye" from head 0. The comma at 11 is ignored
            // because 11 - head is not over 15. The '.' at 27 is followed by a space, so last
            // becomes 28 and the chunk is 28 characters long.
            if (bookLangType == BookLangType.EN) {
                if (shouldSentenceEnd(str, last)) {
                    last++;
                    handle = true;
                    break;
                }
                if (last - head > 15 &&
                        shouldSentencePause(str, last)) {
                    last++;
                    handle = true;
                    break;
                }
                // A run with no end or pause mark stops when last reaches head+201. The extra
                // increment makes the chunk 202 characters, and the closing-mark loop below then
                // adds nothing because the length is already over 59.
                if (last - head > 200) {
                    last++;
                    break;
                }
            } else {
                // Example: head 0, with a comma at 20 and no other mark through index 59.
                // breakPoint becomes 21, and at last = 59 the chunk is cut to length 21. With no
                // mark, the length is 59. If the text ends first, the whole remainder is taken and
                // breakPoint is not used.
                if (shouldSentenceEnd(str, last) || shouldSentencePause(str, last)) {
                    find = true;
                    breakPoint = last + 1;
                }
                if (last - head >= 59) {
                    if (find) {
                        last = breakPoint;
                    }
                    break;
                }
            }
        }

        // Extends the chunk over following end marks and closing quotes or brackets, so a "!"
        // followed by a closing quote is kept in one chunk. It stops once the chunk exceeds 59
        // characters.
        while (last < str.length() && canFollowSentenceEnd(str, last)) {
            if (last - head > 59)
                break;

            ++last;
        }

        if (isFirst) {
            isFirst = handle;
        }
        Pair<Integer, Boolean> result = Pair.create(last - head, isFirst);
        AppMethodBeat.o(55305);
        return result;
    }

    /**
     * Null or empty input yields "". Otherwise Guava's CharMatcher.invisible strips whitespace,
     * control and other invisible characters from both ends only.
     */
    public static String trim(String text) {
        AppMethodBeat.i(55373);

        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(55373);

            return "";
        }

        String result = CharMatcher.invisible().trimFrom(text);
        AppMethodBeat.o(55373);

        return result;
    }

    /**
     * Stops at the first ASCII digit, Latin letter or CJK unified ideograph in 0x4E00 to 0x9FA5. A
     * chunk of only punctuation or spaces returns false and is skipped by divideSentences.
     */
    public static boolean isReadableText(String sentenceText) {
        AppMethodBeat.i(55363);
        for (int i = 0; i < sentenceText.length(); i++) {
            char ch = sentenceText.charAt(i);
            if ('0' <= ch && ch <= '9') {
                AppMethodBeat.o(55363);
                return true;
            }

            if ('a' <= ch && ch <= 'z') {
                AppMethodBeat.o(55363);
                return true;
            }

            if ('A' <= ch && ch <= 'Z') {
                AppMethodBeat.o(55363);
                return true;
            }

            if (0x4e00 <= ch && ch <= 0x9fa5) {
                AppMethodBeat.o(55363);
                return true;
            }

        }
        AppMethodBeat.o(55363);
        return false;
    }


    /**
     * Returns null for null or empty input without queueing the sentinel. Otherwise a positive
     * stopPos makes the first chunk exactly min(stopPos, length) characters from index 0. Later
     * chunks first skip leading ideographic spaces (U+3000) and ASCII spaces. Each kept chunk goes
     * both to the returned list and, trimmed, to the deque, tagged with a shared counter id and
     * its start offset in the original paragraph.
     */
    public static List<String> divideSentences(String paragraph, int stopPos, int langType, BlockingDeque<Sentence> linkedBlockingDeque) {
        AppMethodBeat.i(55263);
        if(TextUtils.isEmpty(paragraph)){
            AppMethodBeat.o(55263);
            return null;
        }
        List<String> sentences = new ArrayList<>();

        int head = 0;

        int length = 0;
        Boolean isFirst = true;
        // 在有限长度内找断点
        for(; head < paragraph.length(); head += length){

            // Interruption ends the loop early, but the sentinel is still queued so a blocked
            // consumer wakes up.
            if(Thread.currentThread().isInterrupted()){
                break;
            }

            if (head == 0 && stopPos > 0) {
                length = Math.min(stopPos, paragraph.length());
            } else {
                while (head < paragraph.length()) {
                    char ch = paragraph.charAt(head);
                    if (ch != '\u3000' && ch != ' ') {
                        break;
                    }

                    ++head;
                }
                final Pair<Integer, Boolean> res = getSentenceLength(paragraph, head, isFirst, langType);
                length = res.first;
                isFirst = res.second;
            }
            // A zero length occurs when the skipped spaces reach the end of the text. Stopping
            // here prevents head += 0 from looping forever.
            if (length == 0){
                break;
            }
            String sentence = paragraph.substring(head, head + length);
            Log.e("packll", "sentence length = "+ sentence.length() + " text = "+ sentence + "\n");
            sentence = fixText(sentence);

            if (isReadableText(sentence)) {
                sentences.add(trim(sentence));
                linkedBlockingDeque.offer(new Sentence(
                        SentenceParseWithTencentCloud.incrementId.getAndIncrement(),
                        head,
                        trim(sentence)));
            }

        }
        // Marks the end of the text; consumers treat id -1 as no more sentences.
        linkedBlockingDeque.add(new Sentence(-1, -1, ""));
        AppMethodBeat.o(55263);

        return sentences;
    }

}
