package oracle.bm.meta;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Loads test metamodels that must fail to load.
 */
final class Loading {
  /**
   * @return what the failing load printed on standard error
   */
  static String failingLoad(String... resources) {
    MetaModelManager manager = MetaModelManager.getInstance();
    for (String resource : resources)
      manager.registerXMI(Loading.class.getResource(resource));
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    System.setErr(new PrintStream(err, true));
    try {
      manager.getModel("any");
      fail("loaded");
    } catch (MalformedMetamodelError x) {
    } finally {
      System.setErr(stderr);
    }
    return err.toString();
  }
}
