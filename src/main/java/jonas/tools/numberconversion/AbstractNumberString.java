package jonas.tools.numberconversion;

import java.util.Vector;

abstract public class AbstractNumberString implements NumberString {

	private String NumberString = "";
	
	public AbstractNumberString(String s){
		NumberString = s;
	}

	public String toString(){
		return this.NumberString;
	}
	
	public int length() {
		return this.NumberString.length();
	}
	
	public String getDigit(int index){
		return this.NumberString.substring(index, index+1);
	}

	public void convertIntegers2NumberString(Vector<Integer> v){
		String s="";
		for(Integer i:v)
			s+= this.bBaseValue(i.intValue());
		this.NumberString = s;
	}
	
}
