/*
 * Static helpers for writing a JAR: createJar opens a buffered JarOutputStream on a target file,
 * the add methods start entries and copy file bytes into them, and finalizeJar closes the stream.
 * Entry names are formed from folder and file names with one slash between them and no leading
 * separator. Entries must be added between createJar and finalizeJar, since closing the stream
 * ends the archive.
 */
package jonas.tools.jar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarCreationUtil
{	
	/**
	 * Used both as the input buffer size and as the chunk size when copying.
	 */
	public static final int BUFFER = 2048;
	
	public static JarOutputStream createJar(File targetFile) throws FileNotFoundException, IOException
	{				
		FileOutputStream fos = new FileOutputStream(targetFile);	
		return new JarOutputStream(new BufferedOutputStream(fos));
	}
	
	public static void addFileToJar(JarOutputStream jos, File fileToAdd, String jarEntry) throws IOException
	{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileToAdd), BUFFER);
		addToJar(jos, jarEntry, BUFFER, in);
	}
	
	public static void addFileToJar(JarOutputStream jos, String filename) throws IOException
	{
		// The file is read from the path as given, while the entry name drops one leading
		// separator, so "/a/b.txt" becomes entry "a/b.txt".
		addFileToJar(jos, new File(filename), ensureValidFileName(filename));		
	}
	
	/**
	 * The BUFFER parameter shadows the constant. Only the input stream is closed here; the entry
	 * stays open until the next putNextEntry or finalizeJar closes it.
	 */
	public static void addToJar(JarOutputStream jos, String jarEntry, int BUFFER, BufferedInputStream in) throws IOException
	{
		try
		{
			// add entry to jar
			JarEntry entry = new JarEntry(jarEntry);
			jos.putNextEntry(entry);
		
			// add bytes to jar
			byte data[] = new byte[BUFFER];
			
			// read and write
			int len;
			while ((len = in.read(data, 0, BUFFER)) != -1)
			{
				jos.write(data, 0, len);
			}
		}
		finally
		{
			// close stream, also on an error
			in.close();
		}
	}

	/**
	 * Starts an entry without writing data; like the other entries, it is closed by the next
	 * putNextEntry or by finalizeJar.
	 */
	public static void addEntryToJar(JarOutputStream jos, String jarEntry) throws IOException
	{
		// add entry to jar
		JarEntry entry = new JarEntry(jarEntry);
		jos.putNextEntry(entry);
	}
	
	/**
	 * ("b.txt", "/lib") gives "/lib/b.txt" and then "lib/b.txt"; ("b.txt", "lib/") gives
	 * "lib/b.txt" with no doubled slash.
	 */
	public static String computeFileIdentifier(String filename, String folderIdentifier)
	{
		// compute file identifier
		String fileIdentifier = folderIdentifier + (folderIdentifier.endsWith("/") ? "" : "/") + filename;
		
		// correct filename
		return ensureValidFileName(fileIdentifier);
	}

	/**
	 * Removes at most one leading character, so "//x" becomes "/x".
	 */
	public static String ensureValidFileName(String fileIdentifier)
	{
		// cut off leading dir separator if existing
		if (fileIdentifier.startsWith("/") || fileIdentifier.startsWith("\\"))
		{
			fileIdentifier = fileIdentifier.substring(1);
		}				
		
		return fileIdentifier;		
	}
	
	public static void finalizeJar(JarOutputStream jos) throws IOException
	{
		// close
		jos.close();
	}	
}
