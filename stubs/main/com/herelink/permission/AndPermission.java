package com.herelink.permission;

import android.content.Context;

import com.herelink.permission.runtime.PermissionRequest;

/**
 * Stand-in for the runtime-permission library (com.herelink.permission, an AndPermission fork):
 * asks Android for permissions and answers from Android's answer.
 */
public class AndPermission {

    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
