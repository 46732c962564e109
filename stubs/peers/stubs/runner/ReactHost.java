package stubs.runner;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chuanglan.shanyan_sdk.OneKeyLoginActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import here.link.rpv.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the React Native host, under Robolectric. It starts the app as the phone's launcher
 * does (the manifest's launcher Activity, which shows the JavaScript app), creates the modules of
 * the packages that the Application's ReactNativeHost gives, and plays the JavaScript side, which
 * calls their @ReactMethod methods and prints what comes back:
 * {@code callback <Module>.<method> <JSON array>} and {@code event <name> <JSON map>}.
 * It also does the system's part and prints it: Activities and services that the app starts or
 * stops, the results handed back to the Activity that asked for one, answers to runtime-permission
 * requests (granted, except those named in the setting permissions.deny), the Wi-Fi networks the
 * phone joins (PhoneWifi), toasts, and the end of the process. Auto-rotate is off, sounds play
 * (each lasts 250 ms), the contacts app (PhoneContacts) holds 李四 13800138000 and 王五
 * 13900139000, and the phone's cameras show the person in front (PhoneCamera; setting
 * camera.person: follows, still or away, default follows), who types the identity given (field
 * identity) into the ID form, picks the first number in the contacts' picker and, on the one-key
 * login page, presses its login button (setting login.person: presses, the default, or closes:
 * closes the page).
 */
public class ReactHost {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long QUIET_MILLIS = 500;
    private static final Pattern APP_CODE = Pattern.compile("(app|ble|lock|link|sdk|device|model|health|firmware|here|stubs\\.lock)\\.|com\\.(melvotro|common)\\.");

    private final ReactApplicationContext reactContext;
    public final Activity hostActivity;
    private final Application app = RuntimeEnvironment.getApplication();
    /** The phone's Wi-Fi: put networks in range and join one before the calls. */
    public final PhoneWifi wifi = new PhoneWifi(app);
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<Activity, ShadowActivity.IntentForResult> startedForResult = new IdentityHashMap<>();
    /** The Activity that started each Intent. */
    private final Map<Intent, Activity> askedBy = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<Object> answeredRequests = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<String> deniedPermissions = Arrays.asList(System.getProperty("permissions.deny", "").split(","));
    /** What the person in front of the front camera does. */
    public PhoneCamera.Person person = PhoneCamera.Person.valueOf(System.getProperty("camera.person", "follows").toUpperCase());
    /** The "name,ID number" the person types into the ID form and confirms, or null: nobody types. */
    public String identity;
    private final boolean pressesLogin = "presses".equals(System.getProperty("login.person", "presses"));
    /** The Activities where the person has done their part. */
    private final Set<Activity> attended = Collections.newSetFromMap(new IdentityHashMap<>());
    private final long timeoutMillis = Long.getLong("calls.timeout", 30000);
    private final List<String> output = new ArrayList<>();
    private int toastsSeen;
    private long lastStep = System.currentTimeMillis();
    private long lastActivity = lastStep;
    private boolean ended;

    public ReactHost() {
        PhoneCamera.install();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        PhoneContacts.install(app).add("李四", "13800138000").add("王五", "13900139000");
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                if (who instanceof Activity) {
                    askedBy.put(intent, (Activity) who);
                }
                return null;
            }
        });
        reactContext = new ReactApplicationContext(app);
        reactContext.initializeWithJavaScript((proxy, method, args) -> {
            if (method.getName().equals("emit")) {
                print("event " + args[0] + " " + json(args[1]));
            }
            return null;
        });
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().setupReactContext(reactContext);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print("activity start " + launcher);
        hostActivity = launch(launcher);
        reactContext.onHostResume(hostActivity);
        for (ReactPackage reactPackage : ((ReactApplication) app).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /** Permissions the user granted before (JavaScript asks for them through React Native). */
    public void grantAsTheUserDid(String... permissions) {
        for (String permission : permissions) {
            if (!deniedPermissions.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** The newest running Activity of this type, or null. */
    public <T extends Activity> T activity(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i).get())) {
                return type.cast(activities.get(i).get());
            }
        }
        return null;
    }

    /** True once the app's process has ended. */
    public boolean ended() {
        return ended;
    }

    /** Calls module.method with these values as JavaScript would pass them. */
    public List<String> call(String moduleName, String methodName, Object... args) {
        List<JsonElement> json = new ArrayList<>();
        for (Object arg : args) {
            json.add(GSON.toJsonTree(arg));
        }
        return call(moduleName, methodName, json);
    }

    /**
     * Calls module.method with the JSON arguments (Callback parameters supplied here), then waits
     * for its answers; returns the lines printed meanwhile.
     */
    public List<String> call(String moduleName, String methodName, List<JsonElement> args) {
        int first = output.size();
        String name = moduleName + "." + methodName;
        Method method = reactMethod(modules.get(moduleName), methodName);
        if (method == null) {
            print("error " + name + " is not a @ReactMethod of the package");
            return new ArrayList<>(output.subList(first, output.size()));
        }
        AtomicInteger unanswered = new AtomicInteger();
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Callback.class) {
                unanswered.incrementAndGet();
                values[i] = (Callback) answer -> {
                    unanswered.decrementAndGet();
                    print("callback " + name + " " + json(answer));
                };
            } else {
                values[i] = value(next < args.size() ? args.get(next) : null, types[i]);
                next++;
            }
        }
        try {
            method.invoke(modules.get(moduleName), values);
        } catch (InvocationTargetException e) {
            print("error " + name + " threw " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        long deadline = System.currentTimeMillis() + timeoutMillis;
        lastActivity = System.currentTimeMillis();
        while (!ended && (unanswered.get() > 0 || System.currentTimeMillis() - lastActivity < QUIET_MILLIS)) {
            if (System.currentTimeMillis() > deadline) {
                print("timeout " + name + " after " + timeoutMillis + " ms");
                break;
            }
            step();
        }
        return new ArrayList<>(output.subList(first, output.size()));
    }

    /** One turn of the main looper and of the system's part. */
    public void step() {
        long now = System.currentTimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ran = !looper.isIdle();
        looper.idleFor(Math.max(now - lastStep, 0), TimeUnit.MILLISECONDS);
        lastStep = now;
        if (ran || working()) {
            // after the turn: a long one (a class loaded on first use) is activity until it ends
            lastActivity = System.currentTimeMillis();
        }
        startActivities();
        finishActivities();
        answerPermissions();
        runServices();
        for (String line : wifi.step()) {
            print(line);
        }
        List<Activity> live = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            live.add(controller.get());
        }
        PhoneCamera.step(live, person);
        personActs(live);
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            ended = true;
            print("exit");
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * What the person does on each screen that shows, once: fills the ID form (the CTID check's)
     * and confirms it, picks the first number in the contacts' picker, and presses the one-key
     * login page's login button or closes the page.
     */
    private void personActs(List<Activity> live) {
        for (Activity activity : live) {
            EditText name = activity.findViewById(R.id.et_name);
            EditText number = activity.findViewById(R.id.et_cardnumber);
            ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (identity != null && name != null && number != null && attended.add(activity)) {
                name.setText(identity.split(",")[0]);
                number.setText(identity.split(",")[1]);
                activity.findViewById(R.id.btn_submit).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (activity instanceof PhoneContacts.Picker && attended.add(activity)) {
                ((ListView) page).performItemClick(null, 0, ((ListView) page).getItemIdAtPosition(0));
            } else if (activity instanceof OneKeyLoginActivity && attended.add(activity)) {
                if (!pressesLogin) {
                    activity.onBackPressed();
                } else {
                    for (int i = 0; i < page.getChildCount(); i++) {
                        if (page.getChildAt(i) instanceof Button) {
                            page.getChildAt(i).performClick();
                        }
                    }
                }
            }
        }
    }

    private void startActivities() {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                continue;
            }
            print("activity start " + started.intent + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
            Activity activity = launch(started.intent);
            if (activity != null && started.requestCode >= 0) {
                startedForResult.put(activity, started);
            }
        }
    }

    private Activity launch(Intent intent) {
        Class<? extends Activity> type = component(intent, app.getPackageManager().resolveActivity(intent, 0), Activity.class);
        if (type == null) {
            print("activity none found for " + intent);
            return null;
        }
        // a copy: Robolectric sets the component of the Intent it is given, and a result is matched
        // to the Intent started
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent)).setup();
        activities.add(controller);
        return controller.get();
    }

    private void finishActivities() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                activities.remove(controller);
                print("activity finish " + activity.getClass().getName());
                controller.pause().stop().destroy();
                ShadowActivity.IntentForResult request = startedForResult.remove(activity);
                Activity asker = request == null ? null : askedBy.remove(request.intent);
                if (asker != null) {
                    int code = shadowOf(activity).getResultCode();
                    Intent data = shadowOf(activity).getResultIntent();
                    print("activity result " + request.requestCode + " " + (code == Activity.RESULT_OK ? "RESULT_OK"
                            : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : code) + " " + (data == null ? null : data.getData())
                            + " to " + asker.getClass().getName());
                    shadowOf(asker).receiveResult(request.intent, code, data);
                }
            }
        }
    }

    private void answerPermissions() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request == null || !answeredRequests.add(request)) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String permission = request.requestedPermissions[i];
                boolean granted = !deniedPermissions.contains(permission);
                if (granted) {
                    shadowOf(app).grantPermissions(permission);
                } else {
                    shadowOf(app).denyPermissions(permission);
                }
                results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                print("permission " + permission + (granted ? " granted" : " denied"));
            }
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = component(intent, app.getPackageManager().resolveService(intent, 0), Service.class);
            print("service start " + intent);
            if (type == null) {
                continue;
            }
            ServiceController<? extends Service> controller = services.get(type.getName());
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            print("service stop " + intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    private <T> Class<? extends T> component(Intent intent, ResolveInfo resolved, Class<T> kind) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : resolved != null && resolved.activityInfo != null ? resolved.activityInfo.name
                : resolved != null && resolved.serviceInfo != null ? resolved.serviceInfo.name : null;
        try {
            return name == null ? null : Class.forName(name).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Work under way for the app: an HTTP request in flight, a lock command waiting for its lock
     * (CommandTask's watch), or another thread running the app's or the lock stand-in's code.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean running = thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE;
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("okhttp3.RealCall") || name.startsWith("lock.command.CommandTask")
                        || name.startsWith("sun.net.www.protocol.http.HttpURLConnection") || running && APP_CODE.matcher(name).lookingAt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Method reactMethod(NativeModule module, String name) {
        if (module != null) {
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Object value(JsonElement arg, Class<?> type) {
        if (arg == null || arg.isJsonNull()) {
            return null;
        } else if (type == String.class) {
            return arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
        } else if (type == boolean.class || type == Boolean.class) {
            return arg.getAsBoolean();
        } else if (type == int.class || type == Integer.class) {
            return arg.getAsInt();
        } else if (type == double.class || type == Double.class) {
            return arg.getAsDouble();
        }
        throw new IllegalArgumentException("no JavaScript value for " + type);
    }

    private static String json(Object value) {
        if (value instanceof Object[]) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Object[]) value) {
                items.add(item instanceof ReadableMap ? ((ReadableMap) item).toHashMap() : item);
            }
            return GSON.toJson(items);
        }
        return GSON.toJson(value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
    }

    private void print(String line) {
        lastActivity = System.currentTimeMillis();
        output.add(line);
        System.out.println(line);
    }
}
