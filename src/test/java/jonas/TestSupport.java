package jonas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Helpers of the tests: what a block prints, and the windows and components Swing shows.
 */
public class TestSupport {

	public interface Block {
		void run() throws Exception;
	}

	/** Runs the block and returns what it printed to System.out. */
	public static String captureOut(Block block) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			block.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString("UTF-8");
	}

	/** Waits up to ten seconds for a showing dialog or frame with this title. */
	public static Window waitForWindow(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				String t = w instanceof JDialog ? ((JDialog) w).getTitle() : w instanceof JFrame ? ((JFrame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** The components of this type inside the container, in the order they were added. */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** Presses the button with this text inside the container, on the event dispatch thread. */
	public static void press(Container c, String text) throws Exception {
		for (JButton b : find(c, JButton.class)) {
			if (text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Closes the window as its close box does. */
	public static void close(Window w) throws Exception {
		SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	/** Presses the dialog's OK or closes it, then waits for the thread that showed it. */
	public static void okOrClose(Window dialog, boolean ok, Thread shower) throws Exception {
		if (ok) {
			press(dialog, "OK");
		} else {
			close(dialog);
		}
		shower.join(5000);
	}

	/** Runs the block on a thread of its own, e.g. a method that blocks on a modal dialog. */
	public static Thread inBackground(Block block) {
		Thread t = new Thread(() -> {
			try {
				block.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	/** Runs a main that ends with System.exit on a thread of its own; the exit only ends that thread. */
	@SuppressWarnings("removal")
	public static Thread mainWithoutExit(Block main) {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		return inBackground(() -> {
			try {
				main.run();
			} catch (SecurityException exit) {
			} finally {
				System.setSecurityManager(null);
			}
		});
	}
}
