/*
 * Generates random ids above 1000 and wraps a non-null Long in a value object whose equality and
 * hash depend only on that number; isValidId accepts exactly the strings that parse to a number in
 * that same range.
 */
package dk.au.hum.imv.persistence.db;

import java.util.Random;

/**
 * A class for handling unique id values for objects persisted in an SQL database.
 */
public class DatabaseId {

    private static Random random = new Random();

    public static Long getNextId() {
        long id;
        // Redraws while the value is 1000 or less, so a draw of -7 or 500 is discarded and 4321 is
        // returned.
        for (id = random.nextLong(); id <= 1000; id = random.nextLong()) {
        }
        id = Math.abs(id);
        return new Long(id);
    }

    public static DatabaseId getNextDatabaseId() {
        return new DatabaseId(getNextId());
    }

    public static final Long NOT_IN_DB_ID_VALUE = new Long(-1);
    private Long id = NOT_IN_DB_ID_VALUE;

    public DatabaseId(Long id) {
        if (id == null) {
            throw new NullPointerException("id cannot be null");
        }
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DatabaseId) {
            return getId().equals(((DatabaseId) o).getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        long id = getId();
        // Folds the high 32 bits into the low 32, so ids that differ only above bit 31 still hash
        // differently.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "" + getId();
    }

    public static boolean isValidId(String strId) {
        long id = 0;
        try {
            id = Long.parseLong(strId);
        } catch (NumberFormatException e) {
            return false;
        }
        if (id > 1000) {
            return true;
        } else {
            return false;
        }
    }
}
