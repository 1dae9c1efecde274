/*
 * Acts as a file chooser filter: folders always pass, and a file passes when its lower-cased
 * extension is one of the added ones.
 */
package jonas.tools.swing;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import jonas.tools.data.FileOperations;

/**
 * Accepts folders and the files with one of the added extensions, ignoring case.
 */
public class SimpleFileFilter extends FileFilter {

	private List<String> extensions = new LinkedList<String>();
	private String description = "";

	public void addExtension(String extension) {
		// Stored lower-cased and compared with the lower-cased extension of the file, so adding
		// "CSV" accepts both "a.csv" and "B.Csv".
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || extensions.contains(FileOperations.extensionOf(f).toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
