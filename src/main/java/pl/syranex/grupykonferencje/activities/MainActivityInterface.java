/*
 * Reads and sets the main screen's flag for showing the documents warning.
 */
package pl.syranex.grupykonferencje.activities;

public interface MainActivityInterface {

    boolean showDocumentsWarning();

    void showDocumentWarning(boolean showDocumentWarning);
}
