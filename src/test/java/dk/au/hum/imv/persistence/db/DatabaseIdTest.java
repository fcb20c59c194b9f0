/*
 * Checks DatabaseId's rules: drawn ids pass isValidId, validity starts above 1000, and equality
 * and hash code follow the numeric value.
 */
package dk.au.hum.imv.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatabaseIdTest {

    @Test
    public void drawnIdsAreValid() {
        // One hundred draws make an out-of-range id likely to show up.
        for (int i = 0; i < 100; i++) {
            assertTrue(DatabaseId.isValidId(DatabaseId.getNextDatabaseId().toString()));
        }
    }

    @Test
    public void onlyNumbersAbove1000AreValid() {
        // "1000" is the boundary and is invalid while "1001" is valid; null and non-numeric text
        // return false rather than throwing.
        assertFalse(DatabaseId.isValidId("1000"));
        assertFalse(DatabaseId.isValidId(null));
        assertFalse(DatabaseId.isValidId("Peter"));
        assertTrue(DatabaseId.isValidId("1001"));
    }

    @Test
    public void equalityFollowsTheValue() {
        DatabaseId id = new DatabaseId(4711L);
        assertEquals(id, new DatabaseId(4711L));
        assertEquals(id.hashCode(), new DatabaseId(4711L).hashCode());
        assertNotEquals(id, new DatabaseId(4712L));
    }
}
