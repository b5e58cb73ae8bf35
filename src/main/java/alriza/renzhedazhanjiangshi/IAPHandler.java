/*
 * Shows the purchase SDK's initialisation result as a short Toast on the main thread. Any other
 * message code is ignored.
 */
package alriza.renzhedazhanjiangshi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 计费 SDK 的界面消息：10000 为初始化结果
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private Activity context;

	public IAPHandler(Activity context) {
		// Binding to the main looper means that handleMessage runs on the UI thread whatever
		// thread sends the message, which Toast requires.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
