/*
 * Holds a digit string whose meaning depends on a base supplied by subclasses;
 * convertIntegers2NumberString replaces the string with the digits that bBaseValue gives for each
 * value in order.
 */
package jonas.tools.numberconversion;

import java.util.Vector;

abstract public class AbstractNumberString implements NumberString {

	private String numberString = "";
	
	public AbstractNumberString(String s){
		numberString = s;
	}

	public String toString(){
		return this.numberString;
	}
	
	public int length() {
		return this.numberString.length();
	}
	
	/**
	 * Returns the one-character substring at index, so an index outside 0 to length()-1 throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getDigit(int index){
		return this.numberString.substring(index, index+1);
	}

	public void convertIntegers2NumberString(Vector<Integer> v){
		String s="";
		for(Integer i:v)
			s+= this.bBaseValue(i.intValue());
		this.numberString = s;
	}
	
}
