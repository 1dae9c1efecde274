package jonas.tools.data;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

/**
 * This class is used for operations towards files.
 */
public class FileOperations {

  /**
   * Uses only the name part of f, so dots in directories don't count.
   */
  public static String filenameOf(File f) {
    return FileOperations.filenameOf(f.getName());
  }

  /**
   * Cuts at the last dot of the whole string: "archive.tar.gz" gives "archive.tar", a name without
   * a dot is returned unchanged, ".bashrc" gives "". A dot in a directory counts too: "a.b/c"
   * gives "a".
   */
  public static String filenameOf(String file_name) {
    int ext = FileOperations.findIndexOfLastDot(file_name);
    if (ext == -1) return file_name;
    return file_name.substring(0, ext);
  }

  public static String extensionOf(File f) {
    return FileOperations.extensionOf(f.getName());
  }

  /**
   * Text after the last dot: "archive.tar.gz" gives "gz"; no dot or a trailing dot gives "".
   */
  public static String extensionOf(String filename) {
    int ext = FileOperations.findIndexOfLastDot(filename);
    if (ext == -1) return "";
    return filename.substring(ext + 1);
  }

  /**
   * Same cut as filenameOf(String), so the directory part stays: "dir/file.txt" gives "dir/file".
   */
  public static String pathOf(String filename) {
    int ext = FileOperations.findIndexOfLastDot(filename);
    if (ext == -1) return filename;
    return filename.substring(0, ext);
  }

  /**
   * finds the last dot with recursive calls of this function and returns its
   * index
   *
   * @param str the str
   * @return the int
   */
  private static int findIndexOfLastDot(String str) {
    // Each level finds the first dot and recurses on the rest, adding the offsets: for "a.b.c" the
    // call on "b.c" returns 1, giving 1 + 1 + 1 = 3. Recursion depth equals the number of dots; -1
    // means no dot.
    int indexOfFirstDot = str.indexOf(".");
    if (indexOfFirstDot != -1) {
      int nextIndex = FileOperations.findIndexOfLastDot(str.substring(indexOfFirstDot + 1));
      if (nextIndex != -1) {
        return indexOfFirstDot + nextIndex + 1;
      }
    }
    return indexOfFirstDot;
  }

  /**
   * This method writes Strings to a file.
   *
   * @param v           The Strings
   * @param filename    The name of the outputFile.
   * @throws IOException
   */
  public static void writeStringsToFile(List<String> v, String filename)
          throws IOException {
    File file = new File(filename);
    FileOperations.writeStringsToFile(v, file);

  }

  /**
   * This method writes Strings to a file.
   * Every String will be written as one line.
   *
   * @param v       The Strings
   * @param file    The output File.
   * @throws IOException
   */
  public static void writeStringsToFile(List<String> v, File file)
          throws IOException {
    // FileWriter uses the platform charset and replaces any existing content; newLine writes the
    // platform line separator.
    FileWriter fw = new FileWriter(file);
    BufferedWriter bw = new BufferedWriter(fw);
    FileOperations.writeStrings(v, bw);
  }

  /**
   * This method writes Strings to a file with the specified encoding.
   * Every String will be written as one line.
   *
   * @param strings The Strings to write.
   * @param file    The output File.
   * @throws IOException
   */
  public static void writeStringsToFile(List<String> strings, File file, String encoding)
          throws IOException {
    // An unknown encoding name fails here, before the file is opened and truncated.
    "".getBytes(encoding);
    OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), encoding);
    BufferedWriter bw = new BufferedWriter(osw);
    FileOperations.writeStrings(strings, bw);
  }

  /**
   * Private method, used by the other writeStringsTo... methods.
   * Writes all strings to the output file.
   *
   * @param strings        The strings, which should be written to the file.
   * @param bufferedWriter The output file.
   * @throws IOException
   */
  private static void writeStrings(List<String> strings, BufferedWriter bufferedWriter)
          throws IOException {
    try {
      for (String s : strings) {
        bufferedWriter.write(s);
        bufferedWriter.newLine();
      }
    } finally {
      // Closing here, also on an error, closes the underlying stream, so the writer cannot be
      // used after this call.
      bufferedWriter.close();
    }
  }

  /**
   * This method reads a text file line by line. Each line is stored as
   * a String in an Vector.
   *
   * @param filename    The name of the input file
   * @return            A vector including all lines as Strings.
   * @throws IOException
   */
  public static List<String> readStringsFromFile(String filename)
          throws IOException {
    // Reads with the platform charset.
    FileReader fr = new FileReader(filename);
    BufferedReader br = new BufferedReader(fr);
    return FileOperations.readStrings(br);
  }

  /**
   * This is a private Method, which will read out all Strings from the Reader.
   * Each line is stored as a String in an Vector.
   *
   * @param br          The Reader, which contains the Strings.
   * @return            A vector including all lines as Strings.
   * @throws IOException
   */
  private static List<String> readStrings(BufferedReader br)
          throws IOException {
    String in;
    Vector<String> v = new Vector<String>();
    // Lines come without their terminators; an empty file gives an empty list. The reader and the
    // stream under it are closed afterwards.
    try {
      while ((in = br.readLine()) != null) {
        v.add(in);
      }
    } finally {
      br.close();
    }
    return v;
  }

  /**
   * This method reads a text file line by line. Each line is stored as
   * a String in an Vector.
   *
   * @param file        The input File
   * @return            A vector including all lines as Strings.
   * @throws IOException
   */
  public static List<String> readStringsFromFile(File file)
          throws IOException {
    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);
    return FileOperations.readStrings(br);
  }

  /**
   * This method reads a text file line by line. Each line is stored as
   * a String in an Vector.
   *
   * @param filename    The name of the input file
   * @return            A vector including all lines as Strings.
   * @throws IOException
   */
  public static List<String> readStringsFromFile(String filename, String encoding)
          throws IOException {
    return FileOperations.readStringsFromFile(new FileInputStream(filename), encoding);
  }

  /**
   * This method reads a text file line by line. Each line is stored as
   * a String in an Vector.
   *
   * @param in          The InputStream to read from.
   * @param encoding    The Encoding. i.e. "UTF-8"
   * @return            A vector including all lines as Strings.
   * @throws IOException
   */
  public static List<String> readStringsFromFile(InputStream in, String encoding)
          throws IOException {
    InputStreamReader isr = new InputStreamReader(in, encoding);
    BufferedReader br = new BufferedReader(isr);
    return FileOperations.readStrings(br);
  }

  public static byte[] readBytesFromFile(String filename)
          throws IOException {
    return FileOperations.readBytesFromFile(new File(filename));
  }

  public static byte[] readBytesFromFile(File file)
          throws IOException {
    // The array is sized from file.length() at call time; a missing file has length 0 and then
    // fails to open with FileNotFoundException.
    byte[] message = new byte[(int) file.length()];
    FileInputStream fis = new FileInputStream(file);
    try {
      // A single read may return fewer bytes than asked for.
      new DataInputStream(fis).readFully(message);
    } finally {
      fis.close();
    }
    return message;
  }

  public static void writeBytesToFile(byte[] data, File target)
          throws IOException {
    // Any existing content of target is replaced.
    FileOutputStream fos = new FileOutputStream(target);
    try {
      fos.write(data);
    } finally {
      fos.close();
    }
  }

  /**
   * Copies one File to another.
   */
  public static void copyFile(File source, File destination)
          throws IOException {
    InputStream in = new FileInputStream(source);
    try {
      // The destination is truncated before copying starts, so source and destination must be
      // different files. Copies one byte per read, without buffering.
      OutputStream out = new FileOutputStream(destination);
      try {
        int b;
        while ((b = in.read()) != -1) {
          out.write(b);
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /**
   * Returns true if both files are in the same parent directory.
   *
   * @param file1 The first file
   * @param file2 The second file
   * @return True if are, false otherwise.
   */
  public static boolean inSameParentDirectory(File file1, File file2) {
    try {
      // Canonical paths resolve "." and ".." and links before a case-insensitive comparison; any
      // IOException counts as false. A bare file name lies in the working directory.
      return file1.getAbsoluteFile().getParentFile().getCanonicalPath()
              .equalsIgnoreCase(
                      file2.getAbsoluteFile().getParentFile().getCanonicalPath());
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Returns true if a file is in a parent directory.
   *
   * @param dir The directory the file should be in
   * @param file The first file
   * @return True if are, false otherwise.
   */
  public static boolean inDirectory(File dir, File file) {
    try {
      // Only the direct parent is checked; a file in a subdirectory of dir gives false.
      return file.getAbsoluteFile().getParentFile().getCanonicalPath()
              .equalsIgnoreCase(dir.getCanonicalPath());
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * This method appends a line to a File
   *
   * @param stringToAppend The String to append
   */
  public static void appendToPersitanceFile(String stringToAppend,
                                            File persitanceFile, String encoding) throws IOException {
    // Opened in append mode, so earlier lines stay; each call adds one line ending in "\n".
    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(persitanceFile, true),
            encoding);
    out.write(stringToAppend + "\n");
    out.close();
  }

  public static boolean exists(String file) {
    File f = new File(file);
    return FileOperations.exists(f);
  }

  public static boolean exists(File file) {
    return file.exists();
  }

}
