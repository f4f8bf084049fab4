/*
 * Checks the generated R classes by reflection, and each test stands on its own. One walks every
 * nested id class and requires the 0x7f package byte, a single type byte per class, distinct type
 * bytes across classes and no repeated id within a class. Another matches each styleable index to
 * its array and to the attribute id stored at that position. The last requires the gms R class to
 * carry exactly the same names and values as the app's R.
 */
package com.solvolio.androidjavautility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class RTest {

    @Test
    public void appIdsHaveOneTypeBytePerClassAndNoSharedId() throws Exception {
        Map<Integer, String> classOfTypeByte = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Skipped because it holds int arrays and array indexes rather than ids.
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = null;
            Map<Integer, String> nameOfId = new HashMap<>();
            for (Field field : type.getDeclaredFields()) {
                String name = "R." + type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                // The unsigned shift keeps the top byte alone, so 0x7f020001 yields 0x7f.
                assertEquals(name + " is not an app id", 0x7f, id >>> 24);
                if (typeByte == null) {
                    // The first field fixes the class's type byte: 0x7f020001 gives 0x02.
                    typeByte = (id >> 16) & 0xff;
                }
                assertEquals(name + " has another type byte", typeByte.intValue(), (id >> 16) & 0xff);
                // A non-null previous value means two fields share one id.
                String other = nameOfId.put(id, field.getName());
                assertNull(name + " has the id of " + other, other);
            }
            // A class with no fields stores under a null key, so a second such class also fails
            // here.
            String other = classOfTypeByte.put(typeByte, type.getSimpleName());
            assertNull("R." + type.getSimpleName() + " has the type byte of R." + other, other);
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttributes() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        List<Field> indexes = new ArrayList<>();
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() == int[].class) {
                arrays.put(field.getName(), (int[]) field.get(null));
            } else {
                indexes.add(field);
            }
        }
        assertFalse(indexes.isEmpty());
        for (Field index : indexes) {
            String name = index.getName();
            String array = null;
            for (String candidate : arrays.keySet()) {
                // Keeps the longest matching array name, so with arrays A and A_B the index A_B_c
                // is assigned to A_B.
                if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertNotNull(name + " belongs to no array", array);
            int[] entries = arrays.get(array);
            int i = index.getInt(null);
            assertTrue(name + " lies outside " + array, i >= 0 && i < entries.length);
            String attribute = name.substring(array.length() + 1);
            // Framework attributes carry the 0x01 package byte instead of an app attr id.
            if (attribute.startsWith("android_")) {
                assertEquals(name + " is not a framework attribute", 0x01, entries[i] >>> 24);
            } else {
                // getField throws if R.attr has no such name, which also fails the test.
                assertEquals(name, R.attr.class.getField(attribute).getInt(null), entries[i]);
            }
        }
    }

    @Test
    public void playServicesRHoldsTheAppsIds() throws Exception {
        Map<String, Map<String, Object>> app = ids(R.class);
        Map<String, Map<String, Object>> playServices = ids(com.google.android.gms.R.class);
        assertEquals("nested classes", app.keySet(), playServices.keySet());
        for (String type : app.keySet()) {
            assertEquals("R." + type, app.get(type), playServices.get(type));
        }
    }

    private static Map<String, Map<String, Object>> ids(Class<?> r) throws IllegalAccessException {
        Map<String, Map<String, Object>> ids = new TreeMap<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            Map<String, Object> fields = new TreeMap<>();
            for (Field field : type.getDeclaredFields()) {
                Object value = field.get(null);
                // Arrays become strings so map equality compares their contents rather than their
                // identity.
                fields.put(field.getName(), value instanceof int[] ? Arrays.toString((int[]) value) : value);
            }
            ids.put(type.getSimpleName(), fields);
        }
        return ids;
    }
}
