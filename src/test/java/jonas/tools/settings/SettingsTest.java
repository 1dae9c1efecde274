/*
 * Checks ConfigLoader against a config.cfg written into the working directory, and parseSetting
 * against key=value arguments.
 */
package jonas.tools.settings;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.data.FileOperations;

public class SettingsTest {

	@Test
	public void mainLoadsConfigCfgSkippingCommentsAndSpaces() throws Exception {
		File cfg = new File("config.cfg");
		assertFalse("config.cfg is the test's own", cfg.exists());
		FileOperations.writeStringsToFile(Arrays.asList("# server", "", "host = example.org ", "port=80 # old",
				"\tuser =  jo nas", "empty=", "a=b=c", "host=later"), cfg);
		try {
			String out = TestSupport.captureOut(() -> ConfigLoader.main(new String[0]));
			assertTrue(out, out.contains("Loading config file config.cfg"));
			// The expected map shows which lines count: the last host wins, and a line with "#",
			// an empty value or a second "=" is dropped. Spaces are removed, even inside a value.
			assertEquals("{host=later, user=jonas}", new java.util.TreeMap<String, String>(
					ConfigLoader.loadSynchronizerConfig("config.cfg")).toString());
		} finally {
			cfg.delete();
		}
	}

	@Test
	public void parseSettingMatchesKeyIgnoringCase() {
		String[] args = { "DB=mysql", "url=a=b", "Url=host", "URL=other" };
		assertEquals("mysql", SettingsParser.parseSetting(args, "db", "x"));
		// Keys match ignoring case. "url=a=b" is passed over, and the first remaining match,
		// "Url=host", wins over "URL=other".
		assertEquals("host", SettingsParser.parseSetting(args, "URL", "x"));
		assertEquals("admin", SettingsParser.parseSetting(args, "USR", "admin"));
	}
}
