/*
 * ToolbarInterface implementation that does nothing: every setter and listener method is empty,
 * isActionEnabled and isCheckboxChecked return false, and getActionTag returns null. Code holding
 * one can call toolbar methods without any toolbar present and without null checks.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

public class SimpleToolbarInterface implements ToolbarInterface {
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public void showImage(boolean visible) {

    }

    @Override
    public void showTitle(boolean visible) {

    }

    @Override
    public void addAction(int tag, int titleResId) {

    }

    @Override
    public void removeAction(int tag) {

    }

    @Override
    public void enableAction(int tag, boolean enable) {

    }

    @Override
    public boolean isActionEnabled(int tag) {
        // Reports every action as disabled, unlike BaseToolbarActivity, which treats tags with no
        // stored state as enabled.
        return false;
    }

    @Override
    public void addToolbarActionListener(ToolbarActionListener listener) {

    }

    @Override
    public void removeToolbarActionListener(ToolbarActionListener listener) {

    }

    @Override
    public void setActionTag(int tag, Object object) {

    }

    @Override
    public Object getActionTag(int tag) {
        return null;
    }

    @Override
    public void setMaxVisibleActions(int maxVisibleActions) {

    }

    @Override
    public void resetToolbar(boolean visible) {

    }

    @Override
    public void showCheckbox(boolean visible) {

    }

    @Override
    public boolean isCheckboxChecked() {
        return false;
    }

    @Override
    public void setCheckboxLabel(String label) {

    }

    @Override
    public void setCheckboxChecked(boolean checked, boolean triggerListeners) {

    }

    @Override
    public void addToolbarCheckboxListener(ToolbarCheckboxListener listener) {

    }

    @Override
    public void removeToolbarCheckboxListener(ToolbarCheckboxListener listener) {

    }
}
