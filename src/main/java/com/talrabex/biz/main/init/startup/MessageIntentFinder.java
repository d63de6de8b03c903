/*
 * Walks the main looper's pending message chain by reflection, looking for the first message that
 * carries an Intent. findPendingIntent reads the queue's head from mMessages and follows each
 * message's next field while holding the queue object's lock. Each message goes to
 * findIntentInMessage, which keeps only messages that pass both HandlerUtils checks and then picks
 * one of three extractors based on what. Each extractor reads a field by name from msg.obj.
 * Failures are reported through ApmReporter and yield null instead of an exception.
 */
package com.talrabex.biz.main.init.startup;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.monitor.util.HandlerUtils;
import com.bytedance.monitor.util.ReflectionUtils;
import com.bytedance.services.apm.api.ApmReporter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 在主线程消息队列中查找待处理的启动消息所携带的Intent
 */
public class MessageIntentFinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent findPendingIntent() {
        // The static methods pass null as the receiver to PatchProxy. A supported result is
        // returned as is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4833);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // This stays null. It is returned only when no message yields an Intent or when the walk
        // fails.
        Intent intent = null;
        MessageQueue messageQueue;
        Message message = null;

        try {
            messageQueue = (MessageQueue) ReflectionUtils.getFieldValue(Looper.getMainLooper(), "mQueue");
            // Synchronizing on the queue object means code that also locks it cannot relink the
            // chain while it is being walked.
            synchronized (messageQueue) {
                message = (Message) ReflectionUtils.getFieldValue(messageQueue, "mMessages");
                // getNextMessage returns null when it cannot read the next field, which ends the
                // walk early with no error.
                for (Message damMsg = message; damMsg != null;
                     damMsg = getNextMessage(damMsg)) {
                    // Find launch activity message.
                    Intent targetIntent = findIntentInMessage(damMsg);
                    if (targetIntent != null) {
                        return targetIntent;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers the ClassCastException and reflection errors that the
            // extractors do not catch themselves. Those end the whole search with a null result.
            ApmReporter.reportException(throwable);
        }
        return intent;
    }

    private static Intent findIntentInMessage(Message damMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{damMsg}, null, changeQuickRedirect, true, 4829);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // Messages that fail the handler check return null before their what value is looked at.
        if (!isLaunchMessage(damMsg)) {
            return null;
        }

        Intent result = null;
        // Any what value not listed below leaves result null.
        switch (damMsg.what) {
            case 100: // Android P以下 Activity启动
            case 159: { // Android P及以上 Activity 启动
                result = extractActivityIntent(damMsg);
                break;
            }
            case 113: {
                result = extractIntentField(damMsg);
                break;
            }
            case 114:
            case 115:
            case 121: {
                result = extractBundleIntent(damMsg);
                break;
            }
        }
        return result;
    }

    private static boolean isLaunchMessage(Message damMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{damMsg}, null, changeQuickRedirect, true, 4835);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The null check comes first, so a null message returns false without touching
        // HandlerUtils.
        return damMsg != null
                && damMsg.getTarget() == HandlerUtils.getTargetHandler()
                && HandlerUtils.isTargetMessage(damMsg);
    }

    private static Message getNextMessage(Message damMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{damMsg}, null, changeQuickRedirect, true, 4831);
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        // The next field is looked up again on every step of the walk.
        Field field_next = ReflectionUtils.findField(Message.class, "next");
        field_next.setAccessible(true);
        Message nextMsg = null;
        try {
            Message nextMessage = (Message) ReflectionUtils.readField(field_next, damMsg);
            nextMsg = nextMessage;
        } catch (IllegalAccessException e) {
            // On a read failure, null is returned, so findPendingIntent stops scanning the rest of
            // the chain.
            ApmReporter.reportException(e);
        }
        return nextMsg;
    }

    static Intent extractActivityIntent(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 4834);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent targetIntent = null;
        Object damMsgObj = msg.obj;
        // Both the SDK level and the what value must match. For example, a message with what 100
        // on P or later matches neither branch and returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && msg.what == 100) {
            try {
                targetIntent = (Intent) ReflectionUtils.getFieldValue(damMsgObj, "intent");
            } catch (IllegalAccessException e) {
                ApmReporter.reportException(e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && msg.what == 159) {
            try {
                List mActivityCallbacks = (List) ReflectionUtils.getFieldValue(damMsgObj, "mActivityCallbacks");
                if (mActivityCallbacks != null) {
                    // Only the first non-null callback item is read. Its mIntent is returned even
                    // when null, and later items are never checked.
                    for (int i = 0; i < mActivityCallbacks.size(); i++) {
                        Object clientTransactionItem = mActivityCallbacks.get(i);
                        if (clientTransactionItem != null) {
                            targetIntent = (Intent) ReflectionUtils.getFieldValue(clientTransactionItem, "mIntent");
                            break;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                ApmReporter.reportException(e);
            }
        }
        return targetIntent;
    }

    static Intent extractBundleIntent(Message damMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{damMsg}, null, changeQuickRedirect, true, 4830);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent result = null;

        String fieldName = "";
        // 114 and 121 read a field named intent, and 115 reads one named args. Any other what
        // leaves the name empty, so no read happens.
        if (damMsg.what == 114 || damMsg.what == 121) {
            fieldName = "intent";
        } else if (damMsg.what == 115) {
            fieldName = "args";
        }

        // A null obj or an empty field name skips reflection and returns null.
        if (!fieldName.isEmpty() && damMsg.obj != null) {
            try {
                result = (Intent) ReflectionUtils.getFieldValue(damMsg.obj, fieldName);
            } catch (Throwable throwable) {
                ApmReporter.reportException(throwable);
            }
        }

        return result;
    }

    static Intent extractIntentField(Message damMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{damMsg}, null, changeQuickRedirect, true, 4832);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent result = null;

        String fieldName = "";
        // Only what 113 selects a field here. Every other value returns null.
        if (damMsg.what == 113) {
            fieldName = "intent";
        }

        if (!fieldName.isEmpty() && damMsg.obj != null) {
            try {
                result = (Intent) ReflectionUtils.getFieldValue(damMsg.obj, fieldName);
            } catch (Throwable throwable) {
                ApmReporter.reportException(throwable);
            }
        }
        return result;
    }
}
