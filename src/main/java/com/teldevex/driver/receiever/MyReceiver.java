/*
 * Reacts to JPush broadcasts. It reads the JSON extras into a PushExtraModel and then branches on
 * the API level and the intent action. On a received notification whose type is not "01", it
 * stores the notification id through SPUtil and posts TYPE_NAVIGATION_CHANGE on EventBus so the
 * trip screens can refresh. An opened notification starts MainActivityNew with the push type. Any
 * exception thrown while handling is caught and dropped silently.
 */
package com.teldevex.driver.receiever;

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
import android.util.Log;

import com.teldevex.beanlib.base.PushExtraModel;
import com.teldevex.common.event.EventMessage;
import com.teldevex.common.event.EventType;
import com.teldevex.common.net.helper.Constance;
import com.teldevex.common.utils.GsonUtil;
import com.teldevex.common.utils.SPUtil;
import com.teldevex.driver.R;
import com.teldevex.driver.main.MainActivityNew;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles JPush broadcasts. On Android 8.0 and later a received notification is built and posted
 * on an app channel. Every other case only logs and reacts by intent action.
 */
public class MyReceiver extends BroadcastReceiver {
  private static final String TAG = "JIGUANG-Example";

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Bundle bundle = intent.getExtras();
      // Without extras there is no id, type or text to read.
      if (bundle==null){
        return;
      }
      String extras = bundle.getString("cn.jpush.android.EXTRA");
      // extraModel may be null; later code treats a null model as having no push type.
      PushExtraModel extraModel = GsonUtil.parseJson(extras, PushExtraModel.class);
      // Only API 26 and later with NOTIFICATION_RECEIVED builds a notification here. Every other
      // combination falls to the logging branch below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && "cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        Log.e(TAG, "8.0处理了");
        NotificationManager manager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Bundle.getInt gives 0 when the id is absent. The id is used both as the PendingIntent
        // request code and as the notify id, so a repeated id replaces the earlier notification.
        int notifyId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        //这里请自定义渠道的id
        String channelId = context.getPackageName();
        //这里请自定义渠道的名称
        String channelName = "消息通知";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Creating a channel whose id already exists does not change its importance, light or
        // vibration settings; Android keeps the first values.
        NotificationChannel channel = new NotificationChannel(
            channelId, channelName, importance);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setVibrationPattern(
            new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        Intent launchIntent = new Intent(context, MainActivityNew.class);
        launchIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String content = bundle.getString("cn.jpush.android.ALERT");
        String contentTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        Intent intentNotification = new Intent(context, MainActivityNew.class);
        // The push type, or null, lets MainActivityNew decide what to open when the notification
        // is tapped.
        intentNotification.putExtra(Constance.KEY_PUSH_TYPE,extraModel == null ? null : extraModel.getType());
        // 设置PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,
            intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置 Notification 的各种属性
        builder.setContentTitle(contentTitle)
            .setContentText(content)                                 //设置内容
            .setWhen(System.currentTimeMillis())                     //设置创建时间
            .setSmallIcon(R.mipmap.icon_launcher)                    //设置小图标
            .setChannelId(channelId)                                     //设置渠道ID
            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)                   //设置声音和震动
            .setContentIntent(pendingIntent);                        //设置intent
        Notification notification=builder.build();
        // 点击后自动清除
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Any type other than "01" stores its id under key_navigation_id and refreshes the trip
        // screens. Type "01" leaves the earlier stored value unchanged.
        if (extraModel != null && !"01".equals(extraModel.getType())){
          SPUtil.put(context,Constance.SP_RECEIVE_NAVIGATION_CHANGE_ID,notifyId);
          //发送广播 行程
          EventBus.getDefault().post(new EventMessage(EventType.TYPE_NAVIGATION_CHANGE, null));
        }
        // Posted after the preference and the event are updated.
        manager.notify(notifyId,notification);
      } else {
        // Below API 26 all actions arrive here, including NOTIFICATION_RECEIVED.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
          String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
          Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
          Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

          Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
          // Same storage and event rule as the API 26 branch, but no notification is posted from
          // this code.
          int notifyId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
          if (extraModel!=null){
            if (!"01".equals(extraModel.getType())){
            SPUtil.put(context,Constance.SP_RECEIVE_NAVIGATION_CHANGE_ID,notifyId);
            //发送广播 行程
            EventBus.getDefault().post(new EventMessage(EventType.TYPE_NAVIGATION_CHANGE, null));
          }
          }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
          Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
          Intent i = new Intent(context, MainActivityNew.class);
          i.putExtra(Constance.KEY_PUSH_TYPE,extraModel == null ? null : extraModel.getType());
          // A receiver's context is not an Activity, so starting an activity from it needs
          // FLAG_ACTIVITY_NEW_TASK.
          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(i);
        }
      }
    } catch (Exception e) {
    }
  }
}
