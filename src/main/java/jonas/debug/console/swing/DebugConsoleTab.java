package jonas.debug.console.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jonas.debug.console.DebugConsole;

/**
 * Tab showing the list of its DebugConsole with an input line below; it registers itself as the
 * console's tab. Each line entered with ENTER is handed to the next readString.
 */
public class DebugConsoleTab<C> extends JPanel implements ActionListener {

	private static final long serialVersionUID = 5336614727447541186L;

	private BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	private JTextField input = new JTextField();

	public DebugConsoleTab(DebugConsole<C> console) {
		super(new BorderLayout());
		add(new JScrollPane(console.getList()), BorderLayout.CENTER);
		add(input, BorderLayout.SOUTH);
		input.addActionListener(this);
		console.setTab(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		lines.add(input.getText());
		input.setText("");
	}

	/**
	 * Waits for the next line the user enters; must not be called on the event dispatch thread.
	 */
	public String readString() {
		try {
			return lines.take();
		} catch (InterruptedException e) {
			return null;
		}
	}
}
