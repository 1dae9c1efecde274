/*
 * Stand-in for the JID3 library, which no package registry serves: only what jonas.tools.mp3 calls.
 */
package org.blinkenlights.jid3.v2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The ID3v2.3 or 2.4 tag at the start of the file; only its text frames TIT2, TPE1, TALB, TCON and
 * COMM are read. A new tag is empty.
 */
public class ID3V2Tag
{
	private static final Charset[] ENCODINGS = { StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
			StandardCharsets.UTF_16BE, StandardCharsets.UTF_8 };

	private Map<String, String> frames = new HashMap<String, String>();

	/**
	 * @return the tag at the start of the file, or null when there is none
	 */
	public static ID3V2Tag read(byte[] file)
	{
		if (file.length < 10 || file[0] != 'I' || file[1] != 'D' || file[2] != '3')
			return null;
		int version = file[3];
		int end = Math.min(file.length, 10 + synchsafe(file, 6));
		int pos = 10;
		// an extended header is skipped; its size counts itself only in version 2.4
		if ((file[5] & 0x40) != 0)
			pos += version == 4 ? synchsafe(file, pos) : 4 + bigEndian(file, pos);
		ID3V2Tag tag = new ID3V2Tag();
		// frames: 4 bytes id, 4 bytes size, 2 bytes flags; a zero byte starts the padding
		while (pos + 10 <= end && file[pos] != 0)
		{
			String id = new String(file, pos, 4, StandardCharsets.ISO_8859_1);
			int size = version == 4 ? synchsafe(file, pos + 4) : bigEndian(file, pos + 4);
			int body = pos + 10;
			if (size < 1 || body + size > end)
				break;
			int enc = file[body] & 0xff;
			if (enc < ENCODINGS.length && (id.startsWith("T") || id.equals("COMM")))
			{
				// a comment has a language (3 bytes), then a short description and the text, parted by a zero
				int skip = id.equals("COMM") ? 4 : 1;
				String text = new String(file, body + skip, Math.max(0, size - skip), ENCODINGS[enc]);
				if (id.equals("COMM"))
					text = text.substring(text.indexOf('\0') + 1);
				tag.frames.put(id, text.replace("\0", "").replace("\uFEFF", "").trim());
			}
			pos = body + size;
		}
		return tag;
	}

	private static int synchsafe(byte[] b, int off)
	{
		return (b[off] & 0x7f) << 21 | (b[off + 1] & 0x7f) << 14 | (b[off + 2] & 0x7f) << 7 | (b[off + 3] & 0x7f);
	}

	private static int bigEndian(byte[] b, int off)
	{
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	private String frame(String id)
	{
		String text = frames.get(id);
		return text == null ? "" : text;
	}

	public String getTitle() { return frame("TIT2"); }
	public String getArtist() { return frame("TPE1"); }
	public String getAlbum() { return frame("TALB"); }
	public String getComment() { return frame("COMM"); }
	public String getGenre() { return frame("TCON"); }
}
