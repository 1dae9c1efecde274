package jonas.tools.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class EncodingOperations {

  public static void main(String[] args) throws UnsupportedEncodingException {
    String test = "\u00c3\u00a4";
    System.out.println(test);
    System.out
        .println(EncodingOperations.convertEncoding(test, "UTF-8", "ISO-8859-1"));
    System.out
        .println(EncodingOperations.convertEncoding(test, "ISO-8859-1", "UTF-8"));
  }

  public static String convertEncoding(String src, String srcEncoding,
      String destEncoding) throws UnsupportedEncodingException {
    // Encodes with srcEncoding and decodes those bytes as destEncoding, so it reinterprets rather
    // than converts: U+00C3 U+00A4 via ISO-8859-1 gives bytes C3 A4, which read as UTF-8 give
    // U+00E4.
    return new String(src.getBytes(srcEncoding), destEncoding);
  }

  @Deprecated
  public static void replaceEncodingDeclaration(File file, String enc) {
    try {
      // An unknown encoding name fails here, before the file is truncated.
      "".getBytes(enc);
      BufferedReader in = new BufferedReader(new FileReader(file));
      String tmp;
      List<String> cache = new LinkedList<>();
      boolean seenFirstLine = false;
      try {
        while ((tmp = in.readLine()) != null) {
          // The whole file is read and the reader closed before the writer opens it, because
          // FileOutputStream truncates the file. Lines are read in the platform charset and
          // written in enc with "\n" endings; the declaration in the first line names enc.
          if (!seenFirstLine) {
            tmp = tmp.replaceFirst("encoding=([\"'])[^\"']*[\"']", "encoding=$1" + enc + "$1");
            seenFirstLine = true;
          }
          cache.add(tmp);
        }
      } finally {
        in.close();
      }
      OutputStreamWriter writer = new OutputStreamWriter(
          new FileOutputStream(file), enc);
      try {
        for (String t : cache) {
          writer.write(t + "\n");
        }
      } finally {
        writer.close();
      }
    } catch (IOException e) {
      System.out.println("\tCONVERSION FAILED:" + e.getMessage());
      throw new UncheckedIOException(e);
    }
  }
}
