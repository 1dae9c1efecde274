/*
 * Returns the value of the first key=value argument whose key matches case-insensitively, else the
 * given default.
 */
package jonas.tools.settings;

public class SettingsParser {
	
	public static String parseSetting(String[] args, String key, String defaultValue){
		for (String arg : args){
			String[] s = arg.split("=");
			if(s.length == 2 && s[0].equalsIgnoreCase(key)){
				return s[1]; // found setting
			}
		}
		return defaultValue; // use default
	}
}
