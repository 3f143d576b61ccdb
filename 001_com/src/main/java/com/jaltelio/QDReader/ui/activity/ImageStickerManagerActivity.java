/*
 * Lets the user view and manage a saved sticker (meme) list in a grid: loading it from the server,
 * entering an edit mode, selecting, deleting, moving selected items to the front and saving the
 * new order. pageType switches between normal (0) and edit (1), and onManagerClick enters edit
 * mode or, from edit mode, sends the grid's order to the server. Each server call disables the
 * buttons first and re-enables them on success, error or exception, and the grid's drag callbacks
 * do the same. isEdited records any change so finish() can post a bus event, and the activity also
 * listens on the bus to reload after the sticker editor reports back.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.MemeGroupBean;
import com.jaltelio.QDReader.repository.entity.MemeItemBean;
import com.jaltelio.QDReader.ui.activity.sticker.YWImageStickerEditActivity;
import com.jaltelio.QDReader.ui.draggridview.DragGridView;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class ImageStickerManagerActivity extends BaseActivity {
    /**
     * Values for pageType, also passed to DragGridView.setEditMode; EDIT_TYPE shows the bottom bar
     * and the edit-mode label on the manager button.
     */
    public static final int EDIT_TYPE = 1;
    public static final int NORMAL_TYPE = 0;
    private RelativeLayout bottomLayout;
    private long mBookID;
    private DragGridView mDragGridView;
    private MemeGroupBean mMemeGroupBean;
    private TextView managerTxv;
    private TextView memeDelete;
    private TextView memeGoTopTxv;
    /**
     * Latest selection count reported by the grid; enableBottomBtn turns the bottom buttons on
     * only while it is above zero.
     */
    private int mSelectedCount = 0;
    private int pageType = 0;
    private ImageView tvBack;
    private ImageView tvClose;
    /**
     * Set by a delete, by pressing the manager button in edit mode, or by an editor event; checked
     * in finish().
     */
    private boolean isEdited = false;

    public ImageStickerManagerActivity() {
    }

    private void bindData() {
        AppMethodBeat.i(23783);
        // bindToLifecycle ties the request to the activity lifecycle, and results are handled on
        // the main thread, so the grid is updated directly in the callbacks. Each call replaces
        // the grid's list with a fresh one from the server.
        RetrofitManager.getServiceF().getMemeList().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<MemeGroupBean>() { 

            protected void onHandleSuccess(MemeGroupBean memeGroupBean) {
                AppMethodBeat.i(16902);
                ImageStickerManagerActivity.this.mMemeGroupBean = memeGroupBean;
                // Leading placeholder item that opens the sticker editor
                MemeItemBean memeItemBean = new MemeItemBean();
                // Id -1 is what onSelectionChanged checks for; inserting at index 0 keeps this
                // entry ahead of every server item.
                memeItemBean.setMemeId(-1);
                ImageStickerManagerActivity.this.mMemeGroupBean.getMemes().add(0, memeItemBean);
                ImageStickerManagerActivity.this.mDragGridView.setItemViews(ImageStickerManagerActivity.this.mMemeGroupBean.getMemes());
                ImageStickerManagerActivity.this.mDragGridView.setHasDrag(false);
                AppMethodBeat.o(16902);
            }

            @Override
            protected boolean onHandleException(Throwable e) {
                AppMethodBeat.i(16907);
                // Errors and exceptions are left to the base observer, and the grid keeps whatever
                // it showed before.
                boolean onHandleException = super.onHandleException(e);
                AppMethodBeat.o(16907);
                return onHandleException;
            }

            @Override
            protected boolean onHandleError(int code, String message) {
                AppMethodBeat.i(16911);
                boolean onHandleError = super.onHandleError(code, message);
                AppMethodBeat.o(16911);
                return onHandleError;
            }
        });
        AppMethodBeat.o(23783);
    }

    private void delSelectedMeme() {
        AppMethodBeat.i(23858);
        // Nothing is sent when the selection is null or empty.
        if (this.mDragGridView.getSelectList() == null) {
            AppMethodBeat.o(23858);
        } else if (this.mDragGridView.getSelectList().size() == 0) {
            AppMethodBeat.o(23858);
        } else {
            // Buttons are disabled while the request is in flight, so a second delete or a mode
            // change cannot start; every callback below re-enables them.
            disEnableAllBtn();
            RetrofitManager.getServiceF().batchDeleteMemes(getDeleteMemeIds()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<JsonObject>() {
                protected void onHandleSuccess(JsonObject response) {
                    AppMethodBeat.i(23421);
                    // The count is reset to 0 after removal, so enableAllBtn re-enables only the
                    // manager and close buttons, and the bottom buttons stay off until a new
                    // selection.
                    ImageStickerManagerActivity.this.mDragGridView.removeSelectedItems();
                    ImageStickerManagerActivity.this.isEdited = true;
                    ImageStickerManagerActivity.this.mSelectedCount = 0;
                    ImageStickerManagerActivity.this.enableAllBtn();
                    AppMethodBeat.o(23421);
                }

                @Override
                protected boolean onHandleException(Throwable e) {
                    AppMethodBeat.i(23427);
                    // On failure the grid is untouched and mSelectedCount keeps its value, so the
                    // bottom buttons come back if items are still selected.
                    ImageStickerManagerActivity.this.enableAllBtn();
                    boolean onHandleException = super.onHandleException(e);
                    AppMethodBeat.o(23427);
                    return onHandleException;
                }

                @Override
                protected boolean onHandleError(int code, String message) {
                    AppMethodBeat.i(23431);
                    ImageStickerManagerActivity.this.enableAllBtn();
                    boolean onHandleError = super.onHandleError(code, message);
                    AppMethodBeat.o(23431);
                    return onHandleError;
                }
            });
            AppMethodBeat.o(23858);
        }
    }

    /**
     * Dimmed controls use alpha 0.4; enableAllBtn restores 1.0.
     */
    private void disEnableAllBtn() {
        AppMethodBeat.i(23788);
        disEnableBottomBtn();
        this.managerTxv.setEnabled(false);
        this.managerTxv.setAlpha(0.4f);
        this.tvClose.setEnabled(false);
        this.tvClose.setAlpha(0.4f);
        AppMethodBeat.o(23788);
    }

    private void disEnableBottomBtn() {
        AppMethodBeat.i(23803);
        this.memeDelete.setEnabled(false);
        this.memeDelete.setAlpha(0.4f);
        this.memeGoTopTxv.setEnabled(false);
        this.memeGoTopTxv.setAlpha(0.4f);
        AppMethodBeat.o(23803);
    }

    private void enableAllBtn() {
        AppMethodBeat.i(23797);
        enableBottomBtn();
        this.managerTxv.setEnabled(true);
        this.managerTxv.setAlpha(1.0f);
        this.tvClose.setEnabled(true);
        this.tvClose.setAlpha(1.0f);
        AppMethodBeat.o(23797);
    }

    private void enableBottomBtn() {
        AppMethodBeat.i(23811);
        // With no selection this does nothing, so buttons that disEnableBottomBtn turned off stay
        // disabled.
        if (this.mSelectedCount > 0) {
            this.memeGoTopTxv.setEnabled(true);
            this.memeGoTopTxv.setAlpha(1.0f);
            this.memeDelete.setEnabled(true);
            this.memeDelete.setAlpha(1.0f);
        }
        AppMethodBeat.o(23811);
    }

    private void findViews() {
        AppMethodBeat.i(23732);
        this.mDragGridView = (DragGridView) findViewById(R.id.dragLayout);
        this.mDragGridView.setHasDrag(false);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        this.memeDelete = (TextView) findViewById(R.id.memeDelete);
        this.memeGoTopTxv = (TextView) findViewById(R.id.memeGoTopTxv);
        this.managerTxv = (TextView) findViewById(R.id.managerTxv);
        this.tvClose = (ImageView) findViewById(R.id.tvClose);
        this.tvBack = (ImageView) findViewById(R.id.tvBack);
        // The screen starts in normal mode, with back visible, close hidden and the bottom buttons
        // disabled; bindData starts last, after all listeners are attached.
        this.tvClose.setVisibility(View.GONE);
        this.tvBack.setVisibility(View.VISIBLE);
        disEnableBottomBtn();
        this.managerTxv.setOnClickListener(view -> onManagerClick(view));
        this.tvClose.setOnClickListener(view -> onCloseClick(view));
        this.tvBack.setOnClickListener(view -> onBackClick(view));
        this.memeGoTopTxv.setOnClickListener(view -> onGoTopClick(view));
        this.mDragGridView.setOnItemClickListener((view, memeItemBean, position, selectedCount) -> onSelectionChanged(view, memeItemBean, position, selectedCount));
        this.memeDelete.setOnClickListener(view -> onDeleteClick(view));
        // A drag disables every control until it ends. When the grid removes its selected items,
        // the delete label returns to its plain text and the bottom buttons are disabled.
        this.mDragGridView.setDragListener(new DragGridView.DragListener() {
            @Override
            public void onDragStarted() {
                AppMethodBeat.i(19112);
                ImageStickerManagerActivity.this.disEnableAllBtn();
                AppMethodBeat.o(19112);
            }

            @Override
            public void onDragEnded() {
                AppMethodBeat.i(19114);
                ImageStickerManagerActivity.this.enableAllBtn();
                AppMethodBeat.o(19114);
            }

            @Override
            public void onSelectedItemsRemoved() {
                AppMethodBeat.i(19121);
                ImageStickerManagerActivity.this.memeDelete.setText(R.string.ac0);
                ImageStickerManagerActivity.this.disEnableBottomBtn();
                AppMethodBeat.o(19121);
            }
        });
        bindData();
        AppMethodBeat.o(23732);
    }

    private String getDeleteMemeIds() {
        AppMethodBeat.i(23847);
        StringBuilder builder = new StringBuilder();
        // Joins the selected ids with commas and no spaces: selected ids 5, 9 and 12 give
        // "5,9,12", and an empty selection gives "".
        for (Long memeId : this.mDragGridView.getSelectList()) {
            long longValue = memeId.longValue();
            if (builder.length() == 0) {
                builder.append(longValue);
            } else {
                builder.append(",");
                builder.append(longValue);
            }
        }
        String result = builder.toString();
        AppMethodBeat.o(23847);
        return result;
    }

    private String getOrderConfig() {
        AppMethodBeat.i(23876);
        StringBuilder builder = new StringBuilder();
        // Uses the same comma-joined format as getDeleteMemeIds, but over every item in the grid's
        // current order: items ordered 12, 5, 9 give "12,5,9", and that order is what the server
        // receives.
        for (MemeItemBean memeItemBean : this.mDragGridView.getNowMemeList()) {
            if (builder.length() == 0) {
                builder.append(memeItemBean.getMemeId());
            } else {
                builder.append(",");
                builder.append(memeItemBean.getMemeId());
            }
        }
        String result = builder.toString();
        AppMethodBeat.o(23876);
        return result;
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(23928);
        finish();
        // The view is passed to the click tracker after the action has run.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23928);
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(23933);
        // Close leaves edit mode without sending the order.
        setLayoutNormal();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23933);
    }

    private void onDeleteClick(View view) {
        AppMethodBeat.i(23900);
        showDelSelectedMemeDialog();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23900);
    }

    /**
     * Runs from the dialog's right button.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        AppMethodBeat.i(23892);
        delSelectedMeme();
        AppMethodBeat.o(23892);
    }

    private void onGoTopClick(View view) {
        AppMethodBeat.i(23924);
        this.mDragGridView.bringSelectedToFront();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23924);
    }

    private void onManagerClick(View view) {
        AppMethodBeat.i(23942);
        // In normal mode the button enters edit mode. In edit mode it sets isEdited before the
        // request is made, so finish() posts the event even if saving the order fails.
        if (this.pageType == 0) {
            setLayoutEdit();
        } else if (this.pageType == 1) {
            this.isEdited = true;
            reorderMeme();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23942);
    }

    private void onSelectionChanged(View view, MemeItemBean memeItemBean, int position, int selectedCount) {
        AppMethodBeat.i(23919);
        this.mSelectedCount = selectedCount;
        if (this.mSelectedCount > 0) {
            // The selected count fills the placeholder of the delete label's format string.
            this.memeDelete.setText(String.format(getString(R.string.ac4), Integer.valueOf(selectedCount)));
            enableBottomBtn();
        } else {
            this.memeDelete.setText(R.string.ac0);
            disEnableBottomBtn();
        }
        // Tapping the item with id -1 opens the editor with this book id and 2, the same value
        // handleMemeEvent waits for; when the grid reports it is full, a toast is shown instead.
        if (memeItemBean != null && memeItemBean.getMemeId() == -1) {
            if (this.mDragGridView.isFull()) {
                QDToast.show(this, R.string.bc_, 1);
            } else {
                YWImageStickerEditActivity.start(this, this.mBookID, 2);
            }
        }
        AppMethodBeat.o(23919);
    }

    private void refreshPage() {
        AppMethodBeat.i(23826);
        if (this.pageType == 1) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            // Edit mode shows the bottom bar, and the grid gets the same 0 or 1 through
            // setEditMode.
            this.managerTxv.setText(R.string.cp2);
        } else {
            this.managerTxv.setText(R.string.asr);
            this.bottomLayout.setVisibility(View.GONE);
        }
        this.mDragGridView.setEditMode(this.pageType);
        AppMethodBeat.o(23826);
    }

    private void reorderMeme() {
        AppMethodBeat.i(23883);
        // With an empty list no request is made, and the screen just returns to normal mode.
        if (this.mDragGridView.getNowMemeList().size() == 0) {
            setLayoutNormal();
            AppMethodBeat.o(23883);
            return;
        }
        disEnableAllBtn();
        RetrofitManager.getServiceF().reorderMemes(getOrderConfig()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<JsonObject>() {
            protected void onHandleSuccess(JsonObject response) {
                AppMethodBeat.i(21605);
                // Normal mode is restored only on success; on failure the screen stays in edit
                // mode with its buttons re-enabled, so the save can be retried.
                ImageStickerManagerActivity.this.setLayoutNormal();
                ImageStickerManagerActivity.this.enableAllBtn();
                AppMethodBeat.o(21605);
            }

            @Override
            protected boolean onHandleException(Throwable e) {
                AppMethodBeat.i(21615);
                ImageStickerManagerActivity.this.enableAllBtn();
                boolean onHandleException = super.onHandleException(e);
                AppMethodBeat.o(21615);
                return onHandleException;
            }

            @Override
            protected boolean onHandleError(int code, String message) {
                AppMethodBeat.i(21617);
                ImageStickerManagerActivity.this.enableAllBtn();
                boolean onHandleError = super.onHandleError(code, message);
                AppMethodBeat.o(21617);
                return onHandleError;
            }
        });
        AppMethodBeat.o(23883);
    }

    private void setLayoutEdit() {
        AppMethodBeat.i(23775);
        this.pageType = 1;
        // Showing close in place of back means edit mode is left through onCloseClick or a
        // successful save.
        this.tvClose.setVisibility(View.VISIBLE);
        this.tvBack.setVisibility(View.GONE);
        this.mSelectedCount = 0;
        refreshPage();
        AppMethodBeat.o(23775);
    }

    private void setLayoutNormal() {
        AppMethodBeat.i(23766);
        this.pageType = 0;
        this.tvClose.setVisibility(View.GONE);
        this.tvBack.setVisibility(View.VISIBLE);
        this.mSelectedCount = 0;
        refreshPage();
        AppMethodBeat.o(23766);
    }

    private void showDelSelectedMemeDialog() {
        AppMethodBeat.i(23834);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(getString(R.string.ac9));
        builder.setLeftText(getString(R.string.btf));
        builder.setRightText(getString(R.string.c5e));
        // The left button has no action of its own; only the right button starts the deletion.
        builder.setLeftListener((dialogInterface, which) -> {});
        builder.setRightListener((dialogInterface, which) -> onDeleteConfirmed(dialogInterface, which));
        builder.setOnDismissListener(dialogInterface -> {});
        // The width is given in dp and converted to pixels for the current screen density.
        builder.setWidth(DensityUtil.dpToPx(290.0f));
        builder.build().show();
        AppMethodBeat.o(23834);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(23740);
        // Event 208 is posted only when something changed; a failure to post is printed and does
        // not stop the activity from closing.
        if (this.isEdited) {
            try {
                BusHolder.getBus().post(new TimedParam(208));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.finish();
        AppMethodBeat.o(23740);
    }

    @Subscribe
    public void handleMemeEvent(BaseParam baseParam) {
        AppMethodBeat.i(23760);
        // Reloads only for event type 207 with exactly one argument equal to 2, the value this
        // activity passes when it opens the editor; anything else is ignored.
        if (baseParam.getType() == 207) {
            Object[] args = baseParam.getArgs();
            if (!(args == null || args.length != 1 || ((Integer) args[0]).intValue() != 2)) {
                this.isEdited = true;
                bindData();
            }
        }
        AppMethodBeat.o(23760);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(23697);
        super.onCreate(bundle);
        // The book id defaults to 0 when the extra is absent, and it is only passed on to the
        // sticker editor.
        this.mBookID = getIntent().getLongExtra("BookID", 0);
        // Registering before findViews puts the activity on the bus before the first load starts;
        // onDestroy unregisters it.
        BusHolder.getBus().register(this);
        setStatusColor(SkinManager2.getColorWithContext(this, R.color.xq));
        setContentView(R.layout.activity_image_sticker_manager);
        findViews();
        configActivityData(this, new HashMap());
        AppMethodBeat.o(23697);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23703);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(23703);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
