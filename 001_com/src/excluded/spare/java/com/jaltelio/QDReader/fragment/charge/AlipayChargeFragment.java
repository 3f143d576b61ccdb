/*
 * Runs the Alipay recharge screen: it loads payment-channel details in the background, lists
 * products in a ChargeProductView, submits an order for the chosen one and starts payment from the
 * returned order. Control runs from onCreate through onCreateView, onChargeSelected, submitPayment
 * and onOrderResult to startPay, with server results arriving through listener objects that hold
 * this fragment.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.entity.charge.RechargeOrder;
import com.jaltelio.QDReader.components.recharge.PaymentChannel;
import com.jaltelio.QDReader.components.recharge.PaymentChannelFactory;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeProductView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.util.PayChannelUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class AlipayChargeFragment extends BaseChargeFragment implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener{
	private PaymentChannel paymentChannel;
	ChargeProductView productView;
	
	private final String channelId = "newcharge_alipay";
	private int chargeType = 1;// 充值渠道
	String orderId;// 充值订单号
	int resultType;// 支付模式
	String payData;// 支付数据

	Handler handler;

	public AlipayChargeFragment(){
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		handler = new Handler(new AlipayResultHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState); 
		QDLog.d("onCreate");   
		loadArguments();
		chargeInfo = new ChargeInfo();
		loadPayService();
		
		// The product view is built once in onCreate and returned by every onCreateView call, so
		// the same instance persists across view recreation.
		productView = new ChargeProductView(getContext(),channelId);
		productView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_alipay));
		bindListeners();
	}  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){ 
		QDLog.d("onCreateView");
		// Products reload each time the view is requested; the view is put in its refreshing state
		// before the request, and failures are only logged.
		loadProducts();
		return productView;
	}
	
	public void loadProducts(){
		try { 
			productView.setRefreshing(true);
			RechargeApi.loadChargeTypes(getActivity(), new ChargeListCallback(this), chargeType);
		} catch (Exception e) {
			QDLog.exception(e);
		} 
	}
	
	private void bindListeners(){
		productView.setOnRefreshListener(this); 
		productView.setChargeListener(this);
		productView.setOtherChargeWayListener(this);
	}

	@Override
	public void onRefresh(){
		loadProducts();
	} 

	@Override
	public void onChargeSelected(ChargeInfo chargeInfo){
		QDLog.d("products------"+chargeInfo.toString());
		this.chargeInfo = chargeInfo;
		submitPayment();
	}

	@Override
	public void onOtherChargeWayClick(){
		ChargeDetailActivity aty = (ChargeDetailActivity) getActivity();
		aty.returnToChargeActivity();
	} 
 

	@Override
	public void onStart() {
		super.onStart();
		QDLog.d("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		QDLog.d("onResume");
		productView.bindListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		QDLog.d("onPause"); 
	}

	@Override
	public void onStop() {
		super.onStop();
		QDLog.d("onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QDLog.d("onDestroy");
		// Passing null drops every pending message and callback, so no queued payment result
		// reaches a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		QDLog.d("onDetach");
	}

	private void loadPayService() { 
		try {
			FutureTask futureTask = new FutureTask<>(new ChargeInfoLoader(this));
			QDThreadPool.getInstance(2).submit(futureTask);
			// get() blocks until ChargeInfoLoader finishes, so onCreate waits on it; if anything
			// throws, the error is logged and paymentChannel stays null, which startPay later
			// covers by asking PaymentChannelFactory for channel 1.
			paymentChannel = (PaymentChannel) futureTask.get();
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	/**
	 * 提交充值订单
	 */
	public void submitPayment(){
		// A null or empty amount stops the submission: the user is told to choose an amount and
		// the product view is reset.
		if (chargeInfo.getAmount() == null || "".equals(chargeInfo.getAmount())){
			QDToast.Show(getActivity(),getStringRes(R.string.xuanzhe_chongzhi_jiner),1);
			productView.initViews();
			return;
		}
		
		StatTracker.trackEvent(TextNormalizer.normalize("qd_H_"+ getStringRes(R.string.charge_alipay)+ getStringRes(R.string.queding)),false);
		
		RechargeApi.submitOrder(getActivity(), new ChargeResultListener(this),chargeInfo);
	}	

	/**
	 * 提交订单后返回的数据
	 * @param obj 订单
	 */
	public void onOrderResult(Object obj) {
		// If extraData is null, the exception is logged and payStatus, selectedIndex and payType
		// keep whatever values they held before.
		RechargeOrder order = (RechargeOrder) obj;
		try {
			JSONObject objDatas = order.extraData;
			payStatus = objDatas.optInt("IsRemainder");
			selectedIndex = objDatas.optInt("MessageType");
			payType = objDatas.optString("Message");
		} catch (Exception e) {
			QDLog.exception(e);
		}
		// Payment starts at once when there is no message or isShow is not 1; otherwise the
		// message is shown in a dialog first.
		if (TextUtils.isEmpty(payType)||isShow != 1) {
			orderId = order.orderId;
			resultType = order.resultType;
			payData = order.payData;
			startPay(payData);
		}else {
			QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getActivity());
			builder.setTitle(a(R.string.tishi));
			builder.setMessage(payType);
			// IsRemainder picks the buttons: 0 gives continue and acknowledge, 1 gives charge and
			// cancel, any other value gives none; e.g. IsRemainder 1 with Message set and isShow 1
			// shows charge/cancel.
			switch (payStatus) {
			case 0:
				builder.setPositiveButton(a(R.string.jixu_chongzhi), new RetryPayClickListener(this));
				builder.setNegativeButton(a(R.string.wozhidaole), new DialogCancelListener(this));
				break;
			case 1:
				builder.setPositiveButton(a(R.string.chongzhi), new RetryPayListener(this));
				builder.setNegativeButton(a(R.string.quxiao), new CloseDialogListener(this)); 
				break;
			default:
				break;
			}
			builder.show();
			builder.setOnDismissListener(new CloseOnDismissListener(this)); 
		}
	}

	public void startPay(Object obj) {
		String payData = (String) obj;
		QDLog.e(payData);
		
		// Falls back to a factory-made channel of type 1 when the background load left none.
		if(paymentChannel ==null){
			paymentChannel = PaymentChannelFactory.create(getActivity(), 1);
		}  

		// The channel is tried in order: a pay service pays directly, else fallback info is
		// prepared with the payload kept for a toast callback, else the error message is toasted;
		// with none of the three nothing happens.
		if(paymentChannel.payService!=null){
			try{
				paymentChannel.payService.pay(getActivity(), payData, new PayResultMessenger(this));
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(paymentChannel.fallbackInfo!=null){
			PayChannelUtil.prepare(getActivity(), paymentChannel.fallbackInfo, new ToastCallback(this,payData));
		}else if(!TextUtils.isEmpty(paymentChannel.errorMessage)){
			QDToast.Show(getActivity(), paymentChannel.errorMessage, false);
		}
	}  
}
