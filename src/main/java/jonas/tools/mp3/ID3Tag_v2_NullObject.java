package jonas.tools.mp3;

import org.blinkenlights.jid3.v2.ID3V2Tag;

/**
 * Stands for the ID3v2 tag of a file that has none: every field is empty.
 */
public class ID3Tag_v2_NullObject extends ID3V2Tag
{
	public String getTitle() { return ""; }
	public String getArtist() { return ""; }
	public String getAlbum() { return ""; }
	public String getComment() { return ""; }
	public String getGenre() { return ""; }
}
