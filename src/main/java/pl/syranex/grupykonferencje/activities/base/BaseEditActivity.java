/*
 * Base for screens that show data and can optionally edit it. onCreate inflates the subclass
 * layout, reads the editable flag from the intent and, when it is set, adds Save and Cancel
 * toolbar actions. Save calls the subclass's onSave, and Cancel finishes with RESULT_CANCELED. The
 * static startActivity puts the flag into the intent and returns the request code used.
 */
package pl.syranex.grupykonferencje.activities.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Random;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.toolbar.BaseToolbarActivity;
import pl.syranex.grupykonferencje.activities.toolbar.ToolbarActionListener;

public abstract class BaseEditActivity extends BaseToolbarActivity implements ToolbarActionListener {

    public static final String EDITABLE = "editable";
    private boolean editable;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating here binds the subclass's views before its own onCreate code runs.
        setContentView(getContentViewResId());

        // Without the extra, the screen opens read-only.
        if (getIntent() != null) {
            editable = getIntent().getBooleanExtra(EDITABLE, false);
        }

        resetToolbar(true);

        if (editable) {
            // Action ids 1 and 2 must match the check in onToolbarActionClicked.
            addAction(1, R.string.zapisz);
            addAction(2, R.string.anuluj);
            addToolbarActionListener(this);
        }
    }

    public abstract int getContentViewResId();
    public abstract void onSave();

    public boolean isEditable() {
        return editable;
    }

    public static int startActivity(Fragment fragment, Intent intent, boolean isEditable) {
        return startActivity(fragment, intent, isEditable, 0);
    }

    public static int startActivity(Fragment fragment, Intent intent, boolean isEditable, int requestCode) {
        // Returns 0 and starts nothing when the fragment has no activity.
        if (fragment.getActivity() == null) return 0;
        // A code of 0 or less is replaced by a random one from 1 to 15, since nextInt(15) gives 0
        // to 14; the caller matches results by the returned value.
        if (requestCode <= 0) requestCode = (new Random()).nextInt(15) + 1;
        intent.putExtra(EDITABLE, isEditable);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.stay);
        return requestCode;
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override public void onToolbarActionClicked(int id, Object payload) {
        // Any id other than 1 is treated as cancel.
        if (id == 1)
            this.onSave();
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
