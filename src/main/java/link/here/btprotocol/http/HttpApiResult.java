/*
 * Generic reply envelope whose payload type T is chosen by the caller; data has no setter, so it
 * can only be filled from outside the setters, such as by a JSON parser.
 */
package link.here.btprotocol.http;

/**
 * The platform's reply envelope: {errorCode, message, data}; errorCode 0 is success.
 */
public class HttpApiResult<T> {
    private int errorCode;
    private String message;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
