package pl.syranex.grupykonferencje.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.syranex.grupykonferencje.TourServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TourServerRule tourServer = new TourServerRule();

    @Test
    public void invitationLinkLogsParticipantIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                TourServerRule.invitation(TourServerRule.TOUR, TourServerRule.ANNA, false)).setup();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TourServerRule.waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(login.get()).peekNextStartedActivity();
        System.out.println("next: " + next + " " + tourServer.server().getReceived());
    }
}
