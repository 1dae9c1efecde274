/*
 * Fetches a page over HTTP as a list of lines, sending parameters either in the query string or as
 * a POST body, and keeps cookies between requests. Cookies from each response's Set-Cookie headers
 * are stored by name and sent back as one Cookie header on later requests of the same instance, so
 * calls share that state. When htmldumper is set, each result is also written to a numbered file
 * in the working directory.
 */
package jonas.tools.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import jonas.tools.data.FileOperations;

public class NetAdapter {

	/**
	 * Numbers the dump files; it grows by one per retrieveHtmlCode call that does not throw.
	 */
	private int counter = 0;
	private HashMap<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();
	private static boolean debugger = true;
	/**
	 * Static, so switching it affects every instance.
	 */
	public static boolean htmldumper = true;

	public NetAdapter() {
		counter = 0;
	}

	public Vector<String> retrieveHtmlCode(String url, boolean POST,
			Vector<TransmittingData> data) throws IOException {
		Vector<String> html = new Vector<String>();

		try {
			// No parameters means a plain request with nothing appended and no body.
			if (data == null) {						
				html = writeAndReadFromURL(url, html, data, false);
			} else {
				if (!POST) {
					// Parameters a=1 and b=2 give "?a=1&b=2&" appended to the URL, with names and
					// values inserted as they are.
					String datastring = "?";

					for (TransmittingData t : data) {
						datastring += t.getVarName() + "=" + t.getValue() + "&";
					}

					String newUrl = url + datastring;
					html = writeAndReadFromURL(newUrl, html, data, POST);
				} else {
					html = writeAndReadFromURL(url, html, data, POST);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, an IOException included, leaves as a RuntimeException carrying only the
			// message, so the counter is not increased.
			throw new RuntimeException(e.getMessage());
		}

		if (htmldumper) {
			if (debugger)
				System.out.println("Writing HTML to File #" + counter);

			String filename = "html_" + counter + "_.htm";
			FileOperations.writeStringsToFile(html, new File(filename));
		}

		if (debugger)
			System.out.println("");

		counter++;

		return html;
	}

	private Vector<String> writeAndReadFromURL(String url,
			Vector<String> html, Vector<TransmittingData> data, boolean POST)
			throws Exception {
		URL adress = new URL(url);

		URLConnection connection = adress.openConnection();

		// write cookies
		String myCookies = "";
		boolean hasAcookie = false;

		for (Cookie c : cookies.values()) {
			hasAcookie = true;
			myCookies += c.toString() + "; ";
		}

		if (hasAcookie) {
			// Drops the trailing "; ", so two cookies x and y are sent as "x; y".
			myCookies = myCookies.substring(0, myCookies.length() - 2);
			if (debugger)
				System.out.println("Setting cookies: " + myCookies);

			connection.setRequestProperty("Cookie", myCookies);
		}

		if (POST) {
			// Must be set before getOutputStream, otherwise the connection refuses to send a body.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream());

			if (debugger)
				System.out.println("Writing POST-data...");

			for (TransmittingData t : data) {
				if (debugger)
					System.out.println(t.getVarName() + "=" + t.getValue());

				out.write(t.getVarName() + "=" + t.getValue());
				out.write("&");
			}

			out.close();
		}

		// get result
		if (debugger)
			System.out.println("Receiving cookie setters...");
		// read cookies
		String headerName = null;
		// Starting at index 1 skips the status line, which has no key; the loop stops at the first
		// index without a key.
		for (int i = 1; (headerName = connection.getHeaderFieldKey(i)) != null; i++) {
			if (headerName.equalsIgnoreCase("Set-Cookie")) {
				String cookie = connection.getHeaderField(i);

				// cut off cookie attributes, if any
				int attributesStart = cookie.indexOf(";");
				// Keeps only name=value, so "sid=abc; Path=/" yields name sid and value abc.
				if (attributesStart >= 0)
					cookie = cookie.substring(0, attributesStart);

				String cookieName = cookie.substring(0, cookie.indexOf("="));
				String cookieValue = cookie.substring(cookie.indexOf("=") + 1,
						cookie.length());

				if (debugger)
					System.out.println(cookieName + " -> " + cookieValue);

				// A later cookie with the same name replaces the value but keeps its place in the
				// LinkedHashMap's order.
				cookies.put(cookieName, new Cookie(cookieValue, cookieName));
			}
		}

		if (debugger)
			System.out.println("Receivin HTML-Code...");
		// read html
		BufferedReader in = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		String inputLine;

		try {
			// Lines are added without their terminators to the vector the caller passed in.
			while ((inputLine = in.readLine()) != null) {
				html.add(inputLine);
			}
		} finally {
			in.close();
		}

		return html;
	}

	/**
	 * Adds or replaces a cookie that is sent with every following request.
	 */
	public void setCookie(String name, String value) {
		cookies.put(name, new Cookie(value, name));
	}
}
