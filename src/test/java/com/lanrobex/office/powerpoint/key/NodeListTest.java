/*
 * Exercises a list whose list iterator can insert, replace and remove while walking, and whose
 * splitAt cuts the list at an iterator's position into a new list holding the tail. The iterator
 * used for the split stays usable on the kept head. The second test covers empty lists, iterators
 * left open across clear(), and refused null elements. text() reads the list through its plain
 * iterator into ArrayList form for comparison.
 */
package com.lanrobex.office.powerpoint.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class NodeListTest {

    @Test
    public void iteratorEditsTheListAndSplitMovesTheTailIntoANewList() {
        NodeList list = new NodeList();
        for (String s : new String[] {"a", "b", "d", "e"}) {
            list.add(s);
        }
        // The cursor starts before index 2 ("d"); add inserts "c" there and steps past it, so next
        // returns "d".
        ListIterator it = list.listIterator(2);
        it.add("c");
        assertEquals("d", it.next());
        // set replaces the element next just returned, so the following previous returns "D".
        it.set("D");
        assertEquals("D", it.previous());
        assertEquals("c", it.previous());
        // remove drops the element last returned, here "c" from the second previous, not "D".
        it.remove();
        assertEquals("[a, b, D, e]", text(list));

        // Split at "D": this list keeps [a, b], the iterator rests at its end.
        it = list.listIterator(2);
        NodeList tail = list.splitAt(it);
        assertEquals("[a, b]", text(list));
        assertEquals("[D, e]", text(tail));
        assertEquals(2, list.size());
        assertEquals(2, tail.size());
        // After the split the iterator sits at the end of the kept list, so add appends "z" there
        // and not to the tail.
        assertFalse(it.hasNext());
        it.add("z");
        assertEquals("[a, b, z]", text(list));

        // Starts past the last element, so previous walks the tail backwards: "e", then "D".
        ListIterator back = tail.reverseIterator();
        assertEquals("e", back.previous());
        assertEquals("D", back.previous());
        assertFalse(back.hasPrevious());
    }

    @Test
    public void emptyAndClearedListsIterateFromEitherEnd() {
        NodeList list = new NodeList();
        assertFalse(list.listIterator(0).hasNext());
        // A fresh iterator on an empty list can still insert.
        list.listIterator(0).add("x");
        assertEquals("[x]", text(list));

        ListIterator live = list.listIterator();
        list.clear();
        assertTrue(list.isEmpty());
        try {
            // An iterator made before clear() fails even on hasNext, not only when it reads an
            // element.
            live.hasNext();
            fail();
        } catch (ConcurrentModificationException expected) {
        }
        assertFalse(list.listIterator(0).hasNext());
        try {
            list.listIterator().next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        try {
            list.add(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Renders the list in ArrayList's "[a, b]" form so that whole lists compare as strings.
     */
    private static String text(NodeList list) {
        List<Object> out = new ArrayList<Object>();
        for (Iterator it = list.iterator(); it.hasNext();) {
            out.add(it.next());
        }
        return out.toString();
    }
}
