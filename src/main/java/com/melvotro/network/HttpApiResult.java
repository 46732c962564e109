package com.melvotro.network;

/**
 * The app's name for the platform's reply envelope {errorCode, message, data}: the SDK's one.
 */
public class HttpApiResult<T> extends link.here.btprotocol.http.HttpApiResult<T> {
}
