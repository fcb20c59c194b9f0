/*
 * Writes a list of three names to a fixed file through ObjectIO, then reads that file back and
 * casts the result to a string list.
 */
package dk.au.hum.imv.persistence.io;

import java.io.File;
import java.util.ArrayList;

public class IOTest {
	
	public static void main(String[] args) {
		
		ObjectIO io = new ObjectIO();
		
		File saveFile = new File("d:/documents/test/strings.ser");
		ArrayList<String> strings = new ArrayList<String>();
		strings.add("Peter");
		strings.add("Anders");
		strings.add("Bent");
		
		io.saveObject(strings, saveFile);
		
		@SuppressWarnings("unchecked")
		ArrayList<String> strings2 = (ArrayList)io.readObject(saveFile);
	}
}
