package dk.au.hum.imv.persistence.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * A factory class for getting connections from a web container connection pool
 * or the database. The methods getNewConnection and closeConnection can be used
 * both when using manual connection handling and when using connection pool handling.
 */
public class JDBCConnectionFactory {

    /**
     * The settings below are static, so every caller of getInstance shares one configuration.
     */
    private static JDBCConnectionFactory instance = new JDBCConnectionFactory();
    private static DataSource dataSource;
    private static String databaseUrl;
    private static String userName;
    private static String password;

    private JDBCConnectionFactory() {
    }

    public static JDBCConnectionFactory getInstance() {
        return instance;
    }

    /**
     * To make use of the class without a connection pool. DriverManager.getConnection
     * is used to get connections.
     * @param databaseUrl the JDBC URL of the database to connect to
     * @param userName the name of the database user
     * @param password the password of the database user
     * @param databaseDriver the database driver class that should be loaded
     */
    public static void initManualConnectionHandling(String databaseUrl,
            String userName, String password, String databaseDriver) {
        // All four values are checked before any is stored, so a null argument leaves earlier
        // settings untouched.
        if (databaseUrl == null) {
            throw new NullPointerException("Host cannot be null");
        } else if (userName == null) {
            throw new NullPointerException("User name cannot be null");
        } else if (password == null) {
            throw new NullPointerException("Password cannot be null");
        } else if (databaseDriver == null) {
            throw new NullPointerException("Database driver cannot be null");
        }
        JDBCConnectionFactory.databaseUrl = databaseUrl;
        JDBCConnectionFactory.userName = userName;
        JDBCConnectionFactory.password = password;
        // The settings are already stored when the driver fails to load. Loading the class lets a
        // JDBC driver register itself with DriverManager.
        try {
            Class.forName(databaseDriver);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Could not load the database driver, "
                    + "make sure it's the right name and the driver is in the class path", e);
        }
    }

    /**
     * Uses the standard JNDI initial context and standard JNDI name for the
     * resource env hierarchy and the data source resource name.
     */
    public static void initConnectionPool() {
        initConnectionPool(null, null);
    }

    /**
     * Finds the data source for the connection pool and attaches a reference
     * to it. The methods for getting new connections and closing connections
     * in this class can then be used instead of DriverManager.getConnection to
     * get the data source connections.
     * REMEMBER TO CLOSE EACH DATABASE CONNECTION USED.
     * @param initContextPath the name of the initial context for the JNDI, normally java:comp/env
     * @param resourceName the name of the JNDI IMV resource hierarchy, normally jdbc/connectionpool
     * @throws IllegalArgumentException if the context or the data source cannot be found
     */
    public static void initConnectionPool(String initContextPath, String resourceName) {
        // A null argument selects the default, so initConnectionPool() and
        // initConnectionPool(null, null) behave the same.
        if (initContextPath == null) {
            initContextPath = "java:comp/env";
        }
        if (resourceName == null) {
            resourceName = "jdbc/connectionpool";
        }
        try {
            Context initCtx = new InitialContext();
            Context envCtx = (Context) initCtx.lookup(initContextPath);
            dataSource = (DataSource) envCtx.lookup(resourceName);
        } catch (NamingException e) {
            throw new IllegalArgumentException("Could not find the data source, make sure the "
                    + "names are right and the resource is declared in the web container", e);
        }
    }

    /**
     * Gets a database connection for the specified database. The autocommit
     * mode of the obtained connection is set to true.
     *
     * @return the database connection created
     * @throws java.sql.SQLException if an SQL error occur
     */
    public synchronized Connection getNewConnection() throws SQLException {
        return getNewConnection(true);
    }


    /**
     * Gets a database connection for the specified database. The autocommit
     * mode of the obtained connection is set to the given value.
     *
     * @param autoCommit the autocommit mode of the connection
     * @return the database connection created
     * @throws java.sql.SQLException if an SQL error occur
     */
    public synchronized Connection getNewConnection(boolean autoCommit) throws SQLException {
        // A found data source takes precedence over any manual settings.
        Connection connection = null;
        if (dataSource != null) {
            try {
                connection = dataSource.getConnection();
                connection.setAutoCommit(autoCommit);
            } catch (SQLException e) {
                // The SQLException is passed on unchanged after the connection is closed.
                closeConnection(connection);
                connection = null;
                throw e;
            }
        } else {
            try {
                connection = DriverManager.getConnection(databaseUrl, userName, password);
                connection.setAutoCommit(autoCommit);
            } catch (SQLException e) {
                closeConnection(connection);
                connection = null;
                throw e;
            }
        }
        return connection;
    }

     /**
     * Closes a database connection.
     *
     * @param con the connection to be closed. If null nothing happens.
     * @return true if successful and false in the reverse case.
     */
    public synchronized boolean closeConnection(Connection con) {
        // Returns false both for a null connection and when close throws, so false alone does not
        // mean an error.
        boolean succes = false;
        try {
            if (con != null) {
                con.close();
                succes = true;
            }
        } catch (SQLException e) {
            System.err.println("Could not close connection");
            e.printStackTrace();
        }
        return succes;
    }
}
