/*
 * Contract for one-time application setup and for copying out the database.
 */
package pl.syranex.grupykonferencje.app;

import android.app.Application;

public interface InitializationInterface {

    void initialize(Application application);

    boolean dumpDatabase();
}
