package com.herelink.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.herelink.permission.runtime.PermissionRequest;

/**
 * Stand-in for the permission library's invisible Activity: asks Android for the permissions and
 * hands the answer to the waiting request.
 */
public class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static PermissionRequest pending;

    public static void request(Context context, String[] permissions, PermissionRequest request) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class).putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        PermissionRequest request = pending;
        pending = null;
        if (request != null) {
            request.onResult(permissions, grantResults);
        }
    }
}
