package jonas.tools.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashingFunction
{
	/**
	 * SHA-1 of the UTF-8 bytes of text, as 40 lower-case hex digits.
	 */
	public static String Sha1(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		}
		catch (NoSuchAlgorithmException e)
		{
			// every Java platform has SHA-1
			throw new IllegalStateException(e);
		}
	}
}
