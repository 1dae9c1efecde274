/*
 * Wraps a Swing file chooser that opens in the working directory and, when extensions are given,
 * offers only a filter for them with the accept-all filter removed. The prompt methods use the
 * chooser built by createFileChoosing, so instances must come from it. Each prompt returns the
 * chosen file, or null when the dialog is cancelled or closed.
 */
package jonas.tools.swing;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChoosing {

	private JFileChooser chooser;

	public static FileChoosing createFileChoosing(String ... ext){
		FileChoosing fc = new FileChoosing();
		fc.createFileChooser(ext);
		return fc;
	}

	private JFileChooser createFileChooser(String ... ext) {
		File path = new File(".");
		chooser = new JFileChooser(path);
		if(ext != null){
			SimpleFileFilter filter = new SimpleFileFilter();
			StringBuilder sb = new StringBuilder();
			for(String xt: ext){
				filter.addExtension(xt);
				sb.append(xt+", ");
			}
			sb.append("...");
			// For "pdf" and "txt" the description reads "pdf, txt, ... -Files".
			filter.setDescription(sb.toString()+ " -Files");
			chooser.resetChoosableFileFilters();
			chooser.setFileFilter(filter);
			chooser.setAcceptAllFileFilterUsed(false);
		}
		return chooser;
	}

	public File promptExistingFile() {
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		} else {
			return null;
		}
	}
	
	public File promptNewFile() {
		int returnVal = chooser.showSaveDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		} else {
			return null;
		}
	}
}
