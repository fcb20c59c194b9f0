/*
 * Checks that JDBCConnectionFactory hands out connections from a Tomcat pool found by JNDI name
 * and gives them back. Before any test runs, bindPool binds two pools with the same settings under
 * java:comp/env/jdbc. The tests then read each pool's active count around factory calls. One
 * pool's connections refuse setAutoCommit, which checks that a failed getNewConnection still
 * returns its connection. A name with nothing bound must be refused when the pool is set up.
 */
package dk.au.hum.imv.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.tomcat.jdbc.pool.ConnectionPool;
import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.JdbcInterceptor;
import org.apache.tomcat.jdbc.pool.PooledConnection;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pool handling, with Tomcat's naming and pool playing the web container. Surefire runs each
 * test class in a JVM of its own, so the pool found here does not reach the manual tests.
 */
public class ConnectionPoolTest {

    /**
     * Both pools come from newPool, so they differ only in the interceptor that bindPool adds to
     * refusingPool.
     */
    private static final DataSource pool = newPool();
    private static final DataSource refusingPool = newPool();

    /** Refuses setAutoCommit, as a connection that has gone bad in the pool would. */
    public static class RefusingAutoCommit extends JdbcInterceptor {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The match is on the method name alone, so every overload of setAutoCommit throws,
            // while every other call passes on through super.invoke.
            if (method.getName().equals("setAutoCommit")) {
                throw new SQLException("Connection refuses autocommit");
            }
            return super.invoke(proxy, method, args);
        }

        /**
         * The interceptor keeps no state per connection, so there is nothing to reset when the
         * pool attaches it to a connection.
         */
        @Override
        public void reset(ConnectionPool parent, PooledConnection con) {
        }
    }

    /**
     * Each call builds a separate DataSource against the local comics database, so the two pools
     * keep separate active counts.
     */
    private static DataSource newPool() {
        DataSource newPool = new DataSource();
        newPool.setUrl("jdbc:mysql://localhost:3306/comics");
        newPool.setDriverClassName("com.mysql.jdbc.Driver");
        newPool.setUsername("root");
        newPool.setPassword("CHANGE_ME");
        return newPool;
    }

    @BeforeClass
    public static void bindPool() throws Exception {
        // These properties must be set before the InitialContext is constructed, so that it uses
        // Tomcat's java: naming the way a web container would.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
        // The interceptor is given by class name and is added before either pool hands out a
        // connection.
        refusingPool.setJdbcInterceptors(RefusingAutoCommit.class.getName());
        InitialContext context = new InitialContext();
        // Each level is created in its own step, because binding under java:comp/env/jdbc needs
        // every parent context to exist first.
        context.createSubcontext("java:comp");
        context.createSubcontext("java:comp/env");
        context.createSubcontext("java:comp/env/jdbc");
        context.bind("java:comp/env/jdbc/connectionpool", pool);
        context.bind("java:comp/env/jdbc/refusing", refusingPool);
    }

    @Test
    public void connectionsComeFromThePool() throws Exception {
        // The no-argument setup finds the pool bound as connectionpool: the active count goes from
        // 1 while the connection is held to 0 once closeConnection returns it.
        JDBCConnectionFactory.initConnectionPool();
        JDBCConnectionFactory factory = JDBCConnectionFactory.getInstance();
        Connection con = factory.getNewConnection();
        assertEquals(1, pool.getActive());
        assertTrue(con.createStatement().executeQuery("SELECT COUNT(*) FROM comic_books").next());
        assertTrue(factory.closeConnection(con));
        assertEquals(0, pool.getActive());
    }

    @Test
    public void connectionGoesBackWhenAutoCommitFails() {
        // The name is given relative to java:comp/env. An active count of 0 after the SQLException
        // shows the connection was released even though getNewConnection failed.
        JDBCConnectionFactory.initConnectionPool(null, "jdbc/refusing");
        assertThrows(SQLException.class, () -> JDBCConnectionFactory.getInstance().getNewConnection());
        assertEquals(0, refusingPool.getActive());
    }

    @Test
    public void unboundNameIsRefused() {
        // Nothing is bound under this name, so setup must fail at once rather than on the first
        // request for a connection.
        assertThrows(IllegalArgumentException.class,
                () -> JDBCConnectionFactory.initConnectionPool(null, "jdbc/missing"));
    }
}
