package com.jallalor.utils.db.api;

/**
 * One stored value of a {@link KeyValueDb}: the key, the value as JSON, and the value's class
 * name to rebuild it.
 */
public class KeyValueColumn {
    private String key;
    private String value;
    private String cls;

    public KeyValueColumn() {
    }

    public KeyValueColumn(String key, String value, String cls) {
        this.key = key;
        this.value = value;
        this.cls = cls;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getCls() {
        return cls;
    }
}
