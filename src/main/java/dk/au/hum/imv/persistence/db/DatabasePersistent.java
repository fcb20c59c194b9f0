/*
 * Base for beans that record a database id and a revision; an id of -1 marks an object not yet
 * stored, and equality switches from identity to id comparison once both objects hold a stored id.
 */
package dk.au.hum.imv.persistence.db;

/**
 * A class implementing the basic getters and setter methods for a persistent
 * database object. To be used as superclass in beans for persistent objects.
 */
public abstract class DatabasePersistent {

    public static final int UNDEFINED_REVISION = Integer.MIN_VALUE;
    public static final long NOT_IN_DB_ID_VALUE = -1;

    private long databaseId = NOT_IN_DB_ID_VALUE;
    private int revision = UNDEFINED_REVISION;

    public DatabasePersistent() {
    }

    public DatabasePersistent(long databaseId) {
        this.databaseId = databaseId;
    }

    public long getDatabaseId() {
        return this.databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public int getRevision() {
        return this.revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public boolean isInDatabase() {
        if (this.databaseId != NOT_IN_DB_ID_VALUE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DatabasePersistent) {
            DatabasePersistent other = (DatabasePersistent) o;
            if (this.isInDatabase() && other.isInDatabase()) {
                if (this.getDatabaseId() == other.getDatabaseId()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached when either side is unsaved or o is another type, so two unsaved beans are equal
        // only if they are the same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Unsaved beans all hash to 0: -1 XOR (-1 >>> 32) is 0xFFFFFFFF00000000, whose low 32 bits
        // are zero.
        return (int) (this.getDatabaseId() ^ (this.getDatabaseId() >>> 32));
    }
}
