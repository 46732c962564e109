/*
 * Lets JavaScript open the system contact picker after asking for runtime permissions. On grant it
 * starts a phone-number picker from the current activity; on denial it shows a toast. The call
 * returns nothing to JavaScript, since the pick result goes to the activity.
 */
package com.melvotro.reactnative.linkman;

import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;

import java.util.List;

public class LinkManDataModule extends ReactContextBaseJavaModule {

    private List<ContactBean> contacts = null;

    public LinkManDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LinkManDataModule";
    }

    @ReactMethod
    public void linkManDatas() {
        // The contacts permission group and READ_PHONE_STATE are requested together; onGranted
        // runs only when the request is granted, and otherwise onDenied runs.
        AndPermission.with(getCurrentActivity())
                .runtime()
                .permission(Permission.Group.CONTACTS, new String[]{"android.permission.READ_PHONE_STATE"})
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // This MIME type makes the picker list phone-number rows instead of whole
                        // contacts.
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        // The picked row is delivered to the current activity's onActivityResult
                        // under request code 1012, so the handler must use the same code.
                        getCurrentActivity().startActivityForResult(intent, 1012);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Shown on denial, asking the user to grant the app contacts permission.
                        Toast.makeText(getCurrentActivity(), "请授权APP通讯录权限", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }
}
