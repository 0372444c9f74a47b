package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.models.Alarm;

/**
 * A scheduled reminder stored through ActiveAndroid. The name is the alarm's intent action, so a
 * reminder set again for the same tour and interval replaces its row.
 */
@Table(name = AlarmImpl.TABLE)
public class AlarmImpl extends Model implements Alarm {
    public static final String TABLE = "alarms";
    public static final String NAME = "name";

    @Column(name = NAME, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
