/*
 * Checks the collection builders. listOf wraps its values in order, and mapOf reads alternating
 * key/value varargs, a later key overwriting an earlier one. mapOfArrays pairs keys and values by
 * index and throws IllegalArgumentException naming both lengths when they differ. setOf and
 * setOfArray drop duplicates.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {
    @Test
    public void listOfWrapsTheValues() {
        assertEquals(Collections.emptyList(), CollectionUtils.listOf());
        assertEquals(Arrays.asList("a", "b", "c"), CollectionUtils.listOf("a", "b", "c"));
    }

    @Test
    public void mapOfKeepsTheLastValueOfARepeatedKey() {
        // The pairs are "a"→1, "b"→2, then "a"→3, which replaces 1, leaving two entries.
        Map<String, Integer> map = CollectionUtils.mapOf("a", 1, "b", 2, "a", 3);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertEquals(Integer.valueOf(2), map.get("b"));
    }

    @Test
    public void mapOfArraysPairsByPosition() {
        Map<String, Integer> map = CollectionUtils.mapOfArrays(new String[] {"a", "b"}, new Integer[] {1, 2});
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(2), map.get("b"));
        // Map equality is by entries, so any map type holding just "a"→1 passes.
        assertEquals(Collections.singletonMap("a", 1), CollectionUtils.mapOfArrays(new String[] {"a"}, new Integer[] {1}));
    }

    @Test
    public void mapOfArraysRejectsUnequalLengths() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> CollectionUtils.mapOfArrays(new String[] {"a", "b"}, new Integer[] {1}));
        // The key array's length comes first in the message and the value array's second: 2 != 1.
        assertEquals("Key and values array lengths not equal: 2 != 1", e.getMessage());
    }

    @Test
    public void setOfCollapsesDuplicates() {
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), CollectionUtils.setOf("a", "b", "a"));
    }

    @Test
    public void setOfArrayCollapsesDuplicatesForEverySize() {
        // Inputs of one, four and five elements, with repeats in different positions, must all
        // reduce to their distinct values.
        assertEquals(Collections.singleton("a"), CollectionUtils.setOfArray("a"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), CollectionUtils.setOfArray("a", "b", "b", "a"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), CollectionUtils.setOfArray("a", "b", "c", "a", "c"));
    }
}
