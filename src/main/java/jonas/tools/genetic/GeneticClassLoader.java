/*
 * Turns a Java source string into a loaded class. findClass passes the requested name through
 * toSimpleName, and compile uses that name to look for a class file under ./tmp/javac/ through
 * ResourceRetrieval. When that read gives no bytes, compile writes the source there, runs the
 * system Java compiler and reads the class file back. defineClass then turns the bytes into a
 * Class. The static keep flags decide which temporary files remain; a kept class file can be
 * picked up by a later load instead of compiling again.
 */
package jonas.tools.genetic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jonas.tools.data.FileOperations;
import jonas.tools.resources.ResourceRetrieval;

/**
 * Class loader that compiles the given source at runtime and defines the resulting class.
 */
public class GeneticClassLoader extends ClassLoader {

  /**
   * Static, so these are shared by all loaders and read each time compile runs.
   */
  public static boolean keepGeneratedSrcFiles = false;
  public static boolean keepGeneratedClassFiles = true;
  
  private String geneticSource;
  private String classname;
  private ResourceRetrieval resourceRetrieval;

  public GeneticClassLoader(String geneticSource, String classname, ResourceRetrieval resourceRetrieval) {
    this.geneticSource = geneticSource;
    this.classname = classname;
    this.resourceRetrieval = resourceRetrieval;
  }
  
  /**
   * Calls findClass directly rather than loadClass, so the parent loader is not asked first;
   * newInstance uses the no-argument constructor.
   */
  public Object initializeObjectOfGeneticClass() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    return findClass(classname).newInstance();
  }

  @Override
  public Class findClass(String name) throws ClassNotFoundException {
    byte[] b;
    try {
      // File names come from the reduced name, but defineClass below gets the full name, which has
      // to match the class declared in the source.
      b = loadClassData(toSimpleName(name));
    } catch (Exception e) {
      // Any compile or I/O failure surfaces as ClassNotFoundException carrying only the message,
      // not the cause.
      throw new ClassNotFoundException("Konnte generische Klasse nicht laden: " + e.getMessage());
    }
    return defineClass(name, b, 0, b.length);
  }

  private String toSimpleName(String name) {
    return FileOperations.extensionOf(name);
  }

  private byte[] loadClassData(String name) throws IOException {
    return compile(geneticSource, name);
  }

  private byte[] compile(String code, String classname) throws IOException {
    String path = "./tmp/javac/";
    File tempDir = new File(path);
    String srcFileName = path + classname + ".java";
    File srcFile = new File(srcFileName);
    File clsFile = new File(path + classname + ".class");
    
    byte[] bytes = null;
    try {
      // A failed read is swallowed, so only a null result leads to compiling.
      bytes = resourceRetrieval.readFile(clsFile);
    } catch (Exception e) {
    }

    if (bytes == null) {
      createTempSrcFile(code, tempDir, srcFileName);
      // The result of task.call() is not checked; if no class file appears, readCreatedClsFile
      // throws FileNotFoundException.
      compileTempSrcFile(srcFile);
      ByteArrayOutputStream bos = readCreatedClsFile(clsFile);
      bytes = bos.toByteArray();
    }
    
    // Cleanup runs after the bytes are in memory, so deleting files here does not affect this
    // load.
    if (!keepGeneratedSrcFiles && srcFile.exists()) {
      srcFile.delete();
    }
    if (!keepGeneratedClassFiles && clsFile.exists()) {
      clsFile.delete();
    }
    return bytes;
  }

  private static ByteArrayOutputStream readCreatedClsFile(File clsFile) throws FileNotFoundException, IOException {
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(clsFile));
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    BufferedOutputStream out = new BufferedOutputStream(bos);
    int b;
    while ((b = in.read()) != -1) {
      out.write(b);
    }
    // Closing out flushes its buffer into bos; without it the last bytes would be missing from
    // toByteArray.
    out.close();
    in.close();
    return bos;
  }

  private static void compileTempSrcFile(File srcFile) throws IOException {
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (compiler == null) {
      throw new IllegalStateException("No Java Compiler installed! Is the app loaded via the JDK?");
    }
    StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
    Iterable<? extends JavaFileObject> compilationUnits = fileManager.getJavaFileObjectsFromFiles(Arrays.asList(srcFile));
    // A null writer sends compiler messages to System.err; null options and classes mean plain
    // default compilation.
    JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, null, null, compilationUnits);
    task.call();
    fileManager.close();
  }

  private static void createTempSrcFile(String code, File tempDir, String filename) throws IOException {
    if (!tempDir.exists()) {
      tempDir.mkdirs();
    }
    Vector<String> v = new Vector<String>();
    v.add(code);
    FileOperations.writeStringsToFile(v, filename);
  }
  
  
  
}
