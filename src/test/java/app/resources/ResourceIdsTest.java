/*
 * Reads the nested classes of the app's R and the support library's R by reflection and asserts
 * how their ids and styleable tables are laid out. One test splits each id into a top byte that
 * must be 0x7f, a type byte shared by a whole nested class and used by no other, and an entry
 * numbered densely from zero. The other test checks that each styleable index constant points to
 * the id of its attr inside its array, and that every array slot is covered by an index. Values
 * are read with get(null), so every field must be static and accessible.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

/** Checks, by reflection, the rules that callers of the app's R and the support library's R rest on. */
public class ResourceIdsTest {

    /**
     * Both classes pass the same checks, apart from finality, which is required only of the app's
     * R.
     */
    private static final Class<?>[] R_CLASSES = {com.quadetor.quizzleme.R.class, android.support.v4.R.class};

    private static Class<?> nested(Class<?> r, String name) throws ClassNotFoundException {
        // Nested classes are found by their binary name, so a missing attr or styleable class
        // throws and fails the test.
        return Class.forName(r.getName() + "$" + name);
    }

    private static Map<String, Object> values(Class<?> c) throws IllegalAccessException {
        Map<String, Object> values = new HashMap<>();
        for (Field f : c.getDeclaredFields()) {
            values.put(f.getName(), f.get(null));
        }
        return values;
    }

    @Test
    public void idsArePackageTypeEntryWithOneTypePerClassAndNoGaps() throws Exception {
        for (Class<?> r : R_CLASSES) {
            Set<Integer> typesSeen = new HashSet<>();
            for (Class<?> c : r.getDeclaredClasses()) {
                for (Field f : c.getDeclaredFields()) {
                    assertTrue(c.getName() + "." + f.getName() + " is final",
                            r != com.quadetor.quizzleme.R.class || Modifier.isFinal(f.getModifiers()));
                }
                // Styleable holds arrays and indexes rather than ids, so the other test checks it.
                if (c.getSimpleName().equals("styleable")) {
                    continue;
                }
                Set<Integer> types = new HashSet<>();
                TreeSet<Integer> entries = new TreeSet<>();
                Map<String, Object> ids = values(c);
                for (Map.Entry<String, Object> e : ids.entrySet()) {
                    // For example, 0x7f030002 gives top byte 0x7f, type byte 0x03 and entry 2.
                    int id = (Integer) e.getValue();
                    assertEquals(c.getName() + "." + e.getKey(), 0x7f, id >>> 24);
                    types.add((id >> 16) & 0xff);
                    entries.add(id & 0xffff);
                }
                String where = c.getName();
                // A nested class with no fields fails here, before entries.last() could throw on
                // an empty set.
                assertEquals(where + " type bytes", 1, types.size());
                // add returns false when an earlier nested class of the same R already used this
                // type byte.
                assertTrue(where + " shares its type byte", typesSeen.add(types.iterator().next()));
                assertEquals(where + " entries distinct", ids.size(), entries.size());
                // With distinct entries, a largest entry of size - 1 means the entries are exactly
                // 0 to n - 1.
                assertEquals(where + " entries without gap", ids.size() - 1, (int) entries.last());
            }
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttrs() throws Exception {
        for (Class<?> r : R_CLASSES) {
            Map<String, Object> attrs = values(nested(r, "attr"));
            Map<String, Object> styleable = values(nested(r, "styleable"));
            Map<String, Set<Integer>> indexed = new HashMap<>();
            List<String> arrays = new ArrayList<>();
            // Array names are collected first because HashMap order is arbitrary, so an index may
            // come before its array.
            for (Map.Entry<String, Object> e : styleable.entrySet()) {
                if (e.getValue() instanceof int[]) {
                    arrays.add(e.getKey());
                    indexed.put(e.getKey(), new HashSet<Integer>());
                }
            }
            for (Map.Entry<String, Object> e : styleable.entrySet()) {
                String name = e.getKey();
                if (e.getValue() instanceof int[]) {
                    continue;
                }
                String array = null;
                for (String a : arrays) {
                    // The longest prefix wins, so with arrays A and A_B, the name A_B_c maps to
                    // array A_B and attr c.
                    if (name.startsWith(a + "_") && (array == null || a.length() > array.length())) {
                        array = a;
                    }
                }
                assertNotNull(r.getName() + " styleable " + name + " has no array", array);
                // For example, com_facebook_like_view_object_id yields the attr name object_id.
                String attr = name.substring(array.length() + 1);
                int index = (Integer) e.getValue();
                assertNotNull(r.getName() + " attr " + attr, attrs.get(attr));
                assertEquals(r.getName() + " styleable " + name, attrs.get(attr), ((int[]) styleable.get(array))[index]);
                indexed.get(array).add(index);
            }
            for (String a : arrays) {
                // Indexes are distinct and in range, so a count equal to the array length means
                // every slot is named.
                assertEquals(r.getName() + " styleable " + a + " entries with an index",
                        ((int[]) styleable.get(a)).length, indexed.get(a).size());
            }
        }
    }
}
