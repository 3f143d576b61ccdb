/*
 * Renders one day's two-option quiz card from a NewUserQuestionItem. The constructor reads the
 * site type setting once and uses it to pick backgrounds, option icons and text colours, then
 * loads the highlight and dim colours bindView needs. bindView shows one of two states. Unanswered
 * has both options enabled and wired to the listener from setItemClickListener. Answered has the
 * options locked, the chosen one selected, and a styled result line, award values and an
 * explanation. setItemSize and setItemClickListener should be called before binding, since
 * bindView reads both fields.
 */
package com.jaltelio.QDReader.ui.viewholder.onboarding;

import android.content.res.ColorStateList;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.NewUserQuestionItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NewUserQuestionViewHolder extends BindableViewHolder {

    /**
     * Span colours loaded in initColors at the end of the constructor; bindView uses them to style
     * the result text.
     */
    private int highlightColor;
    private int dimColor;

    /**
     * Read from the setting in the constructor. 0 selects one set of drawables and colours, and
     * any other value selects the alternate set. It stays 0 when parsing fails.
     */
    private int siteTypeId;
    public TextView dayText;
    public TextView questionText;
    public TextView optionA;
    public TextView optionB;
    public TextView answerState;

    public TextView qdbAward;
    public TextView expAward;

    public LinearLayout answerStateLayout;
    public LinearLayout answerInputLayout;
    public RelativeLayout awardLayout;
    public ImageView awardImage;

    public TextView explainText;

    /**
     * Set by setItemSize. bindView uses the width for every row and the height only for unanswered
     * rows; both default to 0.
     */
    public int itemWidth;
    public int itemHeight;

    private View.OnClickListener clickListener;



    public NewUserQuestionViewHolder(View view) {
        super(view);

        AppMethodBeat.i(16404);
        try {
            // A missing setting yields "0". A non-numeric value throws, is logged, and leaves
            // siteTypeId at its default of 0.
            siteTypeId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        } catch (Exception e) {
            Logger.exception(e);
        }

        LinearLayout layoutBg = view.findViewById(R.id.layout_bg);
        // siteTypeId is already parsed at this point, so the background can depend on it.
        applyBackground(layoutBg);
        AppMethodBeat.i(16404);

        dayText = view.findViewById(R.id.day_desc);
        dayText.setBackgroundResource( siteTypeId == 0 ? R.drawable.afi : R.drawable.afj);
        questionText = view.findViewById(R.id.question);
        optionA = view.findViewById(R.id.answer_a);
        optionB = view.findViewById(R.id.answer_b);
        answerState = view.findViewById(R.id.tv_answer_state);
        qdbAward = view.findViewById(R.id.tv_award_qdb);
        expAward = view.findViewById(R.id.tv_award_jyz);

        answerStateLayout = view.findViewById(R.id.layout_question_answer_state);
        answerInputLayout = view.findViewById(R.id.layout_question_answer_invisible);
        awardLayout = view.findViewById(R.id.award_layout);
        awardImage = view.findViewById(R.id.awardlabel_img);

        explainText = view.findViewById(R.id.answer_explain);

        // currentChecked is true for site type 0; both options take their icon and background from
        // it.
        boolean currentChecked = siteTypeId == 0;
        optionA.setCompoundDrawablesWithIntrinsicBounds(currentChecked ? R.drawable.me : R.drawable.aeg, 0, 0, 0);
        // Each option gets its own ColorStateList instance built from the same states.
        optionA.setTextColor(buildOptionTextColors());
        optionA.setBackgroundResource(currentChecked ? R.drawable.t7 : R.drawable.tb);

        optionB.setCompoundDrawablesWithIntrinsicBounds(currentChecked ? R.drawable.mf : R.drawable.aek, 0, 0, 0);
        optionB.setTextColor(buildOptionTextColors());
        optionB.setBackgroundResource(!currentChecked ? R.drawable.tb : R.drawable.t7);

        initColors();
        AppMethodBeat.o(16404);
    }

    /**
     * ColorStateList takes the first state set that matches, so the order matters: pressed, then
     * selected, both in the site-specific colour, then the empty set as a catch-all. For example,
     * a disabled option still shows the site colour when it is selected as the user's answer,
     * while an unselected disabled option falls to the last colour.
     */
    private ColorStateList buildOptionTextColors() {
        AppMethodBeat.i(16465);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int textColorID = siteTypeId == 0 ? R.color.f1 : R.color.nq;
        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), textColorID),
                ContextCompat.getColor(getContext(), textColorID),
                ContextCompat.getColor(getContext(), R.color.aj)
        };

        ColorStateList stateList = new ColorStateList(states, colors);
        AppMethodBeat.o(16465);
        return stateList;
    }

    /**
     * Resolved once per holder rather than on each bind.
     */
    private void initColors() {
        AppMethodBeat.i(16420);
        highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.a2a);
        dimColor = ContextCompat.getColor(itemView.getContext(), R.color.a25);
        AppMethodBeat.o(16420);
    }

    /**
     * Falls back to a plain colour background when loading the drawable fails. This includes
     * OutOfMemoryError, which is an Error and not caught by the Exception clause.
     */
    private void applyBackground(View view) {
        AppMethodBeat.i(16414);
        try {
            view.setBackgroundDrawable(ContextCompat.getDrawable(
                    getContext(), siteTypeId == 0 ? R.drawable.a40 : R.drawable.a4a));
        } catch (Exception e) {
            view.setBackgroundResource(R.color.aj);
            Logger.exception(e);
        } catch (OutOfMemoryError e) {
            view.setBackgroundResource(R.color.aj);
            Logger.exception(e);
        }
        AppMethodBeat.o(16414);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16439);
        // this.item must be a NewUserQuestionItem or null; null skips all binding.
        NewUserQuestionItem item = (NewUserQuestionItem) this.item;
        if (item != null) {
            // item.Day must be an integer type for %1$d, or format throws; a value of 3 gives "Day
            // 3".
            dayText.setText(String.format("Day %1$d", item.Day));

            optionA.setText(item.getOptionA());
            optionB.setText(item.getOptionB());
            questionText.setText(item.getQuestion());

            // A UserAnswer above 0 means an answer is recorded: 1 selects option A and 2 selects
            // option B. Any other positive value locks both options but leaves the selection as a
            // previous bind set it.
            if (item.UserAnswer > 0) {
                optionA.setEnabled(false);
                optionB.setEnabled(false);
                if (item.UserAnswer == 1) {
                    optionA.setSelected(true);
                    optionB.setSelected(false);
                } else if (item.UserAnswer == 2) {
                    optionA.setSelected(false);
                    optionB.setSelected(true);
                }

                SpannableString userAnswerState;
                // Correct 2 takes the right-answer text, 0 a pending text, and any other value the
                // wrong-answer text. In each case, HasLottery 0 hides the award row.
                if (item.Correct == 2) {
                    //回答正确
                    // 没有奖励
                    if (item.HasLottery == 0) {
                        String correctText = itemView.getContext().getString(R.string.bh6);
                        userAnswerState = new SpannableString(correctText);
                        userAnswerState.setSpan(new ForegroundColorSpan(highlightColor), 0, correctText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new AbsoluteSizeSpan(14, true), 0, correctText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        awardLayout.setVisibility(View.GONE);
                    } else {
                        // 有奖励
                        String correctText = itemView.getContext().getString(R.string.bh5);
                        userAnswerState = new SpannableString(correctText);
                        // Fixed offsets give characters 0 to 2 the highlight colour and index 4
                        // onward the dim colour, leaving index 3 unstyled. The resource text must
                        // be at least 4 characters long or setSpan throws.
                        userAnswerState.setSpan(new ForegroundColorSpan(highlightColor), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new ForegroundColorSpan(dimColor), 4, correctText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new AbsoluteSizeSpan(14, true), 0, correctText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        awardLayout.setVisibility(View.VISIBLE);
                        awardImage.setVisibility(View.VISIBLE);
                        // HasLottery 1 and 2 pick one of two award images; any other non-zero
                        // value keeps the award row but hides the image.
                        if (item.HasLottery == 1) {
                            awardImage.setImageResource(R.drawable.ahr);
                        } else if (item.HasLottery == 2) {
                            awardImage.setImageResource(R.drawable.ahq);
                        } else {
                            awardImage.setVisibility(View.GONE);
                        }
                    }
                } else if (item.Correct == 0) {
                    if (item.HasLottery == 0) {
                        // With no award and no result yet, the state line is empty.
                        userAnswerState = new SpannableString("");
                        awardLayout.setVisibility(View.GONE);
                    } else {
                        String comesoonText = itemView.getContext().getString(R.string.bh8);;
                        userAnswerState = new SpannableString(comesoonText);
                        userAnswerState.setSpan(new ForegroundColorSpan(dimColor), 0, comesoonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new AbsoluteSizeSpan(14, true), 0, comesoonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        awardLayout.setVisibility(View.VISIBLE);
                        awardImage.setVisibility(View.VISIBLE);
                        if (item.HasLottery == 1) {
                            awardImage.setImageResource(R.drawable.ahr);
                        } else if (item.HasLottery == 2) {
                            awardImage.setImageResource(R.drawable.ahq);
                        } else {
                            awardImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 没有奖励
                    if (item.HasLottery == 0) {
                        String wrongText = itemView.getContext().getString(R.string.bh4);
                        userAnswerState = new SpannableString(wrongText);
                        userAnswerState.setSpan(new AbsoluteSizeSpan(14, true), 0, wrongText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new ForegroundColorSpan(highlightColor), 0, wrongText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        awardLayout.setVisibility(View.GONE);
                    } else {
                        // 有奖励
                        String wrongText = itemView.getContext().getString(R.string.bh3);;
                        userAnswerState = new SpannableString(wrongText);
                        // Same split as the correct case but one character later: 0 to 3 take the
                        // highlight colour and 5 onward the dim colour.
                        userAnswerState.setSpan(new ForegroundColorSpan(highlightColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new ForegroundColorSpan(dimColor), 5, wrongText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAnswerState.setSpan(new AbsoluteSizeSpan(14, true), 0, wrongText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        awardLayout.setVisibility(View.VISIBLE);
                        awardImage.setVisibility(View.VISIBLE);
                        if (item.HasLottery == 1) {
                            awardImage.setImageResource(R.drawable.ahr);
                        } else if (item.HasLottery == 2) {
                            awardImage.setImageResource(R.drawable.ahq);
                        } else {
                            awardImage.setVisibility(View.GONE);
                        }
                    }
                }

                answerState.setText(userAnswerState);
                // Award values are set on every answered bind, even when the award row is hidden.
                qdbAward.setText(item.getLotteryQDCoin());
                expAward.setText(item.getLotteryExp());
                answerStateLayout.setVisibility(View.VISIBLE);
                // Replaces the option row with the result row; the unanswered branch reverses
                // both.
                answerInputLayout.setVisibility(View.GONE);

                // The explanation is parsed as HTML, so tags in it render as styling.
                Spanned ss = Html.fromHtml(item.getExplain());
                explainText.setText(ss);
            } else {
                optionA.setEnabled(true);
                optionB.setEnabled(true);
                optionA.setSelected(false);
                optionB.setSelected(false);
                answerStateLayout.setVisibility(View.GONE);
                answerInputLayout.setVisibility(View.VISIBLE);
                // The listener can read the item back from the clicked option's tag.
                optionA.setTag(item);
                optionB.setTag(item);

                // The listener from setItemClickListener is attached only here; if it is still
                // null, clicks do nothing.
                optionA.setOnClickListener(clickListener);
                optionB.setOnClickListener(clickListener);
            }

            // Answered rows keep the width but wrap their height to fit the result and
            // explanation, while unanswered rows use the fixed height. If setItemSize was never
            // called, the width is 0.
            if (item.UserAnswer > 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                itemView.setLayoutParams(params);
            }
        }

        AppMethodBeat.o(16439);

    }

    /**
     * Takes effect on the next bind of an unanswered item, since bindView is where it gets
     * attached.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Takes effect on the next bindView, which builds new layout params from these values.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }
}
