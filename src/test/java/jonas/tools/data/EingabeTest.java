/*
 * Feeds Eingabe's readers a fake standard input that gives one typed line per read and captures
 * standard output and error. main must ask again after a bad boolean, integer or double, writing a
 * German message to error each time. At end of input the integer, character and double readers
 * give -1, the string reader null and the boolean reader false.
 */
package jonas.tools.data;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import org.junit.After;
import org.junit.Test;

import jonas.TestSupport;

public class EingabeTest {

	/**
	 * Kept so restore can put the real streams back after each test.
	 */
	private InputStream stdin = System.in;
	private PrintStream stderr = System.err;

	/** Standard input as a terminal gives it: each read returns one typed line. */
	private void type(String... lines) {
		final Queue<String> typed = new LinkedList<String>(Arrays.asList(lines));
		System.setIn(new InputStream() {
			public int read() {
				// The single-byte read throws, so any reader relying on it fails loudly.
				throw new UnsupportedOperationException();
			}

			public int read(byte[] b, int off, int len) {
				if (typed.isEmpty()) {
					return -1;
				}
				// One queued line per call, ending in the newline a terminal sends; an empty queue
				// returns -1 as end of input.
				byte[] line = (typed.poll() + "\n").getBytes();
				System.arraycopy(line, 0, b, off, line.length);
				return line.length;
			}
		});
	}

	@After
	public void restore() {
		System.setIn(stdin);
		System.setErr(stderr);
	}

	@Test
	public void mainReadsEachKindAndAsksAgainOnBadInput() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		// Each bad value is followed by a good one: "maybe" then "true", "x" then "42", "2,5" then
		// "2.5". The "0" gives false. The last line "Z" is printed as its character code 90.
		type("maybe", "true", "0", "x", "42", "7", "1.5", "2,5", "2.5", "hello", "world", "Z");
		String out = TestSupport.captureOut(() -> Eingabe.main(new String[0]));
		for (String expected : new String[] { "boolean: true", "boolean: false", "integer: 42", "integer: 7",
				"double: 1.5", "double: 2.5", "String: \"hello\"", "String: \"world\"", "Wert: 90" }) {
			assertTrue(expected, out.contains(expected));
		}
		assertTrue(err.toString().contains("\"maybe\" ist kein gueltiger boolean-Wert"));
		assertTrue(err.toString().contains("\"x\" ist kein gueltiger integer-Wert"));
		assertTrue(err.toString().contains("\"2,5\" ist kein gueltiger double-Wert"));
	}

	@Test
	public void endOfInput() {
		type();
		assertEquals(-1, Eingabe.readInt());
		assertNull(Eingabe.readString());
		assertEquals(-1, Eingabe.readChar());
		assertFalse(Eingabe.readBoolean());
		assertEquals(-1, Eingabe.readDouble(), 0);
	}
}
