package pl.syranex.grupykonferencje.models;

/**
 * A scheduled reminder; its name is the alarm's intent action.
 */
public interface Alarm {
    String getName();
    void setName(String name);
}
