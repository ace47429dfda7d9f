// Stand-in for the map SDK's search filter (a feature id with boolean or enum values).
package com.yandex.mapkit.search;

import java.util.List;

public final class BusinessFilter {
    public static final class BooleanValue {
        private final boolean value;
        private final Boolean selected;

        public BooleanValue(boolean value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        public boolean getValue() {
            return value;
        }

        public Boolean getSelected() {
            return selected;
        }
    }

    public static final class EnumItem {
        private final String id;
        private final String name;

        public EnumItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static final class EnumValue {
        private final EnumItem value;
        private final Boolean selected;

        public EnumValue(EnumItem value, Boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        public EnumItem getValue() {
            return value;
        }

        public Boolean getSelected() {
            return selected;
        }
    }

    public static final class Values {
        private final List<BooleanValue> booleans;
        private final List<EnumValue> enums;

        private Values(List<BooleanValue> booleans, List<EnumValue> enums) {
            this.booleans = booleans;
            this.enums = enums;
        }

        public static Values fromBooleans(List<BooleanValue> booleans) {
            return new Values(booleans, null);
        }

        public static Values fromEnums(List<EnumValue> enums) {
            return new Values(null, enums);
        }

        public List<BooleanValue> getBooleans() {
            return booleans;
        }

        public List<EnumValue> getEnums() {
            return enums;
        }
    }

    private final String name;
    private final String id;
    private final Values values;

    public BusinessFilter(String id, String name, Values values) {
        this.name = name;
        this.id = id;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Values getValues() {
        return values;
    }
}
