package jonas.tools.networking;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

/**
 * Makes the object streams that client and server exchange their messages through.
 */
public interface NetworkSerializationFactory {

	public ObjectOutput createObjectOutput(OutputStream out) throws IOException;

	public ObjectInput createObjectInput(InputStream in) throws IOException;
}
