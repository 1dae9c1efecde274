/*
 * Stand-in for the JID3 library, which no package registry serves: only what jonas.tools.mp3 calls.
 */
package org.blinkenlights.jid3;

import org.blinkenlights.jid3.v1.ID3V1Tag;
import org.blinkenlights.jid3.v2.ID3V2Tag;

/**
 * A media file whose ID3 tags are read from its bytes; a tag that is not there gives null.
 */
public abstract class MediaFile
{
	public abstract ID3V1Tag getID3V1Tag() throws ID3Exception;

	public abstract ID3V2Tag getID3V2Tag() throws ID3Exception;
}
