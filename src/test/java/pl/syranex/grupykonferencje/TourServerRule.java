package pl.syranex.grupykonferencje;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import pl.syranex.grupykonferencje.activities.MainActivity;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.LoginRequest;
import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.preferences.PreferencesInterface;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.DeepLinkUtils;
import tourserver.TourServer;

/**
 * Starts the tour server stand-in with the seed data for each test and points the app's
 * server_url setting at it. Also the waiting that the app's background work needs.
 */
public class TourServerRule extends ExternalResource {

    public static final String TOUR = "5a1b2c3d4e5f600000000001";
    public static final String ENDED_TOUR = "5a1b2c3d4e5f600000000002";
    public static final String COMING_TOUR = "5a1b2c3d4e5f600000000003";
    public static final String ANNA = "5a1b2c3d4e5f600000000101";
    public static final String PIOTR = "5a1b2c3d4e5f600000000102";
    public static final String TOMASZ = "5a1b2c3d4e5f600000000103";
    public static final String PILOT = "5a1b2c3d4e5f600000000201";
    public static final String PILOT_PASSWORD = "madera2026";

    private TourServer server;

    @Override
    protected void before() throws Throwable {
        installContentProviders();
        server = TourServer.start(0, new File("stubs/server"));
        ThisApplication.getInstance().getPreferencesInterface()
                .setPreference(PreferencesInterface.SERVER_URL, server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * As Android does at the app's start: Robolectric creates a provider of the manifest only when
     * it is queried (Picasso takes its context from its provider's onCreate).
     */
    @SuppressWarnings("unchecked")
    private static void installContentProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * Restarts the stand-in on the same port from a changed copy of the seed: what the server
     * holds after changes made elsewhere. Its data counts as changed now.
     */
    public void restartWith(UnaryOperator<String> seedChange) throws IOException {
        int port = Integer.parseInt(server.getBaseUrl().substring(server.getBaseUrl().lastIndexOf(':') + 1));
        server.stop();
        // The server's dates have whole seconds: a second later, its data reads as newer.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Path seed = Files.createTempDirectory("seed");
        Files.writeString(seed.resolve("seed.json"), seedChange.apply(Files.readString(Path.of("stubs/server/seed.json"))));
        Files.createSymbolicLink(seed.resolve("files"), Path.of("stubs/server/files").toAbsolutePath());
        server = TourServer.start(port, seed.toFile());
    }

    public TourServer server() {
        return server;
    }

    /**
     * What a finished login leaves behind, done through the app's own classes on this thread: the
     * link data, the api login and the data update. The pilot password may be null.
     */
    public static void loginAs(String tourId, String userId, boolean pilot, String password) {
        DeepLinkUtils.storeDeepLinkData(tourId, userId, pilot);
        LoginRequest request = ThisApplication.getInstance().getInstanceInterface().loginRequest();
        request.setTourServerId(tourId);
        request.setUserServerId(userId);
        request.setPassword(password);
        ApiResult<LoginResponse> login = ThisApplication.getInstance().getApiInterface().login(request);
        if (!login.isSuccessful()
                || !DataUpdateUtils.loginUpdate(login.getPayload().getTour(), login.getPayload().getUser())) {
            throw new AssertionError("login failed: " + login.getStatusCode());
        }
        ThisApplication.getInstance().resetCurrentSettings();
    }

    /** The main screen as the login opens it. */
    public static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The invitation link of a user to a tour. */
    public static Intent invitation(String tourId, String userId, boolean pilot) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://gik.example/zaproszenie?tourId=" + tourId
                + "&userId=" + userId + "&isPilot=" + pilot));
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The looper's clock goes on with real time, so delayed posts and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
