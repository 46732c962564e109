package com.alibaba.security.rp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for RPSDK's verification page: asks Android for the camera; granted, the person passes,
 * refused or closed first, the verification is not done.
 */
public class RPVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        RPSDK.finished(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ? RPSDK.AUDIT.AUDIT_PASS : RPSDK.AUDIT.AUDIT_NOT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RPSDK.finished(RPSDK.AUDIT.AUDIT_NOT);
    }
}
