/*
 * Registers for the app-wide finish broadcast in onCreate and drops it in onDestroy. In
 * onActivityResult it reads the picked contact's name and number and posts them to JavaScript,
 * while every other result goes on to ReactActivity.
 */
package com.melvotro.homestay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.utils.Config;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The app's launcher Activity: shows the JavaScript app, sends it the phone number picked for
 * LinkManDataModule (request 1012) as the event linkManDatasResult, and finishes when the app quits
 * (Config.broadcast.activity_finish).
 */
public class MainActivity extends ReactActivity {

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so LocalBroadcastManager does not keep a
        // finished Activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(Config.broadcast.activity_finish));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests and cancelled picks go to ReactActivity, which passes results on to React
        // Native.
        if (requestCode != 1012 || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        WritableMap map = new WritableNativeMap();
        // The cursor is closed by try-with-resources. When the query finds no row, message stays
        // an empty map and the event is still sent.
        try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                map.putString("name", cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
                map.putString("number", cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
            }
        }
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putMap("message", map);
        // The event carries code "1" for every RESULT_OK pick of request 1012, with or without a
        // contact row.
        writableMap.putString("code", "1");
        ReactContext reactContext = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // JavaScript must subscribe under this exact event name to receive the contact.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("linkManDatasResult", writableMap);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
