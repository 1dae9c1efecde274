/*
 * Stand-in for the JID3 library, which no package registry serves: only what jonas.tools.mp3 calls.
 */
package org.blinkenlights.jid3;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.blinkenlights.jid3.v1.ID3V1Tag;
import org.blinkenlights.jid3.v2.ID3V2Tag;

public class MP3File extends MediaFile
{
	private File file;

	public MP3File(File file)
	{
		this.file = file;
	}

	public ID3V1Tag getID3V1Tag() throws ID3Exception
	{
		return ID3V1Tag.read(bytes());
	}

	public ID3V2Tag getID3V2Tag() throws ID3Exception
	{
		return ID3V2Tag.read(bytes());
	}

	private byte[] bytes() throws ID3Exception
	{
		try
		{
			return Files.readAllBytes(file.toPath());
		}
		catch (IOException e)
		{
			throw new ID3Exception("Cannot read " + file, e);
		}
	}
}
