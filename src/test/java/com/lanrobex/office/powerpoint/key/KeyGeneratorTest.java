/*
 * Checks that a registry hands back the generator stored under an equal key type, and returns null
 * for a type it does not hold. Generators issue numbered keys with their prefix and read key text
 * back into equal keys. Ids read from text can be reserved so that later ids follow them. The
 * second test covers the refusals: a repeated registration, a reused id and a wrong prefix.
 */
package com.lanrobex.office.powerpoint.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class KeyGeneratorTest {

    private static final KeyType SLIDE = KeyType.of(String.class, "slide");

    @Test
    public void registeredGeneratorHandsOutTypedKeysAndReadsThemBack() {
        GeneratorRegistry registry = new GeneratorRegistry();
        KeyGenerator slides = new KeyGenerator(0, "s");
        registry.register(SLIDE, slides);
        assertSame(slides, registry.getGenerator(KeyType.of(String.class, "slide")));
        assertNull(registry.getGenerator(KeyType.of(String.class, "shape")));

        Key first = slides.generateKey();
        assertEquals("s1", first.toString());
        assertEquals("s2", slides.generateKey().toString());
        // A key read back from its text equals the one handed out.
        assertEquals(first, slides.parseKey("s1"));
        assertEquals(first.hashCode(), slides.parseKey("s1").hashCode());

        // An id read from a file is reserved, and new ids continue after it.
        slides.markUsed(slides.parseKey("s10"));
        // Marking 10 as used moves the counter past it, so ids 3 to 9 are skipped and the next key
        // is 11.
        assertEquals(11, slides.generateKey().getId());
        assertEquals("7", new KeyGenerator(6).generateKey().toString());
    }

    @Test
    public void clashesAndForeignKeysAreRefused() {
        GeneratorRegistry registry = new GeneratorRegistry();
        KeyGenerator slides = new KeyGenerator(0, "s");
        registry.register(SLIDE, slides);
        try {
            // Refused because the type equals SLIDE, even though the generator is a different one.
            registry.register(KeyType.of(String.class, "slide"), new KeyGenerator(0));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Already exists generator.", e.getMessage());
        }

        // This takes id 1, so reserving the parsed "s1" is refused as a duplicate.
        slides.generateKey();
        try {
            slides.markUsed(slides.parseKey("s1"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Key already exists. Key value : 1", e.getMessage());
        }
        try {
            slides.parseKey("x1");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Key 'x1' should have prefix 's'.", e.getMessage());
        }
        // The same id under another type or prefix is another key.
        KeyGenerator shapes = new KeyGenerator(0, "s");
        // Both generators use prefix "s" and id 1, so here only the generator that made a key
        // tells the keys apart.
        registry.register(KeyType.of(String.class, "shape"), shapes);
        assertNotEquals(slides.parseKey("s1"), shapes.parseKey("s1"));
    }
}
