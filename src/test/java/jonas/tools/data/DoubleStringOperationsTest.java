/*
 * Checks that shiftCommaLeft and shiftCommaRight move the decimal separator of a number string,
 * the same as dividing or multiplying by a power of ten, and that the separator is taken from the
 * static field comma.
 */
package jonas.tools.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class DoubleStringOperationsTest {

	@Test
	public void shiftLeftDividesByPowersOfTen() {
		assertEquals("0.05", DoubleStringOperations.shiftCommaLeft("5", 2));
		assertEquals("12.345", DoubleStringOperations.shiftCommaLeft("123.45", 1));
		assertEquals("0.012345", DoubleStringOperations.shiftCommaLeft("123.45", 4));
		assertEquals("12.34", DoubleStringOperations.shiftCommaLeft("1234", 2));
	}

	@Test
	public void shiftRightMultipliesAndPadsWithZeros() {
		// When the shift uses up all decimals, two zeros are added: "1.5" by 2 gives "150.00",
		// while "123.45" by 1 keeps "1234.5".
		assertEquals("150.00", DoubleStringOperations.shiftCommaRight("1.5", 2));
		assertEquals("5000.00", DoubleStringOperations.shiftCommaRight("5", 3));
		assertEquals("0.45", DoubleStringOperations.shiftCommaRight("0.0045", 2));
		assertEquals("1234.5", DoubleStringOperations.shiftCommaRight("123.45", 1));
	}

	@Test
	public void separatorIsASetting() {
		// comma is shared static state, so finally puts back '.' for later tests.
		DoubleStringOperations.comma = ',';
		try {
			assertEquals("0,05", DoubleStringOperations.shiftCommaLeft("5", 2));
		} finally {
			DoubleStringOperations.comma = '.';
		}
	}
}
