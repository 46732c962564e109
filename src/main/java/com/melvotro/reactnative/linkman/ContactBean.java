package com.melvotro.reactnative.linkman;

/**
 * A picked contact.
 */
public class ContactBean {
}
