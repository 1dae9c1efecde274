/*
 * Runs a JDK HttpServer on a free loopback port with two handlers. /echo returns the method,
 * query, Cookie header and body one per line and sets a session cookie; /upload stores the body
 * and answers 403 for paths ending in "denied". NetAdapter is checked to send parameters as query
 * or body, keep cookies between requests, return the page as lines, write each page to an
 * html_N_.htm file and throw on an error status. HTTPUploader is checked to send a multipart form
 * with the file and password and to return false on 403 or a refused connection.
 */
package jonas.tools.http;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jonas.tools.data.FileOperations;

public class HttpTest {

	private static HttpServer server;
	private static String base;
	/**
	 * Filled by the /upload handler on the server's thread and read by the test afterwards.
	 */
	private static String lastUpload;

	private static void answer(HttpExchange x, int status, String body) throws java.io.IOException {
		// The length passed is the character count, which matches the byte count for the ASCII
		// bodies sent here.
		x.sendResponseHeaders(status, body.length());
		x.getResponseBody().write(body.getBytes());
		x.close();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers the method, the query, the cookie sent and the body, one a line; sets a cookie
		server.createContext("/echo", x -> {
			// The cookie is "s" plus the query: a GET with "a=1&b=2&" sets "session=sa=1&b=2&",
			// which the following POST sends back.
			x.getResponseHeaders().add("Set-Cookie", "session=s" + x.getRequestURI().getQuery() + "; Path=/");
			answer(x, 200, x.getRequestMethod() + "\n" + x.getRequestURI().getQuery() + "\n"
					+ x.getRequestHeaders().getFirst("Cookie") + "\n" + new String(x.getRequestBody().readAllBytes()));
		});
		server.createContext("/upload", x -> {
			lastUpload = new String(x.getRequestBody().readAllBytes());
			answer(x, x.getRequestURI().getPath().endsWith("denied") ? 403 : 200, "");
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndPostKeepCookiesAndDumpTheHtml() throws Exception {
		NetAdapter net = new NetAdapter();
		Vector<TransmittingData> data = new Vector<TransmittingData>();
		data.add(new TransmittingData("a", "1"));
		data.add(new TransmittingData("b", "2"));
		try {
			// A GET puts the parameters, each followed by '&', in the query; no cookie exists yet,
			// so the header comes back as "null".
			assertEquals(java.util.List.of("GET", "a=1&b=2&", "null"), net.retrieveHtmlCode(base + "/echo", false, data));
			Vector<String> post = net.retrieveHtmlCode(base + "/echo", true, data);
			assertEquals(java.util.List.of("POST", "null", "session=sa=1&b=2&", "a=1&b=2&"), post);
			// The POST, this adapter's second request, is stored as html_1_.htm.
			assertEquals(post, FileOperations.readStringsFromFile("html_1_.htm"));
			net.setCookie("lang", "de");
			// The POST had no query, so its cookie became "session=snull"; setCookie adds
			// "lang=de" after it.
			assertEquals("session=snull; lang=de", net.retrieveHtmlCode(base + "/echo", false, null).get(2));
		} finally {
			for (int i = 0; i < 3; i++) {
				new File("html_" + i + "_.htm").delete();
			}
		}
		try {
			// An unknown context answers 404, which retrieveHtmlCode reports with a
			// RuntimeException.
			net.retrieveHtmlCode(base + "/nothing", false, null);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void uploadSendsFileAndPasswordAsMultipart() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		FileOperations.writeBytesToFile("Dateiinhalt".getBytes(), file);
		HTTPUploader uploader = new HTTPUploader();
		assertTrue(uploader.uploadAfile(base + "/upload", file, "geheim"));
		assertTrue(lastUpload, lastUpload.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(lastUpload.contains("Dateiinhalt"));
		// (?s) lets .* cross line breaks; a part's headers end in a blank line, followed by the
		// value and CRLF.
		assertTrue(lastUpload, lastUpload.matches("(?s).*name=\"pw\".*\r\n\r\ngeheim\r\n.*"));
		assertFalse(uploader.uploadAfile(base + "/upload/denied", file, "geheim"));
		// Binding and then closing a socket leaves a port with nothing listening, so the upload's
		// connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		assertFalse(uploader.uploadAfile("http://127.0.0.1:" + closed.getLocalPort() + "/upload", file, "geheim"));
		file.delete();
	}
}
