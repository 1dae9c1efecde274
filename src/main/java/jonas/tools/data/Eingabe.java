/*
 * Console input helpers that read from System.in. Each read method wraps System.in in a new
 * BufferedReader on every call. The overloads taking a String print it as a prompt and then
 * delegate. readInt and readDouble ask again after unparsable input, writing an error to
 * System.err; readString and readChar read only once. main runs through each method in turn.
 */
package jonas.tools.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//******************************************************************
//Eingabe-Klasse
//******************************************************************
/**
 * Klasse bildet Hilfsfunktionen fuer die Eingabe von der Konsole zur Verfuegung
 * - 0/1 oder false/true fuer boolean - integer-Zeichen fuer int
 * - Punkt fuer double
 */
// ============================================================================
public class Eingabe {
	//--------------------------------------------------------------------
	// Lesen von boolean-Wert (1/true bzw. 0/false) von der Standard-Eingabe
	//--------------------------------------------------------------------
	public static boolean readBoolean() {
		String eingabe = "";
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		try {
			while (true) {
				eingabe = reader.readLine();
				// Accepts exactly "0" or "1", or "false" or "true" in any case. Anything else
				// repeats the prompt until a valid line comes. End of input and an IOException
				// give false.
				if (eingabe == null) {
					return false;
				}
				if (eingabe.equals("0") || eingabe.equalsIgnoreCase("false")) {
					return false;
				} else if (eingabe.equals("1") || eingabe.equalsIgnoreCase("true")) {
					return true;
				} else {
					System.err.println("ERROR: Die Eingabe \"" + eingabe + "\" ist kein gueltiger boolean-Wert");
					System.err.print("Wiederholen Sie die Eingabe (boolean-Wert erwartet): ");
				}
			}
		} catch (IOException e) {
			// After the message, control falls through to the final return false, the same result
			// as a typed "0", so callers cannot tell the two apart.
			System.err.print("readBoolean(): IOExcepiton ist aufgetreten!");
		}
		return false;
	}

	public static boolean readBoolean(String s) {
		// print, not println, so the answer is typed on the prompt's line.
		System.out.print(s);
		return readBoolean();
	}
	//--------------------------------------------------------------------
	// Lesen von integer-Wert von der Standard-Eingabe
	//--------------------------------------------------------------------
	public static int readInt() {
		String eingabe = "";
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		while (true) {
			try {
				eingabe = reader.readLine();
				if (eingabe == null) {
					// Ende der Eingabe erreicht
					return -1;
				}
				// Integer.valueOf takes an optional sign and decimal digits only. " 12", "1.5" and
				// values outside the int range throw NumberFormatException, which is caught below,
				// and the loop reads again. A typed -1 looks the same as end of input.
				return Integer.valueOf(eingabe).intValue();
			} catch (NumberFormatException e) {
				System.err.println("ERROR: Die Eingabe \"" + eingabe + "\" ist kein gueltiger integer-Wert");
				System.err.print("Wiederholen Sie die Eingabe (integer-Wert erwartet): ");
			} catch (IOException e) {
				System.err.print("readInteger(): IOExcepiton ist aufgetreten!");
				// An IOException ends the method at once instead of retrying.
				return -1;
			}
		}
	}

	public static int readInt(String s) {
		System.out.print(s);
		return readInt();
	}
	//--------------------------------------------------------------------
	// Lesen von double-Wert von der Standard-Eingabe
	//--------------------------------------------------------------------
	public static double readDouble() {
		String eingabe = "";
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		while (true) {
			try {
				eingabe = reader.readLine();
				// Double.valueOf also accepts surrounding whitespace, exponents and "NaN" or
				// "Infinity"; the decimal mark must be a dot. End of input and an IOException
				// give -1.
				if (eingabe == null) {
					return -1;
				}
				return Double.valueOf(eingabe).doubleValue();
			} catch (NumberFormatException e) {
				System.err.println("ERROR: Die Eingabe \"" + eingabe + "\" ist kein gueltiger double-Wert");
				System.err.print("Wiederholen Sie die Eingabe (double-Wert erwartet): ");
			} catch (IOException e) {
				System.err.print("readDouble(): IOExcepiton ist aufgetreten!");
				return -1;
			}
		}
	}

	public static double readDouble(String s) {
		System.out.print(s);
		return readDouble();
	}
	//--------------------------------------------------------------------
	// Lesen von Bezeichner (beliebige Zeichenkette) von der Standard-Eingabe
	//--------------------------------------------------------------------
	public static String readString() {
		String eingabe = "";
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		try {
			// Returns the line without its terminator, null at end of input, and also null after
			// an IOException. Any text, including the empty line, is accepted.
			eingabe = reader.readLine();
			return eingabe;
		} catch (IOException e) {
			// This message goes to System.out, while the numeric readers write theirs to
			// System.err.
			System.out.println("readString(): IOExcepiton ist aufgetreten!");
			return null;
		}
	}
	
	public static String readString(String s) {
		System.out.print(s);
		return readString();
	}

	public static int readChar() {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		try {
			// Returns one char as an int from 0 to 65535, decoded in the platform charset, or -1
			// at end of input. An IOException gives 0.
			return reader.read();
		}
		catch (IOException e)
		{
			System.out.println("readChar(): IOExcepiton ist aufgetreten!");
			return 0;
		}
	}
	
	public static int readChar(String s) {
		System.out.print(s);
		return readChar();
	}

	//--------------------------------------------------------------------
	// Ausgabe von Pause
	//--------------------------------------------------------------------
	public static int pause() {
		// For ENTER alone this yields the first character of the line terminator, such as 10 for
		// '\n'.
		String s = " Weiter mit ENTER";
		return readChar(s);
	} //pause()

	//--------------------------------------------------------------------
	// Hauptprogramm zum Testen
	//--------------------------------------------------------------------
	public static void main(String[] args) {
		System.out.println("Geben Sie einen boolean-Wert: ");
		// Each reader is called twice, first without a prompt and then with one.
		boolean boolWert = Eingabe.readBoolean();
		System.out.println("boolean: " + boolWert);

		boolWert = Eingabe.readBoolean("Geben Sie einen boolean-Wert: ");
		System.out.println("boolean: " + boolWert);

		System.out.println("Geben Sie einen integer-Wert: ");
		int intWert = Eingabe.readInt();
		System.out.println("integer: " + intWert);

		intWert = Eingabe.readInt("Geben Sie einen integer-Wert: ");
		System.out.println("integer: " + intWert);

		System.out.println("Geben Sie einen double-Wert: ");
		double doubleWert = Eingabe.readDouble();
		System.out.println("double: " + doubleWert);

		doubleWert = Eingabe.readDouble("Geben Sie einen double-Wert: ");
		System.out.println("double: " + doubleWert);

		System.out.println("Geben Sie einen String: ");
		String stringWert = Eingabe.readString();
		System.out.println("String: \"" + stringWert + "\"");

		stringWert = Eingabe.readString("Geben Sie einen String: ");
		System.out.println("String: \"" + stringWert + "\"");

		String s = "Eingabe: ";
		// The int from readChar is boxed to Integer, so its character code is printed as a number,
		// not as a character.
		Integer wert = Eingabe.readChar(s);
		System.out.println("Wert: " + wert);
	} //main()
}
