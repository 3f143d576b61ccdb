/*
 * Shows a list of ten sample dialogs and opens the matching dialog when a row is tapped. onCreate
 * builds a list of DialogSample title and subtitle pairs and binds it to a RecyclerView through an
 * anonymous ComponentItemAdapter. Row clicks go to onItemClick, which switches on the row
 * position, so the order of the list entries and the case numbers must stay in step. Each case
 * configures a builder or dialog class and shows the result. The button and dismiss callbacks are
 * method references to the handlers further down, which either show a short toast or do nothing.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.dialog.TipDialogFactory;
import app.ui.dialog.PagTipDialogBuilder;
import app.ui.dialog.TipDialogBuilder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;
import com.jaltelio.QDReader.ui.dialog.PhoneVerifyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDComponentDialogActivity extends BaseActivity {
    /**
     * Assigned in onCreate right after setContentView and used only there to set up the list.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // List order defines the click position: the entry at index n opens the dialog built in
        // case n of onItemClick, so the third entry (index 2) opens the two-button dialog of case
        // 2.
        List<DialogSample> dialogSampleList = new ArrayList<>();
        dialogSampleList.add(new DialogSample("弹窗A", "含弹窗所有样式"));
        dialogSampleList.add(new DialogSample("弹窗B（默认）", "主标题+1按钮"));
        dialogSampleList.add(new DialogSample("弹窗C", "主标题+说明文字+2按钮"));
        dialogSampleList.add(new DialogSample("弹窗D", "主标题+带icon副标题+说明文字+1按钮"));
        dialogSampleList.add(new DialogSample("弹窗E", "插图+主标题+说明文字+1按钮"));
        dialogSampleList.add(new DialogSample("弹窗F", "插图+主标题+说明文字+带圆图强调语+2按钮"));
        dialogSampleList.add(new DialogSample("弹窗G", "标题+短信验证+1按钮"));
        dialogSampleList.add(new DialogSample("弹窗H", "主标题+副标题+用户信息+按钮"));
        dialogSampleList.add(new DialogSample("弹窗I", "主标题+加粗副标题+图片+单按钮（封装方法）"));
        dialogSampleList.add(new DialogSample("弹窗J", "主标题+加粗副标题+图片+单按钮（自定义View，图片可替换为其它View）"));

        showToolbar(true);
        setContentView(R.layout.activity_component_dialog);

        setTitle("弹窗");
        setSubTitle("Dialog");

        mRecyclerView = findViewById(R.id.recycler_view);
        DividerDecoration center = new DividerDecoration(this, 1,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        // Start and end offsets both use the length_16 dimension, so the divider is inset equally
        // on both sides of each row.
        center.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        center.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(center);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a full re-layout on item updates.
        mRecyclerView.setHasFixedSize(true);

        // convert runs once per bound row and copies that row's DialogSample into the
        // item_debug_component views.
        ComponentItemAdapter<DialogSample> componentItemAdapter = new ComponentItemAdapter<DialogSample>(
                QDComponentDialogActivity.this,
                R.layout.item_debug_component,
                dialogSampleList) {
            @Override
            public void convert(ItemViewHolder holder, int position, DialogSample item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
                // 0 is the value of View.VISIBLE, so every row shows tvIcon and hides imageView.
                holder.setVisibility(R.id.tvIcon, 0);
                holder.setVisibility(R.id.imageView, View.GONE);
            }
        };
        mRecyclerView.setAdapter(componentItemAdapter);

        // The method reference fits because onItemClick takes (View, Object, int); the position it
        // receives selects the dialog.
        componentItemAdapter.setOnItemClickListener(this::onItemClick);
        // Called with an empty map.
        configActivityData(this, new HashMap<>());
    }

    /**
     * Plain holder for one row; convert reads its public fields directly, and the constructor
     * stores both strings as given without any null check.
     */
    static class DialogSample {
        public String title;
        public String subtitle;

        public DialogSample(String t, String st) {
            title = t;
            subtitle = st;
        }
    }

    /**
     * Positions outside 0 to 9 match no case, so nothing is shown. Each tap builds and shows a new
     * dialog object, and nothing is kept between taps.
     */
    final void onItemClick(View v, Object item, int position) {
        switch (position) {
            case 0:
                // Case 0 uses PagTipDialogBuilder with a .pag asset path and a placeholder
                // drawable, and sets almost every option at once: two buttons (button type 1), a
                // description with an icon, a long subtitle and a declare line with an image URL.
                new PagTipDialogBuilder(QDComponentDialogActivity.this)
                        .setButtonType(1)
                        .setImageUrl("pag/flower_success.pag")
                        .setIconRes(R.drawable.v788_flower_placeholder)
                        .setTopImageStyle(true, 1)
                        .setTitle("主标题")
                        .setDes("副标题", R.drawable.v7_ic_jubao_hongse)
                        .setSubtitle("非常长，长到令人发指的需要换行的副标题你见过吗")
                        .setLeftText("按钮名称")
                        .setRightText("按钮名称")
                        .setDeclare("谢谢献花，不管多少都是爱", "https://images.example/avatar/100")
                        .setLeftListener(this::onLeftButtonClick)
                        .setRightListener(this::onRightButtonClick)
                        .setOnDismissListener(QDComponentDialogActivity::onDismiss)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 1:
                // Button type 0 goes with setOkText and setOkListener for a single button; here
                // both the ok listener and the dismiss listener are empty handlers, so tapping
                // shows no toast.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setButtonType(0)
                        .setTitle("主标题")
                        .setOkText("按钮名称")
                        .setOkListener(QDComponentDialogActivity::onIgnoredButtonClick)
                        .setOnDismissListener(QDComponentDialogActivity::onIgnoredDismiss)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 2:
                // Button type 1 goes with left and right texts and listeners; each button shows
                // its own toast.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setButtonType(1)
                        .setTitle("主标题")
                        .setSubtitle("非常长，长到令人发指的需要换行的副标题你见过吗")
                        .setLeftText("按钮名称")
                        .setRightText("按钮名称")
                        .setLeftListener(this::onLeftButtonClickB)
                        .setRightListener(this::onRightButtonClickB)
                        .setOnDismissListener(QDComponentDialogActivity::onDismissB)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 3:
                // Like case 1, but setDes adds a description line with a drawable next to it, and
                // the ok button shows a toast.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setButtonType(0)
                        .setTitle("主标题")
                        .setDes("副标题", R.drawable.v7_ic_jubao_hongse)
                        .setSubtitle("非常长，长到令人发指的需要换行的副标题你见过吗")
                        .setOkText("按钮名称")
                        .setOkListener(this::onMainButtonClick)
                        .setOnDismissListener(QDComponentDialogActivity::onDismissC)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 4:
                // Single-button dialog with an illustration set through setIconRes.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setButtonType(0)
                        .setIconRes(R.drawable.v7_ic_manhuaquan)
                        .setTitle("主标题")
                        .setSubtitle("非常长，长到令人发指的需要换行的副标题你见过吗")
                        .setOkText("按钮名称")
                        .setOkListener(this::onMainButtonClickB)
                        .setOnDismissListener(QDComponentDialogActivity::onDismissD)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 5:
                // Combines the illustration of case 4 with two buttons and the declare line used
                // in case 0, on the common builder instead of the .pag one.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setButtonType(1)
                        .setIconRes(R.drawable.v7_ic_manhuaquan)
                        .setTitle("主标题")
                        .setSubtitle("非常长，长到令人发指的需要换行的副标题你见过吗")
                        .setLeftText("按钮名称")
                        .setRightText("按钮名称")
                        .setDeclare("谢谢献花，不管多少都是爱", "https://images.example/avatar/100")
                        .setLeftListener(this::onLeftButtonClickC)
                        .setRightListener(this::onRightButtonClickC)
                        .setOnDismissListener(QDComponentDialogActivity::onDismissE)
                        .setWidth(DensityUtil.dp2px(290.0F))
                        .create()
                        .show();
                break;
            case 6:
                // PhoneVerifyDialog takes its message and phone number in the constructor and is
                // shown through its own showDialog method rather than create().show().
                new PhoneVerifyDialog(this,
                        "当前设备需要进行短信验证码身份验证。如您当前绑定的手机号（130****0000）已不再使用，您可以在安全中心—帐号申诉功能中更换绑定手机号",
                        "13000000001")
                        .showDialog();
                break;
            case 7:
                // The builder is kept in a local variable and shown on its own line; the width is
                // 290 dp converted to pixels, as in the builder cases above.
                TipDialogBuilder tipDialogBuilder = new TipDialogBuilder(this)
                        .setTitle("主标题")
                        .setContent("非常长，长到令人发指的需要换行的说明文字你见过吗")
                        .setLevel("当前等级“执事”")
                        .setLevelTip("成为“舵主”还需 4000 粉丝值")
                        .setAvatarUrl("https://images.example/avatar/100")
                        .setLeftButtonText("按钮名称")
                        .setRightButtonText("按钮名称")
                        .setLeftButtonListener(this::onLeftButtonClickD)
                        .setRightButtonListener(this::onRightButtonClickD)
                        .setWidth(DensityUtil.dp2px(290.0F));
                tipDialogBuilder.create().show();
                break;
            case 8:
                // The factory returns a finished dialog from five strings (title, an empty string,
                // body text, image URL and button text), and it is shown at once.
                TipDialogFactory.createTipDialog(this, "如何设置阅读偏好",
                        "",
                        "第一步\n\n第二步",
                        "https://images.example/common/guide/0", "去设置").show();
                break;
            case 9:
                // The dialog inflates qd_tip_dialog_custom_view inside itself, and loadImage runs
                // once that view exists; unlike the other builder cases, no width is set here.
                new QDUICommonTipDialog.Builder(QDComponentDialogActivity.this)
                        .setTitle("自定义View弹窗展示")
                        .setSubtitle("下面的图片可以替换成其它自定义View")
                        .setCustomLayoutRes(R.layout.qd_tip_dialog_custom_view)
                        .setOnViewInflatedListener(QDComponentDialogActivity::loadImage)
                        .setButtonType(0)
                        .setOkText("去设置")
                        .create()
                        .show();
                break;
        }
    }

    /**
     * The toast handlers are instance methods because QDToast is given the activity as its
     * context; none of them reads dialog or which.
     */
    final void onLeftButtonClick(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "左边按钮被点击", Toast.LENGTH_SHORT);
    }

    final void onRightButtonClick(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "右边按钮被点击", Toast.LENGTH_SHORT);
    }

    /**
     * Static handlers with empty bodies; they are used where the dialog needs a listener but the
     * demo has nothing to do on that event.
     */
    private static void onIgnoredButtonClick(DialogInterface dialog, int which) {

    }

    private static void onDismiss(DialogInterface dialog) {

    }

    private static void onIgnoredDismiss(DialogInterface dialog) {

    }

    final void onLeftButtonClickB(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "左边按钮被点击", Toast.LENGTH_SHORT);
    }

    final void onRightButtonClickB(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "右边按钮被点击", Toast.LENGTH_SHORT);
    }

    private static void onDismissB(DialogInterface dialog) {

    }

    final void onMainButtonClick(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "主按钮被点击", Toast.LENGTH_SHORT);
    }

    private static void onDismissC(DialogInterface dialog) {

    }

    final void onMainButtonClickB(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "主按钮被点击", Toast.LENGTH_SHORT);
    }

    private static void onDismissD(DialogInterface dialog) {

    }

    final void onLeftButtonClickC(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "左边按钮被点击", Toast.LENGTH_SHORT);
    }

    final void onRightButtonClickC(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "右边按钮被点击", Toast.LENGTH_SHORT);
    }

    private static void onDismissE(DialogInterface dialog) {

    }

    final void onLeftButtonClickD(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "左边按钮被点击", Toast.LENGTH_SHORT);
    }

    final void onRightButtonClickD(DialogInterface dialog, int which) {
        QDToast.show(QDComponentDialogActivity.this, "右边按钮被点击", Toast.LENGTH_SHORT);
    }

    /**
     * Looks up ivImage inside itemView and loads the image URL into it; the cast needs the view
     * with that id in the custom layout to be an ImageView, or it throws ClassCastException.
     * dialog and v are not read.
     */
    private static void loadImage(Dialog dialog, View v, View itemView) {
        GlideLoaderUtil.loadImage((ImageView) itemView.findViewById(R.id.ivImage), "https://images.example/avatar/100");
    }
}
