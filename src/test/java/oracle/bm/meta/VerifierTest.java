package oracle.bm.meta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Full verification of a model with faults that only FullVerifier sees.
 */
public class VerifierTest {
  static {
    // Must be set before the model loads for full verification to run.
    System.setProperty("oracle.bm.meta.MetaModelManager.verify", "true");
  }

  @Test
  public void reportsInconsistentModel() {
    // Both faults must appear in the output of a single failed load.
    String err = Loading.failingLoad("/faulty.cmof.xmi");
    assertTrue(err, err.contains("Page: Secondary must have owner"));
    assertTrue(err, err.contains("number: Min range > min range"));
    // validated against bm.dtd
    assertTrue(err, err.contains("colour"));
  }
}
