/*
 * Runs sentence splitting of a chapter's text on a background task and hands the resulting
 * sentences to callers one at a time. start creates a ParseRunnable and submits it to
 * ExecutorHandler. Its doRun looks up the book's language type and fills a blocking deque, and
 * requestSentence takes from that deque, waiting until a sentence or the end marker arrives. The
 * static incrementId counter is shared with SentenceUtils, which stamps each kept sentence with
 * the next id; reset and stop set it back to 0 so numbering restarts with the next parse.
 */
package com.qq.reader.wxtts.parse;

import android.content.Context;

import com.qq.reader.wxtts.handler.ExecutorHandler;
import com.qq.reader.wxtts.sdk.voice.YWVoiceDbHandler;
import com.qq.reader.wxtts.util.LogRunnable;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class SentenceParseWithTencentCloud implements SentenceProducer {
    /**
     * Shared id source for sentences: SentenceUtils.divideSentences calls getAndIncrement on it,
     * so ids run 0, 1, 2 and so on until reset or stop sets it to 0.
     */
    protected static AtomicInteger incrementId;
    private ParseRunnable mCurParseRunnable;

    static {
        AppMethodBeat.i(92901);
        incrementId = new AtomicInteger();
        AppMethodBeat.o(92901);
    }

    @Override
    public Sentence requestSentence() {
        AppMethodBeat.i(92892);
        // Returns null when start has not been called yet.
        if (mCurParseRunnable != null) {
            Sentence sentence = mCurParseRunnable.requestSentence();
            AppMethodBeat.o(92892);
            return sentence;
        }
        AppMethodBeat.o(92892);
        return null;
    }

    @Override
    public void reset() {
        AppMethodBeat.i(92896);
        incrementId.set(0);
        if (mCurParseRunnable != null) {
            mCurParseRunnable.setStop();
        }
        AppMethodBeat.o(92896);
    }

    @Override
    public void start(String content, String bid, Context context) {
        AppMethodBeat.i(92887);
        // Each call replaces the current runnable, so later requestSentence and reset calls reach
        // only the newest parse.
        mCurParseRunnable = new ParseRunnable(content, bid, context);
        ExecutorHandler.getInstance().submit(mCurParseRunnable);
        AppMethodBeat.o(92887);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(92898);
        incrementId.set(0);
        AppMethodBeat.o(92898);
    }

    class ParseRunnable extends LogRunnable {
        String content;
        /**
         * Unbounded hand-off queue between the parsing task, which offers sentences, and
         * requestSentence callers, which take them, so parsing never waits for consumers.
         */
        BlockingDeque<Sentence> mWaitingSentence = new LinkedBlockingDeque<>();
        private Context context;
        private final String bid;

        ParseRunnable(String content, String bid, Context context) {
            AppMethodBeat.i(92853);
            this.content = content;
            this.bid = bid;
            this.context = context;
            AppMethodBeat.o(92853);
        }

        @Override
        public void doRun() {
            AppMethodBeat.i(92863);
            SentenceUtils.divideSentences(this.content, YWVoiceDbHandler.getInstance(this.context).queryBookLangType(this.bid), this.mWaitingSentence);
            AppMethodBeat.o(92863);
        }

        Sentence requestSentence() {
            AppMethodBeat.i(92868);
            try {
                // take blocks the caller until the parser has offered something, so callers wait
                // here whenever parsing is behind.
                Sentence sentence = this.mWaitingSentence.take();
                // id -1 marks the end of the parsed content
                if (sentence.getId() == -1) {
                    AppMethodBeat.o(92868);
                    return null;
                }
                AppMethodBeat.o(92868);
                return sentence;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted wait is reported the same way as the end of content, by returning
                // null.
                AppMethodBeat.o(92868);
                return null;
            }
        }

        void setStop() {
            AppMethodBeat.i(92855);
            // Only empties the queue; the running doRun is not signalled by this call.
            this.mWaitingSentence.clear();
            AppMethodBeat.o(92855);
        }
    }
}
