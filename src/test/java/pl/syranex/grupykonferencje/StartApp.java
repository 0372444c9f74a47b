package pl.syranex.grupykonferencje;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The start (see README): the tour server stand-in with its seed data, then the app opened by an
 * invitation link the way Android would, until it settles. Prints the screen it ended on and
 * draws it into target/screenshot.png. The link comes from -Dlink, a seeded participant's by
 * default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        Intent intent = link == null || link.isEmpty()
                ? TourServerRule.invitation(TourServerRule.TOUR, TourServerRule.ANNA, false)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));

        Host host = new Host();
        Activity screen = host.run(intent);

        System.out.println("Tour server stand-in: " + tourServer.server().getBaseUrl());
        System.out.println("Link: " + intent.getData());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File screenshot = new File("target/screenshot.png");
        host.screenshot(screenshot);
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
