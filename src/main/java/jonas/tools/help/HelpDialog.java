/*
 * Shows a file's content as a read-only page in a dialog owned by the given frame, sized like that
 * frame. If loading the file fails, an error message box appears and the dialog is still built and
 * packed but left hidden.
 */
package jonas.tools.help;

import java.io.File;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import jonas.tools.data.FileOperations;

import net.miginfocom.swing.MigLayout;

public class HelpDialog extends JDialog {

	private static final long serialVersionUID = 3954581028738781413L;


	public HelpDialog(File file, JFrame owner) 
	{
		super(owner, "Hilfe - " + FileOperations.filenameOf(file));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLayout(new MigLayout());
		
		// Cleared only by the catch below, so a page that fails to load never shows an empty
		// dialog.
		boolean visible = true;
		
		try
		{
			// Turns the absolute path into a file URL with host localhost, which the editor pane
			// loads and renders.
			URL url = new URL("file", "localhost", file.getAbsolutePath());
			JEditorPane helpBrowser = new JEditorPane(url);
			helpBrowser.setEditable(false);
			JScrollPane scroller = new JScrollPane(helpBrowser);
			getContentPane().add(scroller, "width 100%, height 100%");
		}
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, "Hilfe konnte nicht geladen werden: " + e.getMessage(), "Fehler",JOptionPane.ERROR_MESSAGE);
			visible = false;
		}
		
		// Set before pack so pack lays out the dialog at the owner's preferred size.
		setPreferredSize(owner.getPreferredSize());
		pack();
		
		setVisible(visible);
	}
}
