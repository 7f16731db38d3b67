/*
 * Receives callbacks from the Alibaba Cloud push SDK and logs each one through LogDelegate. Data
 * messages, received notifications and notifications clicked without an action are also forwarded
 * to the frontend through NativeToFrontendMessage.INSTANCE.notify, with a type string, a title, a
 * body and a string map. The opened, in-app and removed callbacks are only logged.
 */
package com.galladex.message;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.norletor.rn.modules.message.NativeToFrontendMessage;
import com.norletor.standard.log.LogDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义接收消息
 */
public class AliyunMessageReceiver extends MessageReceiver {
    private static final String TAG = "aliyun";

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogDelegate.d(TAG, "[onMessage] messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content: " + cPushMessage.getContent());
        // The message identifiers travel in this map next to the title and content, under the type
        // "message" rather than "notification".
        HashMap<String,String> map = new HashMap<>(3);
        map.put("appId",cPushMessage.getAppId());
        map.put("messageId",cPushMessage.getMessageId());
        map.put("traceInfo",cPushMessage.getTraceInfo());
        NativeToFrontendMessage.INSTANCE.notify("message",cPushMessage.getTitle(),cPushMessage.getContent(),map);
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogDelegate.d(TAG, "[onNotification] title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // The extras map is passed on as it is, under the same "notification" type that
        // onNotificationClickedWithNoAction uses.
        NativeToFrontendMessage.INSTANCE.notify("notification",title,summary,extraMap);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogDelegate.d(TAG,"[onNotificationOpened] title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogDelegate.d(TAG,"[onNotificationClickedWithNoAction] title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // Here the extras arrive as one string, so they are wrapped under the key "extraMap" to
        // fit the map parameter of notify.
        HashMap<String,String> map = new HashMap<>(1);
        map.put("extraMap",extraMap);
        NativeToFrontendMessage.INSTANCE.notify("notification",title,summary,map);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogDelegate.d(TAG,"[onNotificationReceivedInApp] title: " + title + ", summary: " + summary + ", extraMap: " + extraMap + ", openType: " + openType + ", openActivity: " + openActivity + ", openUrl: " + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogDelegate.d(TAG,"[onNotificationRemoved] messageId: " + messageId);
    }

    @Override
    public boolean showNotificationNow(Context context, Map<String, String> extraData) {
        // Returns true for any extraData, including null, without reading it.
        return true;
    }
}
