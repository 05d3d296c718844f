package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.payment.ReportUtils;
import com.tortevan.analytics.AnalyticsManager;
import com.dravotra.ads.AbstractAdLoader;
import com.device.DeviceInfo;

import net.jalvovia.HttpFacade;
import core.singleton.Singleton;
import app.sdk.base.common.ui.DialogHolder;
import app.sdk.base.common.ui.dialog.ApproveDialog;
import app.util.AdConfigParser;
import app.core.util.MainThreadUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.core.util.SdkContext;
import app.config.model.ConfigInfo;
import app.config.model.ParamInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayManager extends Singleton {
	//现金交易列表
	private HashMap<String, HashMap<String, String>> payMaps = new HashMap<String, HashMap<String, String>>();
	private HashMap<String, String> orderTempInfo = new HashMap<String, String>();
	private UnshippedCallback unshippedCallback = null;

	public static OrderPayManager getInstance() {
		return (OrderPayManager) Singleton.getInstance(OrderPayManager.class);
	}

	private HashMap<String, String> buildPayParams(int type, int imoney, int op, String imes, String iname, int offset, String linkid, String lb) {
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 54));
		String lc = type + "";

		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 193), lc);
		payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), imoney + "");
		payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 38), linkid);
		payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 181), op + "");
		// 计费点
		payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), imes);
		payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), iname);
		// offset 不为 0 时按 offset 折算金额，并使用不同的键
		String offsetKey;
		String offsetValue;
		if (offset != 0) {
			offsetValue = (imoney / offset) + "";
			offsetKey = Base64DecryptUtils.decrypt(new byte[]{}, 137);
		} else {
			offsetValue = imoney + "";
			offsetKey = HexDecryptUtils.decrypt(new byte[]{}, 144);
		}
		payParams.put(offsetKey, offsetValue);
		payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 147), offset + "");
		payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 137), lb + "");
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 161));
		return payParams;
	}

	public int getDefaultPayType() {
		return ReportUtils.queryDefaultPayType();
	}

	public int getMarketType() {
		return ReportUtils.queryMarketType();

	}

	public int getPayOperator() {
		return ReportUtils.queryPayOperator();
	}

	public void init(Context context) {
		SdkManager.getInstance().init(context);
	}

	public void orderPay(int payType) {
		orderPay(payType, "");
	}

	public void orderPay(int pointId, int fee) {
		orderPay(pointId, fee, getDefaultPayType(), "");
	}

	public void orderPay(int pointId, int fee, int payType, String payTag) {
		ReportUtils.startPay(pointId, fee, payType, payTag, "");
	}

	public void orderPay(int pointId, int fee, int payType, String payTag, String payMsg) {
		ReportUtils.startPay(pointId, fee, payType, payTag, payMsg);
	}

	public void orderPay(int payTypes, int imoneycount, int op, String imsg, String iname, int offset, String lk, String lb, String cinfo1, String cinfp2) {

		Log.d(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 137));

		orderTempInfo = buildPayParams(payTypes, imoneycount, op, imsg, iname, offset, lk, lb);

		/*******用于记录玩家支付金额*****/
		HashMap<String, String> pms = new HashMap<String, String>();
		String serialNumber = DeviceInfo.getDeviceTag();
		String simInfo = DeviceInfo.getDeviceKey();

		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 131), serialNumber);
		pms.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), simInfo);

		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 32), imsg);
		pms.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), iname);
		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 28), imoneycount + "");
		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 212), offset + "");
		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 213), lb);
		pms.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), op + "");
		pms.put(HexDecryptUtils.decrypt(new byte[]{}, 214), lk);
		pms.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), cinfp2);

		String payLogTime = System.currentTimeMillis() + "";
		orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), payLogTime);

		AnalyticsManager.getInstance().event(SdkContext.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 162), pms);

		this.setTradeIdListener(new SdkManager.ResultListener() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onTradeId(AdViewProvider provider) {
				final String rtradeid = provider.getTradeId();
				LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 223) + rtradeid);

				if (rtradeid != null && rtradeid.length() > 1) {
					LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 254));
					if (orderTempInfo == null || orderTempInfo.isEmpty()) {
						return;
					}

					orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), rtradeid);
					LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 102) + rtradeid);
					putPayMap(rtradeid, orderTempInfo);
				}
			}
		});

		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 153));
		// 开始支付
		orderPay(payTypes, cinfo1);
	}

	// 普通按计费点支付
	public void orderPay(int imoneycount, int op, String lk) {
		orderPay(imoneycount, op, getDefaultPayType(), lk);
	}

	// 按计费点去支付
	public void orderPay(int payType, String payTag) {
		ConfigReader mbd = getDefaultFeeInfo(); // 获取默认计费点
		if (mbd != null) {
			ConfigReader.ConfigItem item = mbd.findItemById(payType); // 根据计费点id获取该计费点的所有信息
			if (item != null) {
				int fee = item.getKind();
				orderPay(payType, fee, getDefaultPayType(), payTag);
			}
		}
	}

	public void orderPay(int payType, HashMap<String, String> payFrom) {

		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 175));

		String msgType = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 237)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 95) : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 99));
		int lc = Integer.parseInt(msgType);
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 130) + lc);
		String moneycount = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 142)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 141) : payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 27));
		int imoneycount = Integer.parseInt(moneycount);
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 153) + imoneycount);
		String gameOp = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 108)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 203));
		int op = Integer.parseInt(gameOp);
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 82) + op);
		String lb = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 90)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 155));
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 27) + lb);

		String lk = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 96)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 77));
		int offset = Integer.parseInt(payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 242)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 218) : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 38) + offset);
		String cinfp2 = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 151)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 18));
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 220) + cinfp2);
		String cinfp1 = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 189)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 254));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 109) + cinfp1);
		String imsg = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 23)) == null ? "" : payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 152));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 99) + imsg);
		String iname = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 142)) == null ? "" : payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 51));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 193) + iname);
		String pdesc = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 67)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 202));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 246) + pdesc);
		String extddtc2 = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 85)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 199));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 205) + extddtc2);
		String componentsTime = payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 40)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 6) : payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 254));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 251) + componentsTime);
		String extInfo = payFrom.get(HexDecryptUtils.decrypt(new byte[]{}, 131)) == null ? "" : payFrom.get(Base64DecryptUtils.decrypt(new byte[]{}, 136));
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 129) + extInfo);
		int pmoneycount = imoneycount;

		if (payType == 0) {
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 39) + payType);
		} else {
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 67) + payType);

			// 取默认的支付点信息
			ConfigReader mbd = getDefaultFeeInfo(); // 获取默认计费点

			if (mbd != null) {
				ConfigReader.ConfigItem item = mbd.findItemById(lc);
				if (item == null) {
					LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 129));
					return;
				} else {
					pmoneycount = item.getKind();
					String picity = Integer.toString(pmoneycount);

					payFrom.put(HexDecryptUtils.decrypt(new byte[]{}, 172), picity);

					String itemName = item.getName();
					payFrom.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), itemName);

					if (iname == null || iname.length() <= 0) {
						payFrom.put(HexDecryptUtils.decrypt(new byte[]{}, 201), item.getValue());
					}
				}
			}
		}

		orderTempInfo = buildPayParams(lc, pmoneycount, op, lb, lk, offset, cinfp2, cinfp1);
		/*******用于记录玩家支付金额*****/
		HashMap<String, String> bk = new HashMap<String, String>();
		String serialNumber = DeviceInfo.getDeviceTag();
		String simInfo = DeviceInfo.getDeviceKey();
		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 21), serialNumber);
		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 120), simInfo);

		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 243), lb);
		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 108), lk);
		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 184), pmoneycount + "");
		bk.put(HexDecryptUtils.decrypt(new byte[]{}, 14), offset + "");
		bk.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), cinfp1);
		bk.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), op + "");
		bk.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), cinfp2);
		bk.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), componentsTime);

		if (extInfo != null && extInfo.length() > 0) {
			try {
				Map<String, String> aep = PrefsUtils.parseStringMap(extInfo);
				bk.putAll(aep);
				orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 72), extInfo);
			} catch (Exception e) {
				LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 220) + e.toString());
			}
		}

		String payLogTime = System.currentTimeMillis() + "";
		orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 46), payLogTime);
		AnalyticsManager.getInstance().event(SdkContext.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 228), bk);
		this.setTradeIdListener(new SdkManager.ResultListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onTradeId(AdViewProvider provider) {
				final String rtradeid = provider.getTradeId();

				if (rtradeid != null && rtradeid.length() > 1) {
					if (orderTempInfo == null || orderTempInfo.isEmpty()) {
						return;
					}
					orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 223), rtradeid);
					putPayMap(rtradeid, orderTempInfo);
				}
			}
		});
		orderPay(new HashMap(payFrom));
	}

	public void orderPay(Map<String, Object> payFrom) {
		if (payFrom != null) {
			if (!payFrom.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
				Integer pid = getDefaultPayType();
				payFrom.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), pid);
			}
			ReportUtils.startPayWithJson(new JSONObject(payFrom).toString());
		}
	}

	public HashMap<String, String> getPayGiftParam(String tradeid, boolean clear) {

		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 140) + tradeid);
		orderTempInfo.clear();

		HashMap<String, String> bmt = null;

		if ((payMaps == null) || (payMaps != null && payMaps.isEmpty())) {
			payMaps = PrefsUtils.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 27));
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 121));
			if (payMaps == null) {
				return null;
			}
		}

		bmt = payMaps.get(tradeid);
		if (clear) {
			LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 63) + tradeid);
			payMaps.remove(tradeid);

			HashMap<String, Object> lmt = new HashMap<String, Object>();
			for (Iterator<String> iterator = payMaps.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				HashMap<String, String> val = payMaps.get(key);
				lmt.put(key, new JSONObject(val));
			}
			PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 54), lmt);
		}

		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 200) + payMaps.size());
		return bmt;
	}

	public void putPayMap(String key, HashMap<String, String> val) {
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 100));

		if ((payMaps == null) || (payMaps != null && payMaps.isEmpty())) {
			LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 165));
			payMaps = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 110));
			if (payMaps == null) {
				LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 11));
				payMaps = new HashMap<String, HashMap<String, String>>();
			} else {
				LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 64));
			}
		}

		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 70));
		@SuppressWarnings("unchecked")
		HashMap<String, String> tmap = (HashMap<String, String>) val.clone();
		payMaps.put(key, tmap);

		HashMap<String, Object> lmt = new HashMap<String, Object>();
		for (Iterator<String> iterator = payMaps.keySet().iterator(); iterator.hasNext();) {
			String ikey = iterator.next();
			HashMap<String, String> ival = payMaps.get(ikey);
			lmt.put(ikey, new JSONObject(ival));
		}

		if (!lmt.isEmpty()) {
			PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 74), lmt);
		}
	}

	public HashMap<String, String> getOrderTempInfo() {
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 124));
		return orderTempInfo;
	}

	public void clearOrderTempInfo() {
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 48));
		orderTempInfo.clear();
	}

	public ConfigReader getDefaultFeeInfo() {
		return getFeeInfo(getDefaultPayType());
	}

	/**
	 * 根据支付类型获取对应的计费点
	 *
	 * @param payType
	 *            支付类型
	 */
	public ConfigReader getFeeInfo(int payType) {
		AbstractAdLoader loader = SdkManager.getInstance().getAdLoader(payType);
		if (loader != null) {
			return loader.getAdRequest();
		} else {
			return null;
		}
	}

	/*
	 * Function: 在线验证订单状态
	 */
	public void checkOrderId(final String orderId) {
		if (orderId.length() <= 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String chkDecry = DeviceInfo.decryptValue(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 4));
				JSONObject json = new JSONObject();
				String key2 = HexDecryptUtils.decrypt(new byte[]{}, 115);

				try {
					json.put(key2, orderId);

					String rttpPadding = AdConfigParser.encode(json.toString());
					rttpPadding = chkDecry + rttpPadding;

					String dataJson = new HttpFacade().get(rttpPadding).getBodyString();
					if (!TextUtils.isEmpty(dataJson)) {
						JSONObject jsonObject = new JSONObject(dataJson);
						if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 80)) && jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 163)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 106)) && jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
							jsonObject = new JSONObject(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 80)));
							if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 198)) && jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 196)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 159))) {
								updateOrderStatus(orderId, 0);
								return;
							}
						} else {
							LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 160), dataJson);
						}
						updateOrderStatus(orderId, 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/*
	 * Function: 更新provider订单状态
	 */
	public void updateOrderStatus(String orderId, int status) {
		AdViewProvider provider;
		if (status == 0) {
			provider = ActivityHolder.getInstance().getProvider(orderId);
			if (provider != null) {
				provider.setStatus(0);
				SdkManager.getInstance().saveProvider(provider);
				return;
			} else {
				provider = new AdViewProvider();
				provider.setKey(HexDecryptUtils.decrypt(new byte[]{}, 102));
				provider.setOrderId(orderId);
				provider.setStatus(0);
				SdkManager.getInstance().saveProvider(provider);
			}
			LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 181));
		} else {
			provider = ActivityHolder.getInstance().getProvider(orderId);
			if (provider != null) {
				provider.setStatus(1);
				SdkManager.getInstance().saveProvider(provider);
				return;
			} else {
				provider = new AdViewProvider();
				provider.setKey(Base64DecryptUtils.decrypt(new byte[]{}, 34));
				provider.setOrderId(orderId);
				provider.setStatus(1);
				SdkManager.getInstance().saveProvider(provider);
			}
			LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 228));
		}
	}

	/*
	 * Function: 查询订单对应的配置信息，以JSON字符串返回
	 */
	public String consumeOrderLocked(final String orderId) {
		final CountDownLatch latch = new CountDownLatch(1);
		final String[] result = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json;
					ConfigInfo config = ActivityHolder.getInstance().findConfigInfo(orderId);
					if (config == null) {
						result[0] = "";
						return;
					}
					json = new JSONObject();
					json.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), config.getName());
					json.put(HexDecryptUtils.decrypt(new byte[]{}, 1), config.getType());
					json.put(HexDecryptUtils.decrypt(new byte[]{}, 2), config.isEnabled());
					json.put(HexDecryptUtils.decrypt(new byte[]{}, 179), config.getValue());
					json.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), config.getVersionCode());
					result[0] = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					latch.countDown();
				}
			}
		}).start();
		// 等待线程运行完毕
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String logstr = HexDecryptUtils.decrypt(new byte[]{}, 27) + result[0];
		LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 167), logstr);
		return result[0];
	}

	public void activityOnPause(Activity activity) {
		SdkManager.getInstance().activityOnPause(activity);
	}

	public void activityOnResume(Activity activity) {
		SdkManager.getInstance().activityOnResume(activity);
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
	}

	public void applicationAttachBaseContext(Application app, Context base) {
		SdkManager.getInstance().applicationAttachBaseContext(app, base);
	}

	public void applicationOnCreate(Application app) {
		SdkManager.getInstance().applicationOnCreate(app);
	}

	public void activityOnCreate(Activity activity) {
		SdkManager.getInstance().activityOnCreate(activity);
	}

	public void activityOnNewIntent(Intent intent) {
		SdkManager.getInstance().activityOnNewIntent(intent);
	}

	public void activityOnStart(Activity activity) {
		SdkManager.getInstance().activityOnStart(activity);
	}

	public void activityOnDestroy(Activity activity) {
		SdkManager.getInstance().activityOnDestroy(activity);
	}

	public void openCertification(final SdkManager.CertificationListener listener) {
		SdkManager.getInstance().openCertification(listener);
	}

	public void openExitGame() {
		SdkManager.getInstance().openExitGame();
	}

	public void openMoreGame() {
		SdkManager.getInstance().openMoreGame();
	}

	public boolean isCertificationed() {
		return SdkManager.getInstance().isCertificationed();
	}

	public boolean isExitGame() {
		return SdkManager.getInstance().isExitGame();
	}

	public boolean isMoreGame() {
		return SdkManager.getInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return SdkManager.getInstance().openAppraise();
	}

	public boolean openMarket(String mUrl) {
		return SdkManager.getInstance().openMarket(mUrl);
	}

	public void setGameExitCallback(Runnable exitCallback) {
		SdkManager.getInstance().setExitCallback(exitCallback);
	}

	public void setOpenExitGameCallback(Runnable openExitGameCallback) {
		SdkManager.getInstance().setOpenExitGameCallback(openExitGameCallback);
	}

	public void setPayResultCallback(SdkManager.PayCallback mCallback) {
		ReportUtils.setPayCallback(mCallback);
	}

	public void setTradeIdListener(SdkManager.ResultListener listener) {
		ReportUtils.setResultListener(listener);
	}

	public void setvivoPrivilegeGame(final Runnable exitCallback) {
		MainThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkManager.getInstance().setvivoPrivilegeGame(exitCallback);
			}
		});
	}

	public void setCCertificationListener(SdkManager.CertificationListener listener) {
		SdkManager.getInstance().setCCertificationListener(listener);
	}

	public void showApproveCommonDialog() {
		ApproveDialog approveDialog = DialogHolder.approveDialog;
		if (approveDialog != null) {
			approveDialog.showDialog();
		}
	}

	/*
	 * Function: 支付失败弹框
	 */
	public void showPayFailDialog(Context context, final AdViewProvider provider) {
		final ActionDialog alert = new ActionDialog(context);
		int lessChannel = 11;
		AbstractAdLoader payLesPro = SdkManager.getInstance().getAdLoader(11);
		int operator = 10;
		AbstractAdLoader payMorePro = SdkManager.getInstance().getAdLoader(10);
		final String productName = provider.getOrderId();
		HashMap<String, String> map = AdViewProvider.toMap(provider);

		alert.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 渠道采集关闭对话框的功能
				HashMap<String, String> payParams = getOrderTempInfo();
				if (payParams != null && !payParams.isEmpty()) {
					HashMap abc = new HashMap();
					String serialNumber = DeviceInfo.getDeviceTag();
					String simInfo = DeviceInfo.getDeviceKey();
					abc.put(HexDecryptUtils.decrypt(new byte[]{}, 137), serialNumber);
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), simInfo);

					Object tp = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 39));
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), tp);

					Object tp01 = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 172));
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), tp01);

					Object tp02 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 171));
					abc.put(HexDecryptUtils.decrypt(new byte[]{}, 82), tp02);

					Object tp03 = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 137));
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), tp03);

					Object tp04 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 230));
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), tp04);

					Object tp05 = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 127));
					abc.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), tp05);

					String cp1 = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 133));
					if (cp1 != null && cp1.length() > 0) {
						try {
							Map<String, String> aep = PrefsUtils.parseStringMap(cp1);
							abc.putAll(aep);
						} catch (Exception e) {
							LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 135) + e.toString());
						}
					}
					AnalyticsManager.getInstance().event(SdkContext.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 109), abc);
				}

				provider.setStatus(2);
				SdkManager.getInstance().cancelProvider(provider);
				alert.dismiss();
			}
		});

		int clickTime = 0;

		if (payLesPro != null && payLesPro.isClosed()) {
			clickTime++;
			final AdViewProvider payProvider = new AdViewProvider(map);
			payProvider.setType(2);
			payProvider.setPosition(11);
			alert.setPrimaryListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alert.dismiss();
					Map<String, Object> params = new HashMap<String, Object>();

					Integer pid = payProvider.getPayType();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 147), pid);

					Integer coin = payProvider.getAmount();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 126), coin);

					String tradeid = productName;
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 244), tradeid);

					Integer line = payProvider.getPosition();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), line);

					String name = payProvider.getProductName();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 29), name);

					orderPay(params);
				}
			});
		} else {
			lessChannel = 0;
		}

		if (payMorePro != null && payMorePro.isClosed()) {
			clickTime++;
			final AdViewProvider payProvider = new AdViewProvider(map);
			payProvider.setType(2);
			payProvider.setPosition(10);
			alert.setSecondaryListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alert.dismiss();
					Map<String, Object> params = new HashMap<String, Object>();

					Integer pid = payProvider.getPayType();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 222), pid);

					Integer coin = payProvider.getAmount();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), coin);

					String tradeid = productName;
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 133), tradeid);

					Integer line = payProvider.getPosition();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 129), line);

					String name = payProvider.getProductName();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 224), name);

					orderPay(params);
				}
			});
		} else {
			operator = lessChannel;
		}

		// 只有一种可用支付方式时直接发起支付
		if (clickTime > 1) {
			alert.show();
		} else if (clickTime == 1) {
			ReportUtils.startPay(provider.getPayType(), provider.getAmount(), operator, provider.getProductName(), provider.getPayMsg());
		}

	}

	public static HashMap getOrderTempInfoOf(OrderPayManager obj) {
		return obj.orderTempInfo;
	}

	public static OrderPayManager.UnshippedCallback unshippedCallbackOf(OrderPayManager obj) {
		return obj.unshippedCallback;
	}

	/*
	 * Function: 获取未发货订单列表
	 */
	public String getUnshippedOrderList() {
		final CountDownLatch latch = new CountDownLatch(1);
		final String[] result = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				List<ParamInfo> list = ActivityHolder.getInstance().getAllParamInfos();
				try {
					if (list == null || list.size() == 0) {
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), -1);
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), new JSONArray());
					} else {
						JSONArray jsonArr = new JSONArray();
						for (int i = 0; i < list.size(); i++) {
							JSONObject data = new JSONObject();
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), list.get(i).getBrand());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 86), list.get(i).getDeviceId());
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), list.get(i).getImei());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 206), list.get(i).getOsVersion());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 125), list.get(i).getModel());
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), list.get(i).getChannel());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 218), list.get(i).getSign());
							jsonArr.put(i, data);
						}
						obj.put(HexDecryptUtils.decrypt(new byte[]{}, 166), 200);
						obj.put(HexDecryptUtils.decrypt(new byte[]{}, 129), jsonArr);
					}
					result[0] = obj.toString();
				} catch (JSONException e) {
					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 54) + e.toString());
				} finally {
					latch.countDown();
				}
			}
		}).start();
		// 等待线程运行完毕
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String logstr = Base64DecryptUtils.decrypt(new byte[]{}, 9) + result[0];
		LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 146), logstr);

		return result[0];
	}

	public void getUnshippedOrderListInThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				List<ParamInfo> list = ActivityHolder.getInstance().getAllParamInfos();
				try {
					int code;
					if (list == null || list.size() == 0) {
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), -1);
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), new JSONArray());
						code = 0;
					} else {
						JSONArray jsonArr = new JSONArray();
						for (int i = 0; i < list.size(); i++) {
							JSONObject data = new JSONObject();
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), list.get(i).getBrand());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 39), list.get(i).getDeviceId());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 0), list.get(i).getImei());
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), list.get(i).getOsVersion());
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), list.get(i).getModel());
							data.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), list.get(i).getChannel());
							data.put(HexDecryptUtils.decrypt(new byte[]{}, 166), list.get(i).getSign());
							jsonArr.put(i, data);
						}
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), 200);
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), jsonArr);
						code = 1;
					}

					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 232) + obj.toString());

					if (unshippedCallback != null) {
						unshippedCallback.onUnshipped(code, obj.toString());
					}
				} catch (JSONException e) {
					// 出错时回传 -1 和空列表
					try {
						JSONObject errorObj = new JSONObject();
						errorObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), -1);
						errorObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), new JSONArray());
						if (unshippedCallback != null) {
							unshippedCallback.onUnshipped(-1, errorObj.toString());
						}
					} catch (JSONException e1) {
						// 忽略
					}
				}
			}
		}).start();
	}

	public void setUnshippedCallback(UnshippedCallback callback) {
		this.unshippedCallback = callback;
	}

	public static interface UnshippedCallback {
		public void onUnshipped(int code, String msg);
		
	}
}
