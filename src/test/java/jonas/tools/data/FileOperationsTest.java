/*
 * Checks FileOperations against a temporary folder: splitting names at the last dot, writing and
 * reading lines and bytes in a chosen charset, appending, copying, directory checks, and that
 * reading lines leaves no file open.
 */
package jonas.tools.data;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void nameExtensionAndPathCutAtTheLastDot() {
		// The String form cuts at the last dot even inside a directory part, so "a.b/c" gives "a";
		// the File form uses only the name and gives "c". ".bashrc" has an empty name.
		assertEquals("archive.tar", FileOperations.filenameOf("archive.tar.gz"));
		assertEquals("README", FileOperations.filenameOf("README"));
		assertEquals("", FileOperations.filenameOf(".bashrc"));
		assertEquals("a", FileOperations.filenameOf("a.b/c"));
		assertEquals("c", FileOperations.filenameOf(new File("a.b/c")));
		assertEquals("gz", FileOperations.extensionOf("archive.tar.gz"));
		assertEquals("", FileOperations.extensionOf("README"));
		// A trailing dot and a missing dot both give an empty extension.
		assertEquals("", FileOperations.extensionOf("name."));
		assertEquals("dir/file", FileOperations.pathOf("dir/file.txt"));
	}

	@Test
	public void linesBytesCopyAndAppend() throws Exception {
		File f = tmp.newFile("lines.txt");
		List<String> lines = Arrays.asList("\u00e4rger", "", "z");
		FileOperations.writeStringsToFile(lines, f, "ISO-8859-1");
		// In ISO-8859-1, "ärger" is 5 bytes, "" is 0 and "z" is 1, making 6, plus one line
		// separator after each of the three lines.
		assertEquals(6 + 3 * System.lineSeparator().length(), f.length());
		assertEquals(lines, FileOperations.readStringsFromFile(f.getPath(), "ISO-8859-1"));
		File log = new File(tmp.getRoot(), "log.txt");
		// log.txt does not exist yet; each call adds one line.
		FileOperations.appendToPersitanceFile("\u00fc", log, "UTF-8");
		FileOperations.appendToPersitanceFile("w", log, "UTF-8");
		assertEquals(Arrays.asList("\u00fc", "w"), FileOperations.readStringsFromFile(log.getPath(), "UTF-8"));
		// Bytes 255 and 10 check that negative values and a newline byte survive writing and
		// copying.
		byte[] data = { 0, 1, (byte) 255, 10 };
		File b = tmp.newFile("b.bin");
		FileOperations.writeBytesToFile(data, b);
		File copy = new File(tmp.getRoot(), "copy.bin");
		FileOperations.copyFile(b, copy);
		assertArrayEquals(data, FileOperations.readBytesFromFile(copy.getPath()));
	}

	@Test
	public void directoryChecks() throws Exception {
		File sub = tmp.newFolder("sub");
		File a = new File(sub, "a.txt");
		// The path runs through "sub/.." and must still count as lying in sub.
		File b = new File(tmp.getRoot(), "sub/../sub/b.txt");
		assertTrue(FileOperations.inSameParentDirectory(a, b));
		assertTrue(FileOperations.inDirectory(sub, b));
		// a lies in sub, not directly in the root, so the check looks only at the direct parent.
		assertFalse(FileOperations.inDirectory(tmp.getRoot(), a));
		assertFalse(FileOperations.exists(a));
		FileOperations.writeStringsToFile(Arrays.asList("x"), a.getPath());
		assertTrue(FileOperations.exists(a.getPath()));
		assertEquals(Arrays.asList("x"), FileOperations.readStringsFromFile(a));
		// a bare file name lies in the working directory
		assertTrue(FileOperations.inSameParentDirectory(new File("a.txt"), new File("b.txt")));
		assertTrue(FileOperations.inDirectory(new File("."), new File("a.txt")));
	}

	@Test
	public void readingLinesClosesTheFile() throws Exception {
		File f = tmp.newFile("x.txt");
		FileOperations.readStringsFromFile(f);
		// Counts this process's open descriptors in /proc/self/fd, which exists only on Linux; the
		// read before it keeps one-time opens out of the count.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			FileOperations.readStringsFromFile(f);
			FileOperations.readStringsFromFile(f.getPath(), "UTF-8");
		}
		// Twenty more reads must leave the count unchanged.
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
