package start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: the manifest's Application, its launcher
 * activity, then every activity that the app starts, against the backend stand-in. Like the system,
 * it pauses and stops the screen that a new one (or another app) covers, hands a finished screen's result to the
 * screen that started it for one, destroys finished screens and resumes the one below. It binds the
 * manifest's services and creates its providers, as the system does for the app's process.
 *
 * Taps and reads go only to what a user sees: a view counts when it and its parents are shown, it has a
 * size, and it lies inside the screen and inside each of its parents, once scrolled into view through
 * its scrolling parents, as a swipe would. A tap is a touch at the view's centre that goes to whatever
 * window and view lie on top there, and the back key goes to the top window, as on a device.
 * All on the phone screen SCREEN; no test changes it.
 * As the window manager and a device's WebView do, a window without FLAG_LAYOUT_NO_LIMITS is kept inside
 * the screen (placeWindows) and a WebView gets its frame at layout (frameWebViews).
 */
public final class Launcher {

    /** A phone's screen (Robolectric's default, 320x470dp, is smaller than any phone the app is for). */
    private static final String SCREEN = "w360dp-h760dp-xhdpi";

    /** The application whose process has had the system's part done (its providers created). */
    private static Application prepared;

    /** The text of the guide over home on the first run. */
    public static final String HOME_GUIDE = "点击底部导航切换题库、课程、论坛、商城和我的";

    /** The password that signIn sets for its new user. */
    public static final String PASSWORD = "abc12345";

    /** The backend stand-in that the app talks to. */
    public static BackendServer backend;
    private static String server;

    /** Every activity started, in order. */
    public final List<Activity> started = new ArrayList<>();

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** A screen started for a result: its caller and the intent that started it. */
    private final Map<Activity, Object[]> forResult = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Set<Activity> ended = new HashSet<>();

    /** follow() returns once nothing has happened for this long (real time), or after FOLLOW_MAX_MS. */
    private static final long QUIET_MS = 400, FOLLOW_MAX_MS = 20_000, PENDING_MS = 2000;
    /** Rx tasks (background and main thread) now running, and those scheduled but not yet run. */
    private static final AtomicInteger RX_RUNNING = new AtomicInteger();
    private static final Map<Runnable, Long> RX_PENDING = new ConcurrentHashMap<>();
    /** ARouter's pool, where a navigation passes the interceptors before it starts its activity: its tasks
     * are counted while queued or running, so that follow() waits for them. */
    private static final AtomicInteger ROUTER_RUNNING = new AtomicInteger();
    private static final ThreadPoolExecutor ROUTER = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
        Thread thread = new Thread(task, "ARouter");
        thread.setDaemon(true);
        return thread;
    }) {
        @Override
        public void execute(Runnable task) {
            ROUTER_RUNNING.incrementAndGet();
            super.execute(() -> {
                try {
                    task.run();
                } finally {
                    ROUTER_RUNNING.decrementAndGet();
                }
            });
        }
    };

    private Launcher() {
    }

    /**
     * Starts the backend stand-in on a free loopback port and points the app's setting at it. A test class
     * run in another Robolectric sandbox (another graphics mode) has its own Launcher class, so its own
     * backend: each call points the setting at this one.
     */
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = new BackendServer();
            server = "http://127.0.0.1:" + backend.start(0) + "/";
        }
        System.setProperty("lorlezo.server", server);
    }

    /** Launches the app and follows it until it rests; then opens the ARouter path, if one is given. */
    public static Launcher launch(String path) {
        watchRx();
        ARouter.setExecutor(ROUTER);
        ReflectionHelpers.setStaticField(LogisticsCenter.class, "executor", ROUTER);
        RuntimeEnvironment.setQualifiers(SCREEN);
        Launcher launcher = new Launcher();
        Application app = RuntimeEnvironment.getApplication();
        mountStorage();
        systemPart(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.start(intent, -1);
        launcher.follow();
        if (path != null && !path.isEmpty()) {
            ARouter.getInstance().build(path).navigation(launcher.top());
            launcher.follow();
        }
        return launcher;
    }

    /**
     * What the system does for the app's process and Robolectric leaves out, once per process: each
     * <provider> of the manifest is created, and a bindService to a <service> of the manifest creates
     * the service and hands its onBind binder to the connection (Robolectric's real service binding).
     * The phone has WeChat (the stand-in WeChat), where the app's shares go.
     */
    private static void systemPart(Application app) {
        System.setProperty("robolectric.bindRealServices", "true");
        if (prepared == app) return;
        prepared = app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            WeChat.install(app);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                ContentProvider made = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
                ContentProviderController.of(made).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on a phone, external storage is mounted (Robolectric's, a temporary folder of each test), with room free
     * (Robolectric's StatFs reports none). Each test is a new process: FileProvider's roots, kept in a static cache,
     * are read again for this test's folder. */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A brand-new user from the app's start: the first run's consent, then newUser; rests on the home page, its
     * first-run guide tapped away. */
    public static Launcher signIn(String phone, String... banks) {
        Launcher l = launch(null);
        if (l.top() instanceof WelcomeActivity) l.tap(R.id.tv_agree);
        l.newUser(phone, banks).expect(HomePageActivity.class);
        if (l.shows(HOME_GUIDE)) l.tapText(HOME_GUIDE);     // the first run's guide over home, gone at a tap
        return l;
    }

    /**
     * A brand-new user on the login screen (a second user logs in there on the same phone): SMS login
     * (the image code and the SMS code that the backend stand-in issued), the new user's password
     * (PASSWORD), the banks named as the chooser lists them, "开始使用"; rests where the app goes then (the
     * screen under the login screen, after a logout). The phone must be one the stand-in has not seen (its
     * Store lasts for the whole test run).
     */
    public Launcher newUser(String phone, String... banks) {
        synchronized (backend.store) {
            if (backend.store.userByPhone(phone, false) != null) throw new IllegalArgumentException(phone + " is not a new user's phone");
        }
        Launcher l = this;
        l.expect(LoginActivity.class);
        l.type(R.id.verify_code_phone, phone);
        l.tap(R.id.verify_code_check_box).tap(R.id.verify_code_get_code);
        String image;
        synchronized (backend.store) {
            image = backend.store.captchas.values().iterator().next();
        }
        l.type(R.id.et_verify_code, image);
        l.tap(R.id.tv_confirm);
        Object[] sms;
        synchronized (backend.store) {
            sms = backend.store.smsCodes.get(phone);
        }
        if (sms == null) throw new AssertionError("no SMS code was issued for " + phone + "\n" + l.screen());
        l.type(R.id.verify_code_msg_verify_code, (String) sms[0]);
        l.tap(R.id.verify_code_login_btn);
        l.type(R.id.modify_psd_psd, PASSWORD).type(R.id.modify_psd_psd_again, PASSWORD).tap(R.id.modify_psd_submit);
        l.expect(TiKuOnlineChooseInterestingActivity.class);
        for (String bank : banks) l.chooseBank(bank);
        l.tapText("开始使用");
        return l;
    }

    /** Taps a bank on the chooser, opening the groups on its left in turn until the bank shows. */
    private void chooseBank(String bank) {
        if (findText(bank) == null) {
            ViewGroup groups = (ViewGroup) find(R.id.rv_tiku_group);
            for (int i = 0; i < groups.getChildCount() && findText(bank) == null; i++) {
                tap(row(groups, i));
            }
        }
        tapText(bank);
    }

    private void expect(Class<? extends Activity> screen) {
        if (top() == null || top().getClass() != screen) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", the app rests on:\n" + screen());
        }
    }

    /** The activity the app rests on: the last one started that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) return started.get(i);
        }
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** Taps the drawn view with this id (in a dialog over the top screen first), then follows. */
    public Launcher tap(int id) {
        return tap(find(id));
    }

    /** Taps the drawn view whose text is exactly this, then follows. */
    public Launcher tapText(String text) {
        View view = findText(text);
        if (view == null) throw new AssertionError("no view draws \"" + text + "\" on:\n" + screen());
        return tap(view);
    }

    /** Taps the drawn view with this id nearest to the view that shows this text (see near), then follows. */
    public Launcher tapIn(String text, int id) {
        return tap(near(text, id));
    }

    /** Taps the row at this position of the drawn list with this id (see row), then follows. */
    public Launcher tapRow(int listId, int position) {
        return tap(row(find(listId), position));
    }

    /**
     * Taps a drawn view as a finger does, then follows: a touch (down, then up) at the centre of the view,
     * delivered to the topmost shown window there (a dialog window, touch-modal, takes any touch while it is
     * up) and dispatched through that window's views. The touch must be taken by the view or one inside it,
     * or by a holder of it that takes touches for what it holds (a clickable row or card, a list's row for its
     * item click); whatever else takes it (a guide layer, an overlay, a dialog, a popup) covers the view,
     * and the tap fails with the screen dump naming it.
     */
    public Launcher tap(View view) {
        if (!drawnAsIs(view)) throw new AssertionError("a tap on a view that is not drawn: " + describe(view) + " on:\n" + screen());
        if (prompt != null && !asker.isFinishing()) throw new AssertionError("the permission prompt covers " + describe(view) + " on:\n" + screen());
        Rect r = onScreen(view);
        View window = windowAt(r.centerX(), r.centerY());
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX() - at[0], r.centerY() - at[1], 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        View taker = window.dispatchTouchEvent(down) ? touchTarget(window) : null;
        MotionEvent up = MotionEvent.obtain(down);
        up.setAction(MotionEvent.ACTION_UP);
        window.dispatchTouchEvent(up);
        boolean holder = taker != null && (taker.isClickable() || taker instanceof AdapterView) && holds(taker, view);
        if (taker == null || !holds(view, taker) && !holder) {
            throw new AssertionError("a tap on " + describe(view) + " is taken by " + (taker == null ? "nothing" : describe(taker))
                    + " in the window " + describe(window) + " on:\n" + screen());
        }
        follow();
        return this;
    }

    /** Swipes the drawn view with this id (see swipe(View, ...)), then follows. */
    public Launcher swipe(int id, float dx, float dy) {
        return swipe(find(id), dx, dy);
    }

    /**
     * Swipes a drawn view as a finger does, then follows: down, a move every 10 ms (10 in all), up, along a line of
     * dx, dy dp through the view's centre, delivered to the topmost shown window there as a tap is; the touch must be
     * taken by the view or one inside it. A left swipe of most of a pager's width turns it on a page; a pull down on
     * a refreshing list refreshes it.
     */
    public Launcher swipe(View view, float dx, float dy) {
        if (!drawnAsIs(view)) throw new AssertionError("a swipe on a view that is not drawn: " + describe(view) + " on:\n" + screen());
        if (prompt != null && !asker.isFinishing()) throw new AssertionError("the permission prompt covers " + describe(view) + " on:\n" + screen());
        Rect r = onScreen(view);
        View window = windowAt(r.centerX(), r.centerY());
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        float density = view.getResources().getDisplayMetrics().density, x = r.centerX() - at[0] - dx * density / 2, y = r.centerY() - at[1] - dy * density / 2;
        long downAt = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(downAt, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : i <= 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x + f * dx * density, y + f * dy * density, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            boolean taken = window.dispatchTouchEvent(e);
            if (i == 0 && (!taken || !holds(view, touchTarget(window)))) {
                throw new AssertionError("a swipe on " + describe(view) + " is taken by " + (taken ? describe(touchTarget(window)) : "nothing") + " on:\n" + screen());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        follow();
        return this;
    }

    /** The back key as the device sends it (down, then up) to the top window that takes keys (a dialog's
     * first), through its views (a focused view's key listener sees it) to its activity or dialog; then follows. */
    public Launcher back() {
        View window = top().getWindow().getDecorView();
        for (View w : windows()) {
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            window = w;
            break;
        }
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        follow();
        return this;
    }

    /** The topmost shown window that a touch at this point of the screen goes to: one that takes touches and
     * holds the point, or a touch-modal one (a dialog, a focusable popup), which takes touches outside it too. */
    private View windowAt(int x, int y) {
        for (View w : windows()) {
            if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams)) return w;
            int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            if (onScreen(w).contains(x, y) || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) return w;
        }
        return top().getWindow().getDecorView();
    }

    /** The view that took the touch just put down: down each ViewGroup's touch target from the window's root. */
    private static View touchTarget(View root) {
        View v = root;
        for (Object target; v instanceof ViewGroup && (target = ReflectionHelpers.getField(v, "mFirstTouchTarget")) != null; ) {
            v = ReflectionHelpers.getField(target, "child");
        }
        return v;
    }

    /** True when inner is outer or lies inside it. */
    private static boolean holds(View outer, View inner) {
        for (Object v = inner; v instanceof View; v = ((View) v).getParent()) if (v == outer) return true;
        return false;
    }

    /** A view as the dump names it (class, id, the first text it shows); a window's root also by its activity or dialog. */
    private static String describe(View v) {
        List<View> texts = new ArrayList<>();
        collect(v, view -> view instanceof TextView && ((TextView) view).getText().length() > 0, texts);
        String text = texts.isEmpty() ? "" : " \"" + ((TextView) texts.get(0)).getText() + "\"";
        Object owner = null;
        if (!(v.getParent() instanceof View)) {
            try {
                owner = ((android.view.Window) ReflectionHelpers.getField(v, "mWindow")).getCallback();
            } catch (RuntimeException notADecor) {
                owner = null;
            }
        }
        if (owner instanceof WindowCallbackWrapper) owner = ((WindowCallbackWrapper) owner).getWrapped();
        return v.getClass().getName() + (v.getId() != View.NO_ID ? " #" + name(v.getId()) : "") + text + (owner == null ? "" : " of " + owner);
    }

    /**
     * The drawn view with this id nearest to the drawn view that shows exactly this text: the first found in
     * the smallest part of the screen that holds both (the row or card that shows the text); fails when none.
     */
    public View near(String text, int id) {
        View shown = findText(text);
        if (shown == null) throw new AssertionError("no view draws \"" + text + "\" on:\n" + screen());
        for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            List<View> found = new ArrayList<>();
            collect(v, view -> view.getId() == id, found);
            View hit = drawn(found);
            if (hit != null) return hit;
        }
        throw new AssertionError("no view #" + name(id) + " is drawn near \"" + text + "\" on:\n" + screen());
    }

    /**
     * The drawn row at this position (of its adapter) in a drawn list (a RecyclerView, ListView or GridView),
     * scrolled into view as a swipe would; fails when the list has no such row.
     */
    public View row(View list, int position) {
        View row = rowAt(list, position);
        if (row == null && list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
        else if (row == null && list instanceof AdapterView) ((AdapterView<?>) list).setSelection(position);
        if (row == null) {
            follow();
            row = rowAt(list, position);
        }
        View drawn = row == null ? null : drawn(java.util.Collections.singletonList(row));
        if (drawn == null) throw new AssertionError("no row " + position + " is drawn in " + describe(list) + " on:\n" + screen());
        return drawn;
    }

    private static View rowAt(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        int i = position - adapterView.getFirstVisiblePosition();
        return i >= 0 && i < adapterView.getChildCount() ? adapterView.getChildAt(i) : null;
    }

    /** Types into the drawn text field with this id. */
    public Launcher type(int id, String text) {
        ((EditText) find(id)).setText(text);
        return this;
    }

    /** The drawn view with this id, in the windows over the top screen first; fails when none. */
    public View find(int id) {
        View v = drawn(all(view -> view.getId() == id));
        if (v == null) throw new AssertionError("no view #" + name(id) + " is drawn on:\n" + screen());
        return v;
    }

    /** The drawn view whose text is exactly this, in the windows over the top screen first, or null. */
    public View findText(String text) {
        return drawn(all(view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())));
    }

    /** True when a view showing exactly this text is drawn (scrolled into view if need be), not faded out. */
    public boolean shows(String text) {
        return drawn(all(view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()) && !faded(view))) != null;
    }

    /** True when a view with this id is drawn (scrolled into view if need be), not faded out. */
    public boolean shows(int id) {
        return drawn(all(view -> view.getId() == id && !faded(view))) != null;
    }

    /** True when the view or a parent is faded to alpha 0: nothing of it is seen. */
    private static boolean faded(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) if (((View) v).getAlpha() == 0) return true;
        return false;
    }

    /** The views that match, window by window (topmost first), in the order of their trees, among the visible. */
    private List<View> all(Predicate<View> match) {
        List<View> out = new ArrayList<>();
        for (View root : windows()) collect(root, match, out);
        return out;
    }

    private static void collect(View view, Predicate<View> match, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (match.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), match, out);
        }
    }

    /** The first of these views that a user sees: as it is, else once a swipe brings it into view. */
    private static View drawn(List<View> views) {
        for (View v : views) if (drawnAsIs(v)) return v;
        for (View v : views) {
            if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) continue;
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (drawnAsIs(v)) return v;
        }
        return null;
    }

    /** Shown, of non-zero size, and inside the screen and each parent (or covering all of it on a side,
     * as a view taller than its scrolling parent does). */
    private static boolean drawnAsIs(View v) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) return false;
        Rect r = onScreen(v);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        if (!inside(r, new Rect(0, 0, screen.widthPixels, screen.heightPixels))) return false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (!inside(r, onScreen((View) p))) return false;
        }
        return true;
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static boolean inside(Rect r, Rect bounds) {
        return bounds.width() > 0 && bounds.height() > 0
                && (r.left >= bounds.left && r.right <= bounds.right || r.left <= bounds.left && r.right >= bounds.right)
                && (r.top >= bounds.top && r.bottom <= bounds.bottom || r.top <= bounds.top && r.bottom >= bounds.bottom);
    }

    /** The top screen's shown windows, topmost first: its dialogs and popups (as on a device, all over the
     * activity's own window, even one shown before that window was added), others over it, then its own. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity activity = top();
        if (activity == null) return out;
        View decor = activity.getWindow().getDecorView();
        try {
            Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
            boolean below = false;
            for (int i = views.size() - 1; i >= 0; i--) {
                View window = views.get(i);
                below |= window == decor;
                Activity owner = ownerOf(window.getContext());
                if (window != decor && window.isShown() && (owner == activity || owner == null && !below)) out.add(window);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        out.add(decor);
        return out;
    }

    private static Activity ownerOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (reuse(cls, intent)) return;
            Activity caller = started.isEmpty() ? null : top();
            ActivityController<? extends Activity> below = caller == null || caller.isFinishing() || stopped.contains(caller)
                    ? null : controllers.get(caller);
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            started.add(activity);
            controllers.put(activity, controller);
            if (requestCode >= 0 && caller != null) forResult.put(activity, new Object[]{caller, intent});
            if (below != null) {
                below.stop();
                stopped.add(caller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The launch modes and flags with which the system brings a running screen to the front instead
     * of making another: singleTask (or singleInstance), singleTop (mode or flag) with the screen on
     * top, CLEAR_TOP with SINGLE_TOP. The screens above it finish, and it gets the intent through
     * onNewIntent. CLEAR_TOP alone finishes the running screen and those above, then makes a new one.
     */
    private boolean reuse(Class<? extends Activity> cls, Intent intent) {
        Activity running = null;
        for (Activity a : started) if (a.getClass() == cls && !a.isFinishing()) running = a;
        if (running == null) return false;
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean reuse = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (singleTop && (clearTop || running == top()));
        if (!reuse && !clearTop) return false;
        for (int i = started.indexOf(running) + (reuse ? 1 : 0); i < started.size(); i++) started.get(i).finish();
        endFinished();
        if (!reuse) return false;
        ActivityController<? extends Activity> c = controllers.get(running);
        if (stopped.remove(running)) c.restart();
        else c.pause();
        c.newIntent(intent);
        c.resume();
        return true;
    }

    /** The request code with which this started intent was started (-1 when not for a result). */
    private int requestCodeOf(Intent intent) {
        Activity any = top();
        if (any == null) return -1;
        ShadowActivity shadow = shadowOf(any);
        for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
            if (r.intent == intent) return r.requestCode;
        }
        return -1;
    }

    /**
     * Finished screens: their result goes to the screen that started them for one, they are
     * destroyed, and the screen now on top, if stopped, is restarted and resumed. True if any.
     */
    private boolean settle() {
        boolean changed = endFinished();
        Activity top = top();
        if (top != null && !top.isFinishing() && away == null && stopped.remove(top)) {
            controllers.get(top).restart().resume();
            changed = true;
        }
        return changed;
    }

    /**
     * An intent to another app (no component of this app, e.g. the WeChat SDK's to WeChat's entry screen): as on a phone, the other app comes to the front,
     * so the top screen is paused and stopped until the user returns (returnToApp).
     */
    private void leave(Intent intent) {
        away = intent;
        Activity top = top();
        if (top == null || top.isFinishing() || stopped.contains(top)) return;
        controllers.get(top).pause().stop();
        stopped.add(top);
    }

    /** The system's permission prompt (its intent) that is up over the screen of asker, until the user answers it. */
    private Intent prompt;
    private Activity asker;

    /** The user answers the system's permission prompt: allows (or denies) every permission it asks for; then follows. */
    public Launcher answerPermissions(boolean allow) {
        if (prompt == null) throw new AssertionError("no permission prompt is up over:\n" + screen());
        String[] names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answered = prompt;
        prompt = null;
        shadowOf(asker).receiveResult(answered, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        follow();
        return this;
    }

    /** The intent to another app that the app was left for, until the user returns; else null. */
    public Intent away;

    /**
     * The user, away in another app for this long (the phone's clock and the app's process run on
     * meanwhile), comes back to the app: its top screen is restarted and resumed, then followed.
     */
    public Launcher returnToApp(Duration awayFor) {
        if (away == null) throw new AssertionError("the app was not left for another app:\n" + screen());
        try {
            Thread.sleep(awayFor.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(awayFor);
        away = null;
        settle();
        follow();
        return this;
    }

    /** Finished screens hand their result to their caller and are destroyed. True if any. */
    private boolean endFinished() {
        boolean changed = false;
        for (Activity a : new ArrayList<>(started)) {
            if (!a.isFinishing() || !ended.add(a)) continue;
            changed = true;
            Object[] request = forResult.remove(a);
            Activity caller = request == null ? null : (Activity) request[0];
            boolean resumeCaller = caller != null && caller == top() && stopped.remove(caller);
            if (resumeCaller) controllers.get(caller).restart();
            if (caller != null && !caller.isFinishing()) {
                shadowOf(caller).receiveResult((Intent) request[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (resumeCaller) controllers.get(caller).resume();
            ActivityController<? extends Activity> c = controllers.remove(a);
            if (!stopped.remove(a)) c.pause().stop();
            c.destroy();
        }
        return changed;
    }

    /**
     * Lets the main looper and the app's background work run, starting each activity launched and
     * settling each finished one, until quiet: no activity started or finished, the main looper idle,
     * no Rx task running, no navigation in ARouter's pool, no backend request in flight. Rx tasks scheduled and not yet run (timers,
     * delays) keep it waiting up to PENDING_MS after it was last busy otherwise, not longer: a
     * repeating timer (a countdown on the main thread) always has its next run scheduled.
     */
    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        long begin = System.currentTimeMillis(), quietSince = begin, lastBusy = begin;
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - begin < FOLLOW_MAX_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View root : windows()) computeScrolls(root);
            placeWindows();
            for (View root : windows()) frameWebViews(root);
            boolean busy = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next, requestCodeOf(next));
                busy = true;
            } else if (next != null && !android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                leave(next); // the permission prompt is the system's dialog over the screen, not another app
                busy = true;
            } else if (next != null) {
                requestCodeOf(next);   // taken off the asker's started-for-result list, as a started screen's is
                prompt = next;
                asker = top();
                busy = true;
            }
            busy |= settle();
            busy |= !shadowOf(Looper.getMainLooper()).isIdle() || RX_RUNNING.get() > 0 || ROUTER_RUNNING.get() > 0 || (backend != null && backend.busy());
            long now = System.currentTimeMillis();
            if (busy) lastBusy = now;
            if (busy || now - lastBusy < PENDING_MS && rxPending()) {
                quietSince = now;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        if (System.currentTimeMillis() - quietSince < QUIET_MS) {
            System.err.println("Launcher.follow: still busy after " + FOLLOW_MAX_MS / 1000 + " s");
        }
    }

    /** What each drawn frame does on a device: every shown view computes its scroll, so that a
     * Scroller-driven scroll (a ViewPager turning to the tapped tab's page) moves on. */
    private static void computeScrolls(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) computeScrolls(group.getChildAt(i));
        }
    }

    /**
     * What the window manager does and Robolectric leaves out: a window that does not ask for
     * FLAG_LAYOUT_NO_LIMITS (a PopupWindow with its clipping on, the default) is kept inside the screen,
     * moved onto it as Gravity.applyDisplay moves it (Robolectric puts it at its x, y as they are); here
     * its x, y are moved by as much and the window is laid out again.
     */
    private static void placeWindows() {
        Object global;
        try {
            global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (View root : new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"))) {
            if (!root.isShown() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((p.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) continue;
            Rect r = onScreen(root);
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            int dx = Math.max(0, -r.left) - Math.max(0, Math.min(r.right - screen.widthPixels, r.left));
            int dy = Math.max(0, -r.top) - Math.max(0, Math.min(r.bottom - screen.heightPixels, r.top));
            if (dx == 0 && dy == 0) continue;
            int gravity = Gravity.getAbsoluteGravity(p.gravity, root.getLayoutDirection());
            p.x += (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -dx : dx;
            p.y += (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -dy : dy;
            ((WindowManager) root.getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).updateViewLayout(root, p);
        }
    }

    /** The web views whose frame is set as on a device. */
    private static final Set<WebView> FRAMED = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * A WebView hands setFrame (its place and size, at layout) to its provider, and on a device the
     * provider sets it through WebView.PrivateAccess.super_setFrame; Robolectric's provider does nothing,
     * so the view stays 0x0. Each shown WebView's provider gets that step (all else goes to Robolectric's),
     * and the view is laid out again.
     */
    private static void frameWebViews(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView && FRAMED.add((WebView) view)) {
            WebView web = (WebView) view;
            Object provider = ReflectionHelpers.getField(web, "mProvider");
            Object access = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebView$PrivateAccess"),
                    ReflectionHelpers.ClassParameter.from(WebView.class, web));
            Class<?> viewDelegate = ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebViewProvider$ViewDelegate");
            Class<?> providerType = ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebViewProvider");
            Object delegate = ReflectionHelpers.callInstanceMethod(provider, "getViewDelegate");
            java.lang.reflect.Method superSetFrame;
            try {
                superSetFrame = access.getClass().getMethod("super_setFrame", int.class, int.class, int.class, int.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            Object framing = Proxy.newProxyInstance(viewDelegate.getClassLoader(), new Class<?>[]{viewDelegate}, (proxy, method, args) ->
                    method.getName().equals("setFrame") ? superSetFrame.invoke(access, args) : method.invoke(delegate, args));
            ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType},
                    (proxy, method, args) -> method.getName().equals("getViewDelegate") ? framing : method.invoke(provider, args)));
            web.requestLayout();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) frameWebViews(group.getChildAt(i));
        }
    }

    /** Counts Rx tasks while they run, and keeps those not yet run, so that follow() can wait for them. */
    private static synchronized void watchRx() {
        if (RxJavaPlugins.getScheduleHandler() != null) return;
        RxJavaPlugins.setScheduleHandler(task -> {
            Runnable[] self = new Runnable[1];
            self[0] = () -> {
                RX_PENDING.remove(self[0]);
                RX_RUNNING.incrementAndGet();
                try {
                    task.run();
                } finally {
                    RX_RUNNING.decrementAndGet();
                }
            };
            RX_PENDING.put(self[0], System.currentTimeMillis());
            return self[0];
        });
    }

    private static boolean rxPending() {
        long now = System.currentTimeMillis();
        RX_PENDING.values().removeIf(at -> now - at > PENDING_MS);
        return !RX_PENDING.isEmpty();
    }

    /** The text dump of the top screen (view ids and texts, dialogs over it first): what save() writes. */
    public String screen() {
        Activity activity = top();
        if (activity == null) return "(no activity)";
        StringBuilder dump = new StringBuilder(activity.getClass().getName()).append('\n');
        if (prompt != null) dump.append("(the system's permission prompt is up: ").append(String.join(", ",
                prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))).append(")\n");
        for (View root : windows()) dump(root, 0, dump);
        return dump.toString();
    }

    /** Saves a PNG of the resting screen (each shown window at its place, the top one last, as the phone shows
     * them) and a text dump (view ids and texts); returns the dump. */
    public String save(File dir) throws IOException {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--) drawWindow(canvas, windows.get(i));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String dump = screen();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.txt"))) {
            out.write(dump.getBytes("UTF-8"));
        }
        return dump;
    }

    /** Draws a window at its place on the screen, over what is drawn, dimmed first where the window dims what is
     * behind it (a dialog's). */
    private static void drawWindow(Canvas canvas, View window) {
        if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Math.round(p.dimAmount * 255) << 24);
        }
        Rect r = onScreen(window);
        canvas.save();
        canvas.translate(r.left, r.top);
        window.draw(canvas);
        canvas.restore();
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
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
        if (view.getWidth() <= 0 || view.getHeight() <= 0) line.append("  (not drawn: ").append(view.getWidth()).append('x').append(view.getHeight()).append(" px)");
        else if (!drawnAsIs(view)) line.append("  (outside the screen or a parent as it stands)");
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
