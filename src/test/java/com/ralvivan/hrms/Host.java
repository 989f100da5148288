package com.ralvivan.hrms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.stubserver.HrmsServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part, as Android would do it: starts the activities the app asks for, finishes the
 * ones it finishes, and lets the main looper run until the app rests.
 */
public class Host {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the stand-in server on port 9094 when nothing listens there yet; null otherwise. */
    public static HrmsServer startServerIfFree() throws Exception {
        try (ServerSocket probe = new ServerSocket(9094, 1, InetAddress.getLoopbackAddress())) {
            probe.close();
        } catch (java.io.IOException inUse) {
            return null;
        }
        return HrmsServer.start(9094, BuildConfig.Url_User, BuildConfig.Url_Pass, Paths.get("stubs/seed.json"));
    }

    /** Starts the activity that the intent names, and runs the app until it rests. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        return rest();
    }

    /** Installs the content providers that the manifest declares, as Android does when the app starts. */
    private static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID,
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo providerInfo : info.providers) {
            ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
            provider.attachInfo(app, providerInfo);
            ShadowContentResolver.registerProviderInternal(providerInfo.authority, provider);
        }
    }

    /** The app's MAIN/LAUNCHER activity. */
    public Activity launch() throws Exception {
        installProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(BuildConfig.APPLICATION_ID, info.activityInfo.name));
    }

    /** Runs the main looper, the network calls and the activities the app starts, until all is quiet. */
    public Activity rest() throws Exception {
        for (int quiet = 0, round = 0; quiet < 4 && round < 1500; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = networkBusy() || timerDue();
            Intent next = stack.isEmpty() ? null : shadowOf(top().get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        top().restart().start().resume();
                    }
                    busy = true;
                }
            }
            if (busy) {
                quiet = 0;
                Thread.sleep(10);
            } else {
                quiet++;
            }
        }
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** A task the app posted to run within the next five seconds, such as the splash screen's. */
    private static boolean timerDue() {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next > 0 && next - SystemClock.uptimeMillis() <= 5000;
    }

    private static boolean networkBusy() {
        OkHttpClient client = (OkHttpClient) RetrofitClient.getInstance().callFactory();
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
    }

    /** Lays the view out on a screen tall enough for every row of its lists. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The first row of the screen's list (recyclerView) that shows the text. */
    public static View row(Activity screen, String text) {
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text + ": " + texts(list));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text shown on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
