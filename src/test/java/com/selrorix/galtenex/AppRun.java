/*
 * Drives the app under Robolectric as a test would use a phone. Static state is cleared first, and
 * sign-in prefs are written before any activity starts. The launcher activity is then started with
 * its permission request allowed, and each following screen is reached by waiting for the intent
 * the current one starts and building that activity. waitFor advances the main looper and the fake
 * clock between checks, so posted work and delayed callbacks run while the test waits. shot
 * renders any activity at a fixed size for visual checks.
 */
package com.selrorix.galtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.SplashActivity;

import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app as a user would: launcher intent, "allow" on permission requests, waiting, screenshots. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Robolectric keeps one class loader for all tests, so the app's singletons would carry one test's
     * session, database and event subscribers into the next: each test starts with them cleared, as a new process.
     */
    public static void newProcess() throws Exception {
        // BuildConfig.class sits at com/selrorix/galtenex/BuildConfig.class below the classes
        // root, so four getParentFile calls climb galtenex, selrorix and com to reach that root.
        File root = new File(AppRun.class.getClassLoader().getResource("com/selrorix/galtenex/BuildConfig.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile();
        List<File> files = new ArrayList<>();
        collect(new File(root, "com/selrorix/galtenex"), files);
        for (File file : files) {
            // A path such as com/selrorix/galtenex/a/B.class becomes the binary name
            // com.selrorix.galtenex.a.B, and nested classes keep their $, which Class.forName
            // accepts.
            String name = root.toURI().relativize(file.toURI()).getPath().replace('/', '.').replace(".class", "");
            // The class is loaded with initialize false, so the scan itself runs no static
            // initializers.
            Class<?> type = Class.forName(name, false, AppRun.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only a static, non-final field whose type is its own declaring class, the usual
                // lazy singleton holder, is nulled. An accessor that creates the instance on null
                // will then build a fresh one. Final instances, and singletons held in a field of
                // another type, are left alone.
                if (field.getType() == type && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // EventBus keeps its default bus in the static defaultInstance field, and nulling it drops
        // the subscribers that earlier tests registered.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field onPage = SplashActivity.class.getDeclaredField("isOnPage");
        onPage.setAccessible(true);
        onPage.set(null, true);
        // The chat SDK's classes lie outside the scanned package directory, so their login state
        // and message events are cleared through their own methods.
        TIMManager.getInstance().logout();
        MessageEvent.getInstance().clear();
    }

    private static void collect(File dir, List<File> files) {
        // The scan recurses into subdirectories and skips R.class and R$ classes.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) collect(file, files);
            else if (file.getName().endsWith(".class") && !file.getName().equals("R.class") && !file.getName().startsWith("R$")) files.add(file);
        }
    }

    /** Leaves the account signed in, as a login would: its session, its id and its main member in the prefs. */
    public static void storeSession(BackendServer server, BackendServer.Account account, int mainId) {
        PreferencesFactory prefs = PreferencesFactory.getInstance();
        // The session comes from the running server for this account, so the app's later requests
        // are accepted by it; DoctorListFragmentTest passes 0 as mainId.
        prefs.getMainMemberPreferences().put(mainId);
        prefs.getSessionPreferences().put(server.openSession(account));
        prefs.getAccountPreferences().put(account.id);
    }

    /** A signed-in start from the launcher; gives the screen the start routes to. */
    public static Intent startSignedIn(BackendServer server, BackendServer.Account account, int mainId) throws Exception {
        // The prefs are written before launch, so the first screen already finds a signed-in
        // account.
        storeSession(server, account, mainId);
        return nextStarted(launch());
    }

    /** Starts the activity the manifest names as launcher, and taps "allow" on its permission request. */
    public static Activity launch() {
        // The query is limited to the app's package so launcher activities of other packages don't
        // match, and the first match is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the activity is showing
            // and may already have asked for permissions.
            Activity activity = Robolectric.buildActivity(type, main).setup().get();
            allow(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            // A launcher class that can't be loaded fails the test rather than throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    public static void allow(Activity activity) {
        // Only the most recent request is answered, and an activity that asked for nothing is left
        // as it is.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        // Permissions are granted on the application first, so later permission checks also pass.
        // Then the callback is delivered with PERMISSION_GRANTED for every entry, as if each were
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper, with the clock moving, until the condition holds (30 s of real time at most). */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // The deadline uses real time, while each round moves Robolectric's clock 200 ms, so
        // timers and delays in the app fire much faster than in real time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            T value = condition.call();
            // A result counts as met when it is neither null nor Boolean.FALSE. A Boolean
            // condition therefore returns TRUE, and an object condition returns the object itself,
            // as the view lookups in the tests rely on.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            // The short sleep gives work on other threads real time to run between rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        return waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents without a
            // component, such as a chooser, are dropped here while the wait goes on for one that
            // names an activity.
            return intent != null && intent.getComponent() != null ? intent : null;
        });
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Only explicit intents work here. After setup, the looper is idled so that work posted
        // during startup has run before the caller looks.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked") T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Writes what the activity shows to target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view is laid out at a fixed 720×1280 px, so every shot has the same size
        // whatever the device configuration.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs on an existing directory just returns false, and the write goes on.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
