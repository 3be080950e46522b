/*
 * Handles push broadcasts from the JPush SDK: it registers the device's push id with the server,
 * turns custom messages into in-app broadcasts and system notifications, and opens the message
 * list when a notification is tapped. Each call to onReceive stores its Context in a field before
 * anything else runs, because every helper and the async registration callback read that field
 * instead of taking a parameter. Custom messages take one of two paths, chosen by the static
 * BaseActivity.isForeground flag. In the foreground, most types send a package-local
 * "com.fenrotix.uncleserver.push" broadcast for open screens and then usually post a notification.
 * In the background, only a notification is posted.
 */
package com.fenrotix.uncleserver.receiver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.CustomMessage;
import com.fenrotix.uncleserver.data.model.UnUserCouponList;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BirthdayAwardResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.RedPocketResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Set at the top of each onReceive and read by sendnagetivemsg, the intent builders and the
	 * pushAunt callback, so none of these may run before onReceive has assigned it.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The channel must exist before any notification is posted on Android O and later.
		// Creating a channel whose id already exists is allowed, so doing this on every broadcast
		// is harmless.
		createChannel(context);
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The new registration id goes straight to the server, together with the login data if
			// a user is logged in.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			//send the Registration Id to your server...
			pushAunt(regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// NEW_TASK is required because a BroadcastReceiver context is not an Activity and
			// cannot start one in an existing task.
			Intent i = new Intent(context, MessageListActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		}else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection flag is a boolean extra, so it is read with getBooleanExtra and
			// defaults to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string is left out of the dump and only logged, so the JSON
				// parse below never sees it.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Expands the JSON extras into one line per top-level key. For example,
					// {"t":"1"} appends "key:<extra key>, value: [t - 1]". A parse failure is
					// logged and the remaining bundle keys are still dumped.
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//解析自定义消息，按消息类型发送广播和通知
	private void processCustomMessage(Context context, Bundle bundle) {
		//获取广播内容
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

		//解析广播内容
		CustomMessage extrabean = new Gson().fromJson(extra, CustomMessage.class);

		//获取t 消息类型
		String msgtype = extrabean == null ? null : extrabean.getT();

		// setPackage keeps the in-app broadcasts inside this application, so only receivers in
		// this package get them.
		Intent msgIntent = new Intent();
		msgIntent.setPackage(context.getPackageName());

		if(BaseActivity.isForeground){
			//如果界面在前台（即没有按home键或者退到后台）时，需要手动发送广播以更新UI；
			//如果在后台就不需要进行发送广播

			//先判断是否已经登陆过账号，如果账号存在，才进行消息通知
			if(MyApplication.mUserInfo.getUserid() == 0){
				return;
			}

			if (!CommonUtils.isEmpty(extra)) {

				//获取消息标识附带订单Id
				String[] strdata = extrabean.getD().split(":");

				//按消息类型发送广播
				switch (msgtype) {

					// Each order case carries the order id and its own type string, so a listener
					// can tell the events apart. It then posts a notification whose tap opens the
					// order detail for that same id.
					case "1":
						//订单已接单
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "1");
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "2":
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "2");
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());

						break;
					case "4":
						//订单已取消

						//广播 到订单页 刷新UI 若在详情页则给与弹窗提醒
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "4");
						context.sendBroadcast(msgIntent);

						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());

						break;

					case "6":
						//订单已拒绝
						//广播 到订单页 刷新UI 若在详情页则给与弹窗提醒
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "6");
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;

					case "7":
						// 发放红包
						msgIntent.setAction("com.fenrotix.uncleserver.push");

						//0、红包id 1、HongBaotype 2、礼包数额
						String[] strhb = extrabean.getD().split(";");
						// packetid goes out as an Integer, here and in sendToHongBao, since
						// MainActivity reads it with getIntExtra.
						msgIntent.putExtra("packetid", Integer.valueOf(strhb[0]));
						// count is sent as a Float, because Float.valueOf parses a decimal amount
						// such as "5.5".
						msgIntent.putExtra("count", Float.valueOf(strhb[2]));
						msgIntent.putExtra("HongBaotype",strhb[1]);
						msgIntent.putExtra("title", extrabean.getM());
						msgIntent.putExtra("type", "7");
						context.sendBroadcast(msgIntent);

						sendToHongBao(extrabean.getM(),extrabean.getD());
						break;
					// Type 10 carries no order id. Its notification opens MainActivity instead of
					// the order detail.
					case "10":
						//系统通知类消息
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("title", extrabean.getM());
						msgIntent.putExtra("type", "10");

						// send the custom message
						context.sendBroadcast(msgIntent);
						//发送私信
						sendActivityotification(extrabean.getM(),extrabean.getD());

						break;
					case "17":
						//消息标识附带订单Id :消息标题 :平台推送
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("title", extrabean.getM());
						msgIntent.putExtra("type", "17");
						msgIntent.putExtra("orderid", strdata[1]);
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					// Types 18 and 20 pass the whole d string on as "dataid". Their notification
					// goes through sendToYHQ, which posts nothing unless a MainActivity is in the
					// app's activity list.
					case "18":
						//后台优惠券推送类
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("title", extrabean.getM());
						msgIntent.putExtra("type", "18");
						msgIntent.putExtra("dataid", extrabean.getD());
						context.sendBroadcast(msgIntent);
						//发送提醒获得优惠券通知
						sendToYHQ(extrabean.getM(),extrabean.getD());
						break;
					case "19":
						//广播 到我的工资单页 刷新UI
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "19");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "20":
						//得到生日消息推送 在线自动发放
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("type", "20");
						msgIntent.putExtra("title", extrabean.getM());
						msgIntent.putExtra("dataid", extrabean.getD());
						context.sendBroadcast(msgIntent);
						//发送提醒获得优惠券通知
						sendToYHQ(extrabean.getM(),extrabean.getD());
						break;
					case "24":
						//广播 到我的订单页 刷新UI
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "24");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "25":
						//广播 到我的工资单页 刷新UI
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "25");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "27":
						//广播 核单
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "27");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "28":
						//广播 核单
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "28");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "29":
						//广播 核单
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "29");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "30":
						//广播 核单
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "30");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "31":
						//广播 到订单页
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "31");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					case "32":
						//广播 到订单页
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "32");
						msgIntent.putExtra("title", extrabean.getM());
						context.sendBroadcast(msgIntent);
						//发送私信
						sendNotification(extrabean.getM(),extrabean.getD());
						break;
					// Types 33 to 36 parse d itself as a JSON document into a result object and
					// attach it to the broadcast. putExtra accepts these objects only because
					// their types are Serializable or Parcelable. These cases post no system
					// notification.
					case "33":
						//广播 到优惠券界面
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "33");
						Gson gson = new Gson();
						NewUserCouponListResult newUserCouponListResult = gson.fromJson(extrabean.getD(), NewUserCouponListResult.class);
						msgIntent.putExtra("newUserCpList", newUserCouponListResult);
						context.sendBroadcast(msgIntent);
						break;
					case "34":
						//广播 到优惠券界面
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "34");
						Gson gson2 = new Gson();
						BirthdayAwardResult birthdayAwardResult = gson2.fromJson(extrabean.getD(), BirthdayAwardResult.class);
						msgIntent.putExtra("birthDayCpList", birthdayAwardResult);
						context.sendBroadcast(msgIntent);
						break;
					case "35":
						//广播 到优惠券界面
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "35");
						Gson gson3 = new Gson();
						UnUserCouponList unUserCouponList = gson3.fromJson(extrabean.getD(), UnUserCouponList.class);
						msgIntent.putExtra("unUserCpList", unUserCouponList);
						context.sendBroadcast(msgIntent);
						break;
					case "36":
						//广播 到优惠券界面
						msgIntent.setAction("com.fenrotix.uncleserver.push");
						msgIntent.putExtra("orderid", strdata[1]);
						msgIntent.putExtra("type", "36");
						Gson gson4 = new Gson();
						RedPocketResult unRedPocketList = gson4.fromJson(extrabean.getD(), RedPocketResult.class);
						msgIntent.putExtra("unRedPocketList", unRedPocketList);
						context.sendBroadcast(msgIntent);
						break;

				}
			}

		}else {

			// In the background no broadcast is sent, since no screen is listening. The login and
			// empty checks happen here together.
			if (CommonUtils.isEmpty(extra) || MyApplication.mUserInfo.getUserid() == 0){
				return;
			}
			//按消息类型发送通知
			switch (msgtype) {

				case "10":
					//发送私信
					sendNotificationMsg(extrabean.getM(),extrabean.getD());

					break;
				case "7":
					//转向首页
					sendToHongBao(extrabean.getM(),extrabean.getD());
					break;
				case "18":
					sendToYHQ(extrabean.getM(),extrabean.getD());
					break;
				case "20":
					sendToYHQ(extrabean.getM(),extrabean.getD());
					break;
				default:
					sendNotification(extrabean.getM(),extrabean.getD());
					break;
			}

		}
	}

	//是否还在运行顶级页面
	private boolean isAppLiving() {
		if (MyApplication.getInstance() != null && MyApplication.getInstance().mActivityList != null) {
			boolean lived = false;
			for (int i = 0; i < MyApplication.getInstance().mActivityList.size(); i++) {
				Activity activity = MyApplication.getInstance().mActivityList.get(i);
				if (activity instanceof MainActivity) {
					lived = true;
				}
			}
			return lived;
		}
		return false;
	}
	//发送至消息列表页
	private void sendNotificationMsg(String title,String content) {
		Intent intent = new Intent(context, MessageListActivity.class);
		intent.putExtras(new Bundle());
		sendnagetivemsg(title,intent);
	}

	//发送至订单页
	private void sendNotification(String title,String content) {

		Intent intent = new Intent(context, OrderDetialActivity.class);
		//获取原订单内容
		String[] str = content.split(":");
		intent.putExtra("orderid", str[1]);

		intent.putExtras(new Bundle());
		sendnagetivemsg(title,intent);

	}

	//发送至首页
	private void sendActivityotification(String title,String content) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtras(new Bundle());
		sendnagetivemsg(title,intent);
	}

	//发送至首页
	private void sendToHongBao(String title,String content) {
		Intent intent = new Intent(context, MainActivity.class);

		String[] strhb = content.split(";");
		intent.putExtra("packetid", Integer.valueOf(strhb[0]));
		intent.putExtra("count", Float.valueOf(strhb[2]));
		intent.putExtra("HongBaotype",strhb[1]);

		intent.putExtras(new Bundle());
		sendnagetivemsg(title,intent);

	}

	//发送至优惠券列表页
	private void sendToYHQ(String title,String content) {
		boolean isappliving = isAppLiving();
		//app未被杀死
		if (!isappliving) {
			return;
		}

		Intent intent = new Intent(context, MyCouponActivity.class);
		intent.putExtras(new Bundle());
		sendnagetivemsg(title,intent);
	}


	//发送消息通知
	private void sendnagetivemsg(String message,Intent intent) {
		// With request code 0 and FLAG_UPDATE_CURRENT, intents that point at the same activity
		// share one PendingIntent, and only its extras are replaced. The newest notification's
		// order id or packet data therefore wins.
		PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder;
		// From Android O onward the builder must name the channel, and this id must match the one
		// created in createChannel. Earlier versions use the builder without a channel.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id));
		} else {
			builder = new NotificationCompat.Builder(context);
		}
		builder.setContentTitle("服务通知")
				.setTicker(message)//通知首次出现在通知栏，带上升动画效果的
				.setContentText(message)
				.setContentIntent(pendingIntent)//设置通知栏点击意图
				.setSmallIcon(R.mipmap.ic_launcher);
		// DEFAULT_ALL turns on the default sound, vibration and lights for the notification.
		builder.setDefaults(Notification.DEFAULT_ALL);

		//点击通知时移除
		Notification notification = builder.build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationMgr = (NotificationManager)context.getSystemService
				(Context.NOTIFICATION_SERVICE);
		// Every notification uses id 2, so a new one replaces the one already shown. At most one
		// of these notifications is visible at a time.
		notificationMgr.notify(2,notification);

	}


	//注册推送
	private void pushAunt(String registrationid) {

		//先判断账号是否已经登陆过，如果登陆过就带上登录信息
		//userid accesstoken使用登录后获取的userInfo

		final Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context);
		//获取服务
		PushAuntServices pushAuntServices = retrofit.create(PushAuntServices.class);
		PushParams pushParams = new PushParams();
		if (MyApplication.mUserInfo.getUserid() != 0) {
			//已登陆获取登录信息
			pushParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
			pushParams.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
		}
		pushParams.setDevicetype("1");
		pushParams.setPushkey(registrationid);
		// initAccesskey runs last, after every other field on the params object has been set.
		pushParams.initAccesskey();
		// CommonUtils.getPostMap turns the params object into the field map sent by the
		// form-encoded POST.
		Map<String, Object> params = CommonUtils.getPostMap(pushParams);

		// The request runs asynchronously on Retrofit's queue. The callback reads the context
		// field that was stored when the registration broadcast arrived.
		pushAuntServices.pushAunt(params).enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// The response body goes to ResultHandler along with the callbacks. The failure,
				// error and network-error callbacks do nothing, so a failed registration is not
				// retried here.
				ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult baseResult) {
						baseResult.getCode().equals("1");
					}

					@Override
					public void onError(String s, String s1) {
					}

					@Override
					public void onNetError() {
					}

				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
			}
		});
	}

	private interface PushAuntServices {
		@FormUrlEncoded
		@POST("system/registerPush")
		Call<BaseResult> pushAunt(@FieldMap Map<String, Object> params);
	}

	/**
	 * Called only from createChannel after the SDK check, because NotificationChannel exists only
	 * from API 26. High importance lets notifications pop up on screen, and VISIBILITY_SECRET
	 * hides them on a secure lock screen.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance,Context context) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		//Sets whether notifications posted to this channel should display notification lights, on devices that support that feature.
		channel.enableLights(true);
		//Sets the notification light color for notifications posted to this channel, if the device supports this feature.
		channel.setLightColor(Color.GREEN);
		//Sets whether notifications posted to this channel should vibrate.
		channel.enableVibration(true);
		channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Reads the channel id and name from resources, so notifications and the channel always use
	 * the same id.
	 */
	private void createChannel(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel(context.getString(R.string.channel_id),
					context.getString(R.string.channel_name),
					NotificationManager.IMPORTANCE_HIGH, context);
		}
	}
}
