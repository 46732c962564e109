/*
 * Callback contract for handing over a set of intercepted URLs.
 */
package here.link.common.widget.webview;

public interface InterceptUrlsLisnter {
    void onInterceptTheUrls(String ... urls);
}
