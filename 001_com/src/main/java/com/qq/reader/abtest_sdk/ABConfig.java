package com.qq.reader.abtest_sdk;

import java.util.List;

/**
 * One experiment as the A/B-test server lists it: its key, its name and the values (cases) it
 * can take.
 */
public class ABConfig {

    private final String key;
    private final String name;
    private final List<ABValue> values;

    public ABConfig(String key, String name, List<ABValue> values) {
        this.key = key;
        this.name = name;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<ABValue> getValues() {
        return values;
    }

    public static class ABValue {
        private final String value;
        private final String desc;

        public ABValue(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }
}
