/*
 * Shows a vertical list of recharge tiers inside one row of an outer list, lets the user pick
 * exactly one tier or type a custom price into a trailing editable row, and reports the chosen
 * amount and price. The outer holder only builds the inner RecyclerView and forwards data, the
 * listener and the two selection getters to the private Adapter, which owns all state. The Adapter
 * keeps one selected position: an index below the tier count means a tier, and the index equal to
 * the tier count means the custom row, which exists only when the section is enabled. Changes
 * reach AmountChangeListener either through a posted dispatch on row clicks and binds, or directly
 * from the text watcher as the custom text changes. bindData must run before the list is laid out,
 * because the item count reads the section.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.a.PromotionItem;
import com.jaltelio.QDReader.component.entity.a.PromotionSection;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;
import java.util.List;

import app.skin.SkinManager2;

/**
 * The outer row is only a shell: all selection state lives in the Adapter it creates, so each
 * outer holder keeps its own selection.
 */
public class GearsChargeViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private Adapter adapter;

    /**
     * anchorAmount preselects a row on the first bindData. A positive value equal to a tier price
     * selects that tier; otherwise, if the section is enabled, it fills and selects the custom
     * row. Any value at or below 0, such as -1, means no preselection.
     */
    public GearsChargeViewHolder(View view, double anchorAmount) {
        super(view);
        // AppMethodBeat.i and .o bracket a method body with the same id for Matrix method tracing.
        // Every return path of a method in this class that calls .i calls .o first, so any new
        // early return must do the same.
        AppMethodBeat.i(16803);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter needs the Context for strings, skin colours and showing or hiding the
        // keyboard.
        adapter = new Adapter(view.getContext(), recyclerView);
        adapter.setAnchorAmount(anchorAmount);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16803);
    }

    /**
     * Posted dispatches read the listener field when they run, so a listener replaced before they
     * run receives them.
     */
    public void setAmountChangeListener2(AmountChangeListener listener) {
        AppMethodBeat.i(16809);
        adapter.setAmountChangeListener(listener);
        AppMethodBeat.o(16809);
    }

    /**
     * Replaces the tiers and rebinds every row; Adapter.setData decides whether the anchor amount
     * applies.
     */
    public void bindData(PromotionSection section) {
        AppMethodBeat.i(16805);
        adapter.setData(section);
        AppMethodBeat.o(16805);
    }

    /**
     * Returns the selected tier's amount field, or the custom text parsed and multiplied by the
     * section rate, or 0.
     */
    public long getSelectedQdAmount2() {
        AppMethodBeat.i(16812);
        long selected = adapter.getSelectedQdAmount();
        AppMethodBeat.o(16812);
        return selected;
    }

    /**
     * Price side of getSelectedQdAmount2: the tier's ratio, or the parsed custom text without the
     * rate applied.
     */
    public double getSelectedAmount2() {
        AppMethodBeat.i(16817);
        double selected = adapter.getSelectedAmount();
        AppMethodBeat.o(16817);
        return selected;
    }

    /**
     * Row for one fixed tier; imageView is visible only while this tier is selected, and
     * eventInfoView holds its promotion badge.
     */
    private static class NormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView productView;
        private TextView costView;
        private TextView eventInfoView;

        private NormalViewHolder(View view) {
            super(view);
            AppMethodBeat.i(16772);
            imageView = view.findViewById(R.id.img);
            productView = view.findViewById(R.id.charge_product);
            costView = view.findViewById(R.id.charge_cost);
            eventInfoView = view.findViewById(R.id.event_info);
            AppMethodBeat.o(16772);
        }

    }

    /**
     * Row for the custom price. anchorFocusView takes focus away from the EditText when the row is
     * deselected, and hintView is visible only while the displayed text is empty.
     */
    private static class EditableViewHolder extends RecyclerView.ViewHolder {

        private View anchorFocusView;
        private ImageView imageView;
        private TextView productView;
        private EditText costEditText;
        private TextView eventInfoView;
        private TextView hintView;

        private EditableViewHolder(View view) {
            super(view);
            AppMethodBeat.i(16792);
            anchorFocusView = view.findViewById(R.id.anchor_focus);
            imageView = view.findViewById(R.id.img);
            productView = view.findViewById(R.id.charge_product);
            costEditText = view.findViewById(R.id.edit_cost);
            eventInfoView = view.findViewById(R.id.event_info);
            hintView = view.findViewById(R.id.text_hint_holder);
            AppMethodBeat.o(16792);
        }
    }

    /**
     * Owns the selection, the tier list and the single custom-row holder. Positions 0 to size-1
     * are tiers, and position size is the custom row when the section is enabled.
     */
    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_EDITABLE = 1;
        private RecyclerView mRecyclerView;
        private List<PromotionItem> mItems;
        private PromotionSection mViewModel;
        /**
         * Defaults to 0, so the first row is selected until the anchor or a click changes it;
         * equals mItems.size() while the custom row is selected.
         */
        private int mSelectedPosition;
        private AmountChangeListener mAmountChangeListener;
        /**
         * Last custom-row holder created. The getters, the custom-row listeners and the text
         * watcher all read the custom text through this field, not through a holder passed to
         * them.
         */
        private EditableViewHolder mRecordEditableViewHolder;
        /**
         * Shared watcher, kept across new custom-row holders. setData drops it for a disabled
         * section, so the next custom row gets a fresh one with ignoreChange reset.
         */
        private TextWatcher mTextWatcher;
        /**
         * Multiplier from price to amount, replaced by the section rate in setData; with 100, a
         * custom price of 5 gives 500.
         */
        private double mCustomQdFactor = 100;
        /**
         * Prints at most two decimals and no trailing zeros: 6.0 prints as 6 and 6.5 as 6.5.
         */
        private DecimalFormat numberFormat = new DecimalFormat("#.##");
        /**
         * Values at or below 0 mean no anchor; setData resets this to -1 after using it once.
         */
        private double mAnchorAmount = -1;
        /**
         * Custom price waiting to be written into the custom row when that row is created, or -1
         * when none is pending.
         */
        private double _tmpAnchorCustomAmount = -1;
        private Context mContext;

        Adapter(Context context, RecyclerView recyclerView) {
            AppMethodBeat.i(16783);
            this.mContext = context;
            this.mRecyclerView = recyclerView;
            AppMethodBeat.o(16783);
        }

        /**
         * Must run before the first layout, since getItemCount dereferences mViewModel without a
         * null check.
         */
        void setData(PromotionSection section) {
            AppMethodBeat.i(16806);
            mViewModel = section;
            mCustomQdFactor = section.getRate();
            mItems = section.getItems();
            // A disabled section has no custom row; dropping the watcher lets a later enabled
            // section build a new one.
            if (!section.getEnabled()) {
                mTextWatcher = null;
            }

            // The anchor is matched by exact double equality against each tier's ratio, and the
            // first equal tier wins. For example, anchor 30 with tiers priced 6, 30 and 98 selects
            // position 1. With no match and an enabled section, position size selects the custom
            // row and the anchor is handed on to onCreateViewHolder. With no match and a disabled
            // section, the selection stays as it was.
            if (mAnchorAmount > 0) {
                int anchorPosition = -1;
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mAnchorAmount == mItems.get(i).ratio) {
                            anchorPosition = i;
                            break;
                        }
                    }
                }
                if (anchorPosition >= 0) {
                    mSelectedPosition = anchorPosition;
                } else if (section.getEnabled()) {
                    if (mItems != null) {
                        mSelectedPosition = mItems.size();
                        _tmpAnchorCustomAmount = mAnchorAmount;
                    }
                }
                // Cleared whether or not it matched, so later setData calls leave
                // mSelectedPosition unchanged.
                mAnchorAmount = -1;
            }

            notifyDataSetChanged();
            AppMethodBeat.o(16806);
        }

        void setAmountChangeListener(AmountChangeListener listener) {
            mAmountChangeListener = listener;
        }

        /**
         * Only read by the next setData, so it has an effect only if it is set before bindData, as
         * the outer constructor does.
         */
        public void setAnchorAmount(double amount) {
            mAnchorAmount = amount;
        }

        /**
         * A selected position below the tier count means a tier. Otherwise the custom row is
         * selected, and its full EditText text is parsed to two decimals and multiplied by the
         * rate; the long cast truncates toward zero. Returns 0 when no custom-row holder was ever
         * created.
         */
        long getSelectedQdAmount() {
            AppMethodBeat.i(16823);
            if (mItems != null && mSelectedPosition < mItems.size()) {
                PromotionItem selectedItem = mItems.get(mSelectedPosition);
                AppMethodBeat.o(16823);
                return selectedItem.amount;
            }

            if (mRecordEditableViewHolder != null) {
                String current = mRecordEditableViewHolder.costEditText.getText().toString();
                long result = (long) (QDReChargeUtil.parseScaledDouble(current, 2) * mCustomQdFactor);
                AppMethodBeat.o(16823);
                return result;
            }

            AppMethodBeat.o(16823);
            return 0;
        }

        /**
         * Same branching as getSelectedQdAmount, but it returns the price: the tier's ratio or the
         * parsed custom text without the rate.
         */
        double getSelectedAmount() {
            AppMethodBeat.i(16830);
            if (mItems != null && mSelectedPosition < mItems.size()) {
                PromotionItem selectedItem = mItems.get(mSelectedPosition);
                AppMethodBeat.o(16830);
                return selectedItem.ratio;
            }

            if (mRecordEditableViewHolder != null) {
                String current = mRecordEditableViewHolder.costEditText.getText().toString();
                double result = QDReChargeUtil.parseScaledDouble(current, 2);
                AppMethodBeat.o(16830);
                return result;
            }

            AppMethodBeat.o(16830);
            return 0;
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(16848);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // At most one position has this type, so each creation overwrites
            // mRecordEditableViewHolder, and the listeners attached below read that field at event
            // time.
            if (viewType == TYPE_EDITABLE) {

                View itemView = inflater.inflate(R.layout.item_charge_gears_editable_child, parent, false);
                mRecordEditableViewHolder = new EditableViewHolder(itemView);

                // Listeners are attached once at creation, not in onBindViewHolder, so rebinding
                // does not stack them.
                mRecordEditableViewHolder.costEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        AppMethodBeat.i(16800);
                        // Selects the custom row on release, unless the row has no adapter
                        // position. Returning false lets the EditText still handle the touch for
                        // focus, cursor and keyboard.
                        if (event.getAction() == MotionEvent.ACTION_UP
                                && mRecordEditableViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // This row sits at position mItems.size(), so the tier branch below
                            // does not match. Only an empty field reports 0 and 0; a non-empty
                            // field leaves in place the amount the text watcher last reported.
                            int position = mRecordEditableViewHolder.getAdapterPosition();
                            mSelectedPosition = position;
                            // Rebinding every row moves the check image and the bold text, and the
                            // custom row's bind requests focus for its EditText.
                            notifyDataSetChanged();

                            if (mAmountChangeListener != null) {
                                if (mItems != null && position < mItems.size()) {
                                    PromotionItem selectedItem = mItems.get(position);
                                    dispatchAmountChanged(mRecordEditableViewHolder.itemView, selectedItem.amount, selectedItem.ratio);
                                } else if (TextUtils.isEmpty(mRecordEditableViewHolder.costEditText.getText())) {
                                    dispatchAmountChanged(mRecordEditableViewHolder.itemView, 0, 0);
                                }
                            }
                        }
                        AppMethodBeat.o(16800);
                        return false;
                    }
                });
                // A tap on the row outside the EditText still focuses the field and opens the
                // keyboard before checking whether the selection changed.
                mRecordEditableViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(16782);
                        int adapterPosition = mRecordEditableViewHolder.getAdapterPosition();
                        KeyboardUtil.showKeyboard(mRecordEditableViewHolder.costEditText, mContext);
                        mRecordEditableViewHolder.costEditText.requestFocus();

                        // A repeat click on the selected row, or a click while the row has no
                        // position, only brings up the keyboard. Nothing is rebound or reported.
                        if (adapterPosition == mSelectedPosition
                                || adapterPosition == RecyclerView.NO_POSITION) {
                            AppClickTracker.trackView(view);
                            AppMethodBeat.o(16782);
                            return;
                        }

                        mSelectedPosition = adapterPosition;
                        notifyDataSetChanged();
                        if (mAmountChangeListener != null) {
                            // NO_POSITION (-1) has already returned above, so the lower bound
                            // never fails here.
                            if (mItems != null && adapterPosition < mItems.size() && adapterPosition >= 0) {
                                PromotionItem selectedItem = mItems.get(adapterPosition);
                                dispatchAmountChanged(mRecordEditableViewHolder.itemView, selectedItem.amount, selectedItem.ratio);
                            } else if (TextUtils.isEmpty(mRecordEditableViewHolder.costEditText.getText())) {
                                dispatchAmountChanged(mRecordEditableViewHolder.itemView, 0, 0);
                            }
                        }

                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(16782);
                    }
                });

                // The watcher is created once and reused, so a recreated custom row shares the
                // previous row's ignoreChange state unless setData dropped the watcher.
                if (mTextWatcher == null) {
                    mTextWatcher = createTextWatcher();
                }
                // Added before the anchor text below is set, so that text passes through the
                // watcher and gets the label prefix and the two-decimal limit.
                mRecordEditableViewHolder.costEditText.addTextChangedListener(mTextWatcher);
                if (_tmpAnchorCustomAmount > 0) {
                    // The int cast drops any fraction: an anchor of 12.5 is written as 12, while
                    // setData has already selected this row.
                    mRecordEditableViewHolder.costEditText.setText(String.valueOf((int) _tmpAnchorCustomAmount));
                    _tmpAnchorCustomAmount = -1;
                }


                AppMethodBeat.o(16848);
                return mRecordEditableViewHolder;
            } else {
                View itemView = inflater.inflate(R.layout.item_charge_gears_normal_child, parent, false);

                AppMethodBeat.o(16848);
                return new NormalViewHolder(itemView);
            }
        }

        /**
         * Normalises the custom text to the label followed by a number with no redundant leading
         * zeros and at most two decimals. It then updates the hint, the amount text, the promotion
         * badge and the listener. When the text must be rewritten, it sets ignoreChange and calls
         * setText. The nested callback that setText fires sees the flag, clears it and returns, so
         * the rewrite does not recurse.
         */
        private TextWatcher createTextWatcher() {
            AppMethodBeat.i(16869);
            TextWatcher textWatcher = new TextWatcher() {
                // Set whenever a pass rewrites the text; it swallows exactly the next
                // onTextChanged call.
                private boolean ignoreChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AppMethodBeat.i(16842);
                    if (ignoreChange) {
                        ignoreChange = false;
                        AppMethodBeat.o(16842);
                        return;
                    }

                    // Always works on the last created custom row, not on the view that raised the
                    // event.
                    EditableViewHolder viewHolder = getEditableViewHolder();
                    if (viewHolder == null) {
                        AppMethodBeat.o(16842);
                        return;
                    }
                    EditText costEditText = viewHolder.costEditText;

                    String displayText = "";
                    boolean hasPrefix = false;
                    String newText;
                    // The label is compared as a one-character string with the first character.
                    // When it matches, only that character is stripped and the text is not yet
                    // marked for rewriting; for example, label L and input L50 give newText 50.
                    if (s.length() > 0 && String.valueOf(s.charAt(0)).equals(mViewModel.getLabel())) {
                        newText = s.toString().substring(1);
                        hasPrefix = true;
                    } else if (s.toString().contains(mViewModel.getLabel())) {
                        newText = s.toString().replaceAll(mViewModel.getLabel(), "");
                        ignoreChange = true;
                    } else {
                        newText = s.toString();
                    }

                    // Leading zeros are dropped, except when the text is all zeros or when the
                    // zeros precede a decimal point, in which case one zero is kept: 007 becomes
                    // 7, 00.5 becomes 0.5, and 000 stays as it is.
                    if (newText.startsWith("0") && newText.length() > 1) {
                        final int length = newText.length();
                        int startIndex = 1;
                        while (startIndex < length && newText.charAt(startIndex) == '0') {
                            startIndex++;
                        }
                        if (startIndex >= length) {
                            // only zeros: leave the text as it is
                            startIndex = 0;
                        } else if (newText.charAt(startIndex) == '.') {
                            //不修改小数前的0
                            startIndex--;
                        }

                        if (startIndex > 0) {
                            newText = newText.substring(startIndex);
                            ignoreChange = true;
                        }
                    }

                    // A bare leading point gets a zero, so .5 becomes 0.5.
                    if (newText.startsWith(".")) {
                        newText = "0" + newText;
                        ignoreChange = true;
                    }
                    // The point's index is taken from s, which still holds the label when
                    // hasPrefix is set. With the prefix present, the check trips once three
                    // decimals are typed: L1.234 gives index 2 and length 5, so 5 - 2 = 3, and the
                    // text is cut to 1.23.
                    if (newText.contains(".")) {
                        int decimalLength = s.toString().indexOf(".");
                        if (newText.length() - decimalLength > 2) {
                            int index = newText.indexOf(".");
                            newText = newText.substring(0, index + 3);
                            ignoreChange = true;
                        }
                    }
                    // An unchanged prefixed text stays in the field as typed, and displayText then
                    // only drives the hint. A lone label, left after deleting the last digit,
                    // clears the field. Any other non-empty result is rewritten as label plus
                    // number; for example, 5 typed into an empty field becomes L5.
                    if (hasPrefix && !ignoreChange) {
                        if (s.length() == 1) {
                            ignoreChange = true;
                            newText = "";
                        } else {
                            displayText = newText;
                        }
                    } else if (!newText.isEmpty()) {
                        displayText = mViewModel.getLabel() + newText;
                        ignoreChange = true;
                    } else {
                        displayText = newText;
                    }

                    // setText fires this watcher again, which the flag absorbs; the cursor is then
                    // moved to the end.
                    if (ignoreChange) {
                        costEditText.setText(displayText);
                        costEditText.setSelection(costEditText.getText().length());
                    }

                    if (displayText.length() == 0) {
                        viewHolder.hintView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.hintView.setVisibility(View.INVISIBLE);
                    }
                    // The amount is computed from newText, without the label; with rate 100, 5
                    // gives 500, and the long cast truncates.
                    double amount = QDReChargeUtil.parseScaledDouble(newText, 2);
                    long qdAmount = (long) (mCustomQdFactor * amount);
                    SpannableString productStringBuilder = new SpannableString(mContext.getString(R.string.ai4, String.valueOf(qdAmount)));
                    // Bold only while the custom row is selected, matching what the tier rows do
                    // in onBindViewHolder.
                    if (mSelectedPosition == viewHolder.getAdapterPosition()) {
                        productStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, productStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.productView.setText(productStringBuilder);

                    // Promotions appear only when the section reports getSelected, and
                    // findMatchPromotion matches them against the typed values.
                    if (mViewModel.getSelected()) {
                        updatePromotion(viewHolder.eventInfoView, qdAmount, amount);
                    }

                    // Reported directly rather than through dispatchAmountChanged, so the listener
                    // hears it during the text change. This includes when onBindViewHolder clears
                    // a deselected custom row; tier rows post their values, which then arrive
                    // after this one.
                    if (mAmountChangeListener != null) {
                        mAmountChangeListener.onAmountChanged(qdAmount, amount);
                    }
                    AppMethodBeat.o(16842);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            AppMethodBeat.o(16869);
            return textWatcher;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(16858);
            Context context = holder.itemView.getContext();
            // For tier rows, the check image, the price colour and the bold amount all follow the
            // selected position.
            if (getItemViewType(position) == TYPE_NORMAL) {

                PromotionItem gearsItem = mItems.get(position);
                NormalViewHolder viewHolder = (NormalViewHolder) holder;
                SpannableString productStringBuilder = new SpannableString(context.getString(R.string.ai4, String.valueOf(gearsItem.amount)));

                if (mSelectedPosition == position) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.costView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a));
                    productStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, productStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    viewHolder.costView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                }

                viewHolder.productView.setText(productStringBuilder);
                // The price text is the section label followed by the ratio; with label L, 6.5
                // shows as L6.5 and 6.0 as L6.
                String costString = mViewModel.getLabel() + numberFormat.format(gearsItem.ratio);
                viewHolder.costView.setText(costString);
                // The badge shows the tier's own promotion, whereas the custom row looks one up by
                // value.
                if (mViewModel.getSelected() && gearsItem.getPromotion() != null) {
                    updatePromotion(viewHolder.eventInfoView, gearsItem.getPromotion());
                } else {
                    viewHolder.eventInfoView.setVisibility(View.GONE);
                }

                // A new listener is set on each bind, and holder.getAdapterPosition is read at
                // click time rather than from the bound position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(16808);
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == mSelectedPosition
                                || adapterPosition == RecyclerView.NO_POSITION) {
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(16808);
                            return;
                        }

                        // Selecting a tier hides the custom row's keyboard.
                        if (mRecordEditableViewHolder != null) {
                            KeyboardUtil.hideKeyboard(mRecordEditableViewHolder.costEditText, mContext);
                        }

                        mSelectedPosition = adapterPosition;
                        notifyDataSetChanged();
                        // Posts the new tier's values; each tier bind that this
                        // notifyDataSetChanged triggers posts them again through refreshAmount.
                        refreshAmount(mSelectedPosition, holder);

                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(16808);
                    }
                });
                // Every tier bind posts the selected tier's values, so one rebind of N tier rows
                // reports the same values N times. Nothing is posted while the custom row is
                // selected, because refreshAmount checks the range.
                refreshAmount(mSelectedPosition, holder);

            } else {
                EditableViewHolder viewHolder = (EditableViewHolder) holder;
                SpannableString productStringBuilder;
                if (mSelectedPosition == position) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    // Keeps focus in the field after notifyDataSetChanged, so typing can continue.
                    viewHolder.costEditText.requestFocus();
                    String rmbString = viewHolder.costEditText.getText().toString();
                    // The first character is taken to be the label and is dropped before parsing;
                    // with rate 100, L5 gives 500. The int cast truncates, while the text watcher
                    // casts to long.
                    if (!rmbString.isEmpty()) {
                        rmbString = rmbString.substring(1);
                    }
                    int amount = (int) (QDReChargeUtil.parseScaledDouble(rmbString, 2) * mCustomQdFactor);
                    productStringBuilder = new SpannableString(context.getString(R.string.ai4, String.valueOf(amount)));
                    productStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, productStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                    // Clearing the text runs the text watcher, which shows the hint and reports
                    // the empty value at once. Focus then moves to anchorFocusView, so the
                    // EditText does not keep it.
                    viewHolder.costEditText.setText("");
                    viewHolder.costEditText.clearFocus();
                    viewHolder.anchorFocusView.requestFocus();

                    KeyboardUtil.hideKeyboard(viewHolder.costEditText, mContext);
                    productStringBuilder = new SpannableString(context.getString(R.string.ai4, String.valueOf(0)));
                }
                viewHolder.productView.setText(productStringBuilder);
            }
            AppMethodBeat.o(16858);
        }

        /**
         * Posts the tier at selectPosition to the listener. It does nothing for the custom row,
         * for a negative position, or when the listener or the list is missing.
         */
        private void refreshAmount(int selectPosition, @NonNull RecyclerView.ViewHolder viewHolder) {
            AppMethodBeat.i(16864);
            if (mAmountChangeListener != null && mItems != null && selectPosition >= 0 && selectPosition < mItems.size()) {
                PromotionItem gearsItem = mItems.get(selectPosition);
                dispatchAmountChanged(viewHolder.itemView, gearsItem.amount, gearsItem.ratio);
            }
            AppMethodBeat.o(16864);
        }

        private EditableViewHolder getEditableViewHolder() {
            return mRecordEditableViewHolder;
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(16933);
            // Tier count plus one custom row when the section is enabled; with no tiers and an
            // enabled section, the list is the custom row alone.
            int itemCount = (mItems == null ? 0 : mItems.size());
            if (mViewModel.getEnabled()) {
                itemCount++;
            }
            AppMethodBeat.o(16933);
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            AppMethodBeat.i(16941);
            // The custom row is the position right after the last tier, or position 0 when the
            // tier list is null. With a disabled section, getItemCount never reaches
            // mItems.size(), so every row is a tier row.
            if (mItems != null && position == mItems.size()) {
                AppMethodBeat.o(16941);
                return TYPE_EDITABLE;
            } else if (mItems == null && position == 0) {
                AppMethodBeat.o(16941);
                return TYPE_EDITABLE;
            } else {
                AppMethodBeat.o(16941);
                return TYPE_NORMAL;
            }
        }

        /**
         * Posts to the row's view so the listener runs on a later turn of the message loop, after
         * the current click or bind. The listener field is read again when the runnable runs.
         */
        private void dispatchAmountChanged(View view, long amount, double ratio) {
            AppMethodBeat.i(16867);
            view.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(16769);
                    if (mAmountChangeListener != null) {
                        mAmountChangeListener.onAmountChanged(amount, ratio);
                    }
                    AppMethodBeat.o(16769);
                }
            });
            AppMethodBeat.o(16867);
        }

        /**
         * Looks up a gear promotion for the typed values and hides the badge when none matches.
         */
        private void updatePromotion(TextView eventInfoView, long amount, double ratio) {
            AppMethodBeat.i(16872);
            GearsPromotionInfo gearsPromotionInfo = findMatchPromotion(amount, ratio);
            updatePromotion(eventInfoView, gearsPromotionInfo);
            AppMethodBeat.o(16872);
        }

        /**
         * Colours the whole string with a skin-aware colour resolved from the adapter's context.
         */
        private SpannableString renderPromotionString(String string, int colorId) {
            AppMethodBeat.i(16904);
            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, colorId)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AppMethodBeat.o(16904);
            return spannableString;
        }

        /**
         * Picks the background, heading and colour by promotionType; unknown types and a null info
         * hide the badge. The value string is parsed as a double only for 2000 and 2001, so a
         * non-numeric value there throws NumberFormatException.
         */
        private void updatePromotion(TextView eventInfoView, GearsPromotionInfo gearsPromotionInfo) {
            AppMethodBeat.i(16892);
            if (gearsPromotionInfo != null) {
                String valueText;
                switch (gearsPromotionInfo.promotionType) {
                    case 2000: {
                        eventInfoView.setVisibility(View.VISIBLE);
                        eventInfoView.setBackgroundResource(R.drawable.rx);
                        // The value is divided by ten and formatted with up to two decimals: 85
                        // gives 8.5 and 90 gives 9.
                        double rebate = Double.parseDouble(gearsPromotionInfo.value) / 10;
                        String rebateString = numberFormat.format(rebate);
                        valueText = String.format(mContext.getString(R.string.ai5), rebateString);
                        eventInfoView.setText(renderPromotionString(String.format("%1$s : %2$s", mContext.getString(R.string.a1r),
                                valueText), R.color.fl));
                        break;
                    }
                    case 2001: {
                        eventInfoView.setVisibility(View.VISIBLE);
                        eventInfoView.setBackgroundResource(R.drawable.s6);
                        double forever = Double.parseDouble(gearsPromotionInfo.value);
                        // Both the amount condition and the value are formatted with #.##, so
                        // 100.0 and 5 print as 100 and 5.
                        String condition = numberFormat.format(gearsPromotionInfo.amountCondition);
                        String foreverString = numberFormat.format(forever);
                        valueText = String.format(mContext.getString(R.string.ai7), condition, foreverString);

                        eventInfoView.setText(renderPromotionString(String.format("%1$s : %2$s", mContext.getString(R.string.a28),
                                valueText), R.color.oo));

                        break;
                    }
                    // 2002 and 2004 share one rendering that inserts the value string unparsed.
                    case 2002:
                    case 2004: {
                        eventInfoView.setVisibility(View.VISIBLE);
                        eventInfoView.setBackgroundResource(R.drawable.s4);
                        valueText = String.format(mContext.getString(R.string.ai3), gearsPromotionInfo.value);

                        eventInfoView.setText(renderPromotionString(String.format("%1$s : %2$s", mContext.getString(R.string.a1u),
                                valueText), R.color.zm));
                        break;
                    }
                    // Uses the same background, heading and colour as 2002, but the inserted text
                    // is userTypeName.
                    case 2003:
                        eventInfoView.setVisibility(View.VISIBLE);
                        eventInfoView.setBackgroundResource(R.drawable.s4);
                        valueText = String.format(mContext.getString(R.string.d_a), gearsPromotionInfo.userTypeName);

                        eventInfoView.setText(renderPromotionString(String.format("%1$s : %2$s", mContext.getString(R.string.a1u),
                                valueText), R.color.zm));
                        break;
                    default:
                        eventInfoView.setVisibility(View.GONE);
                }
            } else {
                eventInfoView.setVisibility(View.GONE);
            }
            AppMethodBeat.o(16892);
        }

        /**
         * Scans the gears in list order and returns the first whose qdAmountCondition equals
         * qdAmount, or whose amountCondition equals amount exactly as a double. Returns null for a
         * null or empty list or when nothing matches. For example, with rate 100 and a typed 5, a
         * gear with qdAmountCondition 500 or amountCondition 5 matches.
         */
        private GearsPromotionInfo findMatchPromotion(long qdAmount, double amount) {
            AppMethodBeat.i(16923);
            List<GearsPromotionInfo> gears = mViewModel.getGears();
            if (gears != null && !gears.isEmpty()) {
                for (GearsPromotionInfo info : gears) {
                    if (info.qdAmountCondition == qdAmount) {
                        AppMethodBeat.o(16923);
                        return info;
                    } else if (info.amountCondition == amount) {
                        AppMethodBeat.o(16923);
                        return info;
                    }
                }
                AppMethodBeat.o(16923);
                return null;
            }
            AppMethodBeat.o(16923);
            return null;
        }

    }

    /**
     * Receives the amount (a tier's amount, or the price times the rate) and the price (a tier's
     * ratio, or the typed price). Calls may repeat the same values and may arrive on a later turn
     * of the message loop.
     */
    public interface AmountChangeListener {
        void onAmountChanged(long amount, double price);
    }

}
