package pl.syranex.grupykonferencje;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The host's part, as Android would do it: each activity of this app that is started is launched
 * on top, a finished one is closed and its result handed to the one below, until nothing happens
 * for a while. Intents for other apps (mail, dialer, browser) are kept in launchedElsewhere.
 */
public class Host {

    public final List<Intent> launchedElsewhere = new ArrayList<>();
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private final Set<Intent.FilterComparison> startedForResult = new HashSet<>();

    /** Launches the intent's activity and follows what it does; returns the screen it ends on. */
    public Activity run(Intent intent) {
        launch(intent, null);
        return follow();
    }

    /** Follows the activities started and finished, until the screen settles. */
    public Activity follow() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            TourServerRule.waitFor(() -> true);
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else {
                sleep();
            }
        }
        return current();
    }

    private boolean step() {
        ShadowActivity top = shadowOf(current());
        for (ShadowActivity.IntentForResult forResult; (forResult = top.getNextStartedActivityForResult()) != null; ) {
            if (forResult.requestCode >= 0) {
                startedForResult.add(new Intent.FilterComparison(forResult.intent));
            }
        }
        // Robolectric hands the started intents back newest first.
        LinkedList<Intent> started = new LinkedList<>();
        for (Intent next; (next = top.getNextStartedActivity()) != null; ) {
            started.addFirst(next);
        }
        for (Intent next : started) {
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next, startedForResult.contains(new Intent.FilterComparison(next)) ? current().getComponentName() : null);
            } else {
                launchedElsewhere.add(next);
            }
        }
        boolean changed = !started.isEmpty();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && stack.size() > 1) {
                boolean wasTop = controller == stack.getLast();
                stack.remove(controller);
                controller.pause().stop().destroy();
                Intent.FilterComparison request = new Intent.FilterComparison(activity.getIntent());
                if (wasTop) {
                    if (startedForResult.remove(request)) {
                        shadowOf(current()).receiveResult(activity.getIntent(),
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    if (!current().isFinishing()) {
                        stack.getLast().restart().resume();
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    /** A tap on a view of the current screen; the taps' debouncing ends when the looper runs. */
    public void click(int viewId) {
        current().findViewById(viewId).performClick();
        TourServerRule.waitFor(() -> true);
    }

    public Activity current() {
        return stack.getLast().get();
    }

    /** The texts the user sees on the current screen, top to bottom. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Resolves an intent without a component through the manifest's filters, as Android does. A
     * caller is given for an activity started for a result.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, ComponentName caller) {
        if (intent.getComponent() == null) {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.getLast();
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setCallingActivity(caller);
        stack.add(controller.setup());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
