/*
 * Unchecked LinkageError signalling a malformed metamodel; the two-argument constructor attaches
 * its cause through initCause.
 */
package oracle.bm.meta;

public class MalformedMetamodelError extends LinkageError {
  public MalformedMetamodelError() {
    super();
  }

  public MalformedMetamodelError(String message) {
    super(message);
  }

  public MalformedMetamodelError(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }
}
