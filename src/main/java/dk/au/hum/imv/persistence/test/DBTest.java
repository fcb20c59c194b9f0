/*
 * Connects to a local MySQL database without a pool, runs a parameterized title query and prints
 * each matching title.
 */
package dk.au.hum.imv.persistence.test;

import dk.au.hum.imv.persistence.db.JDBCConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTest {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        String url = "jdbc:mysql://localhost:3306/comics";
        String userName = "root";
        String password = "CHANGE_ME";
        String dbDriver = "com.mysql.jdbc.Driver";

        // Must run before getInstance().getNewConnection(), since without a data source that
        // method uses the URL, user and password stored here.
        JDBCConnectionFactory.initManualConnectionHandling(url, userName, password, dbDriver);
        Connection con = null;

        try {
            con = JDBCConnectionFactory.getInstance().getNewConnection();

            String sql = "SELECT * FROM comic_books WHERE title = ?";

            PreparedStatement prep = con.prepareStatement(sql);
            prep.setString(1, "Solsværdet");
            ResultSet res = prep.executeQuery();

            con.createStatement();

            while (res.next()) {
                System.out.println(res.getString("title"));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs even if getting the connection failed, in which case con is still null and
            // closeConnection does nothing.
            JDBCConnectionFactory.getInstance().closeConnection(con);
        }
    }
}
