/*
 * Declares two analytics hooks: one for an app open and one for a custom event.
 */
package pl.syranex.grupykonferencje.events;

import pl.syranex.grupykonferencje.models.CustomEvent;

public interface EventsLoggingInterface {

    void logAppOpen();

    void logCustomEvent(CustomEvent customEvent);
}
