// Stand-in for the map SDK's business phone value.
package com.yandex.mapkit.search;

public final class Phone {
    private final PhoneType type;
    private final String formattedNumber;

    public Phone(PhoneType type, String formattedNumber) {
        this.type = type;
        this.formattedNumber = formattedNumber;
    }

    public PhoneType getType() {
        return type;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }
}
