/*
 * Abstract callback taking a result code, message and data string.
 */
package health;

public abstract class ResultCallback {
    abstract public void onResult(int code, String msg, String data);
}
