/*
 * Base FragmentActivity that listens for the "bd_sxb_exit" broadcast from onCreate until onDestroy
 * and passes each one to onUserBeKicked. The receiver is created and registered in onCreate and
 * unregistered in onDestroy, so a subclass must call super in both to keep the pair balanced.
 */
package com.qq.reader.liveshow.views.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.android.internal.util.Predicate;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate. If onCreate never ran, it is still null when onDestroy tries to unregister
     * it.
     */
    private BroadcastReceiver recv;

    public BaseFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recv = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only this action, so every intent this receiver gets from that
                // registration passes the check.
                if (intent.getAction().equals("bd_sxb_exit")) {
                    onUserBeKicked();
                }
            }
        };
        IntentFilter iff = new IntentFilter();
        iff.addAction("bd_sxb_exit");
        registerReceiver(recv, iff);
    }

    private void onUserBeKicked() {
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch swallows it so super.onDestroy still runs.
            unregisterReceiver(recv);
        } catch (Exception e) {
            // receiver may already be unregistered
        }
        super.onDestroy();
    }
}
