// Stand-in for the promo SDK's result receiver: forwards results to the receiver set.
package com.yandex.promolib.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class YPLResultReceiver extends ResultReceiver {
    private Receiver receiver;

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public YPLResultReceiver(Handler handler) { super(handler); }

    public void setReceiver(Receiver receiver) { this.receiver = receiver; }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) receiver.onReceiveResult(resultCode, resultData);
    }
}
