/*
 * Writes a three-page PDF by hand and checks that PdfFrame shows "current / total" and that its
 * arrow buttons stop at the first and last page. It also checks that main opens
 * reports/TestReport.pdf in a titled window.
 */
package jonas.tools.swing;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import jonas.TestSupport;

public class PdfFrameTest {

	/** Writes a PDF of three pages, "Seite 1" to "Seite 3". */
	private static void writePdf(File file) throws Exception {
		String[] objs = new String[8];
		objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
		objs[1] = "<< /Type /Pages /Kids [3 0 R 5 0 R 7 0 R] /Count 3 >>";
		for (int i = 0; i < 3; i++) {
			// Object numbers are index + 1, so the pages are objects 3, 5 and 7, and each page's
			// content is the following object, 4 + 2i.
			objs[2 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents " + (4 + 2 * i)
					+ " 0 R /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>";
			String text = "BT /F1 36 Tf 40 90 Td (Seite " + (i + 1) + ") Tj ET";
			objs[3 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
		}
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 9\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// Each xref entry is exactly 20 bytes and holds the object's byte offset. The text is
			// ASCII written as ISO-8859-1, so characters equal bytes; the first object starts at
			// 9, the length of the header line.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		// startxref must point at the "xref" keyword.
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 9 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String page(JFrame frame) {
		return TestSupport.find(frame, JLabel.class).get(0).getText();
	}

	@Test
	public void buttonsMoveWithinThePages() throws Exception {
		File pdf = File.createTempFile("bericht", ".pdf");
		writePdf(pdf);
		PdfFrame frame = new PdfFrame(pdf, new Dimension(400, 300));
		frame.setVisible(true);
		assertEquals("1 / 3", page(frame));
		TestSupport.press(frame, "<-");
		// Going back from the first page stays on page 1, and three steps forward stop at page 3.
		assertEquals("1 / 3", page(frame));
		for (int i = 0; i < 3; i++) {
			TestSupport.press(frame, "->");
		}
		assertEquals("3 / 3", page(frame));
		TestSupport.press(frame, "<-");
		assertEquals("2 / 3", page(frame));
		frame.dispose();
	}

	@Test
	public void mainOpensTheTestReport() throws Exception {
		File report = new File("reports/TestReport.pdf");
		assertFalse("reports/ is the test's own", report.getParentFile().exists());
		try {
			writePdf(report);
			PdfFrame.main(new String[0]);
			JFrame frame = (JFrame) TestSupport.waitForWindow("Bericht: TestReport");
			assertEquals("1 / 3", page(frame));
			frame.dispose();
		} finally {
			report.delete();
			report.getParentFile().delete();
		}
	}
}
