/*
 * Splits text into speakable sentences. divideSentences walks the text, skipping leading spaces,
 * and asks getSentenceLength how far the next chunk reaches. That scan cuts at terminators from
 * shouldSentenceEnd, at pauses from shouldSentencePause once a chunk is long enough, or at a
 * length limit set by the language type, then absorbs closing marks through canFollowSentenceEnd.
 * Each chunk is cleaned by fixText and kept only if isReadableText finds a digit, Latin letter or
 * CJK ideograph; it is then trimmed and offered to the deque with an id from
 * SentenceParseWithTencentCloud.incrementId, and a sentence with id -1 closes the stream.
 */
package com.qq.reader.wxtts.parse;

import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.CharMatcher;
import com.qq.reader.wxtts.sdk.BookLangType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;

public class SentenceUtils {
    public static final int WXTTS_U_PUNCT_COLON = 65306;
    public static final int WXTTS_U_PUNCT_COMMA = 65292;
    public static final int WXTTS_U_PUNCT_EXCLAMATION = 65281;
    public static final int WXTTS_U_PUNCT_FULLPOINT = 12290;
    public static final int WXTTS_U_PUNCT_PAUSE = 12289;
    public static final int WXTTS_U_PUNCT_QUESTION = 65311;
    public static final int WXTTS_U_PUNCT_RIGHTBLACKLENTICULARBRACKET = 12305;
    public static final int WXTTS_U_PUNCT_RIGHTBRACKET = 65289;
    public static final int WXTTS_U_PUNCT_RIGHTDOUBLEQUOTE = 8221;
    public static final int WXTTS_U_PUNCT_SEMICOLON = 65307;
    public static final int WXTTS_U_PUNCT_SHENGLUE = 8230;

    /**
     * True for any character that ends a sentence, plus a closing ” or ）, so getSentenceLength can
     * pull quotes, brackets and repeated terminators such as "！？" into the sentence they close.
     */
    public static boolean canFollowSentenceEnd(String text, int index) {
        AppMethodBeat.i(92983);
        if (shouldSentenceEnd(text, index)) {
            AppMethodBeat.o(92983);
            return true;
        }
        char charAt = text.charAt(index);
        boolean canFollow = charAt == '”' || charAt == '）';
        AppMethodBeat.o(92983);
        return canFollow;
    }

    public static List<String> divideSentences(String text, int langType, BlockingDeque<Sentence> sentences) {
        AppMethodBeat.i(92933);
        List<String> divideSentences = divideSentences(text, 0, langType, sentences);
        AppMethodBeat.o(92933);
        return divideSentences;
    }

    public static String fixText(String text) {
        AppMethodBeat.i(92992);
        // Removes the four listed marker characters everywhere in the text, not only at the ends,
        // before the readability test and trim run.
        String replaceAll = text.replaceAll("▪", "").replaceAll("•", "").replaceAll("◦", "").replaceAll("￼", "");
        AppMethodBeat.o(92992);
        return replaceAll;
    }

    /**
     * Returns the chunk length counted from start, not the end index, together with the updated
     * completeness flag. Example: "你好。再见" from 0: 你 and 好 advance, then 。 ends the sentence
     * because 再 follows, giving end 3 with ended true. 再 cannot follow an end, so the result is
     * (3, true).
     */
    public static Pair<Integer, Boolean> getSentenceLength(String text, int start, Boolean complete, int langType) {
        boolean ended;
        int bookLangType = langType;
        AppMethodBeat.i(92967);
        int end = start;
        while (true) {
            if (end >= text.length()) {
                ended = false;
                break;
            } else if (shouldSentenceEnd(text, end)) {
                end++;
                ended = true;
                break;
            } else {
                int length = end - start;
                // A pause mark cuts only after more than 15 characters have been scanned, and the
                // mark stays in the chunk, so the shortest pause-split chunk has 17 characters,
                // for example 16 characters then "，".
                if (length <= 15 || !shouldSentencePause(text, end)) {
                    // Chinese text is cut without a terminator when more than 30 characters have
                    // been scanned and a space is reached, or at 42 characters regardless (length
                    // 41, then end++). Other language types allow up to 202 characters, and every
                    // length cut sets ended to false.
                    if (bookLangType == BookLangType.CN) {
                        if (length > 30 && ' ' == text.charAt(end)) {
                            end++;
                            ended = false;
                            break;
                        } else if (length > 40) {
                            end++;
                            ended = false;
                            break;
                        } else {
                            end++;
                        }
                    } else if (length > 200) {
                        end++;
                        ended = false;
                        break;
                    } else {
                        end++;
                    }
                } else {
                    end++;
                    ended = true;
                    break;
                }
            }
        }
        // Absorbs closing quotes, brackets and further terminators right after the cut so they do
        // not start the next chunk.
        while (end < text.length() && canFollowSentenceEnd(text, end)) {
            end++;
        }
        // The flag is sticky: a true input becomes this chunk's ended value and a false input
        // stays false, so after one chunk is cut by length the flag stays false for all later
        // chunks of the same divideSentences call.
        if (complete.booleanValue()) {
            complete = Boolean.valueOf(ended);
        }
        Pair<Integer, Boolean> create = Pair.create(Integer.valueOf(end - start), complete);
        AppMethodBeat.o(92967);
        return create;
    }

    public static boolean isDecimalDigitChar(char c) {
        AppMethodBeat.i(92995);
        boolean isDigit = Character.isDigit(c);
        AppMethodBeat.o(92995);
        return isDigit;
    }

    /**
     * True as soon as one character is an ASCII digit or letter, or lies from '一' up to code
     * 40869. Text made only of punctuation, spaces or other scripts gives false, and so does an
     * empty string.
     */
    public static boolean isReadableText(String text) {
        AppMethodBeat.i(92990);
        int i = 0;
        while (i < text.length()) {
            char charAt = text.charAt(i);
            if ('0' <= charAt && charAt <= '9') {
                AppMethodBeat.o(92990);
                return true;
            } else if ('a' <= charAt && charAt <= 'z') {
                AppMethodBeat.o(92990);
                return true;
            } else if ('A' <= charAt && charAt <= 'Z') {
                AppMethodBeat.o(92990);
                return true;
            } else if ('一' > charAt || charAt > 40869) {
                i++;
            } else {
                AppMethodBeat.o(92990);
                return true;
            }
        }
        AppMethodBeat.o(92990);
        return false;
    }

    public static boolean shouldSentenceEnd(String text, int index) {
        AppMethodBeat.i(92976);
        char charAt = text.charAt(index);
        // CR, LF and the listed ASCII and full-width terminators end a sentence when they are the
        // last character, or when the next character is anything other than
        // WXTTS_U_PUNCT_RIGHTBLACKLENTICULARBRACKET; before that bracket the scan goes on.
        if (charAt == 13 || charAt == 10 || charAt == '?' || charAt == ';' || charAt == '!' || charAt == '。' || charAt == '？' || charAt == '；' || charAt == '！' || charAt == '…') {
            if (text.length() > index + 1) {
                boolean sentenceEnd = sentenceEnd(text.charAt(index + 1));
                AppMethodBeat.o(92976);
                return sentenceEnd;
            }
            AppMethodBeat.o(92976);
            return true;
        } else if (index + 1 < text.length() && charAt == '.' && !isDecimalDigitChar(text.charAt(index + 1))) {
            AppMethodBeat.o(92976);
            return true;
        } else {
            AppMethodBeat.o(92976);
            return false;
        }
    }

    public static boolean shouldSentencePause(String text, int index) {
        AppMethodBeat.i(92970);
        char charAt = text.charAt(index);
        // The values of WXTTS_U_PUNCT_COMMA, WXTTS_U_PUNCT_COLON and WXTTS_U_PUNCT_PAUSE always
        // allow a pause.
        if (charAt == 65292 || charAt == 65306 || charAt == 12289) {
            AppMethodBeat.o(92970);
            return true;
        } else if (index + 1 >= text.length() || charAt != ',' || isDecimalDigitChar(text.charAt(index + 1))) {
            AppMethodBeat.o(92970);
            return false;
        } else {
            AppMethodBeat.o(92970);
            return true;
        }
    }

    public static String trim(String text) {
        AppMethodBeat.i(92999);
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(92999);
            return "";
        }
        // Guava's invisible matcher strips whitespace and control or format characters from both
        // ends only, leaving inner ones in place.
        String trimFrom = CharMatcher.invisible().trimFrom(text);
        AppMethodBeat.o(92999);
        return trimFrom;
    }

    /**
     * With firstSentenceLength > 0 the first chunk is exactly that many characters, capped at the
     * text length, taken without scanning or space skipping; all later chunks are scanned. Returns
     * the kept sentences as plain strings, or null at once for null or empty text.
     */
    public static List<String> divideSentences(String text, int firstSentenceLength, int langType, BlockingDeque<Sentence> sentences) {
        char ch;
        AppMethodBeat.i(92956);
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(92956);
            return null;
        }
        List<String> arrayList = new ArrayList<>();
        Boolean complete = Boolean.valueOf(true);
        int index = 0;
        // The interrupt check lets a cancelled parsing task leave early, and the end marker is
        // still added after the loop.
        while (index < text.length() && !Thread.currentThread().isInterrupted()) {
            Boolean lastComplete = complete;
            int start = index;
            Pair<Integer, Boolean> sentenceLength;
            if (start != 0 || firstSentenceLength <= 0) {
                // skip leading full-width and ASCII spaces
                while (start < text.length() && ((ch = text.charAt(start)) == '　' || ch == ' ')) {
                    start++;
                }
                sentenceLength = getSentenceLength(text, start, lastComplete, langType);
                // Here index holds the chunk length measured from the space-skipped start; it
                // becomes the end position at the bottom of the loop.
                index = sentenceLength.first.intValue();
                complete = sentenceLength.second;
            } else {
                int intValue = Math.min(firstSentenceLength, text.length());
                complete = lastComplete;
                index = intValue;
            }
            // A zero length happens only when spaces ran to the end of the text, because
            // getSentenceLength returns at least 1 for any start inside the text.
            if (index == 0) {
                break;
            }
            int end = start + index;
            String fixed = fixText(text.substring(start, end));
            // Unreadable chunks are consumed but take no id, so ids stay consecutive among the
            // sentences offered.
            if (isReadableText(fixed)) {
                arrayList.add(trim(fixed));
                // The Sentence records the chunk's start offset in the original text, but stores
                // the fixed and trimmed text, whose length can differ from end - start.
                sentences.offer(new Sentence(SentenceParseWithTencentCloud.incrementId.getAndIncrement(), start, trim(fixed)));
            }
            index = end;
        }
        // end marker consumed by ParseRunnable.requestSentence
        sentences.add(new Sentence(-1, -1, ""));
        AppMethodBeat.o(92956);
        return arrayList;
    }

    /**
     * False only for the WXTTS_U_PUNCT_RIGHTBLACKLENTICULARBRACKET value, which keeps a terminator
     * directly before it from closing the sentence.
     */
    public static boolean sentenceEnd(char c) {
        return c != 12305;
    }
}
