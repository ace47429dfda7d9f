/*
 * Mirrors ArchiveReaderTest from the writing side. Each test feeds one value into a fresh
 * ByteBufferArchiveWriter and compares the bytes written so far with the expected layout, which is
 * the same layout the reader tests decode. Optionals get a leading flag byte, variants a four-byte
 * index into the listed classes, and an AnyCollection a count, a registered type name and the
 * item's data.
 */
package ru.yandex.maps.mapkit.tests;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import junit.framework.TestCase;

import ru.yandex.maps.mapkit.any.AnyCollection;
import ru.yandex.maps.mapkit.internals.AnyCollectionImpl;
import ru.yandex.maps.mapkit.internals.ByteBufferArchiveWriter;
import ru.yandex.maps.mapkit.internals.KnownClasses;

public class ArchiveWriterTest extends TestCase {
    /**
     * Uses position() after writing as the number of bytes written, rewinds to 0 so get() copies
     * exactly those bytes, then compares each byte with the expected int masked to its low 8 bits.
     */
    private static void assertBuffer(
            final ByteBufferArchiveWriter ar,
            final int ... args) {
        final ByteBuffer buf = ar.getBuffer();
        final byte[] data = new byte[buf.position()];
        ((Buffer) buf).position(0);
        buf.get(data);
        assertEquals(args.length, data.length);
        for (int i = 0; i < data.length; ++i) {
            assertEquals((byte)(args[i] & 0xFF), data[i]);
        }
    }

    public void testBooleanTrue() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final boolean t = true;
        ar.add(t);
        assertBuffer(ar, 1);
    }

    public void testBooleanFalse() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final boolean f = false;
        ar.add(f);
        assertBuffer(ar, 0);
    }

    public void testInt() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        // 0x04030201 written low byte first yields 1, 2, 3, 4.
        final int d = 0x04030201;
        ar.add(d);
        assertBuffer(ar, 1, 2, 3, 4);
    }

    public void testFloat() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final float f = 100500.f;
        ar.add(f);
        // Expects the same bytes that ArchiveReaderTest.testFloat decodes back to 100500.
        assertBuffer(ar, 0, 74, 196, 71);
    }

    public void testFloatFractional() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final float f = 0.1005f;
        ar.add(f);
        assertBuffer(ar, 242, 210, 205, 61);
    }

    public void testDouble() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final double d = 100500.;
        ar.add(d);
        assertBuffer(ar, 0, 0, 0, 0, 64, 137, 248, 64);
    }

    public void testString() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final String s = "abcd";
        ar.add(s);
        // The length 4 is written as a four-byte int, then the ASCII bytes.
        assertBuffer(ar, 4, 0, 0, 0, 'a', 'b', 'c', 'd');
    }

    public void testStringCyrillic() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final String s = "\u044F\u044E\u044D\u044C";
        ar.add(s);
        // Byte length 8 because each of the four Cyrillic letters encodes to two UTF-8 bytes.
        assertBuffer(ar, 8, 0, 0, 0,
                209, 143, 209, 142, 209, 141, 209, 140);
    }

    public void testEnumNone() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        ar.addEnum(TestEnum.NONE, TestEnum.class);
        assertBuffer(ar, 0, 0, 0, 0);
    }

    public void testEnumZwei() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        ar.addEnum(TestEnum.ZWEI, TestEnum.class);
        // ZWEI is written as its ordinal 2 in four bytes.
        assertBuffer(ar, 2, 0, 0, 0);
    }

    public void testFoo() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Foo foo = new Foo();
        foo.i = 303240213;
        ar.addStruct(foo, Foo.class);
        // 303240213 is 0x12131415, written low byte first as 0x15, 0x14, 0x13, 0x12.
        assertBuffer(ar, 21, 20, 19, 18);
    }

    public void testBar() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Bar bar = new Bar();
        bar.s = "xyz";
        ar.addStruct(bar, Bar.class);
        assertBuffer(ar, 3, 0, 0, 0, 'x', 'y', 'z');
    }

    public void testList() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final ArrayList<Foo> list = new ArrayList<Foo>();
        list.add(new Foo(303240213));
        list.add(new Foo(1));
        ar.addList(list, Foo.class);
        // The element count comes first, then each Foo's four bytes with no separators.
        assertBuffer(ar, 2, 0, 0, 0, 21, 20, 19, 18, 1, 0, 0, 0);
    }

    public void testListList() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final ArrayList<ArrayList<Foo> > listList = new ArrayList<ArrayList<Foo> >();
        listList.add(new ArrayList<Foo>());
        listList.get(0).add(new Foo(303240213));
        listList.get(0).add(new Foo(1));
        listList.add(new ArrayList<Foo>());
        listList.get(1).add(new Foo(2));
        ar.addListList(listList, Foo.class);
        // Outer count 2, then each inner list prefixed with its own count, 2 and then 1.
        assertBuffer(ar, 2, 0, 0, 0,
				2, 0, 0, 0, 21, 20, 19, 18, 1, 0, 0, 0,
			 	1, 0, 0, 0, 2, 0, 0, 0);
    }

    public void testVariant() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Foo foo = new Foo(303240213);
        ar.addVariant(foo, Foo.class, Bar.class);
        // Foo is first in the class list, so its index 0 precedes its data.
        assertBuffer(ar, 0, 0, 0, 0, 21, 20, 19, 18);
    }

    public void testVariant2() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Bar bar = new Bar("xyz");
        ar.addVariant(bar, Foo.class, Bar.class);
        // Bar is second in the class list, so index 1 precedes its length-prefixed string.
        assertBuffer(ar, 1, 0, 0, 0, 3, 0, 0, 0, 'x', 'y', 'z');
    }

    /**
     * Baz is not among the listed classes; an IndexOutOfBoundsException is caught, and nothing is
     * asserted about the output.
     */
    public void testVariantWrongType() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Baz baz = new Baz(0.5f);
        try {
            ar.addOptionalVariant(baz, Foo.class, Bar.class);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    public void testOptionalVariantUnset() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        ar.addOptionalVariant(null, Foo.class, Bar.class);
        // A null optional variant writes only a zero flag byte, with no index or data.
        assertBuffer(ar, 0);
    }

    public void testOptionalVariantSet() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Bar obj = new Bar("xyz");
        ar.addOptionalVariant(obj, Foo.class, Bar.class);
        // Flag byte 1, then the four-byte index 1 for Bar, then Bar's string.
        assertBuffer(ar, 1, 1, 0, 0, 0, 3, 0, 0, 0, 'x', 'y', 'z');
    }

    /**
     * The expected output is count 1, the registered name "Foo" as a length-prefixed string, then
     * Foo's int 19.
     */
    public void testAnyCollection() {
        KnownClasses.registerType(Foo.class, "Foo");
        KnownClasses.registerType(Bar.class, "Bar");
        KnownClasses.registerType(Baz.class, "Baz");
        final AnyCollection collection = new AnyCollectionImpl();
        final Foo foo = new Foo(19);
        collection.setItem(foo);
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        ar.addStruct(collection, AnyCollection.class);
        assertBuffer(ar,
                1,
                0, 0, 0,
                3,      // Type name length
                0, 0, 0,
                'F', 'o', 'o',
                19, 0, 0, 0     // Object data
        );
    }

    public void testAnyCollection2() {
        KnownClasses.registerType(Foo.class, "Foo");
        KnownClasses.registerType(Bar.class, "Bar");
        KnownClasses.registerType(Baz.class, "Baz");
        final AnyCollection collection = new AnyCollectionImpl();
        final Bar bar = new Bar("bar");
        collection.setItem(bar);
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        ar.addStruct(collection, AnyCollection.class);
        // Bar's data is itself a length-prefixed string, so the type name "Bar" and the value
        // "bar" both appear with a length of 3.
        assertBuffer(ar,
                1,
                0, 0, 0,
                3,      // Type name length
                0, 0, 0,
                'B', 'a', 'r',
                3, 0, 0, 0,     // Object data
                'b', 'a', 'r'
        );
    }


    public void testOptionalNull() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Foo original = null;
        ar.addOptionalStruct(original, Foo.class);
        // A null optional struct writes a single zero byte.
        assertBuffer(ar, 0);
    }

    public void testOptionalSet() {
        final ByteBufferArchiveWriter ar = new ByteBufferArchiveWriter(false);
        final Foo original = new Foo(17);
        ar.addOptionalStruct(original, Foo.class);
        // Flag byte 1, then Foo's int 17 directly, with no index because a struct has only one
        // possible type.
        assertBuffer(ar, 1, 17, 0, 0, 0);
    }
}
