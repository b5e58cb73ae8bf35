/*
 * Receives purchase SDK callbacks and builds result text from them, which is logged or printed.
 * The owning activity's progress dialog is dismissed after billing, query and unsubscribe. Init
 * results go to iapHandler as a message. A successful billing signals SurfaceViewActivity.smsOK. A
 * failed billing may set the animation view to state 2, and it clears SurfaceViewActivity.jfID.
 */
package alriza.renzhedazhanjiangshi;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class  IAPListener implements OnPurchaseListener {
	
	private final String TAG="IAPListener";
	private IAPHandler iapHandler;
	private SurfaceViewActivity context;

	/**
	 * 获得context和handler用于通知UI
	 * 
	 * @param context
	 * @param iapHandler
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		// The context must be a SurfaceViewActivity, or this cast throws ClassCastException.
		this.context = (SurfaceViewActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);

		// The init result text goes to iapHandler as message INIT_FINISH.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH); 
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		
		iapHandler.obtainMessage(10001);
		// Codes 102 and 104 count as success. Each detail from the map is appended only when it is
		// present and non-blank. A null map still counts as success.
		if(code==102||code==104){
			if (arg1 != null) {
				String leftDay = (String) arg1.get("LeftDay");
				if (leftDay != null && leftDay.trim().length() != 0) {
					result = result + ",剩余时间 ： " + leftDay;
				}
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + ",OrderID ： " + orderID;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + ",Paycode:" + paycode;
				}
	
				String tradeID = (String) arg1.get("TradeID");
				if(tradeID!=null&&tradeID.trim().length()!=0){
					result = result + ",tradeID:" + tradeID;
				}
			
				String ordertype = (String) arg1.get("OrderType");
				if(ordertype!=null&&ordertype.trim().length()!=0){
					result = result + ",ORDERTYPE:" + ordertype;
				}
				
	
			}
			//收费成功，发消息
			SurfaceViewActivity.smsOK.sendEmptyMessage(0);
			} else {
			result = "订购结果：" + Purchase.getReason(code);
			 // Only a jfID of 1 changes the view state, but jfID is reset to 0 on every failure.
			 if (SurfaceViewActivity.jfID == 1) {
				 SurfaceViewActivity.mAnimView.setState(2);
			 }
			SurfaceViewActivity.jfID = 0;
		}
		// This runs on both the success path and the failure path.
		context.dismissProgressDialog();
	     System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap ma) {
		Log.d(TAG, "license finish, status code = " + code);
		
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		
		// Only code 101 means the item is already bought. On that code the map is read directly,
		// so it must not be null.
		if (code != 101)
			result = "查询结果：" + Purchase.getReason(code);
		else {
			String leftDay = (String) ma.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result = result + ",剩余时间 ： " + leftDay;
			}
			String orderID = (String) ma.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result = result + ",OrderID ： " + orderID;
			}
			String paycode = (String) ma.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result = result + ",Paycode:" + paycode;
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// An unsubscribe only reports the reason text for the code.
		String result = "退订结果：" + Purchase.getReason(code);
		
		System.out.println(result);
		context.dismissProgressDialog();
		}

}
