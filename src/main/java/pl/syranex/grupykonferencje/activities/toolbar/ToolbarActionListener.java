/*
 * Callback for a clicked toolbar action, receiving its tag and attached object.
 */
package pl.syranex.grupykonferencje.activities.toolbar;

public interface ToolbarActionListener {
    void onToolbarActionClicked(int tag, Object object);
}
