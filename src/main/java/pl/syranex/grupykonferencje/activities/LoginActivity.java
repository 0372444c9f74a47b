/*
 * Drives the sign-in screen: onStart starts a Branch session, stores any deep link tour id, user
 * id and pilot flag, then calls checkLogin, which rereads those values from preferences and sends
 * a login request on an IO thread. A successful result, or a connection failure with a cached tour
 * and user, goes through checkApiResult and performUpdate. Those either route to an ended-tour
 * screen or refresh local data and open MainActivity. A 403 for a pilot reveals the password
 * panel, and the password button calls checkLogin again with the typed text, while the update*
 * helpers toggle the progress, password, login and tour-info panels between these steps.
 */
package pl.syranex.grupykonferencje.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.android.ActivityEvent;

import io.branch.referral.Branch;

import java.net.ConnectException;
import java.net.UnknownHostException;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseActivity;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.LoginRequest;
import pl.syranex.grupykonferencje.api.responses.LoginResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.firebase.MessageService;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;
import pl.syranex.grupykonferencje.models.impl.CustomEventImpl;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.DeepLinkUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A login screen that signs in with the stored deep link data and, for pilots, a password.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Log tag shared by the Branch session callback and the tour info logging.
     */
    private static final String TAG = "branchIO";
    public static final String EXTRA_TOUR_ID = "extra_tour_id";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_IS_PILOT = "extra_is_pilot";

    @BindView(R.id.text_view_user)
    TextView textViewUser;
    @BindView(R.id.layout_tour_info)
    View layoutTourInfo;
    @BindView(R.id.image_view_tour_organizer_logo)
    ImageView imageViewOrganizerLogo;
    @BindView(R.id.text_view_tour)
    TextView textViewTour;
    @BindView(R.id.layout_progress)
    View layoutProgress;
    @BindView(R.id.text_view_progress)
    TextView textViewProgress;
    @BindView(R.id.text_view_password_layout)
    TextView textViewPassword;
    @BindView(R.id.layout_password)
    View layoutPassword;
    @BindView(R.id.text_input_edit_text_password)
    TextInputEditText textInputEditTextPassword;
    @BindView(R.id.text_input_layout_password)
    TextInputLayout textInputLayoutPassword;
    @BindView(R.id.layout_login)
    View layoutLogin;

    /**
     * Event to open in MainActivity after login; set from the launching intent or restored from
     * saved state, and passed on under "event_server_id".
     */
    private String eventServerId;

    /**
     * These three are filled in the Branch callback but overwritten in checkLogin from stored
     * preferences, so the stored values are what the request actually uses.
     */
    private String tourServerId;
    private String userServerId;
    private boolean isPilot;
    /**
     * Whether the password field currently shows plain text; flipped only by the show-password
     * toggle.
     */
    private boolean mPasswordVisible = false;
    /**
     * Set on the first pilot 403; a later 403 then shows the wrong-password error instead of only
     * opening the panel. Kept across recreation through onSaveInstanceState.
     */
    private boolean had403;

    @OnClick(R.id.button_password)
    protected void onButtonPasswordClick() {
        // Clears an earlier error first so a stale message does not remain after a new attempt.
        textInputLayoutPassword.setError(null);

        String pass = textInputEditTextPassword.getText().toString();

        // An empty field is rejected locally with an error on the input layout and no request is
        // sent.
        if (TextUtils.isEmpty(pass)) {
            textInputLayoutPassword.setError(getString(R.string.podaj_haslo));
            return;
        }

        // A non-empty password goes down the same login path as the automatic attempt, only with
        // the password set on the request.
        checkLogin(pass);
    }

    @OnClick(R.id.image_view_clear)
    protected void onClearToggleClick() {
        textInputEditTextPassword.setText("");
    }

    @OnClick(R.id.image_view_show_password)
    protected void onShowPasswordToggleClick() {
        // The selection is read before and restored after because swapping the transformation
        // method can reset the cursor; PasswordTransformationMethod masks the text, null shows it
        // plain.
        if (mPasswordVisible) {
            int selectionEndIndex = textInputEditTextPassword.getSelectionEnd();
            int selectionStartIndex = textInputEditTextPassword.getSelectionStart();
            PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();
            textInputEditTextPassword.setTransformationMethod(passwordTransformationMethod);
            textInputEditTextPassword.setSelection(selectionStartIndex, selectionEndIndex);
            mPasswordVisible = false;
        } else {
            int selectionEndIndex = textInputEditTextPassword.getSelectionEnd();
            int selectionStartIndex = textInputEditTextPassword.getSelectionStart();
            textInputEditTextPassword.setTransformationMethod(null);
            textInputEditTextPassword.setSelection(selectionStartIndex, selectionEndIndex);
            mPasswordVisible = true;
        }
    }

    @OnClick(R.id.text_view_remind_password)
    protected void onRemindPasswordClick() {
        // Without a current tour there is no organizer or pilot to quote, so nothing is sent.
        Tour tour = getCurrentTour();
        if (tour == null) return;

        // The body names the organizer and pilot and asks for the password or a call at the
        // pilot's phone number.
        String contactInfo = "Organizator: " + tour.getOrganizer()
                + "\nPilot: " + tour.getPilot()
                + "\nProsze o wysłanie hasła lub o kontakt telefoniczny pod nr: " + tour.getPilot().getPhone();

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                .parse("mailto:" + "help@support.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Proszę o przypomnienie hasła");
        emailIntent.putExtra(Intent.EXTRA_TEXT, contactInfo);
        startActivity(Intent.createChooser(emailIntent, "Przypomnij hasło"));
    }

    @OnClick(R.id.button_login)
    protected void onButtonLoginClick() {
        // Retries with no password, the same as the automatic attempt, after a failure left the
        // retry panel visible.
        checkLogin(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        getEventLogger().logAppOpen();

        // On recreation only the event id and the 403 flag come back; the intent is read only on
        // first creation, so it cannot overwrite restored state.
        if (savedInstanceState != null) {
            eventServerId = savedInstanceState.getString("eventServerId");
            had403 = savedInstanceState.getBoolean("had403", false);
        } else
            handleEventIdInIntent(getIntent());

        // The layout's own visibility toggle is turned off because the show-password image view
        // handles it.
        textInputLayoutPassword.setPasswordVisibilityToggleEnabled(false);

        textInputEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action submits exactly like the password button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onButtonPasswordClick();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // branch.io related actions
        Branch branch = Branch.getInstance();
        // Hides every panel and shows the signing-in progress before the session callback runs.
        updateLayoutProgress(getString(R.string.logowanie));
        updateLayoutInfo(null, null);
        updateLayoutInfo(false);
        updateLayoutPassword(false);
        updateLayoutLogin(false);
        // Both branches call checkLogin: on success the new deep link values are stored first, on
        // error the attempt uses whatever ids were stored earlier. The intent data is passed so a
        // link that opened the activity can be resolved.
        branch.initSession((referringParams, error) -> {
            if (error == null) {

                tourServerId = referringParams.optString("tourId");
                userServerId = referringParams.optString("userId");
                isPilot = referringParams.optBoolean("isPilot");
                DeepLinkUtils.storeDeepLinkData(tourServerId, userServerId, isPilot);
                checkLogin(null);

            } else {
                Log.i(TAG, error.getMessage());
                checkLogin(null);
            }
        }, getIntent().getData(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Deep link ids are not saved here because checkLogin reads them from preferences on every
        // call.
        outState.putString("eventServerId", eventServerId);
        outState.putBoolean("had403", had403);

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true when an event id was found. A direct "event_server_id" extra wins over a
     * notification "eventId", and for notifications only the first id of a valid PushResult is
     * kept.
     */
    private boolean handleEventIdInIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("event_server_id")) {
                eventServerId = intent.getStringExtra("event_server_id");
                return true;
            }
            if (intent.hasExtra("eventId")) {
                // Activity started from notification tray.
                MessageService.PushResult result = new MessageService.PushResult(intent.getStringExtra("eventId"), intent.getStringExtra("isNew"));
                if (result.isValid()) {
                    eventServerId = result.eventServerIds[0];
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attempts to sign in or register based on current deep link.
     */
    private boolean checkLogin(String pass) {
        hideSoftKeyboard();
        // Ids come from the stored deep link preferences, replacing whatever the fields held;
        // isPilot falls back to false when unset.
        this.userServerId = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_deep_link_user_id", String.class, null);
        this.tourServerId = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_deep_link_tour_id", String.class, null);
        this.isPilot = ThisApplication.getInstance().getPreferencesInterface().getPreference("last_deep_link_is_pilot", Boolean.class, false);
        // A missing user or tour id leaves nothing to sign in with, so the user is sent to
        // SignUpActivity and this screen closes.
        if (TextUtils.isEmpty(userServerId) || TextUtils.isEmpty(tourServerId)) {
            startActivity(SignUpActivity.class);
            finish();
            return false;
        }

        updateLayoutProgress(getString(R.string.logowanie));
        updateLayoutInfo(null, null);
        updateLayoutInfo(false);
        updateLayoutPassword(false);
        updateLayoutLogin(false);
        // Passing true centers the tour info block while the request runs; showing the login or
        // password panel later removes the centering.
        updateTourInfo(true);

        // Kick off a background task to perform the user login attempt.
        LoginRequest loginRequest = ThisApplication.getInstance().getInstanceInterface().loginRequest();
        loginRequest.setUserServerId(userServerId);
        loginRequest.setTourServerId(tourServerId);
        // pass is null for automatic attempts and the typed text for pilot attempts.
        loginRequest.setPassword(pass);

        // The call runs on an IO thread and the result is handled on the main thread; binding
        // until DESTROY drops the result if the activity has been destroyed.
        Observable.fromCallable(() -> ThisApplication.getInstance().getApiInterface().login(loginRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ApiResult<LoginResponse>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(loginResponse -> {

                    // Connection refused or unknown host is treated as offline: the cached current
                    // tour and user are passed as a successful login with the data update skipped,
                    // so with no network a cached session goes straight on.
                    if ((loginResponse.getException() != null && loginResponse.getException() instanceof ConnectException)
                            || loginResponse.getException() instanceof UnknownHostException) {
                        if (checkApiResult(ThisApplication.getInstance().getCurrentTour(), ThisApplication.getInstance().getCurrentUser(), true, true))
                            return;
                    } else {
                        // Otherwise the payload's tour and user fill the greeting and the server's
                        // success flag decides.
                        if (checkApiResult(loginResponse.getPayload().getTour(), loginResponse.getPayload().getUser(), loginResponse.isSuccessful(), false))
                            return;
                    }

                    updateLayoutProgress(null);
                    // Reaching here means login failed. Example: a pilot's first automatic attempt
                    // returns 403, the panel opens with no error and had403 becomes true; a wrong
                    // password then returns 403 again and shows the error. Non-pilots, or any
                    // other status, get the retry button and a toast.
                    if (!isPilot || loginResponse.getStatusCode() != 403) {
                        updateLayoutLogin(true);
                        toast(getString(R.string.nie_udalo_sie_zalogowac));
                    } else {
                        updateLayoutPassword(true);
                        updateLayoutInfo(true);

                        if (had403)
                            textInputLayoutPassword.setError(getString(R.string.niepoprawne_haslo));
                        else had403 = true;
                    }
                }, e -> {
                    // Something unexpected happened.
                    updateLayoutProgress(null);
                    updateLayoutLogin(true);
                    toast(e.getMessage());
                });

        return true;
    }

    /**
     * Fills the greeting, then on success hands off to performUpdate; true tells the caller to
     * stop, false that it must show failure UI.
     */
    private boolean checkApiResult(Tour tour, User user, boolean isSuccessful, boolean skipUpdate) {
        updateLayoutInfo(user, tour);
        if (isSuccessful) {
            performUpdate(tour, user, skipUpdate);
            return true;
        }
        return false;
    }

    private void performUpdate(final Tour tour,
                               final User user,
                               boolean skipUpdate) {
        // An ended tour goes to InactiveTourActivity with the organizer under "tour_name", and
        // this screen closes without updating data.
        if (tour.hasEnded()) {
            Bundle args = new Bundle();
            args.putString("tour_name", tour.getOrganizer());
            startActivity(InactiveTourActivity.class, args);
            finish();
            return;
        }

        // The offline path uses the cached data as it is.
        if (skipUpdate) {
            startActivity();
            return;
        }

        updateLayoutProgress(getString(R.string.aktualizacja_danych));

        // loginUpdate runs on an IO thread; only a result of Boolean true counts as success, while
        // null or false shows the retry panel and a toast.
        Observable.fromCallable(() -> DataUpdateUtils.loginUpdate(tour, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object savedTourClass) {
                        if (savedTourClass == null || !((Boolean) savedTourClass)) {
                            updateLayoutProgress(null);
                            updateLayoutLogin(true);
                            toast(getString(R.string.nie_udalo_sie_zaktualizowac_danych));
                            return;
                        }

                        startActivity();
                    }
                }, e -> {
                    updateLayoutProgress(null);
                    updateLayoutLogin(true);
                    toast(e.getMessage());
                });
    }

    /**
     * Shared end of each successful login, reached after the update or directly on the offline
     * path.
     */
    private void startActivity() {

        // Registers the push token and resets the current settings before moving on.
        sendFirebaseToken();
        ThisApplication.getInstance().resetCurrentSettings();

        Bundle argsBundle = new Bundle();

        // The event id is passed on only when one was found, so MainActivity can open it.
        if (eventServerId != null)
            argsBundle.putString("event_server_id", eventServerId);

        this.logCustomEvent(new CustomEventImpl()
                .withName("login")
                .withTourId(this.tourServerId));

        this.startActivity(MainActivity.class, argsBundle);
        // Finishing removes the login screen from the back stack.
        this.finish();
    }

    /**
     * Always empties the field as well, so a rejected password is cleared when the panel is shown
     * again.
     */
    private void updateLayoutPassword(boolean setVisible) {
        this.layoutPassword.setVisibility(setVisible ? View.VISIBLE : View.GONE);
        this.textInputEditTextPassword.setText("");
    }

    /**
     * With either argument null nothing changes; otherwise it sets the greeting with the first
     * name and the tour name, or empty text when the name is empty.
     */
    private void updateLayoutInfo(User user, Tour tour) {
        if (tour == null || user == null) return;
        this.textViewUser.setText("Witaj, " + user.getFirstName() + "!");
        this.textViewTour.setText(TextUtils.isEmpty(tour.getName()) ? "" : tour.getName());
    }

    /**
     * Shows or hides the greeting and password prompt; when shown, the tour info block is no
     * longer centered in its parent.
     */
    private void updateLayoutInfo(boolean setVisible) {
        this.textViewUser.setVisibility(setVisible ? View.VISIBLE : View.GONE);
        this.textViewPassword.setVisibility(setVisible ? View.VISIBLE : View.GONE);

        if (setVisible)
            addOrRemoveProperty(layoutTourInfo, false);
    }

    /**
     * Null or empty text hides the progress overlay and clears its label; any other text shows it.
     */
    private void updateLayoutProgress(String textProgress) {
        boolean enableLayout = !TextUtils.isEmpty(textProgress);
        this.layoutProgress.setVisibility(enableLayout ? View.VISIBLE : View.GONE);
        this.textViewProgress.setText(!enableLayout ? "" : textProgress);
    }

    /**
     * Showing the retry panel also removes the tour info centering, as the password panel does.
     */
    private void updateLayoutLogin(boolean setVisible) {
        this.layoutLogin.setVisibility(setVisible ? View.VISIBLE : View.GONE);

        if (setVisible)
            addOrRemoveProperty(layoutTourInfo, false);
    }

    /**
     * Requires the view's layout params to be RelativeLayout.LayoutParams, so the view must sit in
     * a RelativeLayout; setLayoutParams is called again so the changed rule takes effect.
     */
    private void addOrRemoveProperty(View view, boolean center) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (!center)
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        else
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        view.setLayoutParams(layoutParams);
    }

    private void updateTourInfo(boolean setVisible) {
        // The tour is read on an IO thread; with no tour the whole block is hidden.
        Observable.fromCallable(LoginActivity.this::getCurrentTour)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tour -> {
                    if (tour == null) {
                        this.layoutTourInfo.setVisibility(View.GONE);
                        return;
                    }
                    Log.d(TAG, "updateTourInfo: name = " + tour.getOrganizer() + " isLoading = " + setVisible);
                    // setVisible marks the loading state here: true centers the block.
                    addOrRemoveProperty(layoutTourInfo, setVisible);

                    // The block is hidden only when both the name and the logo URL are empty.
                    boolean weHaveInfo = !(TextUtils.isEmpty(tour.getName()) && TextUtils.isEmpty(tour.getOrganizerLogoUrl()));
                    this.layoutTourInfo.setVisibility(weHaveInfo ? View.VISIBLE : View.GONE);

                    if (!TextUtils.isEmpty(tour.getName()))
                        this.textViewTour.setText(tour.getName());
                    else this.textViewTour.setVisibility(View.GONE);

                    // The logo loads only in the loading state and only when a URL exists;
                    // Picasso's callback shows the image on success and hides it on error.
                    if (setVisible && !TextUtils.isEmpty(tour.getOrganizerLogoUrl())) {
                        Picasso.get().load(tour.getOrganizerLogoUrl())
                                .into(this.imageViewOrganizerLogo, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        imageViewOrganizerLogo.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        imageViewOrganizerLogo.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        this.imageViewOrganizerLogo.setVisibility(View.GONE);
                    }
                }, e -> {
                    Log.d(TAG, "updateTourInfo: " + e.getMessage());
                });
    }

}
