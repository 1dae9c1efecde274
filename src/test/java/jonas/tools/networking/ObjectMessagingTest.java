/*
 * Runs a subclass of AbstractObjectMessagingServer on a free local port and exchanges messages
 * with two UniversalObjectMessagingClient instances. It checks the replies, the server's log, the
 * byte counters, that a closed connection is removed and that closeServer releases the port. A
 * second test tries both constructors with no server listening.
 */
package jonas.tools.networking;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ObjectMessagingTest {

	/** The server a caller would write: answers "echo:" and the message, takes "note" messages silently. */
	static class EchoServer extends AbstractObjectMessagingServer {
		/**
		 * The test thread reads this list while the server fills it, hence a copy-on-write list.
		 */
		List<Object> received = new CopyOnWriteArrayList<Object>();

		EchoServer(int port) throws IOException {
			super(port);
			// listenForConnections runs on its own thread so the constructor returns and the test
			// can connect.
			new Thread(this::listenForConnections).start();
		}

		protected Object interpretReceivedMessage(Object o) {
			received.add(o);
			// A null return marks a message that gets no reply, as the "note to self" case
			// expects.
			return o.toString().startsWith("note") ? null : "echo:" + o;
		}
	}

	private static int freePort() throws IOException {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void clientsTalkToTheServerAndBytesAreCounted() throws Exception {
		int port = freePort();
		EchoServer server = new EchoServer(port);
		UniversalObjectMessagingClient a = new UniversalObjectMessagingClient("127.0.0.1", port);
		UniversalObjectMessagingClient b = new UniversalObjectMessagingClient("127.0.0.1", port, true);
		assertEquals("echo:1", a.sendAndReceiveMessage(1));
		assertEquals("echo:b", b.sendAndReceiveMessage("b"));
		a.sendMessage("note to self");
		assertEquals("echo:[x, y]", a.sendAndReceiveMessage(List.of("x", "y")));
		assertEquals(List.of(1, "b", "note to self", List.of("x", "y")), server.received);
		assertTrue(a.getTotalBytesSend() > 0);
		// Every byte either client sent is expected to be counted exactly once by the server.
		assertEquals(a.getTotalBytesSend() + b.getTotalBytesSend(), server.getTotalBytesRecieved());
		// a finished connection leaves the server's list
		b.terminateConnection();
		Field f = AbstractObjectMessagingServer.class.getDeclaredField("acceptedConnections");
		f.setAccessible(true);
		Collection<?> connections = (Collection<?>) f.get(server);
		// Polls up to 100 times at 50 ms (about five seconds) until only client a's connection is
		// left.
		for (int i = 0; i < 100 && connections.size() > 1; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, connections.size());

		assertTrue(server.closeServer());
		// the JDK releases a listening socket once its blocked accept has woken up
		boolean listening = true;
		// Polls for up to about five seconds until a connection attempt is refused.
		for (int i = 0; i < 100 && listening; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				Thread.sleep(50);
			} catch (IOException expected) {
				listening = false;
			}
		}
		assertFalse("still listening", listening);
		a.terminateConnection();
	}

	@Test
	public void clientWithoutServer() throws Exception {
		int port = freePort();
		EchoServer server = new EchoServer(port);
		server.closeServer();
		try {
			new UniversalObjectMessagingClient("127.0.0.1", port, true);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Problem connecting to server 127.0.0.1:" + port));
		}
		// With the two-argument constructor a failed connect does not throw; the test expects it
		// only as a null reply.
		assertNull(new UniversalObjectMessagingClient("127.0.0.1", port).sendAndReceiveMessage("hallo"));
	}
}
