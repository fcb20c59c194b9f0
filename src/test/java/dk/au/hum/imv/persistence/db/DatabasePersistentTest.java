/*
 * Checks how DatabasePersistent decides stored or unsaved state and equality, using the id passed
 * to its constructor.
 */
package dk.au.hum.imv.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatabasePersistentTest {

    /**
     * Each call creates a new object through an empty anonymous subclass, so two calls never give
     * the same instance.
     */
    private static DatabasePersistent bean(long databaseId) {
        return new DatabasePersistent(databaseId) {
        };
    }

    @Test
    public void storedAtAnyIdButMinusOne() {
        // Only NOT_IN_DB_ID_VALUE marks an object as unsaved, so 0 counts as stored.
        assertFalse(bean(DatabasePersistent.NOT_IN_DB_ID_VALUE).isInDatabase());
        assertTrue(bean(0).isInDatabase());
    }

    @Test
    public void storedObjectsAreEqualById() {
        assertEquals(bean(7), bean(7));
        assertEquals(bean(7).hashCode(), bean(7).hashCode());
        assertNotEquals(bean(7), bean(8));
    }

    @Test
    public void unsavedObjectsAreEqualOnlyToThemselves() {
        DatabasePersistent unsaved = bean(DatabasePersistent.NOT_IN_DB_ID_VALUE);
        assertEquals(unsaved, unsaved);
        // Two unsaved objects with the same id are unequal, so unsaved objects compare by identity
        // and not by id.
        assertNotEquals(unsaved, bean(DatabasePersistent.NOT_IN_DB_ID_VALUE));
    }
}
