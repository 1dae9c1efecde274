/*
 * Checks CommandLineUtils, which prints "Executing:" with the command, prints output lines after
 * "> " and error lines after "! ", and passes each line to its observers. After
 * setNotificationAttribute, an observer receives the error line as a Pair of line and attribute.
 * The boolean arguments of executeCommand are read here as wait and print. It also checks that
 * CmdOperations runs a shell command, optionally waiting for it.
 */
package jonas.tools.execution;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.data.structures.Pair;

public class CommandLineUtilsTest {

	/**
	 * Up to 100 tries at 50 ms, five seconds, because lines may reach the observers after
	 * executeCommand returns.
	 */
	private static void waitFor(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 100 && list.size() < size; i++) {
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void outputAndErrorsReachConsoleAndObservers() throws Exception {
		CommandLineUtils clu = new CommandLineUtils();
		List<Object> seen = new CopyOnWriteArrayList<Object>();
		clu.addObserver((o, arg) -> seen.add(arg));
		String out = TestSupport.captureOut(() -> {
			clu.executeCommand("echo hello");
			waitFor(seen, 1);
		});
		assertEquals("hello", seen.get(0));
		assertTrue(out, out.contains("Executing: echo hello") && out.contains("> hello"));

		seen.clear();
		clu.setNotificationAttribute("job 1");
		out = TestSupport.captureOut(() -> {
			// Waits and prints; ls writes its complaint to standard error.
			clu.executeCommand(new String[] { "ls", "/no/such/dir" }, true, true);
			waitFor(seen, 1);
		});
		Pair<?, ?> line = (Pair<?, ?>) seen.get(0);
		assertTrue(line.getOne().toString().contains("/no/such/dir"));
		assertEquals("job 1", line.getTwo());
		assertTrue(out, out.contains("! ls: cannot access"));
	}

	@Test(timeout = 10000)
	public void waitingWithoutPrintingDoesNotStopOnAFullPipe() throws Exception {
		// A megabyte of output goes through the pipe unprinted; if the process stalled on unread
		// output, the ten-second timeout would fail the test, and exitValue would throw for a
		// process still running.
		Process p = new CommandLineUtils().executeCommand("head -c 1000000 /dev/zero", true, false);
		assertEquals(0, p.exitValue());
	}

	@Test
	public void cmdOperationsRunsAndWaitsWhenAsked() throws Exception {
		// The commands below are Unix shell commands.
		assertFalse(CmdOperations.isWindows());
		File f = new File("target/cmd-" + System.nanoTime());
		CmdOperations.execute("touch " + f.getPath(), true);
		assertTrue(f.delete());
		CmdOperations.execute("touch " + f.getPath());
		for (int i = 0; i < 100 && !f.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(f.delete());
		// An unknown program must not throw here.
		CmdOperations.execute("no-such-program-here", true);
	}
}
