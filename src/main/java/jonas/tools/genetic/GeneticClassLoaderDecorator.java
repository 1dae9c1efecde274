/*
 * Compiles a Java source string the same way as a class loader would, but defines the bytes in
 * another loader by invoking a reflective defineClass Method on decoratee. The caller supplies
 * that Method, taking (String, byte[], int, int) and made accessible, as main shows the lookup. A
 * static map caches defined classes by full name, so after the first successful define, later
 * requests for that name return the cached Class without compiling. compile looks for a class file
 * under ./tmp/javac/ through ResourceRetrieval, else writes, compiles and reads it, and the static
 * keep flags decide which files remain.
 */
package jonas.tools.genetic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jonas.tools.data.FileOperations;
import jonas.tools.resources.ResourceRetrieval;

public class GeneticClassLoaderDecorator {

  /**
   * Static, so every decorator shares them; read each time compile runs.
   */
  public static boolean keepGeneratedSrcFiles = false;
  public static boolean keepGeneratedClassFiles = true;

  // Meta Data:
  private String geneticSource;
  private String classname;
  private ResourceRetrieval resourceRetrieval;

  // Working Classloader, delegation connection
  private ClassLoader decoratee;
  /**
   * findClass invokes this on decoratee with exactly (name, bytes, 0, length), so it must accept
   * those four arguments.
   */
  private Method defineClass;

  public GeneticClassLoaderDecorator(ClassLoader decoratee, Method defineClass, String geneticSource, String classname, ResourceRetrieval resourceRetrieval) {
    this.decoratee = decoratee;
    this.defineClass = defineClass;
    this.geneticSource = geneticSource;
    this.classname = classname;
    this.resourceRetrieval = resourceRetrieval;
  }
  
  public Object initializeObjectOfGeneticClass() throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
    // Goes through the static cache, so repeated calls reuse one Class while creating a new
    // instance each time with the no-argument constructor.
    return findClass(classname).newInstance();
  }

  /**
   * Shared by all decorators whatever loader or source they hold: a second decorator asking for a
   * name already stored gets the first Class back, not one built from its own source.
   */
  private static Map<String, Class> definedClasses = new HashMap<String, Class>();
  
  public Class findClass(String name) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    if (definedClasses.containsKey(name)) {
      return definedClasses.get(name);
    }
    
    byte[] b;
    try {
      // File names come from the reduced name, while the full name goes to defineClass and must
      // match the class in the source.
      b = loadClassData(toSimpleName(name));
    } catch (Exception e) {
      e.printStackTrace();
      throw new ClassNotFoundException("Konnte generische Klasse nicht laden: " + e.getMessage());
    }
    Object[] args = {name, b, 0, b.length};
    // An exception thrown inside defineClass, such as a LinkageError for a name already defined in
    // that loader, reaches the caller wrapped in InvocationTargetException.
    Class cls = (Class) defineClass.invoke(decoratee, args);
    // Stored only after a successful define, so a failure leaves no entry and the next call tries
    // again.
    definedClasses.put(name, cls);
    return cls;
  }
  
  /**
   * Prints ClassLoader's declared methods, then looks up the protected defineClass(String, byte[],
   * int, int) and makes it accessible, the Method shape the constructor expects.
   */
  public static void main(String[] args) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    Class<?>[] parameterTypes = {String.class, byte[].class, int.class, int.class};
    ClassLoader decoratee = GeneticClassLoader.class.getClassLoader();
    
    for (Method m : ClassLoader.class.getDeclaredMethods()) {
      System.out.println(m);
    }
    Method method = ClassLoader.class.getDeclaredMethod("defineClass", parameterTypes);
    method.setAccessible(true);
    byte[] b = null;
    int length = 0;
    Object[] invokeArgs = {"blah", b, 0, length};
    Class c = (Class) method.invoke(decoratee, invokeArgs);
    System.out.println(c);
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

    // Cleanup failures are printed and ignored, so the bytes already in memory are still returned.
    try {
      if (!keepGeneratedSrcFiles && srcFile.exists()) {
        srcFile.delete();
      }
      if (!keepGeneratedClassFiles && clsFile.exists()) {
        clsFile.delete();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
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
    // mkdirs also creates missing parents, resolved against the working directory.
    if (!tempDir.exists()) {
      tempDir.mkdirs();
    }
    Vector<String> v = new Vector<String>();
    v.add(code);
    FileOperations.writeStringsToFile(v, filename);
  }

}
