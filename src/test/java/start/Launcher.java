package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: the manifest's Application, its launcher
 * activity, then every activity that the app starts, against the backend stand-in.
 */
public final class Launcher {

    /** The backend stand-in that the app talks to. */
    public static BackendServer backend;

    /** Every activity started, in order. */
    public final List<Activity> started = new ArrayList<>();

    private Launcher() {
    }

    /** Starts the backend stand-in on a free loopback port and points the app's setting at it. */
    public static void startBackend() throws IOException {
        if (System.getProperty("lorlezo.server") == null) {
            backend = new BackendServer();
            int port = backend.start(0);
            System.setProperty("lorlezo.server", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Launches the app and follows it until it rests; then opens the ARouter path, if one is given. */
    public static Launcher launch(String path) {
        Launcher launcher = new Launcher();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.start(intent);
        launcher.follow();
        if (path != null && !path.isEmpty()) {
            ARouter.getInstance().build(path).navigation(launcher.top());
            launcher.follow();
        }
        return launcher;
    }

    /** The activity the app rests on: the last one started that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) return started.get(i);
        }
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the app's background work run, starting each activity launched, until quiet. */
    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Saves a PNG of the resting screen and a text dump (view ids and texts); returns the dump. */
    public String save(File dir) throws IOException {
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder dump = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(root, 0, dump);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.txt"))) {
            out.write(dump.toString().getBytes("UTF-8"));
        }
        return dump.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                id = String.valueOf(view.getId());
            }
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (!id.isEmpty()) line.append(" #").append(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
