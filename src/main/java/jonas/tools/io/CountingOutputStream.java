/*
 * Counts the bytes written through to the wrapped stream since construction or the last
 * resetCount.
 */
package jonas.tools.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes bytes through and counts them since the last resetCount.
 */
public class CountingOutputStream extends FilterOutputStream {

	private volatile long count = 0;

	public CountingOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// The bytes are written first and counted after, so a write that throws adds nothing; len
		// is counted whole, e.g. 5 for off 2 and len 5.
		out.write(b, off, len);
		count += len;
	}

	public long getCount() {
		return count;
	}

	public void resetCount() {
		count = 0;
	}
}
