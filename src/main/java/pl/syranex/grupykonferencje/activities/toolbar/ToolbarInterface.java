/*
 * Declares the operations a toolbar offers its screens: title and subtitle text, icon actions
 * keyed by an integer id with a tag and an enabled state, a labelled checkbox whose check state
 * can be set with or without animation, registration of action and checkbox listeners, and a reset
 * that can be animated.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

public interface ToolbarInterface {
	void setTitle(String title);

	void setSubtitle(String subTitle);

	void setMaxVisibleActions(int count);

	void addAction(int id, int iconResId);

	void removeAction(int id);

	void setActionTag(int id, Object tag);

	Object getActionTag(int id);

	void enableAction(int id, boolean enable);

	boolean isActionEnabled(int id);

	void showImage(boolean shown);

	void addToolbarActionListener(ToolbarActionListener listener);

	void removeToolbarActionListener(ToolbarActionListener listener);

	void showCheckbox(boolean shown);

	void setCheckboxLabel(String label);

	void setCheckboxChecked(boolean checked, boolean animate);

	boolean isCheckboxChecked();

	void addToolbarCheckboxListener(ToolbarCheckboxListener listener);

	void removeToolbarCheckboxListener(ToolbarCheckboxListener listener);

	void showTitle(boolean shown);

	void resetToolbar(boolean animate);
}
