/*
 * Holds one usage event assembled by chained calls. Each with-method sets a field or adds one
 * key-value pair and returns the same object, and the getters return what was set.
 */
package pl.syranex.grupykonferencje.models.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.syranex.grupykonferencje.models.CustomEvent;

/**
 * A usage event built in one chain: new CustomEventImpl().withName(..).withTourId(..)
 * .withValue(key, value).
 */
public class CustomEventImpl implements CustomEvent {
    private String name;
    private String tourId;
    /**
     * LinkedHashMap keeps the pairs in the order withValue added them, and a repeated key replaces
     * its value in its first position. getValues returns this same map.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public CustomEventImpl withName(String name) {
        this.name = name;
        return this;
    }

    public CustomEventImpl withTourId(String tourId) {
        this.tourId = tourId;
        return this;
    }

    public CustomEventImpl withValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTourId() {
        return tourId;
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }
}
