/*
 * Shows the current tour's work schedule as a list and, when opened as editable, lets the user set
 * each entry's start and end time and send every entry to the server. Tapping a row opens a
 * start-time picker, and its result opens an end-time picker. Only an end time that is not before
 * the start writes both times into the tapped entry and redraws its row. The fields starts, ends,
 * workSchedule and workSchedulePosition carry one edit across the two dialogs. Saving is started
 * from the toolbar by the base class; it posts all entries and, on success, replaces and stores
 * the tour's schedules before closing.
 */
package pl.syranex.grupykonferencje.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseEditActivity;
import pl.syranex.grupykonferencje.adapters.WorkScheduleAdapter;
import pl.syranex.grupykonferencje.api.ApiResult;
import pl.syranex.grupykonferencje.api.requests.PostWorkScheduleRequest;
import pl.syranex.grupykonferencje.api.responses.PostWorkScheduleResponse;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.layoutmanagers.LinearLayoutManager;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WorkScheduleActivity extends BaseEditActivity implements WorkScheduleAdapter.OnItemClickListener, RadialTimePickerDialogFragment.OnTimeSetListener {

    /**
     * Dialog tags that let onTimeSet tell whether the start picker or the end picker returned.
     */
    private static final String TAG_START_TIME = "tag_start_time";
    private static final String TAG_END_TIME = "tag_end_time";
    /**
     * Times being edited between the two pickers; null until a row is tapped and again after an
     * edit is applied.
     */
    private Calendar starts;
    private Calendar ends;
    private int workSchedulePosition;
    private WorkSchedule workSchedule;
    private WorkScheduleAdapter adapter;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEditable is already set here because super.onCreate reads the intent extra before
        // returning.
        setTitle(getString(isEditable() ? R.string.edycja_godzin : R.string.godziny_dyżurów));
        setupAdapter();
    }

    private void setupAdapter() {
        // recyclerView is already bound at this point, because the base onCreate calls
        // setContentView, which runs the view binding.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = WorkScheduleAdapter.createInstance(getCurrentTour()));
        // In read-only mode no click listener is set, so tapping a row opens no picker.
        if (isEditable())
            adapter.setOnClickListener(this);
    }

    @Override public int getContentViewResId() {
        return R.layout.activity_work_schedule;
    }

    @Override public void onItemClick(int position, int viewType, DateTime date, WorkSchedule schedule) {
        this.workSchedule = schedule;
        this.workSchedulePosition = position;

        // Calendars are created only when no edit is pending; a picker closed without a choice
        // leaves the old values in place for the next tap.
        if (this.starts == null) {
            this.starts = Calendar.getInstance();
            this.ends = Calendar.getInstance();
            // Copies the instant so both calendars start out exactly equal rather than a few
            // milliseconds apart.
            this.ends.setTime(this.starts.getTime());
        }

        // An hour of -1 means the entry has no time yet, so the picker opens at the current time
        // instead.
        if (schedule.getStartsHour() != -1) {
            this.starts.set(Calendar.HOUR_OF_DAY, schedule.getStartsHour());
            this.starts.set(Calendar.MINUTE, schedule.getStartsMinute());
        }

        RadialTimePickerDialogFragment dialog = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this)
                .setStartTime(this.starts.get(Calendar.HOUR_OF_DAY), this.starts.get(Calendar.MINUTE))
                .setForced24hFormat();

        // The tag given here is what onTimeSet compares against to choose the branch.
        dialog.show(getSupportFragmentManager(), TAG_START_TIME);
    }

    @Override public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (dialog.getTag().equals(TAG_START_TIME)) {
            this.starts.set(Calendar.HOUR_OF_DAY, hourOfDay);
            this.starts.set(Calendar.MINUTE, minute);

            // Pushes the end forward so the end picker never opens before the chosen start; for
            // example, a start of 10:00 with an end of 09:00 moves the end to 10:00.
            if (this.ends.before(this.starts)) {
                this.ends.setTime(this.starts.getTime());
            }

            RadialTimePickerDialogFragment d = new RadialTimePickerDialogFragment()
                    .setOnTimeSetListener(this)
                    .setStartTime(this.ends.get(Calendar.HOUR_OF_DAY), this.ends.get(Calendar.MINUTE))
                    .setForced24hFormat();

            d.show(getSupportFragmentManager(), TAG_END_TIME);
        }
        else {
            this.ends.set(Calendar.HOUR_OF_DAY, hourOfDay);
            this.ends.set(Calendar.MINUTE, minute);

            // Both times share one calendar date, so an overnight range such as 22:00 to 06:00 is
            // rejected; the entry stays unchanged and the row must be tapped again.
            if (this.ends.before(this.starts)) {
                this.ends.setTime(this.starts.getTime());
                toast(getString(R.string.czas_konca_dyzuru_musi_byc));
                return;
            }

            updateWorkSchedule();
        }
    }

    private void updateWorkSchedule() {
        workSchedule.setStartsHour(starts.get(Calendar.HOUR_OF_DAY));
        workSchedule.setStartsMinute(starts.get(Calendar.MINUTE));
        workSchedule.setEndsHour(ends.get(Calendar.HOUR_OF_DAY));
        workSchedule.setEndsMinute(ends.get(Calendar.MINUTE));

        // The row is redrawn from the mutated entry, and the edit state is cleared so the next tap
        // starts from fresh calendars.
        adapter.notifyItemChanged(workSchedulePosition);
        workSchedule = null;
        starts = null;
        ends = null;
    }

    @Override public void onSave() {
        final PostWorkScheduleRequest request = ThisApplication.getInstance().getInstanceInterface().postWorkScheduleRequest();
        request.setTourServerId(getCurrentTour().getServerId());
        // Sends a new list filled with the adapter's current entries, so the later copy into the
        // tour holds exactly what was posted.
        request.setWorkSchedule(new LinkedList<>());

        request.getWorkSchedule().addAll(adapter.getSegregation().getSchedules().values());

        showProgressDialog(null);

        // The request runs on an IO thread and its result arrives on the main thread; the binding
        // drops the result if the screen is destroyed first.
        Observable.fromCallable(new Callable<ApiResult<PostWorkScheduleResponse>>() {
            @Override public ApiResult<PostWorkScheduleResponse> call() throws Exception {
                return ThisApplication.getInstance().getApiInterface().postWorkSchedule(request);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ApiResult<PostWorkScheduleResponse>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<ApiResult<PostWorkScheduleResponse>>() {
            @Override public void call(ApiResult<PostWorkScheduleResponse> response) {
                if (response.isSuccessful()) {
                    // The local tour is changed only after the server accepts the request, and
                    // then it is stored as a one-element set.
                    getCurrentTour().getWorkSchedules().clear();
                    getCurrentTour().getWorkSchedules().addAll(request.getWorkSchedule());
                    ThisApplication.getInstance().getStorageInterface().saveTours(CollectionUtils.toHashSet(getCurrentTour()));
                    dismissProgressDialog(getString(R.string.zapisano_zmiany));
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    // A rejected response and a thrown error both show the same message and keep
                    // the screen open, so the user can save again.
                    dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                dismissProgressDialog(getString(R.string.nie_udalo_sie_wyslac_zmian_na_serwer));
            }
        });
    }
}
