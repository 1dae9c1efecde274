/*
 * Builds a jar with JarCreationUtil from a temporary file, a folder entry and the same file under
 * a computed name. It then reads the jar back with JarInputStream and checks the entry names,
 * their order and their contents.
 */
package jonas.tools.jar;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jonas.tools.data.FileOperations;

public class JarCreationUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesFilesAndFolderEntriesReadableBack() throws Exception {
		File a = tmp.newFile("a.txt");
		FileOperations.writeBytesToFile("alpha".getBytes(), a);
		File jar = new File(tmp.getRoot(), "out.jar");
		JarOutputStream jos = JarCreationUtil.createJar(jar);
		JarCreationUtil.addFileToJar(jos, a.getAbsolutePath());
		JarCreationUtil.addEntryToJar(jos, "folder/");
		JarCreationUtil.addFileToJar(jos, a, JarCreationUtil.computeFileIdentifier("b.txt", "folder"));
		JarCreationUtil.finalizeJar(jos);

		List<String> names = new LinkedList<String>();
		List<String> contents = new LinkedList<String>();
		try (JarInputStream in = new JarInputStream(new FileInputStream(jar))) {
			for (JarEntry e; (e = in.getNextJarEntry()) != null;) {
				names.add(e.getName());
				// readAllBytes on a JarInputStream stops at the end of the current entry, so the
				// folder entry gives the empty string.
				contents.add(new String(in.readAllBytes()));
			}
		}
		// The entry added by absolute path is expected under that path without its first
		// character, so this assumes a path that begins with "/". A folder given as "/x/" loses
		// both slashes in the identifier.
		assertEquals(Arrays.asList(a.getAbsolutePath().substring(1), "folder/", "folder/b.txt"), names);
		assertEquals(Arrays.asList("alpha", "", "alpha"), contents);
		assertEquals("x/y", JarCreationUtil.computeFileIdentifier("y", "/x/"));
	}
}
