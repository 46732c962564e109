package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to uploading a lock's logs.
 */
public class UploadLockLogsHttpBean extends InstructionLockHttpBean {
}
