/*
 * Lets the user pick a plan and a payment channel, then opens JZWebPayActivity with the chosen
 * price and plan code. Each plan button's click highlights that button and sets the shared money
 * and productname fields. The two payment buttons toggle isWeixin, and the charge button reads all
 * three fields to build the Intent. At start, and again on every resume, a background task puts
 * the getTTB text into tv_ptb_content, and another shows the membership expiry date. A separate
 * path signs an order string, runs PayTask on a worker thread and posts the result back through
 * handler.
 */
package com.dorratro.gamebox.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.VIPResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.DialogUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Rsa;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_charge, ptb_button_100, ptb_button_300, ptb_button_500, ptb_button_1000, ptb_button_5000,
			ptb_button_10000,btn_weixin,btn_zfb;
	/**
	 * Starts true, so the charge button sends payid "wx" unless btn_zfb was clicked first.
	 */
	private boolean isWeixin = true;
	private TextView navigation_title, tv_ptb_content, tv_count_content, tv_fanli,time;
	private LinearLayout ptb_ll_4;
	/**
	 * The defaults here (140.00, and productname "3" below) are the same pair the ptb_btn_1000
	 * case sets, so charging without touching any plan sends those values.
	 */
	private double money = 140.00;
	DialogUtil dialogUtil = new DialogUtil(this, "正在努力的加载...");
	private ImageView imageView;
	private IWXAPI WXapi;
	private JSONObject payDate;

	/**
	 * Tags messages posted by the payment thread so handleMessage can recognise them; any other
	 * what value falls through to default and is ignored.
	 */
	private static final int RQF_PAY = 1000;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:
				String result = (String) msg.obj;
				if (result != null) {
					// Each ;-separated segment is cut to the text between its first "{" and its
					// last "}". For a result such as "a={9000};b={ok}", rescode becomes 9000 and
					// resMsg becomes "ok", so the first segment must hold an integer in braces.
					String[] res = result.split(";");
					int rescode = Integer.parseInt(res[0].substring(res[0].indexOf("{") + 1, res[0].lastIndexOf("}")));
					String resMsg = res[1].substring(res[1].indexOf("{") + 1, res[1].lastIndexOf("}"));
					// Only code 9000 counts as success, and it triggers refreshTTB so the screen
					// picks up the new value. Any other code only shows the failure toast.
					if (rescode == 9000) {
						refreshTTB();
						Toast.makeText(VIPActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VIPActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyvip);
		// initView must come before refreshTTB and isVip, because their onPostExecute writes into
		// tv_ptb_content and time.
		initView();
		APPUtil.settoolbar(getWindow(), this);
		initTitle(R.id.navigation_title, R.id.tv_back, "超级会员");
		// onResume, which follows onCreate, calls refreshTTB again, so a fresh launch sends that
		// request twice. isVip runs only here.
		refreshTTB();
		isVip();
	}

	/**
	 * Plan code "0" to "5", set by the plan buttons and passed on as the "producetName" extra.
	 */
	private String productname = "3";
	/**
	 * Sends {"d": MyApplication.id} to getTTB off the main thread and writes the returned string
	 * unchanged into tv_ptb_content in onPostExecute.
	 */
	private void refreshTTB() {
		 
		AsyncTask<Void, Void, String> async = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				JSONObject j = new JSONObject();
				try {
					j.put("d", MyApplication.id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = GetDataImpl.getInstance(VIPActivity.this).getTTB(j.toString());
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				tv_ptb_content.setText(result);
			}

		};
		async.execute();
	}

	/**
	 * Binds the views and routes clicks from every plan button, ptb_ll_4, the charge button, both
	 * payment buttons and the back image to onClick.
	 */
	private void initView() {
		tv_count_content = (TextView) findViewById(R.id.tv_count_content);
		tv_count_content.setText(MyApplication.username);
		tv_ptb_content = (TextView) findViewById(R.id.tv_ptb_content);
		tv_fanli = (TextView) findViewById(R.id.buyVip_tv_fanli);
		ptb_button_100 = (Button) findViewById(R.id.ptb_btn_100);
		ptb_button_300 = (Button) findViewById(R.id.ptb_btn_300);
		ptb_button_500 = (Button) findViewById(R.id.ptb_btn_500);
		ptb_button_1000 = (Button) findViewById(R.id.ptb_btn_1000);
		ptb_button_5000 = (Button) findViewById(R.id.ptb_btn_5000);
		ptb_button_10000 = (Button) findViewById(R.id.ptb_btn_10000);
		ptb_button_100.setOnClickListener(this);
		ptb_button_300.setOnClickListener(this);
		ptb_button_500.setOnClickListener(this);
		ptb_button_1000.setOnClickListener(this);
		ptb_button_5000.setOnClickListener(this);
		ptb_button_10000.setOnClickListener(this);
		ptb_ll_4 = (LinearLayout) findViewById(R.id.ptb_ll_4);
		ptb_ll_4.setOnClickListener(this);;
		btn_charge = (Button) findViewById(R.id.ptb_btn_charge);
		btn_charge.setOnClickListener(this);
		btn_weixin=(Button)findViewById(R.id.btn_weixin);
		btn_zfb=(Button)findViewById(R.id.btn_zfb);
		btn_weixin.setOnClickListener(this);
		btn_zfb.setOnClickListener(this);
		 time=(TextView)findViewById(R.id.time);
		imageView=(ImageView)findViewById(R.id.tv_back);
		imageView.setOnClickListener(this);
	}
	/**
	 * Fetches membership state for MyApplication.id and username. time gets "<expiry>到期" only when
	 * A is "1" and C's supermember is "1"; otherwise it keeps its layout text.
	 */
	public void isVip() {

		AsyncTask<Void, Void, VIPResult> async = new AsyncTask<Void, Void, VIPResult>() {

			@Override
			protected VIPResult doInBackground(Void... params) {
				VIPResult result = null;
				result = GetDataImpl.getInstance(context).getCheckIsVip(MyApplication.id, MyApplication.username);
				return result;
			}

			@Override
			protected void onPostExecute(VIPResult result) {
				super.onPostExecute(result);
				// 是超级会员时显示到期时间
				if (result != null && result.getA() != null && result.getA().equals("1")) {
					if (result.getC().getSupermember().equals("1")) {
						time.setText(result.getC().getmembership_expiry_time() + "到期");
					}
				}
			}

		};
		async.execute();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each plan case gives its own button gift_normal_bg and
		// primaryTextColor, resets the other buttons to ttw_edit_two_bg and gray, then sets money,
		// productname and the tv_fanli text.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		// The payment buttons only flip isWeixin and swap the highlight between themselves;
		// nothing is charged until ptb_btn_charge is clicked.
		case R.id.btn_weixin:
			isWeixin=true;
			btn_weixin.setBackgroundResource(R.drawable.gift_normal_bg);
			btn_zfb.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			 
			btn_weixin.setTextColor(getResources().getColor(R.color.primaryTextColor));
			btn_zfb.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			break;
		case R.id.btn_zfb: 
			isWeixin=false;
			btn_weixin.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			btn_zfb.setBackgroundResource(R.drawable.gift_normal_bg);
			 
			btn_zfb.setTextColor(getResources().getColor(R.color.primaryTextColor));
			btn_weixin.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			break;
		// Button to price and code: 100 gives 25.00/"0", 300 gives 49.00/"1", 500 gives 72.00/"2",
		// 1000 gives 140.00/"3", 5000 gives 275.00/"4", and 10000 gives 10000.00/"5".
		case R.id.ptb_btn_100:
			 
			ptb_button_100.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.primaryTextColor));
			ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			money = 25.00;
			productname="0";
			tv_fanli.setText(R.string.buyVip_1);
			ptb_ll_4.setSelected(false);
			break;
		case R.id.ptb_btn_300:
			 
			ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_300.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_300.setTextColor(getResources().getColor(R.color.primaryTextColor));
			ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			money = 49.00;
			productname="1";
			tv_fanli.setText(R.string.buyVip_2);
			ptb_ll_4.setSelected(false);
			break;
		case R.id.ptb_btn_500:
			 
			ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_500.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_500.setTextColor(getResources().getColor(R.color.primaryTextColor));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			money = 72.00;
			 productname="2";
			tv_fanli.setText(R.string.buyVip_3);
			break;
		case R.id.ptb_btn_1000:
			 
			ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.primaryTextColor));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			money = 140.00;
			productname="3";
			tv_fanli.setText(R.string.buyVip_4);
			ptb_ll_4.setSelected(false);
			break;
		case R.id.ptb_btn_5000:
			 
			ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.primaryTextColor));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			money = 275.00;
			productname="4";
			tv_fanli.setText(R.string.buyVip_5);
			ptb_ll_4.setSelected(false);
			break;
		case R.id.ptb_btn_10000:
			 
			ptb_button_100.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_300.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_500.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_1000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_5000.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_10000.setBackgroundResource(R.drawable.gift_normal_bg);
			ptb_ll_4.setBackgroundResource(R.drawable.ttw_edit_two_bg);
			ptb_button_100.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_300.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_500.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_1000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_5000.setTextColor(getResources().getColor(R.color.common_text_gray_m));
			ptb_button_10000.setTextColor(getResources().getColor(R.color.primaryTextColor));
			money = 10000.00;
			productname="5";
			tv_fanli.setText(R.string.buyVip_6);
			ptb_ll_4.setSelected(false);
			break;
		// Both branches send the same extras except payid ("wx" or "zfb"). The price goes as a
		// double, with isPtb false and isVip true, and the receiver must read the key spelled
		// exactly "producetName".
		case R.id.ptb_btn_charge: // 去充值点击
			ptb_ll_4.isSelected();
			if (isWeixin) {
				dialogUtil.showProgress();
				
				Intent i = new Intent(VIPActivity.this, JZWebPayActivity.class);
				i.putExtra("payid", "wx");
				i.putExtra("price", money);
				i.putExtra("isPtb", false);
				i.putExtra("isVip", true);
				i.putExtra("producetName", productname);
				dialogUtil.dismissProgress();
				startActivity(i);
			} else {
				// Kept in a field because getNewOrderInfo reads it as out_trade_no, so it has to
				// be set before an order string is built.
				orderid = getOutTradeNo(); // 生成订单号
				dialogUtil.showProgress();
				
				Intent i = new Intent(VIPActivity.this, JZWebPayActivity.class);
				i.putExtra("payid", "zfb");
				i.putExtra("price", money);
				i.putExtra("isPtb", false);
				i.putExtra("isVip", true);
				i.putExtra("producetName", productname);
				dialogUtil.dismissProgress();
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}
 

	private String orderid;

	/**
	 * Gives "yx", the current millis, then four digits. nextInt(9999) yields 0 to 9998, % 9000
	 * maps that to 0 to 8999, and + 1000 gives 1000 to 9999; for example, 9500 becomes 500 and
	 * then 1500.
	 */
	private String getOutTradeNo() {
		return "yx" + System.currentTimeMillis() +(new Random().nextInt(9999) % 9000 + 1000);
	}

	// 支付宝接口内容
	private void payTask(String privateKey) {
		try {
			String orderInfo = getNewOrderInfo();
			final String fullorder = orderInfo + "&sign=\"" + URLEncoder.encode(Rsa.sign(orderInfo, privateKey)) + "\"&"
					+ getSignType();
			// pay runs on a worker thread, and its result string reaches the main thread only
			// through handler with what RQF_PAY.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(VIPActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(fullorder);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "支付失败" + e, Toast.LENGTH_SHORT).show();
		}
	}

	// 生成交易信息
	private String getNewOrderInfo() throws UnsupportedEncodingException {

		// Builds key="value" pairs joined by &. A key missing from payDate throws a JSONException
		// that is caught, so that value is left empty between its quotes.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		try {
			sb.append(payDate.getString("DEFAULT_PARTNER"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sb.append("\"&out_trade_no=\"");
		sb.append(orderid);
		sb.append("\"&subject=\"");
		sb.append(Uri.decode("购买超级会员"));
		sb.append("\"&body=\"");
		sb.append(Uri.decode("购买超级会员"));
		sb.append("\"&total_fee=\"");
		// Appends the double as Java prints it, so 140.00 becomes "140.0" and 25.00 becomes
		// "25.0".
		sb.append(money);
		sb.append("\"&notify_url=\"");
		try {
			// The notify URL is URL-encoded as UTF-8 before being quoted, unlike the other values.
			sb.append(URLEncoder.encode(payDate.getString("URL_NOTIFY_URL"), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append("\"&service=\"" + "mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"" + "UTF-8");
		sb.append("\"&payment_type=\"" + "1");
		sb.append("\"&seller_id=\"");
		try {
			sb.append(payDate.getString("DEFAULT_SELLER"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The last pair also supplies the closing quote that the previous appends leave open.
		sb.append("\"&it_b_pay=\"1m" + "\"");
		return new String(sb);
	}

	/**
	 * Uses the window token of v; nothing happens when the input method manager reports it is not
	 * active.
	 */
	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshTTB();
	}

	/**
	 * Appended after the sign value in payTask; "RSA" has to match the scheme used by Rsa.sign.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
