package jonas.tools.mp3;

import org.blinkenlights.jid3.v1.ID3V1Tag;

/**
 * Stands for the ID3v1 tag of a file that has none: every field is empty.
 */
public class ID3Tag_v1_NullObject extends ID3V1Tag
{
	public String getTitle() { return ""; }
	public String getArtist() { return ""; }
	public String getAlbum() { return ""; }
	public String getComment() { return ""; }
	public Genre getGenre() { return Genre.Undefined; }
}
