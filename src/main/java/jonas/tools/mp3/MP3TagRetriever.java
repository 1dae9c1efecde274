/*
 * Reads title, artist, album, comment and genre from an MP3 file's ID3 tags with the jid3 library,
 * or takes them directly from the caller, and formats them as a bracketed string. For each field
 * the version 2 tag wins when it has a non-empty value, then the version 1 tag, and otherwise an
 * empty string. The genre getter turns a numeric genre into its name, and the anonymized string
 * hashes every field except the genre with SHA-1.
 */
package jonas.tools.mp3;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import jonas.tools.crypto.HashingFunction;
import jonas.tools.regex.RegexParser;

import org.blinkenlights.jid3.ID3Exception;
import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;
import org.blinkenlights.jid3.v1.ID3V1Tag;
import org.blinkenlights.jid3.v2.ID3V2Tag;

public class MP3TagRetriever implements Serializable
{
	private static final long serialVersionUID = -4742606767491697221L;

	/*********** Attributes *****************/
	private String songTitle, artist, albumName, comment, genre;

	/**
	 * construct a new MP3TagRetriever
	 * @param mp3File file to parse
	 */
	public MP3TagRetriever(File mp3File)
	{
		songTitle = "";
		artist = "";
		albumName = "";
		comment = "";
		genre = "";

		MediaFile mediaFile = new MP3File(mp3File); 

		ID3V1Tag tag_v1 = null;
		ID3V2Tag tag_v2 = null;
		
		try
		{			
			tag_v1 = mediaFile.getID3V1Tag();
			tag_v2 = mediaFile.getID3V2Tag();
		}
		catch (ID3Exception e)
		{
			System.out.println("Error: Couldn't retrieve ID3 Tag: " + e.getMessage());
		}
		
		// Missing tags are replaced by ID3Tag_v1_NullObject and ID3Tag_v2_NullObject, so the
		// getter calls below always run on an object.
		if(tag_v1 == null)
			tag_v1 = new ID3Tag_v1_NullObject();
		
		if(tag_v2 == null)
			tag_v2 = new ID3Tag_v2_NullObject();
				
		songTitle = getNewestTag(tag_v1.getTitle(), tag_v2.getTitle());
		artist = getNewestTag(tag_v1.getArtist(), tag_v2.getArtist());
		albumName = getNewestTag(tag_v1.getAlbum(), tag_v2.getAlbum());
		comment = getNewestTag(tag_v1.getComment(), tag_v2.getComment());
		// The version 1 genre is an object, so it is turned into text before the comparison.
		genre = getNewestTag(tag_v1.getGenre().toString(), tag_v2.getGenre());		
	}

	/**
	 * Stores the values exactly as given, without the empty-string defaults of the file
	 * constructor.
	 */
	public MP3TagRetriever(String title, String album, String artist, String genre, String comment)
	{
		this.songTitle = title;
		this.albumName = album;
		this.artist = artist;
		this.genre = genre;
		this.comment = comment;		
	}
	
	private String getNewestTag(String tag_v1, String tag_v2)
	{
		// Version 1 "Rock" with version 2 "" gives "Rock"; when both are null or empty, the result
		// is "".
		if(tag_v2 != null && !tag_v2.isEmpty())
			return tag_v2;
		else
			if(tag_v1 != null && !tag_v1.isEmpty())
				return tag_v1;
			else
				return "";		
	}

	/********************************* Getter **************************************/
	public String getSongTitle() { return songTitle; }
	public String getArtist() {	return artist; }
	public String getAlbumName() { return albumName; }
	public String getGenre()
	{
		// if genre is a number then lookup name
		try
		{
			// Matches text holding a single run of digits, such as "(17)", and captures the
			// number.
			String regex = "[^0-9]*([0-9]+)[^0-9]*";
			RegexParser parser = new RegexParser(regex);
			List<List<String>> tmp = parser.parseInformation(genre);
			
			// Only exactly one match with exactly one group is looked up as a version 1 genre
			// index. Any exception during parsing or lookup falls through to the stored text.
			if(tmp.size() == 1)
			{
				List<String> info = tmp.get(0);
				if(info.size() == 1)
				{
					return ID3V1Tag.Genre.lookupGenre(Integer.parseInt(info.get(0))).toString();
				}								
			}
		}
		catch(Exception e)
		{
		}
		
		return genre;
	}
	public String getComment() { return comment; }

	@Override
	public String toString() 
	{
		// Fields appear in the order title, album, artist, genre, comment, and the genre goes
		// through getGenre so numeric codes show as names.
		return "<" + getSongTitle() + "> <" + getAlbumName() + "> <" + getArtist() + "> <" + getGenre() + "> <" + getComment() + ">";
	}
	
	/**
	 * The genre is left readable while the other four fields are replaced by their SHA-1 hashes.
	 */
	public String toAnomyzedString()
	{
		// anomyze song, album, artist and comment
		return "<" + HashingFunction.Sha1(getSongTitle()) + "> <" + 
		             HashingFunction.Sha1(getAlbumName()) + "> <" + 
		             HashingFunction.Sha1(getArtist()) + "> <" + 
		             getGenre() + "> <" + 
		             HashingFunction.Sha1(getComment()) + ">";
	}

}
