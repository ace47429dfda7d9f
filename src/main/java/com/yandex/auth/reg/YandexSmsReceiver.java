/*
 * Listens for incoming SMS and passes a four-digit confirmation code to a listener. On each
 * SMS_RECEIVED broadcast it rebuilds SmsMessage objects from the raw PDUs. It keeps only messages
 * whose displayed sender, once trimmed, is exactly "Yandex", and reports the first run of four
 * digits it finds. The listener is held weakly, so the receiver does not keep it alive.
 */
package com.yandex.auth.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.yandex.auth.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexSmsReceiver extends BroadcastReceiver {
    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }

    /**
     * Once the listener has been garbage-collected, onReceive does nothing.
     */
    private final WeakReference listenerRef;

    static {
        CommonUtils.getClassName(ConfirmPhoneFragment.class);
    }

    public YandexSmsReceiver(SmsCodeListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    public static IntentFilter createFilter() {
        return new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive: ").append(intent);
        if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            new StringBuilder("bundle: ").append(bundle);
            SmsCodeListener listener = (SmsCodeListener)this.listenerRef.get();
            // With no extras or no listener the broadcast is ignored, and a message without a code
            // is dropped silently.
            if(bundle != null && listener != null) {
                SmsMessage[] messages = toMessages(bundle);
                String code = extractCode(messages);
                if(code != null) {
                    listener.onCodeReceived(code);
                }

            }
        }
    }

    /**
     * Messages are checked in order and the first code found wins; a message from that sender
     * without four digits is skipped.
     */
    private static String extractCode(SmsMessage[] messages) {
        int count = messages.length;

        for(int i = 0; i < count; ++i) {
            SmsMessage sms = messages[i];
            String originatingAddress = sms.getDisplayOriginatingAddress();
            if(originatingAddress != null) {
                originatingAddress = originatingAddress.trim();
            }

            // The sender is trimmed first, so surrounding spaces still match, but the name must
            // match exactly, including case.
            if("Yandex".equals(originatingAddress)) {
                String body = sms.getMessageBody();
                String code = getCode(body);
                if(code != null) {
                    return code;
                }
            }
        }

        return null;
    }

    private static String getCode(String body) {
        // find takes the first four consecutive digits anywhere in the body, so a body containing
        // 123456 yields 1234.
        Matcher matcher = Pattern.compile("\\d{4}").matcher(body);
        return matcher.find()? matcher.group() : null;
    }

    private static SmsMessage[] toMessages(Bundle bundle) {
        // The platform delivers each message part as a byte array in the array stored under the
        // pdus key.
        Object[] pdus = (Object[])bundle.get("pdus");
        SmsMessage[] messages = new SmsMessage[pdus.length];

        for(int i = 0; i < pdus.length; ++i) {
            SmsMessage message = SmsMessage.createFromPdu((byte[])pdus[i]);
            messages[i] = message;
        }
        return messages;
    }
}
