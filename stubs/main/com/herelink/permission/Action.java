package com.herelink.permission;

/**
 * Stand-in for the permission library's Action: what runs on its answer.
 */
public interface Action<T> {

    void onAction(T data);
}
