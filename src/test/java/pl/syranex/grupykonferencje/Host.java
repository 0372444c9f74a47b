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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The host's part, as Android would do it: each activity of this app that the current one starts
 * is launched in turn, until nothing new starts for a while. Intents for other apps (mail, dialer,
 * browser) are kept in launchedElsewhere.
 */
public class Host {

    public final List<Intent> launchedElsewhere = new ArrayList<>();
    private ActivityController<? extends Activity> controller;

    /** Launches the intent's activity and follows the activities it starts; returns the last. */
    public Activity run(Intent intent) {
        launch(intent);
        return follow();
    }

    /** Follows the activities the current one starts, until the screen settles. */
    public Activity follow() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2500) {
            TourServerRule.waitFor(() -> true);
            // Robolectric hands the started intents back newest first.
            LinkedList<Intent> started = new LinkedList<>();
            for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                started.addFirst(next);
            }
            if (started.isEmpty()) {
                sleep();
                continue;
            }
            for (Intent next : started) {
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                    }
                    launch(next);
                } else {
                    launchedElsewhere.add(next);
                }
            }
            quietSince = System.currentTimeMillis();
        }
        return controller.get();
    }

    /** A tap on a view of the current screen; the taps' debouncing ends when the looper runs. */
    public void click(int viewId) {
        controller.get().findViewById(viewId).performClick();
        TourServerRule.waitFor(() -> true);
    }

    public Activity current() {
        return controller.get();
    }

    /** The texts the user sees on the current screen, top to bottom. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), texts);
        return texts;
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Resolves an intent without a component through the manifest's filters, as Android does. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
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
        controller = Robolectric.buildActivity(type, intent).setup();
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
