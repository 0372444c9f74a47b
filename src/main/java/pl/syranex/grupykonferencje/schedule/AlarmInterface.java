/*
 * Declares alarm scheduling for an event or for a tour; each call returns the set of alarms it
 * created.
 */
package pl.syranex.grupykonferencje.schedule;

import java.util.HashSet;

import pl.syranex.grupykonferencje.models.Alarm;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.Tour;

public interface AlarmInterface {
    HashSet<Alarm> setAlarmFor(Event event);
    HashSet<Alarm> setAlarmFor(Tour tour);
}
