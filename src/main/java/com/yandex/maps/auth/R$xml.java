/*
 * Holds IDs of XML resources, opened with Resources.getXml as an XmlResourceParser.
 */
package com.yandex.maps.auth;

public final class R$xml
{
    public static final int authenticator = 2131034112;
    public static final int authenticator_debug = 2131034113;
    public static final int contacts = 2131034114;
}
