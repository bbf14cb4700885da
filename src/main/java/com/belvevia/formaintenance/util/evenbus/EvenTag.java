package com.belvevia.formaintenance.util.evenbus;

/**
 * A tagged EventBus message: the tag names the event and val carries its value.
 */
public class EvenTag {
    private final String tag;
    private final Object val;

    /**
     * The constructor is private, so events come only from build. Tag and value are fixed once
     * built.
     */
    private EvenTag(String tag, Object val) {
        this.tag = tag;
        this.val = val;
    }

    public static EvenTag build(String tag, Object val) {
        return new EvenTag(tag, val);
    }

    public String getTag() {
        return tag;
    }

    public Object getVal() {
        return val;
    }
}
