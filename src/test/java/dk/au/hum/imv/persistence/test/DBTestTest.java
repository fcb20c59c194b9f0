/*
 * Checks that DBTest.main prints exactly one line per comic_books row titled TITLE. The test
 * counts the rows that already exist, inserts two more, and adds one row with another title that
 * must not be printed. It then runs main with System.out captured as UTF-8. Whatever main does,
 * the finally block puts System.out back and deletes the inserted rows, so the database returns to
 * its earlier count.
 */
package dk.au.hum.imv.persistence.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Runs DBTest against the comics database that db/setup.sh brings up.
 */
public class DBTestTest {

    /**
     * The title has a non-ASCII letter, so the output has to be captured and decoded with the same
     * charset.
     */
    private static final String TITLE = "Solsværdet";
    private static final String OTHER_TITLE = "DBTestTest other title";

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/comics", "root", "CHANGE_ME");
    }

    private static void update(Connection con, String sql, String title) throws Exception {
        PreparedStatement prep = con.prepareStatement(sql);
        prep.setString(1, title);
        prep.executeUpdate();
    }

    /**
     * DBTest's job: it prints the title of each row titled "Solsværdet" and no other.
     */
    @Test
    public void printsEachMatchingTitle() throws Exception {
        Connection con = connect();
        PreparedStatement count = con.prepareStatement("SELECT COUNT(*) FROM comic_books WHERE title = ?");
        count.setString(1, TITLE);
        ResultSet res = count.executeQuery();
        res.next();
        // Counting existing matches first lets the test pass no matter how many such rows the
        // database already holds.
        int before = res.getInt(1);
        String insert = "INSERT INTO comic_books (title) VALUES (?)";
        update(con, insert, TITLE);
        update(con, insert, TITLE);
        update(con, insert, OTHER_TITLE);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // Autoflush is on, so each line main prints reaches the buffer before it is read.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            DBTest.main(new String[0]);
        } finally {
            System.setOut(out);
            // LIMIT 2 removes only two of the identical-looking rows, which brings the count back
            // to before whichever rows MySQL picks.
            update(con, "DELETE FROM comic_books WHERE title = ? LIMIT 2", TITLE);
            update(con, "DELETE FROM comic_books WHERE title = ?", OTHER_TITLE);
            con.close();
        }
        StringBuilder expected = new StringBuilder();
        // For example, with before = 1 the expected output is three lines of TITLE, each ending in
        // the platform line separator.
        for (int i = 0; i < before + 2; i++) {
            expected.append(TITLE).append(System.lineSeparator());
        }
        assertEquals(expected.toString(), printed.toString("UTF-8"));
    }
}
