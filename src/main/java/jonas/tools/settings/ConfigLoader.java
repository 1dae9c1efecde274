/*
 * Reads a settings file into a key-to-value map, skipping lines that contain '#' or are empty and
 * stripping all whitespace, even inside values.
 */
package jonas.tools.settings;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonas.tools.data.FileOperations;

public class ConfigLoader {
	
	public static Map<String,String> loadSynchronizerConfig(String configFile) throws IOException{
		Map<String,String> props = new HashMap<String,String>();
		
		System.out.println("Loading config file "+configFile);
		List<String> config = FileOperations.readStringsFromFile(configFile);
		for (String setting:config){
			if(setting.contains("#") || setting.equalsIgnoreCase("")) //ignore comments or empty lines
				continue;
			setting = setting.replaceAll("\\s",""); // delete all whitespace
			// Only exactly one key and one value count: "a = b" maps a to b, while "a=b=c" and
			// "a=" add nothing, and a repeated key keeps its last value.
			String[] key_val = setting.split("=");
			if(key_val.length == 2){
				props.put(key_val[0],key_val[1]);
			}
		}
		
		return props;
	}
	
	public static void main(String[] args) throws IOException {
		System.out.println(loadSynchronizerConfig("config.cfg"));
	}
}
