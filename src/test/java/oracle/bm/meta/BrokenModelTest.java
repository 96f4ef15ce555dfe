/*
 * Checks that loading a broken metamodel fails, with standard error reporting both an inheritance
 * cycle and a dangling reference.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * XMI errors end loading by default.
 */
public class BrokenModelTest {
  @Test
  public void reportsMissingIdAndCycle() {
    String err = Loading.failingLoad("/broken.cmof.xmi");
    assertTrue(err, err.contains("Inheritance cycle found at "));
    assertTrue(err, err.contains("Attempt to deference missing element Tree"));
  }
}
