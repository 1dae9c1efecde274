/*
 * Writes small MP3 files, made of an ID3v2 tag, a few audio bytes and an ID3v1 tag in any
 * combination, to temporary files. It checks the five fields MP3TagRetriever reports, in the order
 * title, album, artist, genre, comment. The helpers follow the ID3 byte layouts, and retrieve
 * joins the parts in the order given.
 */
package jonas.tools.mp3;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jonas.tools.data.FileOperations;

public class MP3TagRetrieverTest {

	private static final byte[] AUDIO = { (byte) 0xff, (byte) 0xfb, 0x10, 0, 1, 2, 3 };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** ID3v1: "TAG", title, artist, album (30 bytes each), year, comment (30), genre number */
	private static byte[] v1(String title, String artist, String album, String comment, int genre) {
		byte[] tag = new byte[128];
		System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
		String[] fields = { title, artist, album, "2001", comment };
		// These are the offsets of title, artist, album, year and comment. Each string must fit
		// its slot (30 bytes, or 4 for the year), or it overwrites the next field.
		int[] at = { 3, 33, 63, 93, 97 };
		for (int i = 0; i < fields.length; i++) {
			byte[] b = fields[i].getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(b, 0, tag, at[i], b.length);
		}
		tag[127] = (byte) genre;
		return tag;
	}

	/** a text frame: id, size, flags, then an encoding byte and the text */
	private static void frame(ByteArrayOutputStream out, String id, int encoding, byte[] text) {
		out.writeBytes(id.getBytes());
		// The size is a single byte and counts the encoding byte too. Text must therefore stay at
		// or below 126 bytes, or the size reads differently as a synchsafe ID3v2.4 size.
		out.writeBytes(new byte[] { 0, 0, 0, (byte) (text.length + 1), 0, 0, (byte) encoding });
		out.writeBytes(text);
	}

	/** ID3v2 (version 3 or 4) with the frames, some padding and a synchsafe size */
	private static byte[] v2(int version, ByteArrayOutputStream frames) {
		// Ten zero bytes of padding are added to the caller's own stream, and the header size
		// counts them.
		frames.writeBytes(new byte[10]);
		int size = frames.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// This is a synchsafe size with seven bits per byte, and only the low two bytes are set,
		// so the frames must stay below 16384 bytes. For example, 300 bytes give 2 and 44.
		out.writeBytes(new byte[] { 'I', 'D', '3', (byte) version, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7f) });
		out.writeBytes(frames.toByteArray());
		return out.toByteArray();
	}

	private MP3TagRetriever retrieve(byte[]... parts) throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			file.writeBytes(p);
		}
		File mp3 = tmp.newFile();
		FileOperations.writeBytesToFile(file.toByteArray(), mp3);
		return new MP3TagRetriever(mp3);
	}

	private static ByteArrayOutputStream frames(String title, String genre) {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		frame(f, "TIT2", 0, title.getBytes(StandardCharsets.ISO_8859_1));
		frame(f, "TPE1", 3, "B\u00e4nd".getBytes(StandardCharsets.UTF_8));
		frame(f, "TCON", 0, genre.getBytes());
		// comment: language, a short description in UTF-16, then the text
		ByteArrayOutputStream comm = new ByteArrayOutputStream();
		comm.writeBytes("deu".getBytes());
		// Java's UTF_16 encoder starts each getBytes result with a byte-order mark, so both the
		// description and the text carry one.
		comm.writeBytes("d\0".getBytes(StandardCharsets.UTF_16));
		comm.writeBytes("sch\u00f6n".getBytes(StandardCharsets.UTF_16));
		frame(f, "COMM", 1, comm.toByteArray());
		return f;
	}

	@Test
	public void v2WinsOverV1AndNumberedGenresAreNamed() throws Exception {
		// Fields are expected to merge: title, artist, genre and comment come from ID3v2, and the
		// album comes from ID3v1, the only tag that has one. The numbered genre "(17)" should read
		// as Rock.
		MP3TagRetriever both = retrieve(v2(3, frames("Titel 2", "(17)")), AUDIO, v1("Titel 1", "Artist 1", "Album 1", "Comment 1", 0));
		assertEquals("<Titel 2> <Album 1> <B\u00e4nd> <Rock> <sch\u00f6n>", both.toString());
		String sha1OfEmpty = "da39a3ee5e6b4b0d3255bfef95601890afd80709";
		assertEquals("<" + sha1OfEmpty + "> <" + sha1OfEmpty + "> <" + sha1OfEmpty + "> <Pop> <" + sha1OfEmpty + ">",
				new MP3TagRetriever("", "", "", "13", "").toAnomyzedString());
		assertTrue(both.toAnomyzedString().startsWith("<1ad369676c5c0f5786a505b43b47e4d90b52da25> <"));
	}

	@Test
	public void eachTagAloneAndNone() throws Exception {
		assertEquals("<T> <Album 1> <Artist 1> <Blues> <Comment 1>", retrieve(AUDIO, v1("T", "Artist 1", "Album 1", "Comment 1", 0)).toString());
		// Genre byte 255 is expected to give an empty genre, while byte 0 gives Blues.
		assertEquals("<T> <> <Artist 1> <> <>", retrieve(AUDIO, v1("T", "Artist 1", "", "", 255)).toString());
		assertEquals("<Vier> <> <B\u00e4nd> <Jazz> <sch\u00f6n>", retrieve(v2(4, frames("Vier", "Jazz")), AUDIO).toString());
		assertEquals("<> <> <> <> <>", retrieve(AUDIO).toString());
	}
}
