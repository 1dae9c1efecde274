package jonas.tools.resources;

import java.io.File;
import java.io.IOException;

import jonas.tools.data.FileOperations;

/**
 * Reads resources from the file system.
 */
public class ResourceRetrieval {

  /**
   * @throws IOException when the file is not there or cannot be read
   */
  public byte[] readFile(File file) throws IOException {
    return FileOperations.readBytesFromFile(file);
  }
}
