// Stand-in for the map SDK's business feature (boolean, enum or text valued).
package com.yandex.mapkit.search;

import java.util.List;

public final class Feature {
    public static final class FeatureEnumValue {
        private final String name;

        public FeatureEnumValue(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final class VariantValue {
        private final Boolean booleanValue;
        private final List<String> textValue;
        private final List<FeatureEnumValue> enumValue;

        public VariantValue(Boolean booleanValue, List<String> textValue, List<FeatureEnumValue> enumValue) {
            this.booleanValue = booleanValue;
            this.textValue = textValue;
            this.enumValue = enumValue;
        }

        public Boolean getBooleanValue() {
            return booleanValue;
        }

        public List<String> getTextValue() {
            return textValue;
        }

        public List<FeatureEnumValue> getEnumValue() {
            return enumValue;
        }
    }

    private final String id;
    private final String name;
    private final VariantValue value;

    public Feature(String id, String name, VariantValue value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VariantValue getValue() {
        return value;
    }
}
