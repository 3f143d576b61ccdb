/*
 * Produces sentences on a background thread for a consumer that pulls them one at a time. start
 * builds a ParseRunnable for the text and submits it to ExecutorHandler. The runnable looks up the
 * book's language type and has BDSentenceUtils fill its own deque. requestSentence blocks on that
 * deque until the next sentence arrives, and returns null at the -1 sentinel or on interruption.
 * reset clears the current deque and zeroes the id counter, while stop only zeroes the counter.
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

public class BaiduSentenceParse implements SentenceProducer {

    private ParseRunnable mCurParseRunnable;
    protected static AtomicInteger incrementId;

    static {
        AppMethodBeat.i(54618);
        incrementId = new AtomicInteger();
        AppMethodBeat.o(54618);
    }

    @Override
    public Sentence requestSentence() {

        AppMethodBeat.i(54611);

        Sentence sentence = null;

        // Returns null before start has ever been called.
        if(mCurParseRunnable!=null){
            sentence = mCurParseRunnable.requestSentence();
        }

        AppMethodBeat.o(54611);

        return sentence;
    }

    @Override
    public void reset() {
        AppMethodBeat.i(54613);
        incrementId.set(0);
        if(mCurParseRunnable!=null){
            // Discards sentences already queued for the current run; only the deque is cleared
            // here.
            mCurParseRunnable.setStop();
        }
        AppMethodBeat.o(54613);
    }

    @Override
    public void start(String text, String bid, Context context) {
        AppMethodBeat.i(54606);

        // Each start replaces the current runnable, so later requestSentence calls read only the
        // newest run's deque.
        mCurParseRunnable = new ParseRunnable(text, bid, context);
        ExecutorHandler.getInstance().submit(mCurParseRunnable);

        AppMethodBeat.o(54606);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(54616);
        incrementId.set(0);
        AppMethodBeat.o(54616);
    }

    class ParseRunnable extends LogRunnable {

        String content;
        BlockingDeque<Sentence> mWaitingSentence;
        private Context context;
        private final String bid;

        ParseRunnable(String text, String bid, Context context) {
            AppMethodBeat.i(55044);
            mWaitingSentence = new LinkedBlockingDeque<>();
            content = text;
            this.bid = bid;
            this.context = context;
            AppMethodBeat.o(55044);
        }

        @Override
        public void doRun() {
            AppMethodBeat.i(55050);
            // The language type stored for this book id chooses between the English and
            // non-English splitting rules.
            int bookLangType = YWVoiceDbHandler.getInstance(context).queryBookLangType(bid);
            BDSentenceUtils.divideSentences(content, bookLangType, mWaitingSentence);
            AppMethodBeat.o(55050);
        }

        Sentence requestSentence() {
            AppMethodBeat.i(55053);

            Sentence sentence = null;

            try {
                // take blocks until the worker offers a sentence. The -1 sentinel is turned into
                // null, which tells the caller the text is exhausted.
                Sentence temp = mWaitingSentence.take();
                sentence = temp.getId() == -1 ? null : temp;
            } catch (InterruptedException e) {
                e.printStackTrace();
                AppMethodBeat.o(55053);

                return null;
            }

            AppMethodBeat.o(55053);

            return sentence;
        }

        void setStop() {
            AppMethodBeat.i(55047);
            mWaitingSentence.clear();
            AppMethodBeat.o(55047);
        }

    }
}
