/*
 * Sets the app icon badge count on Xiaomi devices. On a Xiaomi build whose MIUI version name is
 * V6, V7 or V8, it writes the count into the notification's extraNotification object by reflection
 * and posts the notification again. With no notification and a count of 0, it calls
 * ClickUtils.cancelAllNotifications instead. If neither of those ran, or reflection threw, it
 * sends an APPLICATION_MESSAGE_UPDATE broadcast carrying the component name and count text.
 * getLauncherPackages returns the MIUI launcher package names this provider handles.
 */
package com.neusoft.snap.utils.badge.xiaomi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.neusoft.nmaf.common.StringUtils;
import com.neusoft.snap.utils.ClickUtils;
import com.neusoft.snap.utils.SystemPropertyUtils;
import com.neusoft.snap.utils.badge.BadgeProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 小米角标实现
 */
public class XiaomiBadgeUpdater implements BadgeProvider {
    @Override
    public void updateBadge(Context context, Notification notification, ComponentName componentName, int badgeCount) {

        /**
         * 说明：
         *
         * 1、小米可以通过反射的方式来替换消息通知上显示的角标
         *
         * 2、目前只有V6、V7、V8版本可以适配，其余情况使用广播方式
         */
        boolean badgeUpdated = false;

        // Any exception here, such as a missing field or method or a failed invoke, is caught
        // below and leaves badgeUpdated false, so the broadcast still goes out.
        try {
            //只针对小米品牌做反射处理
            if (StringUtils.equals("Xiaomi", Build.MANUFACTURER)) {
                //获取小米系统的版本名称并且限制版本范围
                String miuiVersion = SystemPropertyUtils.get("ro.miui.ui.version.name");
                //若当前系统为支持的MIUI版本则用反射的方式替换角标
                if (Arrays.asList("V6", "V7", "V8").contains(miuiVersion)) {
                    //当通知不为空的时候则用反射的方式来替换通知的角标
                    if (notification != null)
                    {
                        // The field and the setMessageCount method are looked up by name at run
                        // time; if either is absent, NoSuchFieldException or NoSuchMethodException
                        // falls through to the catch.
                        Field field = notification.getClass().getDeclaredField("extraNotification");
                        Object extraNotification = field.get(notification);
                        Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                        method.invoke(extraNotification, badgeCount);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The notification is posted under the fixed id 0 with no tag, so each
                        // update replaces the app's previous id-0 notification rather than adding
                        // a new one.
                        notificationManager.notify(0, notification);
                        // Set only after notify returns, so a failure anywhere above still leads
                        // to the broadcast.
                        badgeUpdated = true;
                    }
                    else if (badgeCount == 0) //角标为零的时候且通知为空时清除所有通知
                    {
                        //清除所有通知
                        ClickUtils.cancelAllNotifications();
                        badgeUpdated = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //未能通过反射处理时使用普通方式
        if (!badgeUpdated) {
            // Fallback path, which needs a non-null componentName. The component text is
            // "package/class", for example "com.a/com.a.Main".
            Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            intent.putExtra("android.intent.extra.update_application_component_name", componentName.getPackageName() + "/" + componentName.getClassName());
            // A count of 0 sends empty text, which clears the badge; a count of 5 sends "5".
            intent.putExtra("android.intent.extra.update_application_message_text",
                    String.valueOf((badgeCount == 0) ? "" : badgeCount));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 小米所属启动器包的名称
     */
    @Override
    public List<String> getLauncherPackages() {
        // A fixed list that is built again on every call.
        return Arrays.asList("com.miui.miuilite", "com.miui.home", "com.miui.miuihome", "com.miui.miuihome2", "com.miui.mihome", "com.miui.mihome2");
    }
}
