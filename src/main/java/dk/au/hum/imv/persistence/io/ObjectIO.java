package dk.au.hum.imv.persistence.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves objects to files and reads them back with Java serialization.
 */
public class ObjectIO {

    /**
     * Creates an object for saving and reading serialized objects.
     */
    public ObjectIO() {
    }

    /**
     * Saves an object to a file. The folder of the file must exist.
     *
     * @param object the serializable object to save
     * @param file the file to save the object in
     * @return true if successful and false in the reverse case.
     */
    public boolean saveObject(Object object, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            System.err.println("Could not save object to " + file);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads an object saved with saveObject.
     *
     * @param file the file to read the object from
     * @return the object read, or null if it could not be read
     */
    public Object readObject(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            System.err.println("Could not read object from " + file);
            e.printStackTrace();
            return null;
        }
    }
}
