package jonas.tools.networking;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Java's own object serialization.
 */
public class DefaultNetworkSerializationFactory implements NetworkSerializationFactory {

	/**
	 * The stream header is flushed at once, since the other side's ObjectInputStream waits for it.
	 */
	public ObjectOutput createObjectOutput(OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.flush();
		return oos;
	}

	public ObjectInput createObjectInput(InputStream in) throws IOException {
		return new ObjectInputStream(in);
	}
}
