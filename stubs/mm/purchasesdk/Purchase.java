/*
 * Stand-in for the purchase SDK (mm.purchasesdk), a billing service that cannot be had here.
 * It charges nothing: every order is answered as not paid, unless a test's own call to
 * setPaidForTest(true) has set it to pay.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;

	private static Purchase instance;
	private static boolean paid;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the next orders are answered as paid (true) or not paid (false). */
	public static void setPaidForTest(boolean pay) {
		paid = pay;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(NOT_PAID, null);
			return;
		}
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		listener.onBillingFinish(ORDER_OK, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok (stand-in)";
		case ORDER_OK:
			return "paid";
		case NOT_PAID:
			return "not paid (stand-in: no billing here)";
		default:
			return "code " + code;
		}
	}
}
