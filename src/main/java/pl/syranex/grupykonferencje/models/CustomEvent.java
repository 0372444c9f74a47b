package pl.syranex.grupykonferencje.models;

import java.util.Map;

/**
 * A usage event: its name, the tour it happened in and any named values.
 */
public interface CustomEvent {
    String getName();
    String getTourId();
    Map<String, String> getValues();
}
