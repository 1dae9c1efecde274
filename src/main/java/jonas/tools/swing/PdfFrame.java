/*
 * Shows a PDF in a window one page at a time, with back and forward buttons below the page. The
 * constructor maps the whole file into memory, parses it with the com.sun.pdfview library, builds
 * the layout and then shows the first page. The buttons reach actionPerformed, which calls the
 * next or previous method. These keep the page number within bounds and call showPage, which
 * updates the panel, the current page and the label. Pages are loaded on first use and cached by
 * page number, so revisiting a page reuses the loaded one.
 */
package jonas.tools.swing;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PagePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jonas.tools.data.FileOperations;

import net.miginfocom.swing.MigLayout;

public class PdfFrame extends JFrame implements ActionListener {
	public PdfFrame(File pdfFile, Dimension dim) throws IOException {
		super("Bericht: "+FileOperations.filenameOf(pdfFile));
		setLayout(new MigLayout());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		
		// open and load file
		RandomAccessFile raf = new RandomAccessFile(pdfFile, "r");
		ByteBuffer buf;
		try {
			FileChannel channel = raf.getChannel();
			buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel
					.size());
		} finally {
			// the mapped buffer stays readable after the file is closed
			raf.close();
		}
		loadedPDF = new PDFFile(buf);
		
		// Page numbers start at 1, so the array has one spare slot and index 0 stays unused; a
		// 3-page file gives length 4.
		pageCache = new PDFPage[loadedPDF.getNumPages() + 1];
		
		// build GUI
		pdfPanel = new PagePanel(); // show PDF here
		add(pdfPanel, "width 100%, height 90%, wrap");
		
		JPanel ctrlPanel = new JPanel();
		// build ctrl panel:
		JButton prev = new JButton("<-");
		prev.setActionCommand("prev");
		prev.addActionListener(this);
		ctrlPanel.add(prev);
		pageNumberLabel = new JLabel("- / -");
		ctrlPanel.add(pageNumberLabel);
		JButton nxt = new JButton("->");
		nxt.setActionCommand("nxt");
		nxt.addActionListener(this);
		ctrlPanel.add(nxt);
		
		add(ctrlPanel, "height 10%, align center");
		
		// The preferred size must be set before pack, which sizes the frame from it.
		setPreferredSize(dim);
		pack();
		
		
		
		
		// goto first page
		currentPage = 0;
		loadNextSlide();

	}

	/** the appropriate PDF Viewer Panel */
	private PagePanel pdfPanel;
	/** pdf file */
	private PDFFile loadedPDF;
	/** A cache of pages that have been loaded */
	private PDFPage[] pageCache;
	/** the current page number */
	private int currentPage;
	private JLabel pageNumberLabel;
	
	private void showPage(PDFFile pdffile, int nr){
		System.out.println("Zeige Seite "+nr);
		PDFPage page = getPage(pdffile, nr);
		pdfPanel.showPage(page);
		currentPage = nr;
		pageNumberLabel.setText(nr+" / "+pdffile.getNumPages());
	}
	
	private PDFPage getPage(PDFFile pdffile, int nr) {
		PDFPage page = pageCache[nr];
		if (page == null) {
			page = pdffile.getPage(nr);
			pageCache[nr] = page;
		}
		return page;
	}

	private static final long serialVersionUID = -382187565787443458L;

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equalsIgnoreCase("nxt")){
			loadNextSlide();
		} else if(e.getActionCommand().equalsIgnoreCase("prev")){
			loadPreviousSlide();
		} else
			System.out.println("Illegal Command: "+e.getActionCommand());
	}
	
	private void loadNextSlide() {
		// Stops at the last page, so the requested number never exceeds getNumPages and stays
		// inside the cache.
		if(loadedPDF != null && currentPage < loadedPDF.getNumPages())
			showPage(loadedPDF, currentPage+1);
	}

	private void loadPreviousSlide(){
		// Stops at page 1, so index 0 of the cache is never requested.
		if(loadedPDF != null && currentPage > 1)
			showPage(loadedPDF, currentPage-1);
	}
	
	public static void main(String[] args) throws Exception {
		PdfFrame rf = new PdfFrame(new File("./reports/TestReport.pdf"), new Dimension(800, 600));
		rf.setVisible(true);

	}
}
