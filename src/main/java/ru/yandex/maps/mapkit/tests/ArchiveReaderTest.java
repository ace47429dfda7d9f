/*
 * Checks that ByteBufferArchiveReader decodes a compact binary layout. Each test wraps hand-built
 * bytes in a ByteBuffer, calls one reader method and compares the value it returns. The reader
 * uses the same add, addStruct and addList calls as the serialize methods. The argument only
 * selects the overload or supplies a prior value, and the decoded result comes back as the return
 * value. Ints, lengths, counts, enum ordinals and variant indices take four bytes, low byte first.
 * Booleans and optional flags take one byte, and strings are a byte length followed by UTF-8
 * bytes.
 */
package ru.yandex.maps.mapkit.tests;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import junit.framework.TestCase;

import ru.yandex.maps.mapkit.any.AnyCollection;
import ru.yandex.maps.mapkit.internals.AnyCollectionImpl;
import ru.yandex.maps.mapkit.internals.ByteBufferArchiveReader;
import ru.yandex.maps.mapkit.internals.KnownClasses;

public class ArchiveReaderTest extends TestCase {
    /**
     * Builds a buffer from one int per byte, keeping only the low 8 bits so values above 127 can
     * be written unsigned, e.g. 209 is stored as byte -47.
     */
    private static ByteBuffer buffer(final int ... args) {
        byte[] bytes = new byte[args.length];
        for (int i = 0; i < args.length; ++i) {
            bytes[i] = (byte)(args[i] & 0xFF);
        }
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Loads bytes from a text file of two-digit hex pairs, taking the two characters at every
     * third position of each line so that one separator character sits between pairs.
     */
    private static ByteBuffer buffer(final String filename) {
        ArrayList<Integer> list = new ArrayList<Integer>();

        Scanner sc = null;
        try {
            sc = new Scanner(new File(filename));
            while (sc.hasNextLine()) {
                String line = sc.nextLine();

                for (int i = 0; i < line.length(); i += 3) {
                    // Radix 16 turns a pair such as "ff" into 255; a line ending in a single
                    // leftover character makes substring throw StringIndexOutOfBoundsException.
                    list.add(Integer.valueOf(line.substring(i, i + 2), 16));
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file surfaces as an unchecked exception, so callers need no throws clause.
            throw new RuntimeException("FileNotFoundException");
        } finally {
            // sc stays null when the Scanner constructor itself throws, so the close must be
            // guarded.
            if (sc != null) {
                sc.close();
            }
        }

        // Copies into an int array so the varargs overload can do the byte masking and wrapping.
        final int[] data = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            data[i] = list.get(i);
        }
        return buffer(data);
    }

    public void testBooleanTrue() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(1));
        // The false argument only picks the boolean overload; the single byte 1 must decode to
        // true.
        boolean t = ar.add(false);
        assertEquals(true, t);
    }

    public void testBooleanFalse() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0));
        boolean t = ar.add(false);
        assertEquals(false, t);
    }

    /**
     * Byte 218 is neither 0 nor 1: a RuntimeException is caught and ignored, otherwise the value
     * read must be true.
     */
    public void testBooleanInvalid() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(218));
        try {
            boolean t = ar.add(false);
            assertEquals(true, t);
        } catch(RuntimeException e) {
        }
    }

    public void testInt() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(1, 2, 3, 4));
        int d = ar.add(0);
        // Bytes 1, 2, 3, 4 read low byte first give 0x04030201.
        assertEquals(0x4030201, d);
    }

    public void testFloat() {
        // Four bytes read low byte first as an IEEE 754 float, compared within 0.01 because float
        // values are inexact.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0, 74, 196, 71));
        float f = ar.add(0.0f);
        assertEquals(100500.f, f, 0.01f);
    }

    public void testFloatFractional() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(242, 210, 205, 61));
        float f = ar.add(0.0f);
        assertEquals(0.1005f, f, 0.01f);
    }

    public void testDouble() {
        // Eight bytes read low byte first as an IEEE 754 double.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0, 0, 0, 0, 64, 137, 248, 64));
        double d = ar.add(0.0);
        assertEquals(100500., d, 0.01);
    }

    public void testDoubleFractional() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0, 0, 0, 54, 94, 186, 185, 63));
        double d = ar.add(0.0);
        // Uses a much tighter bound than the 0.01 delta of the other double test, so the fraction
        // must survive in full double precision.
        assertTrue(Math.abs(d - 0.1005) < 0.000000001);
    }

    public void testString() {
        // A four-byte length of 4 followed by the raw characters; the null argument only selects
        // the String overload.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(4, 0, 0, 0, 'a', 'b', 'c', 'd'));
        String s = ar.add((String) null);
        assertEquals("abcd", s);
    }

    public void testStringCyrillic() {
        // The length prefix 8 counts UTF-8 bytes, not characters: each of the four Cyrillic
        // letters takes two bytes.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(8, 0, 0, 0,
                209, 143, 209, 142, 209, 141, 209, 140));
        String s = ar.add((String) null);
        assertEquals("\u044F\u044E\u044D\u044C", s);
    }

    public void testEnumNone() {
        // An enum is stored as its four-byte ordinal, so zeros give NONE.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0, 0, 0, 0));
        assertEquals(TestEnum.NONE, (TestEnum)ar.addEnum(TestEnum.NONE, TestEnum.class));
    }

    public void testEnumZwei() {
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(2, 0, 0, 0));
        // Ordinal 2 gives ZWEI even though NONE is passed in, so the passed value does not affect
        // the result.
        assertEquals(TestEnum.ZWEI, (TestEnum)ar.addEnum(TestEnum.NONE, TestEnum.class));
    }

    public void testEnumOutOfIndex() {
        // Ordinal 128 lies outside TestEnum's constants; an IndexOutOfBoundsException is
        // swallowed, and if none is thrown the result must equal ZWEI.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(128, 0, 0, 0));
        try {
            assertEquals(TestEnum.ZWEI, (TestEnum)ar.addEnum(TestEnum.NONE, TestEnum.class));
        } catch(IndexOutOfBoundsException e) {
        }
    }

    public void testFoo() {
        // Foo holds one int: bytes 21, 20, 19, 18 are 0x15, 0x14, 0x13, 0x12, which read low byte
        // first give 0x12131415 = 303240213.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(21, 20, 19, 18));
        Foo foo = ar.addStruct((Foo) null, Foo.class);
        assertEquals(303240213, foo.i);
    }

    public void testBar() {
        // Bar holds one string, and the struct adds no header of its own around that field.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(3, 0, 0, 0, 'x', 'y', 'z'));
        Bar bar = ar.addStruct((Bar) null, Bar.class);
        assertEquals("xyz", bar.s);
    }


    public void testList() {
        // Count 2, then each Foo's four bytes back to back; the second Foo, 1, 0, 0, 0, decodes to
        // 1.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(2, 0, 0, 0, 21, 20, 19, 18, 1, 0, 0, 0));
        final ArrayList<Foo> list = ar.addList((ArrayList<Foo>) null, Foo.class);
        assertEquals(2, list.size());
        assertEquals(303240213, list.get(0).i);
        assertEquals(1, list.get(1).i);
    }

    public void testListList() {
        // Outer count 2, then each inner list with its own count: the first holds 303240213 and 1,
        // the second holds 2.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(2, 0, 0, 0,
				2, 0, 0, 0, 21, 20, 19, 18, 1, 0, 0, 0,
			 	1, 0, 0, 0, 2, 0, 0, 0));
        final ArrayList<ArrayList<Foo> > listList = ar.addListList((ArrayList<ArrayList<Foo> >) null, Foo.class);
        assertEquals(2, listList.size());
        final ArrayList<Foo> list0 = listList.get(0);
        assertEquals(303240213, list0.get(0).i);
        assertEquals(1, list0.get(1).i);
        final ArrayList<Foo> list1 = listList.get(1);
        assertEquals(2, list1.get(0).i);
    }

    public void testVariant() {
        // A leading four-byte index 0 selects the first class listed, Foo, whose int follows.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0, 0, 0, 0, 21, 20, 19, 18));
        FooBarBaz v = ar.addVariant((FooBarBaz) null, Foo.class, Bar.class);
        assertEquals(Foo.class, v.getClass());
        Foo foo = (Foo)v;
        assertEquals(303240213, foo.i);
    }

    public void testVariant2() {
        // Index 1 selects Bar, followed by its length-prefixed string.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(1, 0, 0, 0, 3, 0, 0, 0, 'x', 'y', 'z'));
        FooBarBaz v = ar.addVariant((FooBarBaz) null, Foo.class, Bar.class);
        assertEquals(Bar.class, v.getClass());
        Bar bar = (Bar)v;
        assertEquals("xyz", bar.s);
    }

    public void testVariantWrongOriginal() {
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(1, 0, 0, 0, 3, 0, 0, 0, 'x', 'y', 'z'));
        // An existing Foo passed as the prior value does not fix the type: the index in the stream
        // wins and a new Bar is returned.
        FooBarBaz v = ar.addVariant((FooBarBaz)new Foo(), Foo.class, Bar.class);
        assertEquals(Bar.class, v.getClass());
        Bar bar = (Bar)v;
        assertEquals("xyz", bar.s);
    }

     public void testOptionalVariantUnset() {
        // A single flag byte 0 marks the value as absent and decodes to null.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(0));
        FooBarBaz v = ar.addOptionalVariant((FooBarBaz)null, Foo.class, Bar.class);
        assertNull(v);
    }

    public void testOptionalVariantSet() {
        // Flag byte 1, then index 0 selecting Foo, then Foo's int 128.
        final ByteBufferArchiveReader ar = new ByteBufferArchiveReader(buffer(1, 0, 0, 0, 0, 128, 0, 0, 0));
        FooBarBaz v = ar.addOptionalVariant((FooBarBaz)null, Foo.class, Bar.class);
        Foo foo = (Foo)v;
        assertEquals(128, foo.i);
    }

    public void testMap() {
        // Entry count 2, then for each entry a length-prefixed key and a Foo value: foo maps to 1
        // and bar to 2.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(2, 0, 0, 0, 3, 0, 0, 0, 'f', 'o', 'o',
                    1, 0, 0, 0, 3, 0, 0, 0, 'b', 'a', 'r', 2, 0, 0, 0));
        final HashMap<String, Foo> map = (HashMap<String, Foo>)ar.addMap(null, Foo.class);
        assertEquals(2, map.size());
        assertEquals(1, map.get("foo").i);
        assertEquals(2, map.get("bar").i);
    }

    public void testAnyCollection() {
        // Registers each test class under the name that appears as the type tag in the stream.
        KnownClasses.registerType(Foo.class, "Foo");
        KnownClasses.registerType(Bar.class, "Bar");
        KnownClasses.registerType(Baz.class, "Baz");
        // Item count 1, then the type name as a length-prefixed string, then the object's own
        // bytes.
        final ByteBufferArchiveReader ar =
                new ByteBufferArchiveReader(buffer(
                    1,
                    0, 0, 0,
                    3,      // Type name length
                    0, 0, 0,
                    'F', 'o', 'o',
                    19, 0, 0, 0     // Object data
                ));
        final AnyCollection collection = ar.addStruct((AnyCollectionImpl) null, AnyCollectionImpl.class);
        // Only the class named in the stream is present in the collection.
        assertTrue(collection.hasItem(Foo.class));
        assertFalse(collection.hasItem(Bar.class));
        assertFalse(collection.hasItem(Baz.class));
        final Foo foo = collection.getItem(Foo.class);
        assertEquals(19, foo.i);
    }
}
