/*
 * Activity base class that draws a custom toolbar row: a tour logo, a title and subtitle, an
 * optional labelled checkbox, up to two action buttons and an overflow menu for the remaining
 * actions. Callers change it through the ToolbarInterface methods, which store the value in a
 * field and then refresh only the affected views through the update*UI methods. Clicks on the
 * buttons, the overflow menu and the checkbox arrive through the listener interfaces this class
 * implements and are passed on to registered listener sets. resetToolbar(true) creates the action
 * maps and listener sets, so it must run before any action or checkbox method is used.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.activities.base.BaseActivity;
import pl.syranex.grupykonferencje.animations.ResizeAnimation;
import pl.syranex.grupykonferencje.animations.SimpleAnimationListener;
import pl.syranex.grupykonferencje.utils.AnimationUtils;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.DataUpdateUtils;
import pl.syranex.grupykonferencje.utils.FileUtils;
import pl.syranex.grupykonferencje.utils.ObjectUtils;

public class BaseToolbarActivity extends BaseActivity implements ToolbarInterface, View.OnClickListener, PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, DataUpdateUtils.OnUpdateEventSubscriber {

    private static final String TAG = "BaseToolbarActivity";

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_check_box_toolbar)
    View toolbarLayoutCheckbox;

    @BindView(R.id.check_box_toolbar)
    CheckBox toolbarCheckbox;

    @BindView(R.id.text_view_check_box_toolbar)
    TextView toolbarTextViewCheckbox;

    @BindView(R.id.layout_title_toolbar)
    View toolbarLayoutTitle;

    @BindView(R.id.image_view_toolbar)
    ImageView toolbarImageView;

    @BindView(R.id.text_view_title_toolbar)
    TextView toolbarTextViewTitle;

    @BindView(R.id.text_view_subtitle_toolbar)
    TextView toolbarTextViewSubtitle;

    @BindView(R.id.layout_actions_toolbar)
    View toolbarLayoutActions;

    @BindView(R.id.button_action_1_toolbar)
    Button toolbarButtonAction1;

    @BindView(R.id.button_action_2_toolbar)
    Button toolbarButtonAction2;

    @BindView(R.id.image_button_more_toolbar)
    ImageButton toolbarImageButtonMore;

    /**
     * Desired state is kept apart from the views, so setters can skip unchanged values and the
     * update methods can redraw from it at any time.
     */
    private boolean toolbarImageVisible;
    private boolean toolbarTitleVisible;
    private String toolbarTitle;
    private String toolbarSubtitle;

    /**
     * The two action buttons in display order; its length caps how many actions can appear as
     * buttons.
     */
    private Button[] toolbarActionButtons;
    /**
     * How many sorted actions go onto buttons before the rest spill into the overflow menu; it is
     * only set in resetToolbar and setMaxVisibleActions, so it stays between 0 and
     * toolbarActionButtons.length.
     */
    private int toolbarMaxVisibleActions;
    /**
     * Action title by action tag; the tags' numeric order decides both button order and menu
     * order.
     */
    private HashMap<Integer, String> toolbarActions;
    /**
     * Holds only tags whose state was set explicitly; a missing entry counts as enabled (see
     * isActionEnabled).
     */
    private HashMap<Integer, Boolean> toolbarActionEnabled;
    private HashSet<ToolbarActionListener> toolbarActionListeners;
    /**
     * Objects attached to tags, handed back with each click; removeAction leaves them stored.
     */
    private HashMap<Integer, Object> toolbarActionTags;

    /**
     * Starts false, so the first resetToolbar(true) expands the toolbar and a resetToolbar(false)
     * before that does not animate.
     */
    private boolean toolbarVisible = false;
    private boolean toolbarCheckboxVisible;
    private String toolbarCheckboxLabel;
    /**
     * Lowered only while setCheckboxChecked runs for a silent change.
     */
    private boolean toolbarCheckboxTriggerListeners = true;
    private HashSet<ToolbarCheckboxListener> toolbarCheckboxListeners;
    private boolean toolbarLogoVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prepareToolbar();
    }

    /**
     * Installs the toolbar as the support action bar but blanks and hides its built-in title and
     * home icon, because the logo, title and subtitle are drawn by this class's own views.
     */
    private void prepareToolbar() {

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void resetToolbar(boolean visible) {
        // The previous state decides whether an animation runs: hiding animates only from visible,
        // and showing expands only from hidden.
        final boolean hadVisibleToolbar = toolbarVisible;
        toolbarVisible = visible;

        if (!visible) {
            if (hadVisibleToolbar) {
                // Shrinks the toolbar height to 0 over 250 ms and sets it GONE only when the
                // animation ends. The stored title, actions and listeners are left as they were.
                ResizeAnimation anim = new ResizeAnimation(toolbar, 0, true);
                anim.setDuration(250);
                anim.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toolbar.setVisibility(View.GONE);
                    }
                });

                toolbar.startAnimation(anim);
            }
        } else {
            // Showing starts from a clean state: title and logo visible, no title text, no
            // actions, tags or listeners, and the checkbox hidden with its default label.
            toolbarTitleVisible = true;
            toolbarImageVisible = true;
            toolbarTitle = null;
            toolbarSubtitle = null;
            updateTitlesUI();

            // The buttons array is built here, and setMaxVisibleActions and onClick read it, so
            // they also depend on this call having run.
            toolbarActionButtons = new Button[]{
                    toolbarButtonAction1,
                    toolbarButtonAction2
            };

            toolbarMaxVisibleActions = toolbarActionButtons.length;

            toolbarActions = new HashMap<>();
            toolbarActionEnabled = new HashMap<>();
            toolbarActionListeners = new HashSet<>();
            toolbarActionTags = new HashMap<>();
            updateActionsUI();

            toolbarCheckboxTriggerListeners = true;
            toolbarCheckboxVisible = false;
            toolbarCheckboxLabel = getString(R.string.wszystkie);
            toolbarCheckboxListeners = new HashSet<>();
            updateCheckboxUI();

            // Registering again on each reset does not add duplicates, because these setters
            // replace the previous listener.
            toolbarButtonAction1.setOnClickListener(this);
            toolbarButtonAction2.setOnClickListener(this);
            toolbarImageButtonMore.setOnClickListener(this);
            toolbarCheckbox.setOnCheckedChangeListener(this);

            if (!hadVisibleToolbar) {
                AnimationUtils.expand(toolbar);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // Unchanged values skip the view refresh; a null or empty title hides the title view (see
        // updateTitleUI).
        if (ObjectUtils.equals(toolbarTitle, title)) {
            return;
        }

        toolbarTitle = title;
        updateTitleUI();
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (ObjectUtils.equals(toolbarSubtitle, subtitle)) {
            return;
        }

        toolbarSubtitle = subtitle;
        updateSubtitleUI();
    }

    @Override
    public void showImage(boolean visible) {
        if (ObjectUtils.equals(toolbarImageVisible, visible)) {
            return;
        }

        toolbarImageVisible = visible;
        updateImageViewUI();
    }

    @Override
    public void showTitle(boolean visible) {
        if (ObjectUtils.equals(toolbarTitleVisible, visible)) {
            return;
        }

        toolbarTitleVisible = visible;
        updateTitlesUI();
    }

    private void updateTitleUI() {
        if (TextUtils.isEmpty(toolbarTitle)) {
            toolbarTextViewTitle.setVisibility(View.GONE);
        } else {
            toolbarTextViewTitle.setText(toolbarTitle);
            toolbarTextViewTitle.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubtitleUI() {
        if (TextUtils.isEmpty(toolbarSubtitle)) {
            toolbarTextViewSubtitle.setVisibility(View.GONE);
        } else {
            toolbarTextViewSubtitle.setText(toolbarSubtitle);
            toolbarTextViewSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The current tour's logo is shown only when its file exists and is non-empty. Picasso loads
     * it asynchronously, so the view is made visible first and hidden again if loading fails.
     */
    private void updateImageViewUI() {
        Log.d(TAG, "updateImageViewUI");

        if (!toolbarImageVisible) {
            Log.d(TAG, "updateImageViewUI: not visible");
            toolbarImageView.setVisibility(View.GONE);
            return;
        }

        File file = FileUtils.getTourLogoFile(getCurrentTour());

        boolean fileValid = file != null && file.exists() && file.length() > 0;
        if (fileValid) {
            Log.d(TAG, "updateImageViewUI: loading file: " + file);
            toolbarImageView.setVisibility(View.VISIBLE);
            Picasso.get().load(file).into(toolbarImageView, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "updateImageViewUI: file loaded");
                }

                @Override
                public void onError(Exception e) {
                    Log.d(TAG, "updateImageViewUI: file load failed");
                    toolbarImageView.setVisibility(View.GONE);
                }
            });

        } else {
            Log.d(TAG, "updateImageViewUI: invalid file");
            toolbarImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The whole title block is hidden first, so with showTitle(false) it stays hidden and the logo
     * file is not touched; otherwise logo, title and subtitle are refreshed before the block is
     * shown.
     */
    private void updateTitlesUI() {
        toolbarLayoutTitle.setVisibility(View.GONE);

        if (!toolbarTitleVisible) {
            return;
        }

        updateImageViewUI();

        updateTitleUI();

        updateSubtitleUI();

        toolbarLayoutTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAction(int tag, int titleResId) {
        // An existing tag keeps its place in the sorted order, so only its own button is
        // refreshed. A new tag may move other actions between the buttons and the overflow, so
        // everything is laid out again.
        if (toolbarActions.containsKey(tag)) {
            toolbarActions.put(tag, getString(titleResId));
            updateActionUI(tag);
        } else {
            toolbarActions.put(tag, getString(titleResId));
            updateActionsUI();
        }
    }

    @Override
    public void setActionTag(int tag, Object object) {
        toolbarActionTags.put(tag, object);
    }

    @Override
    public Object getActionTag(int tag) {
        return toolbarActionTags.get(tag);
    }

    @Override
    public void removeAction(int tag) {
        // Map.remove returns null for an unknown tag, so removing an absent action does no UI
        // work. The enabled flag and the attached object stay stored, and a tag added again later
        // keeps them.
        if (toolbarActions.remove(tag) != null) {
            updateActionsUI();
        }
    }

    @Override
    public void enableAction(int tag, boolean enable) {
        // Enable state for an unknown tag is ignored, so enableAction has effect only after
        // addAction.
        if (toolbarActions.containsKey(tag)) {
            toolbarActionEnabled.put(tag, enable);
            updateActionUI(tag);
        }
    }

    @Override
    public void addToolbarActionListener(ToolbarActionListener listener) {
        toolbarActionListeners.add(listener);
    }

    @Override
    public void removeToolbarActionListener(ToolbarActionListener listener) {
        toolbarActionListeners.remove(listener);
    }

    @Override
    public void setMaxVisibleActions(int maxVisibleActions) {
        // Clamped to the two buttons: for example 5 becomes 2, and -1 becomes 0, which sends every
        // action to the overflow menu.
        if (maxVisibleActions < 0) {
            maxVisibleActions = 0;
        } else if (maxVisibleActions > toolbarActionButtons.length) {
            maxVisibleActions = toolbarActionButtons.length;
        }

        toolbarMaxVisibleActions = maxVisibleActions;
        updateActionsUI();
    }

    @Override
    public boolean isActionEnabled(int tag) {
        Boolean enabled = toolbarActionEnabled.get(tag);
        // A missing entry counts as enabled, so a freshly added action is clickable.
        return enabled == null || enabled;
    }

    // With excludeVisible, the actions shown as buttons are skipped, leaving the overflow ones.
    private List<Integer> getSortedActionIds(boolean excludeVisible) {
        // Example: tags {10, 3, 7} sort to [3, 7, 10]; with two visible actions the overflow call
        // removes 3 and 7 and returns [10]. The removals need more actions than visible slots,
        // which holds when the overflow button calls this, because that button only appears in
        // that case.
        List<Integer> list = new LinkedList<>(toolbarActions.keySet());
        Collections.sort(list);

        if (excludeVisible) {
            int visible = toolbarMaxVisibleActions;
            while (visible-- > 0) {
                list.remove(0);
            }
        }

        return list;
    }

    private void updateActionsUI() {
        // Everything starts hidden, so with no actions the whole actions area stays GONE.
        toolbarLayoutActions.setVisibility(View.GONE);

        if (toolbarActions.size() == 0) {
            return;
        }

        for (Button button : toolbarActionButtons) {
            button.setVisibility(View.GONE);
        }

        toolbarImageButtonMore.setVisibility(View.GONE);

        int index = 0;
        // Sorted tags fill the buttons left to right, and the first tag past
        // toolbarMaxVisibleActions reveals the overflow button. Each button keeps its tag, so
        // onClick can map it back.
        for (int actionTag : getSortedActionIds(false)) {
            if (index >= toolbarMaxVisibleActions) {
                toolbarImageButtonMore.setVisibility(View.VISIBLE);
                break;
            }

            Button button = toolbarActionButtons[index];
            button.setVisibility(View.VISIBLE);
            button.setText(toolbarActions.get(actionTag));
            button.setEnabled(isActionEnabled(actionTag));
            button.setTag(actionTag);

            index++;
        }

        toolbarLayoutActions.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the same sorted order as updateActionsUI to find the button that shows the tag. A tag
     * in the overflow menu needs no work, because the menu is rebuilt from toolbarActions each
     * time it opens.
     */
    private void updateActionUI(int tag) {
        int index = 0;
        for (int actionTag : getSortedActionIds(false)) {
            if (index >= toolbarMaxVisibleActions) {
                break;
            }

            if (actionTag == tag) {
                Button button = toolbarActionButtons[index];
                button.setVisibility(View.INVISIBLE);
                button.setText(toolbarActions.get(tag));
                button.setEnabled(isActionEnabled(tag));
                button.setVisibility(View.VISIBLE);
                break;
            }

            index++;
        }
    }

    /**
     * Returns true only when the tag is an Integer naming a registered, enabled action and at
     * least one listener exists. Each listener then gets the tag and any object stored with
     * setActionTag, and the result doubles as the menu-click result.
     */
    private boolean notifyToolbarActionListeners(Object tagObject) {
        if (tagObject == null || !(tagObject instanceof Integer)) {
            return false;
        }

        final int actionTag = (int) tagObject;

        if (toolbarActionListeners.size() == 0 || !toolbarActions.keySet().contains(actionTag) || !isActionEnabled(actionTag)) {
            return false;
        }

        CollectionUtils.onIterator(toolbarActionListeners.iterator(), new CollectionUtils.OnIteratorListener<ToolbarActionListener>() {
            @Override
            public boolean onIterator(Iterator<ToolbarActionListener> iterator, ToolbarActionListener o, int index) {

                o.onToolbarActionClicked(actionTag, getActionTag(actionTag));
                return false;
            }
        });

        return true;
    }

    @Override
    public void showCheckbox(boolean visible) {
        if (ObjectUtils.equals(toolbarCheckboxVisible, visible)) {
            return;
        }

        toolbarCheckboxVisible = visible;
        updateCheckboxUI();
    }

    @Override
    public boolean isCheckboxChecked() {
        // A hidden checkbox always reports unchecked, whatever the view holds.
        return toolbarCheckboxVisible && toolbarCheckbox.isChecked();
    }

    @Override
    public void setCheckboxLabel(String label) {
        if (ObjectUtils.equals(toolbarCheckboxLabel, label)) {
            return;
        }

        toolbarCheckboxLabel = label;
        updateCheckboxLabelUI();
    }

    @Override
    public void setCheckboxChecked(boolean checked, boolean triggerListeners) {
        // Does nothing when the state already matches, so no change event is raised.
        if (ObjectUtils.equals(toolbarCheckbox.isChecked(), checked)) {
            return;
        }

        // CompoundButton.setChecked calls onCheckedChanged synchronously, so lowering the flag
        // around it silences exactly this change; the flag returns to true right after.
        toolbarCheckboxTriggerListeners = triggerListeners;
        toolbarCheckbox.setChecked(checked);
        toolbarCheckboxTriggerListeners = true;
    }

    @Override
    public void addToolbarCheckboxListener(ToolbarCheckboxListener listener) {
        toolbarCheckboxListeners.add(listener);
    }

    @Override
    public void removeToolbarCheckboxListener(ToolbarCheckboxListener listener) {
        toolbarCheckboxListeners.remove(listener);
    }

    private void updateCheckboxLabelUI() {
        if (TextUtils.isEmpty(toolbarCheckboxLabel)) {
            toolbarTextViewCheckbox.setVisibility(View.GONE);
        } else {
            toolbarTextViewCheckbox.setText(toolbarCheckboxLabel);
            toolbarTextViewCheckbox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is refreshed only while the checkbox is shown; a hidden checkbox leaves its layout
     * GONE.
     */
    private void updateCheckboxUI() {
        toolbarLayoutCheckbox.setVisibility(View.GONE);

        if (!toolbarCheckboxVisible) {
            return;
        }

        updateCheckboxLabelUI();

        toolbarLayoutCheckbox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Action buttons are matched by view id and pass on the tag set in updateActionsUI.
        for (Button button : toolbarActionButtons) {
            if (button.getId() == view.getId()) {
                notifyToolbarActionListeners(view.getTag());
                return;
            }
        }

        if (view.getId() == toolbarImageButtonMore.getId()) {
            // The overflow menu is rebuilt on each tap from the sorted tags beyond the visible
            // buttons. Each item uses the tag as both id and order, so menu order matches tag
            // order and onMenuItemClick can pass the id straight on.
            PopupMenu popup = new PopupMenu(this, toolbarImageButtonMore);
            popup.setOnMenuItemClickListener(this);

            for (int actionId : getSortedActionIds(true)) {
                popup.getMenu().add(1, actionId, actionId, toolbarActions.get(actionId)).setEnabled(isActionEnabled(actionId));
            }

            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return notifyToolbarActionListeners(menuItem.getItemId());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        notifyToolbarCheckboxListeners(isChecked);
    }

    private void notifyToolbarCheckboxListeners(final boolean isChecked) {
        // Changes go unreported while the checkbox is hidden, while no listener is registered, or
        // during a silent setCheckboxChecked.
        if (!toolbarCheckboxVisible || toolbarCheckboxListeners.size() == 0 || !toolbarCheckboxTriggerListeners) {
            return;
        }

        CollectionUtils.onIterator(toolbarCheckboxListeners.iterator(), new CollectionUtils.OnIteratorListener<ToolbarCheckboxListener>() {
            @Override
            public boolean onIterator(Iterator<ToolbarCheckboxListener> iterator, ToolbarCheckboxListener toolbarCheckboxListener, int index) {
                toolbarCheckboxListener.onToolbarCheckboxCheckChanged(isChecked);
                return false;
            }
        });
    }

    @Override
    public void onUpdateEvent(DataUpdateUtils.UpdateEvent event) {
        // Only logo updates matter here; they reload the image, which still respects the showImage
        // setting.
        if (event instanceof DataUpdateUtils.TourLogoUpdatedEvent) {
            updateImageViewUI();
        }
    }
}
