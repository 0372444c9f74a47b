/*
 * Callback for toolbar checkbox changes, receiving the new checked state.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

public interface ToolbarCheckboxListener {
    void onToolbarCheckboxCheckChanged(boolean isChecked);
}
