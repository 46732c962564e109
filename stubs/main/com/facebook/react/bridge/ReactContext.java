package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Stand-in for React Native's ReactContext: a context plus what the host hands in, the Activity
 * that shows the JavaScript app and the JavaScript side that receives calls on JavaScript modules
 * (such as emitted events).
 */
public class ReactContext extends ContextWrapper {

    private Activity currentActivity;
    private InvocationHandler javaScript;

    public ReactContext(Context base) {
        super(base);
    }

    /** The host calls this when its Activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** The host installs the JavaScript side here. */
    public void initializeWithJavaScript(InvocationHandler javaScript) {
        this.javaScript = javaScript;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, javaScript);
    }
}
