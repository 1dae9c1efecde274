/*
 * Checks LogManager's log4j output by adding a writer appender with the pattern "%p %m%n" to the
 * root logger, so each logged line reads "LEVEL message". main's messages and a direct log call
 * with a nested exception are compared line by line; a throwable is logged as further ERROR lines,
 * one per stack-trace line. It also checks the mapping between java.util.logging level names or
 * values and Level objects.
 */
package jonas.logging;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import jonas.TestSupport;

public class LogManagerTest {

	@Test
	public void mainLogsLevelsAndTheTraceLineByLine() throws Exception {
		// Loading the class runs its static setup, which must not report a missing
		// log4j.properties.
		String init = TestSupport.captureOut(() -> Class.forName("jonas.logging.LogManager"));
		assertFalse(init, init.contains("log4j.properties does not exist"));
		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%p %m%n"), log));
		LogManager.main(new String[0]);
		String[] lines = log.toString().split("\\R");
		assertEquals("INFO Dies ist eine Information", lines[0]);
		assertEquals("DEBUG Dies ist eine DEBUG Information", lines[1]);
		assertEquals("ERROR Dies ist eine Fehlermeldung", lines[2]);
		assertEquals("ERROR Dies ist ein Fehler mit trace", lines[3]);
		assertEquals("ERROR Fehler aufgetreten: Something bad happend! <- class java.lang.RuntimeException", lines[4]);
		assertEquals("ERROR java.lang.RuntimeException: Something bad happend!", lines[5]);
		assertTrue(lines[6], lines[6].startsWith("ERROR \tat jonas.logging.LogManager.main("));
		// A cause makes the trace end in a "Caused by" section, whose last line must also end the
		// log.
		Exception e = new IllegalStateException("outer", new RuntimeException("inner"));
		StringWriter trace = new StringWriter();
		e.printStackTrace(new java.io.PrintWriter(trace));
		// Empties the writer so only this call's lines are counted.
		log.getBuffer().setLength(0);
		// FINE is written at DEBUG.
		LogManager.log("mit Ursache", Level.FINE, LogManagerTest.class, e);
		lines = log.toString().split("\\R");
		String[] traceLines = trace.toString().split("\\R");
		// The DEBUG message, one further line, then one line for each trace line.
		assertEquals(2 + traceLines.length, lines.length);
		assertEquals("DEBUG mit Ursache", lines[0]);
		assertEquals("ERROR " + traceLines[traceLines.length - 1], lines[lines.length - 1]);
	}

	@Test
	public void levelNames() {
		assertEquals(Level.FINER, LogManager.parseLevel("finer"));
		assertEquals(Level.SEVERE, LogManager.parseLevel("SEVERE"));
		// Names are case-insensitive; CONFIG and unknown names both come back as INFO.
		assertEquals(Level.INFO, LogManager.parseLevel("CONFIG"));
		assertEquals(Level.INFO, LogManager.parseLevel("nonsense"));
		// 900 and 500 are the int values of java.util.logging's WARNING and FINE.
		assertEquals("WARNING", LogManager.getLevelName(900));
		assertEquals("FINE", LogManager.getLevelName(500));
	}
}
