package pl.syranex.grupykonferencje.models;

/**
 * Kind of a program event, sent to the server by id. An Initial event is a journey: its times read
 * as departure and arrival.
 */
public enum EventType {
    Normal(0),
    Initial(1);

    private final int id;

    EventType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown id gives Normal, never null.
     */
    public static EventType fromId(int id) {
        for (EventType type : values()) {
            if (type.id == id) return type;
        }
        return Normal;
    }
}
