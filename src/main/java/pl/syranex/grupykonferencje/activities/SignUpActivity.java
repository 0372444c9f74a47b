/*
 * Displays the sign-up layout; touch events pass straight to the default handling.
 */
package pl.syranex.grupykonferencje.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseActivity;

public class SignUpActivity extends BaseActivity {

    private static final String TAG = "branchIO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

    int counter;
    AlertDialog dialog;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Finishes this screen, then hands the string, parsed as a URI, to whatever activity handles
     * ACTION_VIEW for it.
     */
    private void startLoginActivity(String code) {
        finish();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(code));
        startActivity(intent);
    }
}
