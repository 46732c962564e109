/*
 * Carries a transport code, message and payload for one command result; LockCommandManager reads
 * data only when the code is 0.
 */
package model.frame;

public class ResultWrapper<T> {
    public int code;
    public String message;
    public T data;

    public ResultWrapper(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
