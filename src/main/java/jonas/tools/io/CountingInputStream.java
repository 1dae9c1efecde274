/*
 * Counts the bytes read through the wrapped stream since construction or the last resetCount, and
 * never counts the end-of-stream marker.
 */
package jonas.tools.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes bytes through and counts them since the last resetCount.
 */
public class CountingInputStream extends FilterInputStream {

	private volatile long count = 0;

	public CountingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b != -1) {
			count++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Only a positive n is added, so a -1 at end of stream or a zero-length read leaves the
		// count unchanged.
		int n = super.read(b, off, len);
		if (n > 0) {
			count += n;
		}
		return n;
	}

	public long getCount() {
		return count;
	}

	public void resetCount() {
		count = 0;
	}
}
