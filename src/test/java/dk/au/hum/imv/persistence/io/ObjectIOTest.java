/*
 * Checks ObjectIO round trips: a list saved to a file reads back equal, and a path whose folder
 * does not exist makes saving return false and reading return null, with no exception in either
 * case.
 */
package dk.au.hum.imv.persistence.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObjectIOTest {

    /**
     * The rule gives each test a fresh folder and deletes it after the test, so files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ObjectIO io = new ObjectIO();

    /**
     * IOTest's job: a list of strings saved to a file reads back equal.
     */
    @Test
    public void savedListReadsBackEqual() throws Exception {
        ArrayList<String> strings = new ArrayList<String>(Arrays.asList("Peter", "Anders", "Bent"));
        // newFile creates an empty file, which saveObject then overwrites.
        File file = folder.newFile("strings.ser");
        assertTrue(io.saveObject(strings, file));
        assertEquals(strings, io.readObject(file));
    }

    @Test
    public void missingFolderOrFileFails() {
        // The folder missing is never created, so opening the file fails both when writing and
        // when reading.
        File file = new File(folder.getRoot(), "missing/strings.ser");
        assertFalse(io.saveObject("Peter", file));
        assertNull(io.readObject(file));
    }
}
