package jonas.tools.networking;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ConcurrentLinkedQueue;

import jonas.tools.io.CountingInputStream;

/**
 * Base class for a simple class for building simple Servers around
 * the ObjectMessaging Class family.
 * <p />
 * Derived Classes should construct and controll which types of objects may be
 * send to them by the Client and what an appropriate Response for the 
 * Message is.
 * <br>( Derive a class and override interpretReceivedMessage(Object)!
 * @see UniversalObjectMessagingClient
 */
public abstract class AbstractObjectMessagingServer {
	private volatile long totalBytesRecieved = 0;

	private ServerSocket listenSock;
	private NetworkSerializationFactory streamFactory;
	
	private ConcurrentLinkedQueue<Connection> acceptedConnections = new ConcurrentLinkedQueue<Connection>();

	/**
	 * <strong>Derived Classes should override this method!</strong>
	 * it is called with every object the Server has received and must
	 * return the appropriate response for this object according to the 
	 * Protocol the implementing class is defining on this very Port.
	 * @param o the object received from a Client-Connection
	 * @return an arbitrary Object that is send back to the client as an
	 * answer 
	 * @see {@link UniversalObjectMessagingClient}
	 */
	protected abstract Object interpretReceivedMessage(Object o);

	
	public AbstractObjectMessagingServer(final int port) throws IOException {
		startListenSocket(port,new DefaultNetworkSerializationFactory());
	}

	public AbstractObjectMessagingServer(final int port, NetworkSerializationFactory streamFactory) throws IOException {
		startListenSocket(port,streamFactory);
	}
	
	private void startListenSocket(final int port,NetworkSerializationFactory streamFactory) throws IOException {
		this.streamFactory = streamFactory;
		System.out.println("Starting listen server...");

		listenSock = new ServerSocket(port);
	}
	
	/**
	 * Will listen for incoming connections and serve all Clients with their 
	 * requests.<br>
	 * Will run indefinitly!
	 */
	protected void listenForConnections() {
		try {
			while (true) {
				System.out.println("Waiting for incomming connection...");
				Connection c = new Connection(listenSock.accept(),this);
				this.acceptedConnections.add(c);
				c.start();
			}

		} catch (SocketException x) {
			System.out.println("Server closed: "
					+ x.getMessage());
		} catch (Exception x) {
			System.out.println("Server crashed: "
					+ x.getMessage());
			x.printStackTrace();
		} finally {
			try {
				if (listenSock != null)
					listenSock.close();
			} catch (Exception x) {
				System.out.println("Could not close socket: "
						+ x.getMessage());
				x.printStackTrace();

			}
		}

	}

	public boolean closeServer() {
		try {
			if (listenSock != null)
				listenSock.close();
			
			for( Connection c : this.acceptedConnections )
				c.closeConnection();
		} catch (IOException ioe) {
			System.out.println("ServerSocket could not be closed:");
			ioe.printStackTrace();

			return false;
		}
		return true;
	}

	static class Connection extends Thread {
		private Socket sock;
		private ObjectInput in;
		private ObjectOutput out;
		private AbstractObjectMessagingServer server;

		Connection(Socket s, AbstractObjectMessagingServer server) {
			sock = s;
			this.server = server;
		}

		public void run() {
			System.out.println("Accepted connection!");
			in = null;
			out = null;
			try {

				// open up a Objectstream, careful to use the same stream for
				// the entire life the
				// send and recieve mechanism!
				out = server.streamFactory.createObjectOutput(sock.getOutputStream());
				CountingInputStream cis = new CountingInputStream(sock.getInputStream());
				in = server.streamFactory.createObjectInput(cis);

				// will loop until an eof exception is thrown, essetially
				// terminating the Connection!
				while (true) {
					// this will serialize multiple objects over the same
					// Stream,
					// however, this requires us to read Objects until we 
					// receive
					// an EOF Exception that is thrown in this case
					Object o = in.readObject();

					// Count the recieved bytes
					long bytesRead = cis.getCount();
					synchronized (server) {
						server.totalBytesRecieved += bytesRead;
					}
					cis.resetCount();


					// Now serialize the new object to our client
					// reset is only supported on ObjectOutputStreams
					Object reply = server.interpretReceivedMessage(o);
					if (reply != null) {
						out.writeObject(reply);
						out.flush();
						if (out instanceof ObjectOutputStream)
							((ObjectOutputStream)out).reset();
					}
				}

			} catch (EOFException eof) {
				// Here the end of stream is reached, as the client disconnects
				// thus a this forces a jump out of the endless loop
				System.out.println("Client disconnected!");
			} catch (SocketException se) {
				// Socket Exception means that connection was terminated, 
				// or some other network error occured
				// Here the end of stream is reached, as the client disconnects
				// thus a this forces a jump out of the endless loop
				System.out.println("Client disconnected!");

			} catch (Exception ex) {
				// Generell exception handling for the stream
				System.out.println("An Exception occured: " + ex.getMessage());
				ex.printStackTrace();
			} finally {
				closeConnection();
				server.acceptedConnections.remove(this);
			}

		}
		
		private void closeConnection() {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (sock != null) {
					sock.close();
				}
			} catch (IOException ioe) {
				System.out.println("Connection could not be closed:");
				ioe.printStackTrace();
			}

		}

	}

	/**
	 * @return the totalBytesRecieved
	 */
	public long getTotalBytesRecieved() {
		return totalBytesRecieved;
	}
}
