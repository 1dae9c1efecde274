package jonas.tools.data;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jonas.TestSupport;

public class EncodingOperationsTest {

	@Test
	public void convertEncodingReinterpretsTheBytes() throws Exception {
		assertEquals("\u00e4", EncodingOperations.convertEncoding("\u00c3\u00a4", "ISO-8859-1", "UTF-8"));
		assertEquals("\u00c3\u00a4", EncodingOperations.convertEncoding("\u00e4", "UTF-8", "ISO-8859-1"));
		String[] lines = TestSupport.captureOut(() -> EncodingOperations.main(new String[0])).split("\\R");
		assertEquals("\u00e4", lines[2]);
	}

	@Test
	public void listHelpers() {
		assertEquals(Arrays.asList("a", "", "b"), DataContainerUtils.toList("a\n\nb\n"));
		List<String> list = new ArrayList<String>(Arrays.asList("a"));
		List<String> copy = DataContainerUtils.copyList(list);
		DataContainerUtils.addAll(copy, new String[] { "b", "c" });
		DataContainerUtils.addAllUnchecked(copy, new Object[] { "d" });
		assertEquals(Arrays.asList("a"), list);
		assertEquals(Arrays.asList("a", "b", "c", "d"), copy);
	}
}
