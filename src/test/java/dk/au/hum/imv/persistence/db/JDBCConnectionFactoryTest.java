/*
 * Checks manual connection handling in JDBCConnectionFactory against the local comics database.
 * The factory is configured through the static initManualConnectionHandling and then reached with
 * getInstance, so setup must come first. The first test asks for one connection with autocommit
 * off and one with the default. It then runs a query and checks what closeConnection reports. The
 * second test feeds one bad setting at a time and expects an exception.
 */
package dk.au.hum.imv.persistence.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

/**
 * Manual connection handling against the comics database that db/setup.sh brings up.
 */
public class JDBCConnectionFactoryTest {

    private static final String URL = "jdbc:mysql://localhost:3306/comics";
    private static final String USER = "root";
    private static final String PASSWORD = "CHANGE_ME";
    private static final String DRIVER = "com.mysql.jdbc.Driver";

    @Test
    public void manualHandlingGivesWorkingConnections() throws Exception {
        JDBCConnectionFactory.initManualConnectionHandling(URL, USER, PASSWORD, DRIVER);
        JDBCConnectionFactory factory = JDBCConnectionFactory.getInstance();
        // Passing false turns autocommit off, while the no-argument overload leaves it on, as the
        // next two asserts show.
        Connection manual = factory.getNewConnection(false);
        Connection auto = factory.getNewConnection();
        assertFalse(manual.getAutoCommit());
        assertTrue(auto.getAutoCommit());
        assertTrue(manual.createStatement().executeQuery("SELECT COUNT(*) FROM comic_books").next());
        // Under manual handling closeConnection really closes the connection, and null gives false
        // instead of throwing.
        assertTrue(factory.closeConnection(manual));
        assertTrue(manual.isClosed());
        assertTrue(factory.closeConnection(auto));
        assertFalse(factory.closeConnection(null));
    }

    @Test
    public void badSettingsAreRefused() {
        // Each null setting is rejected with NullPointerException, checked one argument at a time
        // with the other three valid.
        assertThrows(NullPointerException.class,
                () -> JDBCConnectionFactory.initManualConnectionHandling(null, USER, PASSWORD, DRIVER));
        assertThrows(NullPointerException.class,
                () -> JDBCConnectionFactory.initManualConnectionHandling(URL, null, PASSWORD, DRIVER));
        assertThrows(NullPointerException.class,
                () -> JDBCConnectionFactory.initManualConnectionHandling(URL, USER, null, DRIVER));
        assertThrows(NullPointerException.class,
                () -> JDBCConnectionFactory.initManualConnectionHandling(URL, USER, PASSWORD, null));
        // A driver class that cannot be loaded is reported as IllegalArgumentException rather than
        // a class-loading exception.
        assertThrows(IllegalArgumentException.class,
                () -> JDBCConnectionFactory.initManualConnectionHandling(URL, USER, PASSWORD, "no.such.Driver"));
    }
}
