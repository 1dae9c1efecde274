/*
 * Compiles a regex once, then for each match in a text collects the values of its capturing
 * groups, keeping matches in the order they are found.
 */
package jonas.tools.regex;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexParser
{
	private Pattern pattern;

	public RegexParser(String regex)
	{
		pattern = Pattern.compile(regex);
	}

	/**
	 * One list per match in text, holding that match's groups in order.
	 */
	public List<List<String>> parseInformation(String text)
	{
		List<List<String>> matches = new LinkedList<List<String>>();
		Matcher m = pattern.matcher(text);
		while (m.find())
		{
			List<String> groups = new LinkedList<String>();
			// Groups start at 1 because group 0 is the whole match; a group that took no part in a
			// match adds null, e.g. "(a)|(b)" on "b" gives [null, b].
			for (int g = 1; g <= m.groupCount(); g++)
			{
				groups.add(m.group(g));
			}
			matches.add(groups);
		}
		return matches;
	}
}
