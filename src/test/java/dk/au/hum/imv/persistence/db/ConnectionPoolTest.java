package dk.au.hum.imv.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pool handling, with Tomcat's naming and pool playing the web container. Surefire runs each
 * test class in a JVM of its own, so the pool found here does not reach the manual tests.
 */
public class ConnectionPoolTest {

    private static final DataSource pool = new DataSource();

    @BeforeClass
    public static void bindPool() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
        pool.setUrl("jdbc:mysql://localhost:3306/comics");
        pool.setDriverClassName("com.mysql.jdbc.Driver");
        pool.setUsername("root");
        pool.setPassword("CHANGE_ME");
        InitialContext context = new InitialContext();
        context.createSubcontext("java:comp");
        context.createSubcontext("java:comp/env");
        context.createSubcontext("java:comp/env/jdbc");
        context.bind("java:comp/env/jdbc/connectionpool", pool);
    }

    @Test
    public void connectionsComeFromThePool() throws Exception {
        JDBCConnectionFactory.initConnectionPool();
        JDBCConnectionFactory factory = JDBCConnectionFactory.getInstance();
        Connection con = factory.getNewConnection();
        assertEquals(1, pool.getActive());
        assertTrue(con.createStatement().executeQuery("SELECT COUNT(*) FROM comic_books").next());
        assertTrue(factory.closeConnection(con));
        assertEquals(0, pool.getActive());
    }

    @Test
    public void unboundNameOnlyPrintsTheError() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            JDBCConnectionFactory.initConnectionPool(null, "jdbc/missing");
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("missing"));
    }
}
