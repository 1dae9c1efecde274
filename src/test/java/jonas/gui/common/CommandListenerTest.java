/*
 * Checks that a CommandListener built from a class-name prefix runs the nested Command class named
 * by a button's action command, and that an unknown name prints a "problematic command" line and
 * runs nothing.
 */
package jonas.gui.common;

import static org.junit.Assert.*;

import javax.swing.JButton;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.command.Command;

public class CommandListenerTest {

	/**
	 * Static because the test never holds a Save instance of its own; it must stay at 1 after the
	 * unknown command.
	 */
	static int saved;

	public static class Save implements Command {
		public void execute() {
			saved++;
		}
	}

	@Test
	public void buttonRunsTheCommandNamedByItsActionCommand() throws Exception {
		JButton save = new JButton("Speichern");
		save.setActionCommand("Save");
		// The prefix plus "Save" forms the binary name of the nested class,
		// CommandListenerTest$Save.
		save.addActionListener(new CommandListener(CommandListenerTest.class.getName() + "$"));
		save.doClick();
		assertEquals(1, saved);
		save.setActionCommand("Load");
		String out = TestSupport.captureOut(save::doClick);
		assertTrue(out, out.contains("problematic command: Load"));
		assertEquals(1, saved);
	}
}
