package com.jaltelio.QDReader.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The older screens' dialog: a title, a message, a custom view or a list of choices, and up to
 * two buttons, set one after the other and then shown. Each setter returns this dialog so the
 * calls can be chained. The settings go straight into one {@link AlertDialog}, built with this
 * object and handed out as {@link #dialog} (the screens that return it from onCreateDialog read
 * it under that name or as {@link #alertDialog}); they are taken up when it is first shown.
 * A button with a null listener just closes the dialog.
 */
public class ConfirmDialog {

    /** The dialog the settings go into. */
    public final AlertDialog dialog;
    /** The same dialog, under the name some screens read it by. */
    public final AlertDialog alertDialog;

    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        this.alertDialog = dialog;
    }

    public ConfirmDialog setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public ConfirmDialog setTitle(int titleId) {
        return setTitle(context.getString(titleId));
    }

    public ConfirmDialog setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public ConfirmDialog setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    /** Shows the view in the dialog's body, below the title and message. */
    public ConfirmDialog setView(View view) {
        dialog.setView(view);
        return this;
    }

    public ConfirmDialog setContentView(View view) {
        return setView(view);
    }

    public ConfirmDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    /** The single button of a list dialog: it stands where the positive button stands. */
    public ConfirmDialog setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    /** A list of choices: a click hands the position to the listener and closes the dialog. */
    public ConfirmDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        return setList(items, -1, listener, true);
    }

    /** A list of choices with the one at checkedItem marked; a click closes the dialog. */
    public ConfirmDialog setItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return setList(items, checkedItem, listener, true);
    }

    public ConfirmDialog setItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return setItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
    }

    /** A list with one marked choice: a click marks the item and hands it to the listener. */
    public ConfirmDialog setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
        return setList(items, checkedItem, listener, false);
    }

    public ConfirmDialog setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
    }

    /** The dialog is closed only by its buttons, not by back or a touch outside. */
    public ConfirmDialog disableCancel() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * For the web page's alert and confirm boxes: the page waits for an answer that only the
     * buttons give, so the box cannot be cancelled.
     */
    public ConfirmDialog setup() {
        return disableCancel();
    }

    /** The dialog with the settings made so far (later settings still apply until it is shown). */
    public AlertDialog create() {
        return dialog;
    }

    public ConfirmDialog show() {
        dialog.show();
        return this;
    }

    private ConfirmDialog setList(CharSequence[] items, int checkedItem,
                                  final DialogInterface.OnClickListener listener, final boolean closeOnClick) {
        boolean marked = checkedItem >= 0;
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, marked
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
        if (marked) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                if (closeOnClick) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(listView);
        return this;
    }

    /** Called when the positive button of a {@link Builder}'s dialog is clicked. */
    public interface OnPositiveClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Builds a message dialog with a positive and a negative button; the negative button only
     * closes it.
     */
    public static class Builder {

        private final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnPositiveClickListener positiveListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setOnPositiveClickListener(OnPositiveClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            if (message != null) {
                confirmDialog.setMessage(message);
            }
            if (positiveText != null) {
                confirmDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }
                    }
                });
            }
            if (negativeText != null) {
                confirmDialog.setNegativeButton(negativeText, null);
            }
            confirmDialog.dialog.setCancelable(cancelable);
            return confirmDialog;
        }

        public ConfirmDialog show() {
            return create().show();
        }
    }
}
