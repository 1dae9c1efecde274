/*
 * Starts JSTUN's StunServer and PublicIPRetriever.main as child JVMs inside the namespace. It
 * checks the retriever's exit code and the two addresses it prints, and it is skipped where the
 * namespace is absent.
 */
package jonas.tools.stun;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.javawi.jstun.test.DiscoveryTest;

/**
 * Runs in the network namespace "stun" that .ci/run and the README make: JSTUN's StunServer on
 * 10.77.0.1:3478 and 10.77.0.2:3479 stands in for the STUN server, and the retriever's main asks it.
 */
public class PublicIPRetrieverTest {

	private static String jarOf(Class<?> c) throws Exception {
		// Returns the jar or class folder the class was loaded from, used to build the child
		// classpath.
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	private static ProcessBuilder inNamespace(String classpath, String... mainAndArgs) {
		// Uses this JVM's own java binary under "ip netns exec". Stderr is merged into stdout so a
		// single read gets both.
		List<String> cmd = new ArrayList<String>(List.of("ip", "netns", "exec", "stun",
				System.getProperty("java.home") + "/bin/java", "-cp", classpath));
		cmd.addAll(List.of(mainAndArgs));
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}

	@Test
	public void mainFindsTheAddressThroughTheStunServer() throws Exception {
		assumeTrue("no network namespace stun", new File("/var/run/netns/stun").exists());
		String cp = jarOf(PublicIPRetriever.class) + File.pathSeparator + jarOf(DiscoveryTest.class)
				+ File.pathSeparator + jarOf(org.slf4j.LoggerFactory.class);
		Process stunServer = inNamespace(cp, "de.javawi.jstun.test.demo.StunServer", "3478", "10.77.0.1", "3479",
				"10.77.0.2").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// Gives the server 1.5 seconds to bind its ports before the retriever starts.
			Thread.sleep(1500);
			Process main = inNamespace(cp, PublicIPRetriever.class.getName(), "STUN=10.77.0.1", "PORT=3478").start();
			// Output is read to the end before waitFor, so the child cannot block on a full pipe.
			String out = new String(main.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(out, 0, main.waitFor());
			assertTrue(out, out.matches("(?s).*The Local Adr: 10\\.77\\.0\\.[12] .*The Public Adr: 10\\.77\\.0\\.[12] .*"));
		} finally {
			stunServer.destroy();
		}
	}
}
