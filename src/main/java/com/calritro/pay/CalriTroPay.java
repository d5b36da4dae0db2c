/*
 * Plug-in that starts payments through several payment SDKs and returns their results to native
 * code through the native methods at the end. Each start method saves the caller's native callback
 * pair, either in mCallbackInfos under a fixed ID or in static fields, before launching the SDK.
 * The matching result path later reads that pair back: alipayHandler for the wallet payment,
 * onActivityResult for the UPPay plugin, and startPay for the cloud payment SDK. init must run
 * first, because the start methods use the activity it stores.
 */
package com.calritro.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.calritro.plug.CommPlug;
import com.calritro.plug.MainEventNotify;
import com.calleto.BerTools;
import com.calleto.CallbackInfo;
import com.calleto.calleto;
import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderInfo;
import com.nnk.sztx.entity.OrderResultInfo;
import com.nnk.sztx.interfaces.OwnPayment;
import com.nnk.sztx.manager.SDKManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.File;

public class CalriTroPay implements CommPlug,OwnPayment{
	private static final String TAG = "CalriTroPay";
	/**
	 * IDs used both as keys in mCallbackInfos and, for the wallet payment, as the Message.what
	 * value that alipayHandler matches.
	 */
	private static final int ID_ALIPAY_CALLBACK = 1;
	/**
	 * These come to 12 and 17.
	 */
	public static final int ID_UPPAY_CALLBACK = ID_ALIPAY_CALLBACK + 11;
	public static final int ID_ZHONGSY_PAY_CALLBACK = ID_UPPAY_CALLBACK + 5;
	/**
	 * Maps a payment ID to the latest caller's callback pair; a new payment of the same kind
	 * replaces the earlier entry.
	 */
	private SparseArray<CallbackInfo> mCallbackInfos = new SparseArray<CallbackInfo>();
	private Activity userContext=null;
	private int appID=0;

	/**
	 * The request code that onActivityResult checks before reading a UPPay result.
	 */
	public static final int UPPAYREQUESTCODE = 10;
	public static final String mMode = "01";

	/**
	 * Return codes of UPPayAssistEx.startPay; calriTroUPPay treats the not-installed and
	 * need-upgrade codes as failure.
	 */
	private static final int PLUGIN_VALID = 0; //安全支付控件能正常使用
	private static final int PLUGIN_NOT_INSTALLED = -1; //未安装安全支付控件
	private static final int PLUGIN_NEED_UPGRADE = 2; //发现新版本安全支付控件
	private static final String PLUGIN_URL = "http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";

	/**
	 * Created during class initialization, so calleto.mContext must already be set when this class
	 * is first used.
	 */
	public static final IWXAPI msgApi = WXAPIFactory.createWXAPI(calleto.mContext, null);
	/**
	 * The callback pair for the WXAPI payment is kept in these static fields rather than in
	 * mCallbackInfos.
	 */
	public static int weixinPayCallBack;
	public static int weixinpCallbackParam=0;

	static {
		// The native library is loaded when the class is initialized, so it is available before
		// any native method in this class is called.
		System.loadLibrary("berbonpay");
	}

	/**
	 * The Handler binds to the looper of the thread that constructs this object. MobileSecurePayer
	 * posts the wallet result here with what set to ID_ALIPAY_CALLBACK.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String ret = (String) msg.obj;
				Log.e(TAG, ret);
				switch (msg.what) {
				case ID_ALIPAY_CALLBACK:
					try {
						int imemoStart = 0;
						int imemoEnd = 0;
						int imemoNextStart = 0;
						int imemoLast = 0;
						int resultStart = 0;
						int resultEnd = 0;
						int tradeIntStatus = 0;
						String resultString = "";
						String memoResult = "";
						String memoString = "";
						String tradeStatus = "";
						String resultText = "";
						

						// The result text is split by marker positions. For
						// "resultStatus={1};memo={ok};result={x}": the start is 0+14=14 and the
						// end is at "};memo=" (15), which gives status "1"; the memo runs from
						// 15+8=23 to the "};result=" index 25, giving "ok"; the result runs from
						// 25+10=35 to length-1=36, giving "x".
						tradeStatus = "resultStatus={";
						imemoStart = ret.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();

						imemoEnd = ret.indexOf("};memo=");

						memoString = "};memo={";
						resultString = "};result={";

						imemoNextStart = imemoEnd + memoString.length();

						imemoLast = ret.indexOf("};result=");

						resultStart = imemoLast + resultString.length();

						// Leaves out the last character, expected to be the closing brace.
						resultEnd = ret.length() - 1;

						tradeStatus = ret.substring(imemoStart, imemoEnd);
						// An empty status becomes 0; any text that is not a number makes parseInt
						// throw, and the catch below then skips the native callback.
						if(tradeStatus==null||tradeStatus.equals("")){
							tradeIntStatus = 0;
						}else{
							tradeIntStatus = Integer.parseInt(tradeStatus);
						}
						memoResult = ret.substring(imemoNextStart, imemoLast);
						resultText = ret.substring(resultStart, resultEnd);
						// An empty result text is passed to native code as null.
						if(resultText.equals("")){
							resultText = null;
						}
						// With nothing registered this is null and the dereference below is
						// caught.
						CallbackInfo aliPayCallback=mCallbackInfos.get(ID_ALIPAY_CALLBACK);
						
						BeraliPayCallBack(tradeIntStatus, memoResult, resultText,aliPayCallback.pCallback,aliPayCallback.pCallbackParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
				// Runs for every message, whether or not its what value matched.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Messages sent to this handler are ignored.
	 */
	private Handler zhongSYPayHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Turns cancelling a dialog into a BACK key press on the activity, with a null event.
	 */
	static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;
		AlixOnCancelListener(Activity context){
			mcontext = context;
		}
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	/**
	 * The callback pair is stored before payment starts, so alipayHandler can find it when the
	 * result arrives. The method returns -1 when the helper reports the service missing or pay
	 * returns false. If creating or calling the payer throws, the exception is swallowed and 0 is
	 * returned.
	 */
	private int calriTroAliPay(String info,int pCallback,int pCallbackParams) {
		int returnCode = 0;
		CallbackInfo callbackInfo=new CallbackInfo(pCallback, pCallbackParams);
		mCallbackInfos.put(ID_ALIPAY_CALLBACK, callbackInfo);
        MobileSecurePayHelper mspHelper=new MobileSecurePayHelper(userContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (!isMobile_spExist) {
			returnCode = -1;
		}else{
			try {
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, alipayHandler, ID_ALIPAY_CALLBACK, userContext);
				if (bRet) {
					returnCode = 0;
				}else{
					returnCode = -1;
				}
			} catch (Exception ex) {
			}
		}
		return returnCode;
	}
	/**
	 * Returns 0 once the plugin has started and -1 when it is missing or needs an upgrade; the
	 * result itself comes back later through onActivityResult.
	 */
	public int calriTroUPPay(String serialId,int pCallback,int pCallbackParams) {
		int returnCode = 0;
		CallbackInfo callbackInfo=new CallbackInfo(pCallback, pCallbackParams);
		mCallbackInfos.put(ID_UPPAY_CALLBACK, callbackInfo);

		int ret = UPPayAssistEx.startPay(userContext, null, null, serialId , mMode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			returnCode = -1;
			Log.e(TAG, " plugin not found or need upgrade!!!");

			// 提示用户安装银联支付控件
			AlertDialog.Builder builder = new AlertDialog.Builder(userContext);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Copies the bundled plugin APK from assets into the app's files folder and
					// opens the package installer only if the copy succeeds.
					File apkFile = new File(userContext.getFilesDir(), "UPPayPluginEx2-2.1.0.apk");
					if(BerTools.copyApkFromAssets(userContext, "UPPayPluginEx2-2.1.0.apk", apkFile.getAbsolutePath())){
						// Makes the file readable by all users so the installer, running outside
						// this app, can open it from the private folder.
						apkFile.setReadable(true, false);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Needed because the intent may be started from a context that does not
						// have its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						userContext.startActivity(intent); 
					}
					
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return returnCode;
	}

	public void calriTroZhongsyPay(String callBackInfo, int rechargeType, int productType, int money,
			String productName, String putchannelID, String appID, String payid,int pCallBack,int pCallbackParam) {
	}
	/**
	 * Always returns 0 once the request has been sent; the callback pair is stored only after
	 * sendReq.
	 */
	public int CalriTro_WeiXinPay(String appID, String partnerId, String prepayID, String packageStr, String nonceStr, String timeStamp, String sign,int pCallBack,int pCallbackParam){

		PayReq request = new PayReq();
		request.appId = appID;
		request.partnerId = partnerId;
		request.prepayId= prepayID;
		request.packageValue = packageStr;
		request.nonceStr= nonceStr;
		request.timeStamp= timeStamp;
		request.sign= sign;
		// Registers the given app ID on the shared msgApi before each request.
		msgApi.registerApp(appID);
		msgApi.sendReq(request);
		weixinPayCallBack=pCallBack;
		weixinpCallbackParam=pCallbackParam;
		return 0;

	}	

	public void CalriTro_InitCloudPaymentAddr(String mainPage,String resultPage){
		SDKManager.getInstance().initCloudPaymentAddr(mainPage, resultPage);
	}

	/**
	 * Passes this object as the OwnPayment, so the SDK's order data comes back through startPay.
	 */
	public void CalriTro_LaunchCloudPaymentRecharge(String merId, String userId, String payType,int menuId,int userType){
		MerInfoEntity merInfo = new MerInfoEntity(merId, userId, payType, String.valueOf(userType));
		SDKManager.getInstance().LaunchCloudPaymentRecharge(calleto.mContext, this, merInfo, String.valueOf(menuId));
	}

	public void CalriTro_LaunchCloudPaymentRechargeResult(String OrderId,String phoneNum,int Amount,int PayResult){
		SDKManager.getInstance().LaunchCloudPaymentRechargeResult(calleto.mContext, OrderId, phoneNum, String.valueOf(Amount), String.valueOf(PayResult));
	}

	@Override
	public void init(Activity context, FrameLayout container, int appId,MainEventNotify mainEventNotify) {
		// The native side is initialised before the activity and app ID are stored.
		nativeInit(2);
        userContext=context;
        appID= appId;
	}
	
	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void unInit() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		// Only results with UPPAYREQUESTCODE are handled. This path relies on calriTroUPPay having
		// stored a pair under ID_UPPAY_CALLBACK, and reads the "pay_result" extra.
		if(requestCode == UPPAYREQUESTCODE){
			String str = data.getExtras().getString("pay_result");
			CallbackInfo upPayCallback=mCallbackInfos.get(ID_UPPAY_CALLBACK);
			BerUppayCallBack(str,upPayCallback.pCallback, upPayCallback.pCallbackParams);
		}
	}

	@Override
	public void onPaymentCheckedResult(OrderResultInfo resultInfo) {
		
	}

	@Override
	public void startPay(MerInfoEntity merInfo, OrderInfo orderInfo) {
		String MerId = merInfo.getMerId();
		String UserId = merInfo.getUserId();
		String PayType = merInfo.getPayType();
		String OrderId = orderInfo.getOrderId();
		String Phone = orderInfo.getPhone();
		// Amounts arrive as text; a value that is not a whole number makes Integer.valueOf throw
		// NumberFormatException out of startPay.
		int Amount = Integer.valueOf(orderInfo.getAmount());
		String OrderType = orderInfo.getOrderType();
		String OrderPayType = orderInfo.getPayType();
		int MerPayAmount = Integer.valueOf(orderInfo.getMerPayAmount());
		int UserPayAmount = Integer.valueOf(orderInfo.getUserPayAmount());
		String Sign = orderInfo.getSign();
		BerCloudPaymentCallBack(MerId, UserId,PayType, OrderId, Phone,Amount, OrderType, OrderPayType, MerPayAmount, UserPayAmount, Sign);
	}
	/**
	 * Native entry points that receive each payment result together with the callback pair the
	 * caller supplied when it started the payment.
	 */
	public native void BerUppayCallBack(String responseMessage,int pCallback,int pCallbackParams);
	public native void BeraliPayCallBack(int tradeStatus,String memo,String result,int pCallback,int pCallbackParams);
	public native void BerZhongSYPayCallBack(String responseMessage,int pCallback,int pCallbackParams);
	public native void BerCloudPaymentCallBack(String MerId,String UserId,String PayType,String OrderId,String Phone,int Amount,String OrderType,String OrderPayType,int MerPayAmount,int UserPayAmount,String Sign);

	public native void nativeInit(int mode);
}
