/*
 * Runs a checkout screen for one order and takes it through one of four payment modes: WeChat,
 * Alipay, or the two coin modes PAY_MODE_LIANMENGBI and PAY_MODE_BENBI. getFromIntent reads the
 * order from the launching Intent and asks the server which of WeChat and Alipay are usable
 * (request 250006); onCreate then asks, unless coin_pay is 1, which coin modes are enabled
 * (250010). The confirm button sends a create-order request, and onHttpResponse continues by
 * request id: a coin order (250011) opens a web confirmation page, and a WeChat or Alipay order
 * (250008) hands the returned parameters to the matching SDK. Alipay's result comes back through
 * payHandler, which starts verification (250005). Order number, callback fields and the finished
 * flag are static, shared with CheckPayActivity and the static URL helpers, and cancelPendingOrder
 * sends 250009 for any order number still set while ifOrderFinish is false.
 */
package com.veldania.souyue.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.uil.PlaceholderOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.souyue.special.activity.AntShareOfflinePayActivity;
import com.tuita.sdk.DeviceId;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.GetPayWayStatus;
import com.veldania.souyue.module.PostPayStatusInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.MessageDialog;
import com.veldania.souyue.utils.MallConfig;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ToastUtil;
import com.veldania.souyue.utils.LoginHelper;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;
import com.veldania.souyue.ydypt.activity.SuperChainCheckPayActivity;
import com.veldania.souyue.ydypt.utils.ThemeUtils;

import channel.ChannelChecker;

import com.nostra13.universalimageloader.core.ImageLoader;

import http.ApiConfig;
import http.RequestManager;
import http.HttpRequest;

import login.LoginState;

import payrequest.GetUserPayInfoRequest;
import payrequest.GetPayWayRequest;
import payrequest.PayOrderRequest;
import payrequest.PayCreateRequest;
import payrequest.VerifyPayRequest;

import payresult.PayResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives clicks from the four mode rows, the confirm and password buttons and several plain
 * layouts, and receives layout changes from the root view.
 */
public class MixPayActivity extends RightSwipeActivity implements OnClickListener, OnLayoutChangeListener {
	/**
	 * Comes from the "forshowType" extra; "1" forces maxIntegrate to "0" and makes onResume hide
	 * the price, points and password layouts.
	 */
	String forShowType;
	private ImageView radioWx;
	private ImageView radioZfb;
	private ImageView radioBenbi;
	private ImageView radioLianmengbi;
	private ImageView ivLianmengbi;
	private ImageView ivBenbi;
	private TextView tvOrderPrice;
	private String body;
	private Button btnSetPsd;
	private Button btnForgetPsd;
	private Button confirmPayBtn;
	private RelativeLayout rlModeWx;
	private RelativeLayout rlModeZfb;
	private RelativeLayout rlModeLianmengbi;
	private RelativeLayout rlModeBenbi;
	private TextView lianmengbiPayBtn;
	private TextView benbiPayBtn;
	/**
	 * 支付方式 :未选择=0;支付宝=1;微信=2;联盟币=3;本地币=4
	 */
	private final static int PAY_MODE_ZFB = 1;
	private final static int PAY_MODE_WX = 2;
	private final static int PAY_MODE_LIANMENGBI = 3;
	private final static int PAY_MODE_BENBI = 4;
	/**
	 * Stays 0 until setWeixinZhifubaoShow picks a default or a row is tapped; submitOrder sends it
	 * to the server as a string and also uses it to pick the request type.
	 */
	private int payMode = 0;

	/** 要支付的款项 **/
	public static float total_fee = 0;
	private float minPayMoney = -1;
	private String subject;
	private String category;
	private String image;
	private String mallName;
	private String maxIntegrate;
	private float payMoney;
	private String outTradeNo;
	private float benbiAmount = 0;
	private String payNote = "";
	private int payGoodsType = 0;
	private String memberType;
	private String payGoodsId;
	/**
	 * Sent by finish as the result code, but only when paySuccess is true.
	 */
	public static final int RESULT_CODE_PAY = 10001;

	/**
	 * These static fields are filled from the Intent or from order responses and read by
	 * urlAddParam; callback_url is used once and then cleared.
	 */
	public static String total;
	public static String recharge_flower_id;
	public static String uuid;
	public static String order_id;
	public static String callback_url;

	/**
	 * getFromIntent sets this before onCreate checks it, so the check sees the value from the
	 * Intent.
	 */
	private int coinPay = 0;// 为1时不请求支付方式

	private int screenHeight = 0;

	private int fifthScreenHeight = 0;
	
	private String liveId;

	/**
	 * Set from the 250006 response, together with aliStatus below.
	 */
	private boolean wxStatus;

	private boolean aliStatus;

	private String mallKey;

	private String mallType;
	private int behaviorType;

	/**
	 * The super-chain and ant-share channels delegate with a fixed "1" and ignore recharge_type.
	 * Otherwise a non-empty callback_url is decorated by urlAddParam, which clears it. So a second
	 * call falls back to the order-detail URL: the first call returns callback_url plus its
	 * parameters, and the next returns orderDetail?flag=1&out_trade_no=<current order number>.
	 */
	public static String getPayCallBackUrl(String recharge_type) {
		if (ChannelChecker.isSuperChain()) {
			return SuperChainCheckPayActivity.getPayCallBackUrl("1");
		} else if (ChannelChecker.isAntShare()) {
			return AntShareOfflinePayActivity.getPayCallBackUrl("1");
		} else {
			if (!StringUtils.isEmpty(callback_url)) {// 传过来的地址不为空
				return urlAddParam(callback_url, recharge_type);
			} else {// 传过来的为空
				return UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no;
			}
		}
	}

	/**
	 * Blocks repeat submits while a create-order request is in flight; it is reset by the 250008
	 * and 250011 responses and by their HTTP errors.
	 */
	private boolean submitting;
	/**
	 * Set in onCreate and cleared in onDestroy only if no newer instance has replaced it.
	 */
	public static MixPayActivity _instance = null;
	String orderString;
	private ProgressDialog progressDialog;
	/** 默认 false */
	private boolean paySuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_mix_pay);
		// The flag is static, so a true value left by an earlier instance would otherwise stop
		// cancelPendingOrder from cancelling this screen's order.
		ifOrderFinish = false;

		checkpayTitle = findViewById(R.id.checkpay_title);
		TextView activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		activity_bar_title.setText("支付");

		ThemeUtils.applyHeadBackground(checkpayTitle);
		ThemeUtils.setTitleTextColor(activity_bar_title);

		tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		btnSetPsd = (Button) findViewById(R.id.btn_set_psd);
		btnForgetPsd = (Button) findViewById(R.id.btn_forget_psd);
		confirmPayBtn = (Button) findViewById(R.id.confirm_pay_btn);

		btnForgetPsd.setOnClickListener(this);
		btnSetPsd.setOnClickListener(this);
		confirmPayBtn.setOnClickListener(this);

		radioWx = (ImageView) findViewById(R.id.checkpay_rb_wx);
		radioZfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);
		rlModeWx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		rlModeZfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
		rlModeLianmengbi = (RelativeLayout) findViewById(R.id.rl_mode_lianmengbi);
		rlModeBenbi = (RelativeLayout) findViewById(R.id.rl_mode_benbi);
		radioBenbi = (ImageView) findViewById(R.id.checkpay_rb_benbi);
		radioLianmengbi = (ImageView) findViewById(R.id.checkpay_rb_lianmengbi);
		ivLianmengbi = (ImageView) findViewById(R.id.iv_lianmengbi);
		ivBenbi = (ImageView) findViewById(R.id.iv_benbi);
		lianmengbiPayBtn = (TextView) findViewById(R.id.lianmengbi_pay_btn);
		benbiPayBtn = (TextView) findViewById(R.id.benbi_pay_btn);

		rlModeWx.setOnClickListener(this);
		rlModeZfb.setOnClickListener(this);
		rlModeLianmengbi.setOnClickListener(this);
		rlModeBenbi.setOnClickListener(this);

		findViewById(R.id.ydy_mix_pay_layout).addOnLayoutChangeListener(this);

		// Must run before the coinPay check below because it sets coinPay; it also needs
		// tvOrderPrice and confirmPayBtn, which are bound above.
		getFromIntent();
		
		if(coinPay != 1){
			GetPayWayRequest request = new GetPayWayRequest(250010, this);
			request.setParams();
			RequestManager.getInstance().add(request);
		}

		_instance = this;
		// Clears any order number left from before, so cancelPendingOrder does not cancel an order
		// that is not this screen's.
		CheckPayActivity.out_trade_no = "";
		MallConfig.getInstance().putString("YDYPT_MALL_ORDER", "");

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		fifthScreenHeight = screenHeight / 5;

		findViewById(R.id.has_price_layout).setOnClickListener(this);
		findViewById(R.id.psw_layout).setOnClickListener(this);
		findViewById(R.id.set_psw_layout).setOnClickListener(this);
		findViewById(R.id.has_intel_layout).setOnClickListener(this);
		findViewById(R.id.ll_orderinfo).setOnClickListener(this);

	}

	/**
	 * The "total_fee" extra is required: Float.parseFloat throws on null or on non-numeric text.
	 * The label and button show this original amount, while the amount charged may be replaced by
	 * PayMoney below.
	 */
	public void getFromIntent() {
		Intent in = getIntent();
		mallName = in.getStringExtra("mall_name");
		subject = in.getStringExtra("subject");
		category = in.getStringExtra("category");
		body = in.getStringExtra("body");
		image = in.getStringExtra("image");
		total_fee = Float.parseFloat(in.getStringExtra("total_fee"));
		tvOrderPrice.setText(getTwoO(total_fee) + "元");
		// Keeps the Intent amount; the 250008 handler stores the order number in MallConfig only
		// while this or benbiAmount is non-zero.
		totalFeeBackup = total_fee;
		// A missing PayMoney counts as "0", which leaves total_fee unchanged.
		payMoney = Float.parseFloat(in.getStringExtra("PayMoney") == null ? "0" : in.getStringExtra("PayMoney").trim());
		maxIntegrate = in.getStringExtra("max_integrate");

		outTradeNo = in.getStringExtra("out_trade_no");
		payGoodsType = in.getIntExtra("pay_goods_type", 0);
		memberType = in.getStringExtra("member_type");
		payGoodsId = in.getStringExtra("pay_goods_id");
		total = in.getStringExtra("total");
		uuid = in.getStringExtra("uuid");
		callback_url = in.getStringExtra("callback_url");
		forShowType = in.getStringExtra("forshowType");
		liveId = in.getStringExtra("liveId");
		mallKey = in.getStringExtra("mall_key");
		mallType = in.getStringExtra("mall_type");
		behaviorType = in.getIntExtra("behaviorType", 0);
		coinPay = in.getIntExtra("coin_pay", 0);
		confirmPayBtn.setText("支付 ¥" + getTwoO(total_fee));
		if ("1".equals(forShowType)) {
			maxIntegrate = "0";
		}
		MallConfig.getInstance().putString("PayMoney", "");
		// Example: total_fee "10" with PayMoney "8.5" shows "10.00元" and "支付 ¥10.00" but submits
		// 8.5.
		if (payMoney != 0) {
			total_fee = payMoney;
		}
		User user = UserManager.getInstance().getUser();
		String userName = user.userName();
		// This local shadows the payMoney field and carries the possibly replaced total_fee into
		// the request.
		float payMoney = MixPayActivity.total_fee;
		String totalScore = maxIntegrate == null ? "" : maxIntegrate;
		GetUserPayInfoRequest infoRequest = new GetUserPayInfoRequest(250006, this);
		infoRequest.setParams(userName, String.valueOf(payMoney), totalScore);
		RequestManager.getInstance().add(infoRequest);
		// Shows both rows before the server answers. With payMode 0 the WeChat branch selects
		// WeChat first, so the Alipay branch leaves it selected; the 250006 response may hide
		// either row later.
		setWeixinZhifubaoShow(true, true);
		findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);
	}

	public static String urlAddParam(String url, String recharge_type) {
		String userPhone = "";
		StringBuilder sb = new StringBuilder();
		sb.append("userphone=");
		sb.append(userPhone);
		sb.append("&total=");
		sb.append(total);
		sb.append("&total_fee=");
		sb.append(total_fee);
		sb.append("&recharge_type=");
		sb.append(recharge_type);
		sb.append("&recharge_os=");
		sb.append("1");
		sb.append("&recharge_flower_id=");
		sb.append(recharge_flower_id);
		sb.append("&order_id=");
		sb.append(CheckPayActivity.out_trade_no);
		sb.append("&app_jfb_uuid=");
		sb.append(uuid);
		sb.append("&out_trade_no=");
		sb.append(order_id);
		// Clearing it makes the caller-supplied callback URL single-use; later getPayCallBackUrl
		// calls return the order-detail URL.
		callback_url = null;
		if (url.contains("?")) {
			return url + "&" + sb.toString();
		} else {
			return url + "?" + sb.toString();
		}
	}

	/**
	 * Static, shared with other code; true means the current order was paid or handed off and must
	 * not be cancelled.
	 */
	public static boolean ifOrderFinish;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Leaving by the back key cancels an unpaid order before the default handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelPendingOrder();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, so an order left unpaid is cancelled unless a handler set
		// ifOrderFinish first.
		cancelPendingOrder();
		if (_instance == this)
			_instance = null;
	}

	@Override
	public void onBackPressClick(View view) {
		super.onBackPressClick(view);
		cancelPendingOrder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("1".equals(forShowType)) {
			findViewById(R.id.has_price_layout).setVisibility(View.GONE);
			findViewById(R.id.has_intel_layout).setVisibility(View.GONE);
			findViewById(R.id.psw_layout).setVisibility(View.GONE);
			findViewById(R.id.set_psw_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Sends 250009 only while an order number exists and the order is not finished; the response
	 * clears the stored numbers.
	 */
	private void cancelPendingOrder() {
		if (CheckPayActivity.out_trade_no != null &&
				CheckPayActivity.out_trade_no.length() != 0 && !ifOrderFinish) {
			PayOrderRequest request = new PayOrderRequest(250009, this);
			request.setParams(CheckPayActivity.out_trade_no);
			RequestManager.getInstance().add(request);
		}
	}

	/**
	 *  提供(相对)精确的除法运算。当发生除不尽的情况时，精确到
	 *  小数点以后2位，以后的数字四舍五入。
	 *  @param v1 被除数
	 *  @param v2 除数
	 *  @return 两个参数的商
	 */
	public float div(float v1, float v2) {
		// Example: div(10, 3) gives 3.33 and div(2, 3) gives 0.67.
		return div(v1, v2, 2);
	}

	/**
	 * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指
	 *  定精度，以后的数字四舍五入。
	 * @return Float
	 */
	public float div(float v1, float v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Building from String.valueOf keeps the float's short decimal form ("0.1") rather than
		// its exact binary value. A zero divisor makes BigDecimal.divide throw
		// ArithmeticException.
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * float两数相加
	 * @return float
	 */
	public float add(float v1, float v2) {
		// Unlike div and subtract, this builds from the exact binary float, for example 0.1f
		// becomes 0.100000001..., and relies on the 2-place rounding: add(0.1f, 0.2f) gives 0.3.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 两个Float数相减
	 * @return Float
	 */
	public float subtract(float v1, float v2) {
		// Example: subtract(1.0f, 0.9f) works on "1.0" minus "0.9" and gives 0.1, where plain
		// float subtraction would give about 0.099999964.
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows back presses while the progress dialog shows, so the screen cannot be left
		// mid-request by the back key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保留两位小数
	 */
	public float getTwoPoint(float f) {
		// Truncates toward zero rather than rounding: 3.149 gives 3.14 and -1.239 gives -1.23.
		f = (int) (f * 100) / 100f;
		return f;
	}

	/**
	 * Pads only a ".0" ending: 10.0 gives "10.00", but 10.5 stays "10.5" and large values in
	 * exponent form are not padded.
	 */
	public String getTwoO(float fla) {
		String s = String.valueOf(fla);
		if (s.endsWith(".0")) {
			return fla + "0";
		}
		return String.valueOf(fla);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each mode row marks its own icon selected, resets the other three and sets payMode; the
		// keyboard is hidden first.
		case R.id.rl_mode_wx:
			hideSoftKeyboard();
			radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			radioLianmengbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioBenbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			payMode = PAY_MODE_WX;
			break;
		case R.id.rl_mode_zfb:
			hideSoftKeyboard();
			radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			radioLianmengbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioBenbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			payMode = PAY_MODE_ZFB;
			break;
		case R.id.rl_mode_lianmengbi:
			hideSoftKeyboard();
			radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioLianmengbi.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			radioBenbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			payMode = PAY_MODE_LIANMENGBI;
			break;
		case R.id.rl_mode_benbi:
			hideSoftKeyboard();
			radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioLianmengbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			radioBenbi.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			payMode = PAY_MODE_BENBI;
			break;
		case R.id.confirm_pay_btn:
			hideSoftKeyboard();
			submitOrder();
			break;
		case R.id.ll_orderinfo:
		case R.id.has_price_layout:
		case R.id.has_intel_layout:
		case R.id.psw_layout:
		case R.id.set_psw_layout:
			hideSoftKeyboard();
			break;
		// Both password buttons open the security-center web page for a logged-in user and the
		// login flow otherwise.
		case R.id.btn_set_psd:
		case R.id.btn_forget_psd:
			if (LoginState.isLoggedIn()) {
				LoginHelper.openWeb(this, UrlConfig.SecurityCenter, "interactWeb", 1);
			} else {
				LoginHelper.gotoLogin(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds "ydy_" followed by a 17-digit timestamp to the millisecond, so two calls within one
	 * millisecond give the same number.
	 */
	public static String createOrderNum() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return "ydy_" + sdf.format(date);
	}

	private float totalFeeBackup = 0;

	boolean pendingSubmit = false;

	/**
	 * Shows the dialog and sets submitting before sending; the 250008 and 250011 handlers and
	 * onHttpError undo both. payMode 0 also takes the 250008 branch.
	 */
	private void submitOrder() {
		if(!submitting){

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
	
			submitting = true;
			
			if(payMode == PAY_MODE_LIANMENGBI || payMode == PAY_MODE_BENBI){
				PayCreateRequest request = new PayCreateRequest(250011, this);
				String eid = DeviceId.get(MainApplication.getInstance());
				// Pay type "2" means PAY_MODE_LIANMENGBI and "1" means PAY_MODE_BENBI.
				// getPayCallBackUrl here consumes callback_url, and outTradeNo fills two of the
				// parameters.
				request.setParams(outTradeNo, eid, subject, total_fee+"", payMode == PAY_MODE_LIANMENGBI ? "2" : "1", "", getPayCallBackUrl(payMode+""),
						behaviorType + "", UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), mallKey, mallType, liveId, memberType, outTradeNo, payGoodsId);
		        RequestManager.getInstance().add(request);
			}else{
				PayOrderRequest request = new PayOrderRequest(250008, this);
		        // For Alipay the amount is sent as is; for other modes it is multiplied by 100 as
		        // a float, so 8.5 becomes "850.0".
		        request.setParams(total_fee+"", payMode+"", StringUtils.isEmpty(body) ? "充值" : body, "0", "0",
		                "0", outTradeNo, payMode == PAY_MODE_ZFB ? total_fee + "" : (total_fee * 100) + "", subject, "",
		                "123456", image, payGoodsType, payGoodsId, memberType, liveId);
		        RequestManager.getInstance().add(request);
			}
	        
		}
	}

	@Override
	public void onHttpError(HttpRequest _request) {
		super.onHttpError(_request);
		// Only the two create-order requests reset the submit state; other failures leave the
		// screen as is.
		if (_request.getRequestId() == 250008) {
			submitting = false;
			progressDialog.dismiss();
		}else if(_request.getRequestId() == 250011){
			submitting = false;
			progressDialog.dismiss();
			
			// For a coin order the server's "msg" is shown when the error response carries one.
			HttpResponse httpResponse = (HttpResponse) _request.getResponse();
			if (httpResponse != null) {
				JsonObject jsonObject2 = httpResponse.json;
				if (jsonObject2 != null && jsonObject2.has("msg")) {
					String msg = jsonObject2.get("msg").getAsString();
					ToastUtil.show(this, msg);
				}
			}
		}
	}

	private void hideSoftKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		HttpResponse httpResponse = (HttpResponse) _request.getResponse();
		// Nothing is done when the response is null; otherwise the request id picks the step.
		if (httpResponse != null) {
			JsonObject jsonObject2 = httpResponse.json;
			switch (_request.getRequestId()) {
			case 250005:// 支付宝支付结果校验
				// payGoodsType 0 opens the callback page in the web view; types 1 to 4 show the
				// success dialog and set paySuccess, so finish returns RESULT_CODE_PAY.
				switch (payGoodsType) {
				case 0:
					Intent intent_frequency = new Intent(MixPayActivity.this, WebSrcViewActivity.class);
					intent_frequency.putExtra("source_url", getPayCallBackUrl("2"));
					intent_frequency.putExtra("page_type", "interactWeb");
					startActivity(intent_frequency);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					setPaySuccess();
					break;
				default:
					break;
				}
				// Set before finish so that cancelPendingOrder in onDestroy leaves the paid order
				// alone.
				ifOrderFinish = true;
				MixPayActivity.this.finish();
				MallConfig.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no = "";
				break;
			case 250006:// 微信、支付宝是否可用
				// Only code "1" is read; if data is malformed the error is logged and both rows
				// stay as getFromIntent left them.
				if ((jsonObject2 != null) && jsonObject2.get("code").getAsString().equals("1")) {
					try {
						JsonObject data = jsonObject2.get("data").getAsJsonObject();
						aliStatus = data.get("ali_status").getAsBoolean();
						wxStatus = data.get("wx_status").getAsBoolean();
						setWeixinZhifubaoShow(wxStatus, aliStatus);
						findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						Log.e("PAY_GET", "异常：" + e.getMessage());
					}
				}
				break;
			case 250007:
				if (jsonObject2 != null) {
					String code = jsonObject2.get("code").getAsString();
				}
				break;
			case 250008:// 微信、支付宝下单
				// Submit state is reset first, so a failed code or an exception below still lets
				// the user retry.
				submitting = false;
				progressDialog.dismiss();
				if(jsonObject2!=null){
					String code = jsonObject2.get("code").getAsString();
					if ("1".equals(code)) {
						String out_trade_nos = jsonObject2.get("out_trade_no").getAsString();
						CheckPayActivity.out_trade_no = out_trade_nos;
						order_id = out_trade_nos;
						// With no mode selected no payment SDK is called: type 0 opens the
						// order-detail page and other types are marked paid, and either way the
						// order counts as finished.
						if (payMode == 0) {
							if(payGoodsType == 0){
								Intent sintent = new Intent(MixPayActivity.this, WebSrcViewActivity.class);
								sintent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
								sintent.putExtra("page_type", "interactWeb");
								startActivity(sintent);
								MallConfig.getInstance().putString("YDYPT_MALL_ORDER", "");
								overridePendingTransition(R.anim.left_in, R.anim.left_out);
							}else{
								setPaySuccess();
								this.finish();
							}
							ifOrderFinish = true;
							this.finish();
						} else {
							if (totalFeeBackup != 0 || benbiAmount != 0) {
								MallConfig.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
							}
							// From here the order stays pending, so leaving the screen cancels it
							// until Alipay verification marks it finished.
							payMoney = total_fee;
							if (payMode == PAY_MODE_WX) {
								if (jsonObject2.get("out_trade_no") == null) {
									Toast.makeText(MixPayActivity.this, jsonObject2.get("msg").getAsString(), Toast.LENGTH_SHORT)
											.show();
								} else {
									CheckPayActivity.out_trade_no = jsonObject2.get("out_trade_no").getAsString();
									if (totalFeeBackup != 0 || benbiAmount != 0) {
										MallConfig.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
									}
									try {
										httpResponse = (HttpResponse) _request.getResponse();
										JsonObject json = httpResponse.json;
										// packageValue is the fixed string "Sign=WXPay"; the other
										// fields come from "body". The prepay id is also kept in
										// recharge_flower_id for urlAddParam.
										PayReq req = new PayReq();
										JsonObject body = json.getAsJsonObject("body");
										req.appId = body.get("appid").getAsString();
										req.nonceStr = body.get("noncestr").getAsString();
										req.packageValue = "Sign=WXPay";
										req.partnerId = body.get("partnerid").getAsString();
										recharge_flower_id = body.get("prepayid").getAsString();
										req.prepayId = recharge_flower_id;
										req.timeStamp = body.get("timestamp").getAsString();
										req.sign = body.get("sign").getAsString();
										wxApi = WXAPIFactory.createWXAPI(this, req.appId);
										wxApi.registerApp(req.appId);
										// Without the WeChat app the new order is cancelled and
										// both stored order numbers are cleared before the message
										// shows.
										if (!wxApi.isWXAppInstalled()) {
											cancelPendingOrder();
											CheckPayActivity.out_trade_no = "";
											MallConfig.getInstance().putString("YDYPT_MALL_ORDER", "");
											MessageDialog.show(MixPayActivity.this, "支付失败，您还没有安装微信！", 1);
											MessageDialog.autoDismiss();
										} else {
											wxApi.sendReq(req);
										}
										// Leaves the switch at once; the catch below shows the
										// exception text when a body field is missing.
										break;
									} catch (Exception e) {
										Log.e("PAY_GET", "异常：" + e.getMessage());
										Toast.makeText(MixPayActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							} else if (payMode == PAY_MODE_ZFB) {
								CheckPayActivity.out_trade_no = jsonObject2.get("out_trade_no").getAsString();
								if (totalFeeBackup != 0 || benbiAmount != 0) {
									MallConfig.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
								}
								// The whole response body is used as the Alipay order string, with
								// "&notify_url" put back where the "&not" part shows up as the ¬
								// sign.
								orderString = httpResponse.getBodyString();
								orderString = orderString.replace("¬ify_url", "&notify_url");
								// PayTask.pay blocks until the user finishes, so it runs on a new
								// thread and posts the raw result to payHandler as what 1.
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask(MixPayActivity.this);
										String result = alipay.pay(orderString, true);

										Message msg = new Message();
										msg.what = 1;
										msg.obj = result;
										payHandler.sendMessage(msg);
									}
								};

								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						}
					} else {
						Toast.makeText(MixPayActivity.this, jsonObject2.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case 250009:// 取消订单
				MallConfig.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no = "";
				// pendingSubmit lets a submit wait for a cancellation; the flag is cleared before
				// resubmitting so it fires only once.
				if(pendingSubmit){
					pendingSubmit = false;
					submitOrder();
				}
				break;
				
			case 250010:// 获取支付方式
            	// This response counts as success at code 200, unlike the "1" used for 250006 and
            	// 250008. A row is made visible only when its status is "1", and the coin name
            	// replaces the button text when it is present.
            	if(httpResponse.json != null){
            		Gson gson = new Gson(); 
            		GetPayWayStatus payWayStatus = gson.fromJson(httpResponse.json, new TypeToken<GetPayWayStatus>(){}.getType());   
                	if (payWayStatus != null && payWayStatus.getCode() == 200) {
                		//获取支付方式成功
                		if("1".equals(payWayStatus.getRatestatus())){
                			//本币支付状态正常
                			ImageLoader.getInstance().displayImage(payWayStatus.getCoinlogo(), ivBenbi, PlaceholderOptions.of(MixPayActivity.this, R.drawable.icon_benbi_default).options);
                			if(!TextUtils.isEmpty(payWayStatus.getCoinname())){
                				benbiPayBtn.setText(payWayStatus.getCoinname() + "支付");
                			}
                			rlModeBenbi.setVisibility(View.VISIBLE);
                		}
                		if("1".equals(payWayStatus.getStbstatus())){
                			//联盟币支付状态正常
                			rlModeLianmengbi.setVisibility(View.VISIBLE);
                		}
                	}
            	}
				break;
			
			case 250011:// 联盟币、本地币下单
				submitting = false;
				progressDialog.dismiss();
				// On code 200 the confirmation page is built from stream_id. behaviorType 1 starts
				// it and closes this screen; other types wait for the result in onActivityResult
				// with request code 200.
				if(httpResponse.json != null){
					Gson gson = new Gson(); 
            		PostPayStatusInfo payStatusInfo = gson.fromJson(httpResponse.json, new TypeToken<PostPayStatusInfo>(){}.getType());   
            		if (payStatusInfo != null) {
            			if(payStatusInfo.getCode() == 200){
            				//下单成功
            				String url = ApiConfig.getBaseUrl() + "StbApi/payconf?stream_id=" + payStatusInfo.getStream_id();
            				Intent intent = new Intent(MixPayActivity.this, WebSrcViewActivity.class);
            				intent.putExtra("source_url", url);
            				intent.putExtra("page_type", "interactWeb");
            				intent.putExtra("no_share", "1");
            				if(behaviorType == 1) {
            					startActivity(intent);
            					overridePendingTransition(R.anim.left_in, R.anim.left_out);
            					finish();
            			    } else {
            			        startActivityForResult(intent, 200);
            					overridePendingTransition(R.anim.left_in, R.anim.left_out);
            			    }
            			}else{
            				//下单失败,提示错误信息
            				ToastUtil.show(this, payStatusInfo.getMsg());
            			}
            		}
				}
				break;
				
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String resultInfo = (String) msg.obj;
				// 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				PayResult payResult = new PayResult(resultInfo);
				String resultInfo2 = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MixPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					VerifyPayRequest request = new VerifyPayRequest(250005, MixPayActivity.this);
					request.setParams(resultInfo2);
	                RequestManager.getInstance().add(request);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MixPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(MixPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						cancelPendingOrder();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private IWXAPI wxApi;

	/**
	 * 设置微信支付宝是否显示
	 */
	public void setWeixinZhifubaoShow(boolean weixin, boolean zhifubao) {
		if (weixin) {
			rlModeWx.setVisibility(View.VISIBLE);
			if(payMode == 0){
				//默认的状态
				radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = PAY_MODE_WX;
			}
		} else {
			rlModeWx.setVisibility(View.GONE);
		}

		if (zhifubao) {
			rlModeZfb.setVisibility(View.VISIBLE);
			if(payMode == 0){
				//默认的状态
				radioZfb.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				radioWx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = PAY_MODE_ZFB;
			}
		} else {
			rlModeZfb.setVisibility(View.GONE);
		}
	}

	public int getPayGoodsType() {
		return payGoodsType;
	}

	/**
	 * Shows the dialog and sets paySuccess, which finish turns into the RESULT_CODE_PAY result.
	 */
	public void setPaySuccess() {
		MessageDialog.show(this, "支付成功");
		paySuccess = true;
	}

	@Override
	public void finish() {
		// Without paySuccess no result is set here, so the caller gets whatever result the
		// activity already had.
		if (paySuccess) {
			Intent intent = new Intent();
			intent.putExtra("paySuccess", true);
			setResult(RESULT_CODE_PAY, intent);
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only answers from the coin confirmation page that carry data count. behaviorType 3 to 5
		// closes through super.finish and skips the paySuccess result; other types close with
		// RESULT_CODE_PAY.
		if(requestCode == 200 && data != null){
			if(behaviorType == 3 || behaviorType == 4 ||
					behaviorType == 5) {
			  super.finish();
			}else {
			  paySuccess = true;
			  finish();  
			}
			
		}
	}
}
