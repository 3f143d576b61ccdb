/*
 * Shows a draggable bottom sheet where the user picks a crowdfunding product option for one
 * project and then places an order for it. onCreate reads the project id, builds the header,
 * footer and list, and finally calls fetchData, which loads the products on a main-thread
 * coroutine, preselects one and hands the wrapper to the adapter. The wrapper's selected position
 * and count are state shared by the adapter and this activity. Both adapter callbacks call
 * updateEntity, which redraws the cover, prices and summary and rebinds the buy button. Pressing
 * buy either starts login or creates the order and opens the payment screen.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingOrderEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingSpecificationsEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingSpecificationsEntityWrapper
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BaseDraggableSheetActivity
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity
import com.jaltelio.QDReader.ui.adapter.crowdfunding.CrowdFundingSpecificationsAdapter
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.ui.dialog.LoadingDialog

import java.text.DecimalFormat

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CrowdFundingSpecificationsActivity : BaseDraggableSheetActivity() {
    /**
     * Stays 0 when no extra was passed, and fetchData then makes no request.
     */
    private var projectId: Long = 0

    /**
     * Both callbacks do the same work: after the adapter changes the selection or count,
     * updateEntity redraws the summary views from the wrapper.
     */
    private val mAdapter: CrowdFundingSpecificationsAdapter by lazy {
        CrowdFundingSpecificationsAdapter(this@CrowdFundingSpecificationsActivity, {
            updateEntity()
        }) {
            updateEntity()
        }

    }
    /**
     * Runs on the main thread, so code after the request can touch views directly; it is cancelled
     * in onDestroy.
     */
    private val scope = MainScope()
    /**
     * Replaced by a new instance on each successful load, and that same reference is given to the
     * adapter, so changes made through the adapter are what updateEntity and the buy button read.
     */
    private var wrapper: CrowdFundingSpecificationsEntityWrapper = CrowdFundingSpecificationsEntityWrapper()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o that uses the same id, and every
        // exit path of a method calls the o.
        AppMethodBeat.i(35955)
        super.onCreate(savedInstanceState)
        initExtra()
        setBlankHeight(ResourceUtil.intToPixels(180))
        addHeader()
        addFooter()
        initView()
        // Called last because it uses the adapter and the loading view that initView prepares.
        fetchData()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(35955)
    }

    override fun onDestroy() {
        AppMethodBeat.i(36003)
        super.onDestroy()
        // Cancelling the scope stops an unfinished fetch from updating views after the activity is
        // gone.
        scope.cancel()
        AppMethodBeat.o(36003)
    }

    private fun initExtra() {
        AppMethodBeat.i(35959)
        // The key must match the one that start writes.
        projectId = intent.getLongExtra("PROJECT_ID", 0L)
        AppMethodBeat.o(35959)
    }

    private fun addHeader() {
        AppMethodBeat.i(35964)
        // Set before initHeaderView receives the header.
        mShowIndicator = true
        // Inflated with attachToRoot false, so the container only supplies layout params, and the
        // view goes to the base class through initHeaderView.
        val shareHeader = layoutInflater.inflate(R.layout.crowdfunding_specifications_header_layout,
                findViewById<FrameLayout>(ViewIds.header), false)
        initHeaderView(shareHeader)
        AppMethodBeat.o(35964)
    }

    private fun addFooter() {
        AppMethodBeat.i(35971)
        // The footer also takes the header container as its layout parent.
        val mFooter = layoutInflater.inflate(R.layout.crowdfunding_specifications_footer_layout,
                findViewById<FrameLayout>(ViewIds.header), false)
        initFooterView(mFooter)
        AppMethodBeat.o(35971)
    }

    private fun initView() {
        AppMethodBeat.i(35991)
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setLayoutManager(LinearLayoutManager(this))
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(mAdapter)
        // An existing loading view is kept, and one is built only when none exists.
        if (loadingView == null) {
            loadingView = ErrorLoadingView(this@CrowdFundingSpecificationsActivity, getString(R.string.ar2),
                    isTransparent)
        }
        AppMethodBeat.o(35991)
    }

    private fun fetchData() {
        AppMethodBeat.i(35996)
        // Non-positive ids skip the request, and the tracing pair is closed before returning.
        if (projectId <= 0) {
            AppMethodBeat.o(35996)
            return
        }
        scope.launch {
            AppMethodBeat.i(35965)
            try {
                val productSelect = RetrofitManager.getServiceT().getProductSelect(projectId)
                loadingView.cancelPendingShow()
                if (productSelect != null && productSelect.isSuccess()) {
                    if (productSelect.data != null) {
                        wrapper = CrowdFundingSpecificationsEntityWrapper()
                        wrapper.entry = productSelect.data
                        // preselect the first product whose status is 2
                        for (i in wrapper.entry.Products.indices) {
                            if (wrapper.entry.Products[i].Status == 2) {
                                wrapper.selectedPosition = i
                                break
                            }
                        }
                        // updateEntity reads the activity's wrapper field, so it can run before
                        // the adapter receives the wrapper.
                        updateEntity()
                        mAdapter.wrapper = wrapper
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    // A failed response or an exception shows an error. A successful response with
                    // null data changes nothing.
                    loadingView.showError(productSelect?.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cleared before the error is shown, since cancelPendingShow also hides the error.
                loadingView.cancelPendingShow()
                loadingView.showError(e.message)
            } finally {
                AppMethodBeat.o(35965)
            }
        }
        AppMethodBeat.o(35996)
    }

    /**
     * Returns the product at selectedPosition when that index exists. Otherwise it returns the
     * first product with Status 1, and otherwise null. For example, with 3 products and
     * selectedPosition 5, no index matches and the fallback applies. A null entry or product list
     * also gives null.
     */
    private val selectedSpecification: CrowdFundingSpecificationsEntity.ProductBean?
        get() {
            AppMethodBeat.i(36093)
            wrapper.entry?.let {
                it.Products?.let { products ->
                    for (i in products.indices) {
                        // Matching the loop index against selectedPosition works as a bounds
                        // check: an out-of-range position never matches.
                        if (i == wrapper.selectedPosition) {
                            val productBean: CrowdFundingSpecificationsEntity.ProductBean? = products[i]
                            AppMethodBeat.o(36093)
                            return productBean
                        }
                    }
                    for (product in products) {
                        if (product.Status == 1) {
                            AppMethodBeat.o(36093)
                            return product
                        }
                    }
                }
            }
            AppMethodBeat.o(36093)
            return null
        }

    private fun updateEntity() {
        AppMethodBeat.i(36060)
        // With no selection, nothing is updated, and the views and the buy listener keep their
        // previous state.
        selectedSpecification?.let { item ->
            YWImageLoader.loadRoundImage(findViewById<ImageView>(ViewIds.ivCover), item.Picture,
                    ResourceUtil.intToPixels(4), 0, 0, R.drawable.a8e, R.drawable.a8e)
            // The listener is replaced on every call and captures this call's item.
            findViewById<ImageView>(ViewIds.ivCover).setOnClickListener {
                val imgList: ArrayList<RoleImageGallery> = ArrayList()
                // The gallery gets a single entry that uses the picture for both of its arguments.
                val galleryItem = RoleImageGallery(item.Picture, item.Picture)
                if (findViewById<ImageView>(ViewIds.ivCover) != null) {
                    var exitLocationData: IntArray = IntArray(2)
                    exitLocationData[0] = 0
                    exitLocationData[1] = 0
                    var extra: IntArray = IntArray(2)
                    extra[0] = findViewById<ImageView>(ViewIds.ivCover).width
                    extra[1] = findViewById<ImageView>(ViewIds.ivCover).height
                    findViewById<ImageView>(ViewIds.ivCover).getLocationInWindow(exitLocationData)
                    // getLocationInWindow gives the top-left corner, and adding half the size
                    // gives the centre. For example, a 120x160 view at (40, 300) gives (100, 380).
                    exitLocationData[0] += findViewById<ImageView>(ViewIds.ivCover).width / 2
                    exitLocationData[1] += findViewById<ImageView>(ViewIds.ivCover).height / 2
                    extra[0] = findViewById<ImageView>(ViewIds.ivCover).width
                    extra[1] = findViewById<ImageView>(ViewIds.ivCover).height
                    galleryItem.setImg_size(extra)
                    galleryItem.setExit_location(exitLocationData)
                }
                imgList.add(galleryItem)
                // Opens the gallery on the one image built above.
                QDRoleImageGalleryActivity.start(this@CrowdFundingSpecificationsActivity, 0, 0, 0, 0, imgList, false, true)
                AppClickTracker.trackClick(it)
            }
            val df = DecimalFormat("###.##")
            // The price is divided by 100, and "###.##" drops trailing zeros, so 1990 shows "19.9"
            // and 2000 shows "20".
            val price: String = df.format((item.Price.toDouble() / 100))
            findViewById<TextView>(ViewIds.tvCrowdAmount).text = price
            FontHelper.applyFont(findViewById<TextView>(ViewIds.tvCrowdAmountLabel))
            FontHelper.applyFont(findViewById<TextView>(ViewIds.tvCrowdAmount))

            val count = wrapper.count
            findViewById<TextView>(ViewIds.tvSelectedSpecification).text =
                    "${getString(R.string.d0z)}: ${item.ProductName}*${count}"
            // The price is widened to Long before multiplying. For example, price 1990 with count
            // 3 gives 5970, shown as "￥59.7".
            val totalAmount: Long = item.Price.toLong() * count
            val df2 = DecimalFormat("###.##")
            val price2: String = df2.format((totalAmount.toDouble() / 100))
            findViewById<TextView>(ViewIds.tvCrowdTotalAmount).text = "￥$price2"

            FontHelper.applyFont(findViewById<TextView>(ViewIds.tvCrowdTotalAmount))

            // The listener is rebound on each update, so the product id always comes from the item
            // that was last displayed.
            findViewById<QDUIButton>(ViewIds.btnBuy).setOnClickListener {
                if (isLogin()) {
                    // wrapper.count is read when the button is clicked, not when the listener is
                    // set.
                    requestProductPayInfo(projectId, item.ProductId, wrapper.count)
                } else {
                    login()
                }
                AppClickTracker.trackClick(it)
            }
        }
        AppMethodBeat.o(36060)
    }

    private fun requestProductPayInfo(projectId: Long, productId: Long, cnt: Int) {
        AppMethodBeat.i(36075)
        // The dialog is dismissed in both the success and the exception callback.
        val dialog = LoadingDialog.Builder(this)
                .setMessage(ResourceUtil.getStringById(R.string.b1m))
                .create()
        dialog.show()
        RetrofitManager.getServiceT()
                .createOrder(projectId, productId, cnt)
                .compose(this.bindToLifecycle())
                .subscribe(object : QDBaseObserver<CrowdFundingOrderEntity>() {
                    override fun onHandleSuccess(data: CrowdFundingOrderEntity?) {
                        AppMethodBeat.i(35928)
                        dialog.dismiss()
                        // The payment screen opens only when the order data is non-null.
                        data?.let {
                            val title = ResourceUtil.getStringById(R.string.a9m)
                            QDCrowdFundingPayActivity.start(this@CrowdFundingSpecificationsActivity,
                                    productId.toString(), data.ProductType, data.OrderNo, data.Amount,
                                    data.YwAmount, data.MoreUrl, title, 600)
                        }
                        // The sheet closes after any successful response, even one with null data.
                        finish()
                        AppMethodBeat.o(35928)
                    }

                    override fun onHandleException(e: Throwable?): Boolean {
                        AppMethodBeat.i(35935)
                        dialog.dismiss()
                        // The dialog is dismissed before the base handler runs, and the base
                        // handler's result is returned unchanged.
                        val onHandleException = super.onHandleException(e)
                        AppMethodBeat.o(35935)
                        return onHandleException
                    }
                })
        AppMethodBeat.o(36075)
    }

    companion object {
        init {
            AppMethodBeat.i(36105)
            AppMethodBeat.o(36105)
        }

        /**
         * Writes the project id under the key initExtra reads, then applies the sheet's enter and
         * exit animations.
         */
        fun start(context: BaseActivity, projectId: Long) {
            AppMethodBeat.i(36109)
            val intent = Intent(context, CrowdFundingSpecificationsActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.z, R.anim.a0)
            AppMethodBeat.o(36109)
        }
    }
}
