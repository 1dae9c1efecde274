/*
 * Shows an HTML page from a URL in a read-only editor pane inside a scroll pane, and can load
 * another URL into it later. The first load and every later one share one private method, which
 * prints failures to stderr instead of throwing.
 */
package jonas.gui.utils;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class HtmlPanel extends JScrollPane {
    
	private static final long serialVersionUID = -6237763094255900867L;

	public HtmlPanel(URL url) {
        // A static helper builds the editor, since no instance method may run before super.
        super(createEditorPane(url));
        
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        setPreferredSize(new Dimension(250, 145));
        setMinimumSize(new Dimension(10, 10));
    }

    private static JEditorPane createEditorPane(URL url) {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        updatePage(url, editorPane);
        return editorPane;
    }
    
    public void updatePage(URL url){
    	// Assumes the viewport still holds the constructor's editor pane; any other view would
    	// throw ClassCastException.
    	updatePage(url, (JEditorPane)getViewport().getView());
    }
    
    private static void updatePage(URL url, JEditorPane editorPane){
    	// A null URL skips setPage, so the current content stays; an IOException is printed, not
    	// rethrown.
    	if (url != null) {
            try {
                editorPane.setPage(url);
            } catch (IOException e) {
                System.err.println("Attempted to read a bad URL: " + url);
            }
        } else {
            System.err.println("No URL given!");
        }
    }

    public static void main(String[] args) throws MalformedURLException, InterruptedException {
    	URL url = new File("foo.html").toURI().toURL();
    	HtmlPanel htmlPane = new HtmlPanel(url);
    	JFrame frame = new JFrame("foo");
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	frame.setPreferredSize(new Dimension(1024, 768));
    	frame.add(htmlPane);
    	frame.pack();
    	frame.setVisible(true);
    	// Keeps the first page up for five seconds before loading bar.html into the same panel.
    	Thread.sleep(5000);
    	System.out.println("updating...");
    	htmlPane.updatePage(new File("bar.html").toURI().toURL());
    }
}
