/*
 * Stand-in for the JID3 library, which no package registry serves: only what jonas.tools.mp3 calls.
 */
package org.blinkenlights.jid3.v1;

import java.nio.charset.StandardCharsets;

/**
 * The ID3v1 tag: the last 128 bytes of the file, starting with "TAG". A new tag is empty.
 */
public class ID3V1Tag
{
	private String title = "", artist = "", album = "", comment = "";
	private Genre genre = Genre.Undefined;

	/**
	 * @return the tag at the end of the file, or null when there is none
	 */
	public static ID3V1Tag read(byte[] file)
	{
		int start = file.length - 128;
		if (start < 0 || !"TAG".equals(text(file, start, 3)))
			return null;
		ID3V1Tag tag = new ID3V1Tag();
		tag.title = text(file, start + 3, 30);
		tag.artist = text(file, start + 33, 30);
		tag.album = text(file, start + 63, 30);
		tag.comment = text(file, start + 97, 30);
		int genre = file[start + 127] & 0xff;
		tag.genre = genre < Genre.NAMES.length ? Genre.lookupGenre(genre) : Genre.Undefined;
		return tag;
	}

	/** ISO-8859-1 text up to the first zero byte, without trailing spaces */
	private static String text(byte[] b, int off, int len)
	{
		int end = off;
		while (end < off + len && b[end] != 0)
			end++;
		return new String(b, off, end - off, StandardCharsets.ISO_8859_1).trim();
	}

	public String getTitle() { return title; }
	public String getArtist() { return artist; }
	public String getAlbum() { return album; }
	public String getComment() { return comment; }
	public Genre getGenre() { return genre; }

	/**
	 * The numbered genres of ID3v1, with Winamp's additions.
	 */
	public static class Genre
	{
		private static final String[] NAMES = { "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk",
				"Grunge", "Hip-Hop", "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae",
				"Rock", "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
				"Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance", "Classical",
				"Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise", "AlternRock", "Bass",
				"Soul", "Punk", "Space", "Meditative", "Instrumental Pop", "Instrumental Rock", "Ethnic", "Gothic",
				"Darkwave", "Techno-Industrial", "Electronic", "Pop-Folk", "Eurodance", "Dream", "Southern Rock",
				"Comedy", "Cult", "Gangsta", "Top 40", "Christian Rap", "Pop/Funk", "Jungle", "Native American",
				"Cabaret", "New Wave", "Psychadelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal",
				"Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock", "Folk",
				"Folk-Rock", "National Folk", "Swing", "Fast Fusion", "Bebob", "Latin", "Revival", "Celtic",
				"Bluegrass", "Avantgarde", "Gothic Rock", "Progressive Rock", "Psychedelic Rock", "Symphonic Rock",
				"Slow Rock", "Big Band", "Chorus", "Easy Listening", "Acoustic", "Humour", "Speech", "Chanson",
				"Opera", "Chamber Music", "Sonata", "Symphony", "Booty Bass", "Primus", "Porn Groove", "Satire",
				"Slow Jam", "Club", "Tango", "Samba", "Folklore", "Ballad", "Power Ballad", "Rhythmic Soul",
				"Freestyle", "Duet", "Punk Rock", "Drum Solo", "A capella", "Euro-House", "Dance Hall" };

		/** no genre given (255), shown as empty text */
		public static final Genre Undefined = new Genre("");

		private String name;

		private Genre(String name)
		{
			this.name = name;
		}

		/**
		 * @throws IllegalArgumentException for a number that names no genre
		 */
		public static Genre lookupGenre(int number)
		{
			if (number == 255)
				return Undefined;
			if (number < 0 || number >= NAMES.length)
				throw new IllegalArgumentException("No ID3v1 genre " + number);
			return new Genre(NAMES[number]);
		}

		public String toString()
		{
			return name;
		}
	}
}
