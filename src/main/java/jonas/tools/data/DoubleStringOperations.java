package jonas.tools.data;

public class DoubleStringOperations {
	/**
	 * Decimal separator for all methods, read at each call.
	 */
	public static char comma = '.';

	/**
	 * Divides the number in the string by 10 to the n. "5" with n = 2 becomes "5.", then ".5",
	 * then "0.5" after padding, then ".05" and finally "0.05". Only the first separator moves.
	 */
	public static String shiftCommaLeft(String doubleString, int n) {
		char[] car = doubleString.toCharArray();
		// pruefe auf Komma
		String result = "";
		boolean commaFound = false;
		int commaPos;
		for (commaPos = 0; commaPos < car.length; commaPos++) {
			if (car[commaPos] == comma) {
				result = moveCommaLeft(n, car, commaPos);
				commaFound = true;
				break;
			}
		}
		// Without a separator the number is whole, so one is appended at the end.
		if (!commaFound) {
			String s = new String(car);
			s = s + comma;
			result = moveCommaLeft(n, s.toCharArray(), s.length() - 1);
		}
		result = postProcessing(result);
		return result;
	}

	private static String moveCommaLeft(int n, char[] car, int commaPos) {
		int movedCount = 0;
		int newCommaPos = commaPos;
		while ((commaPos - movedCount - 1 >= 0) && (movedCount < n)) {
			car[commaPos - movedCount] = car[commaPos - movedCount - 1];
			newCommaPos = commaPos - movedCount - 1;
			car[newCommaPos] = comma;
			movedCount++;
		}
		// Out of digits: prepend the missing zeros and continue from the shifted separator
		// position.
		if (movedCount < n) {
			String os = "";
			int oCount = 0;
			while (movedCount < n) {
				os += "0";
				oCount++;
				movedCount++;
			}
			String t = new String(car);
			t = os + t;
			return moveCommaLeft(oCount, t.toCharArray(), newCommaPos + oCount);
		}
		return new String(car);
	}

	/**
	 * @param n
	 *            must be positive
	 * @param car
	 *            char array in which the comma must be set
	 * @param commaPos
	 *            old comma position
	 * @return new char array
	 */
	private static String moveCommaRight(int n, char[] car, int commaPos) {
		// not enough digits after the comma: append zeros until there are
		while (commaPos + n >= car.length) {
			car = (new String(car) + "0").toCharArray();
		}
		int newCommaPos = commaPos;
		int movedCount = 0;
		// Each step swaps the separator with the next digit. "1.5" with n = 2 is padded to "1.50",
		// gives "150." and then "150.00".
		while ((movedCount < n)) {
			car[commaPos + movedCount] = car[commaPos + movedCount + 1];
			newCommaPos = commaPos + movedCount + 1;
			car[newCommaPos] = comma;
			movedCount++;
		}
		return new String(car);
	}

	private static String print(char[] car) {
		String s = "[";
		for (int i = 0; i < car.length; i++) {
			s += car[i] + "";
		}
		s += "]";
		return s;
	}

	public static String shiftCommaRight(String doubleString, int n) {
		char[] car = doubleString.toCharArray();
		// pruefe auf Komma
		String result = "";
		boolean commaFound = false;
		int commaPos;
		for (commaPos = 0; commaPos < car.length; commaPos++) {
			if (car[commaPos] == comma) {
				result = moveCommaRight(n, car, commaPos);
				commaFound = true;
				break;
			}
		}
		if (!commaFound) {
			String s = new String(car);
			s = s + comma;
			result = moveCommaRight(n, s.toCharArray(), s.length() - 1);
		}
		result = postProcessing(result);
		return result;
	}

	/**
	 * A separator is always present here, so the zero-stripping loop stops at it at the latest.
	 * "0." becomes "0.00", then ".00", then "0.00" again.
	 */
	private static String postProcessing(String result) {
		// if the number ends with the comma, like 123., then add 00
		if (result.charAt(result.length() - 1) == comma) {
			result = result + "00";
		}
		// strip leading zeros
		while (result.charAt(0) == '0') {
			result = result.substring(1);
		}
		// a case for 0.45
		if (result.charAt(0) == comma) {
			result = '0' + result;
		}

		return result;
	}
}
