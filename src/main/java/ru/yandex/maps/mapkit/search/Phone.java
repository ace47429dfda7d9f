/*
 * Holds one phone entry from a search result: its kind, display string, numeric parts and an
 * optional note, and serialize moves them through an Archive. Type and formatted number start as
 * PHONE and an empty string, and their setters pass values to JniHelpers.checkNotNull. Info and
 * the Integer parts stay null until set and go through the archive as optional entries, while
 * number is a plain int that starts at 0.
 */
package ru.yandex.maps.mapkit.search;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class Phone extends Serializable
{
    /**
     * Factory bound to Phone.class, following the same CREATOR pattern as the other Serializable
     * types in this package.
     */
    public static final Serializable$Creator CREATOR = new Serializable$Creator(Phone.class);

    private Phone$PhoneType type = Phone$PhoneType.PHONE;
    private String formattedNumber = "";
    private String info;
    private Integer country;
    private Integer prefix;
    private int number;
    private Integer ext;

    public Phone()
    {

    }

    /**
     * Sets only the required parts through the checked setters; info, country, prefix and ext
     * remain null.
     */
    public Phone(Phone$PhoneType type, String formatedNumber, int number)
    {
        this();

        setType(type);
        setFormattedNumber(formatedNumber);
        setNumber(number);

    }

    /**
     * Same as the three-argument form plus country, prefix and ext, each of which may be null;
     * info is still left null.
     */
    public Phone(Phone$PhoneType type, String formatedNumber, Integer country, Integer prefix, int number, Integer ext)
    {
        this();

        setType(type);
        setFormattedNumber(formatedNumber);
        setCountry(country);
        setPrefix(prefix);
        setNumber(number);
        setExt(ext);
    }

    public Phone$PhoneType getType()
    {
        return this.type;
    }

    public void setType(Phone$PhoneType type)
    {
        JniHelpers.checkNotNull(type);
        this.type = type;
    }

    public String getFormattedNumber()
    {
        return this.formattedNumber;
    }

    public void setFormattedNumber(String formattedNumber)
    {
        JniHelpers.checkNotNull(formattedNumber);
        this.formattedNumber = formattedNumber;
    }

    public String getInfo()
    {
        return this.info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public Integer getCountry()
    {
        return this.country;
    }

    public void setCountry(Integer country)
    {
        this.country = country;
    }

    public Integer getPrefix()
    {
        return this.prefix;
    }

    public void setPrefix(Integer prefix)
    {
        this.prefix = prefix;
    }

    public int getNumber()
    {
        return this.number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public Integer getExt()
    {
        return this.ext;
    }

    public void setExt(Integer ext)
    {
        this.ext = ext;
    }

    /**
     * Passes the fields to the archive one after another and reassigns each from what it returns;
     * nullable fields use addOptional, number and formattedNumber use plain add, and type uses
     * addEnum.
     */
    @Override
    public void serialize(Archive archive)
    {
        type = (Phone$PhoneType)archive.addEnum(type, Phone$PhoneType.class);
        formattedNumber = archive.add(formattedNumber);
        info = archive.addOptional(info);
        country = archive.addOptional(country);
        prefix = archive.addOptional(prefix);
        number = archive.add(number);
        ext = archive.addOptional(ext);
    }
}
