/*
 * Holds a mutable string key and value that are compared by content, so pairs can serve as keys in
 * hash-based collections.
 */
package app.model;

import android.text.TextUtils;

import java.util.Objects;

public class KeyValuePair {
    public KeyValuePair() {
    }

    public String key;

    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyValuePair)) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, which matches Objects.hash hashing a null as
        // 0, so equal pairs share a hash code.
        boolean isEqualKey = TextUtils.equals(key, ((KeyValuePair) obj).key);
        boolean isEqualValue = TextUtils.equals(value, ((KeyValuePair) obj).value);
        return isEqualKey && isEqualValue;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
