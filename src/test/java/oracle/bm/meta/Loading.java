package oracle.bm.meta;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Loads test metamodels, capturing what loading prints on standard error.
 */
final class Loading {
  /**
   * @return what the run printed on standard error
   */
  static String stderrOf(Runnable run) {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    // Autoflush makes everything printed reach the buffer before it is read.
    System.setErr(new PrintStream(err, true));
    try {
      run.run();
    } finally {
      // Restored even if run throws, so that later tests print normally.
      System.setErr(stderr);
    }
    return err.toString();
  }

  /**
   * @return what the failing load printed on standard error
   */
  static String failingLoad(String... resources) {
    final MetaModelManager manager = MetaModelManager.getInstance();
    for (String resource : resources)
      manager.registerXMI(Loading.class.getResource(resource));
    return stderrOf(new Runnable() {
      public void run() {
        try {
          // Any name will do, since the load is expected to throw MalformedMetamodelError first.
          manager.getModel("any");
          fail("loaded");
        } catch (MalformedMetamodelError x) {
        }
      }
    });
  }
}
