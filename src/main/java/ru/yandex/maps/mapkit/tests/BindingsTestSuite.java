/*
 * Builds a JUnit suite named after this class, with no tests added.
 */
package ru.yandex.maps.mapkit.tests;

import junit.framework.Test;
import junit.framework.TestSuite;

public class BindingsTestSuite {
    public static Test suite() {
        final TestSuite suite =
                new TestSuite(BindingsTestSuite.class.getName());
        return suite;
    }

}
