/*
 * Compiles Java source at run time through GeneticClassLoader and GeneticClassLoaderDecorator,
 * then creates an object of the new class. A compiled class file kept under tmp/javac is reused by
 * a later loader of the same name in place of its own source, so each test first deletes the files
 * it would create. Source that fails to compile ends in ClassNotFoundException.
 */
package jonas.tools.genetic;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

import jonas.tools.resources.ResourceRetrieval;

public class GeneticClassLoaderTest {

	/**
	 * A public class in package gen whose toString returns the given text, so a test can tell
	 * which source was compiled.
	 */
	private static String source(String name, String says) {
		return "package gen; public class " + name + " { public String toString() { return \"" + says + "\"; } }";
	}

	@Before
	public void forgetKeptClassFiles() {
		for (String name : new String[] { "Hello", "Broken", "Deco" }) {
			// Deleting the kept class files makes every test compile from its own source.
			new File("tmp/javac/" + name + ".class").delete();
		}
	}

	@Test
	public void compilesLoadsAndKeepsTheClassFile() throws Exception {
		Object hello = new GeneticClassLoader(source("Hello", "hi"), "gen.Hello", new ResourceRetrieval())
				.initializeObjectOfGeneticClass();
		assertEquals("gen.Hello", hello.getClass().getName());
		assertEquals("hi", hello.toString());
		// The source file written for compiling is removed again.
		assertFalse(new File("tmp/javac/Hello.java").exists());
		// a second loader of the same name takes the kept class file, not its own source
		Object again = new GeneticClassLoader(source("Hello", "changed"), "gen.Hello", new ResourceRetrieval())
				.initializeObjectOfGeneticClass();
		// The second loader defines its own Class object, even though the bytes come from the kept
		// file, which is why it still says "hi".
		assertNotSame(hello.getClass(), again.getClass());
		assertEquals("hi", again.toString());
	}

	@Test(expected = ClassNotFoundException.class)
	public void sourceThatDoesNotCompileIsNotFound() throws Exception {
		new GeneticClassLoader("package gen; public class Broken {", "gen.Broken", new ResourceRetrieval())
				.initializeObjectOfGeneticClass();
	}

	@Test
	public void decoratorDefinesThroughTheGivenMethod() throws Exception {
		// defineClass is protected in ClassLoader; reflection with setAccessible lets the
		// decorator define classes in a loader it does not extend.
		Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
		defineClass.setAccessible(true);
		ClassLoader loader = new ClassLoader() {
		};
		Object deco = new GeneticClassLoaderDecorator(loader, defineClass, source("Deco", "decorated"), "gen.Deco",
				new ResourceRetrieval()).initializeObjectOfGeneticClass();
		assertEquals("decorated", deco.toString());
		// The class belongs to the given loader.
		assertSame(loader, deco.getClass().getClassLoader());
		try {
			new GeneticClassLoaderDecorator(loader, defineClass, "class Broken {", "gen.Broken", new ResourceRetrieval())
					.findClass("gen.Broken");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}
}
