/*
 * Checks convertEncoding, which reads a string's bytes in one charset back as another, and
 * replaceEncodingDeclaration, which rewrites an XML file's encoding attribute and stores the file
 * in that encoding. It also checks the DataContainerUtils list helpers.
 */
package jonas.tools.data;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jonas.TestSupport;

public class EncodingOperationsTest {

	@Test
	public void convertEncodingReinterpretsTheBytes() throws Exception {
		// Read as ISO-8859-1, "Ã¤" gives the bytes C3 A4, which as UTF-8 are "ä"; the second
		// assertion goes the other way.
		assertEquals("\u00e4", EncodingOperations.convertEncoding("\u00c3\u00a4", "ISO-8859-1", "UTF-8"));
		assertEquals("\u00c3\u00a4", EncodingOperations.convertEncoding("\u00e4", "UTF-8", "ISO-8859-1"));
		String[] lines = TestSupport.captureOut(() -> EncodingOperations.main(new String[0])).split("\\R");
		assertEquals("\u00e4", lines[2]);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void replaceEncodingDeclarationRewritesTheFileInTheGivenEncoding() throws Exception {
		// Skipped when the default charset cannot encode "ä", because the file is first written
		// without a named charset.
		assumeTrue(Charset.defaultCharset().newEncoder().canEncode('\u00e4'));
		File f = File.createTempFile("decl", ".xml");
		List<String> xml = Arrays.asList("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "<a>\u00e4</a>");
		FileOperations.writeStringsToFile(xml, f);
		EncodingOperations.replaceEncodingDeclaration(f, "UTF-16");
		assertEquals(Arrays.asList("<?xml version=\"1.0\" encoding=\"UTF-16\"?>", "<a>\u00e4</a>"),
				FileOperations.readStringsFromFile(f.getPath(), "UTF-16"));
		f.delete();
	}

	@Test
	public void listHelpers() {
		// The trailing newline adds no element, while the empty middle line is kept.
		assertEquals(Arrays.asList("a", "", "b"), DataContainerUtils.toList("a\n\nb\n"));
		List<String> list = new ArrayList<String>(Arrays.asList("a"));
		List<String> copy = DataContainerUtils.copyList(list);
		DataContainerUtils.addAll(copy, new String[] { "b", "c" });
		DataContainerUtils.addAllUnchecked(copy, new Object[] { "d" });
		// Additions to the copy leave the original list untouched.
		assertEquals(Arrays.asList("a"), list);
		assertEquals(Arrays.asList("a", "b", "c", "d"), copy);
	}
}
