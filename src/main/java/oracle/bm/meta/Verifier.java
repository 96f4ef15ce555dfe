package oracle.bm.meta;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Collects the problems found while loading metamodels: they are reported
 * on standard error, and any error makes the verification fail. This
 * <code>Verifier</code> does not validate the metamodel sources; see
 * <code>FullVerifier</code>.
 */
public class Verifier implements EntityResolver, ErrorHandler {
  private int m_errorCount = 0;

  /**
   * Whether the metamodel sources are to be validated against bm.dtd.
   */
  public boolean shouldVerify() {
    return false;
  }

  /**
   * @return true iff no error has been reported so far
   */
  public boolean verify(List models) {
    return m_errorCount == 0;
  }

  /**
   * Reports an error.
   * @param pattern a <code>MessageFormat</code> pattern
   * @param args its arguments
   */
  public void report(String pattern, Object... args) {
    m_errorCount++;
    System.err.println(MessageFormat.format(pattern, args));
  }

  public void report(Throwable x) {
    m_errorCount++;
    System.err.println(x);
  }

  /**
   * The bm.dtd named by a metamodel source: empty, as nothing is validated.
   */
  protected InputSource resolveBMDTD() {
    return new InputSource(new StringReader(""));
  }

  public InputSource resolveEntity(String publicId, String systemId) {
    return (systemId != null && systemId.endsWith("bm.dtd")) ? resolveBMDTD() : null;
  }

  public void warning(SAXParseException x) {
    System.err.println("Warning: " + describe(x));
  }

  public void error(SAXParseException x) {
    m_errorCount++;
    System.err.println("Error: " + describe(x));
  }

  public void fatalError(SAXParseException x) throws SAXParseException {
    m_errorCount++;
    System.err.println("Fatal error: " + describe(x));
    throw x;
  }

  private static String describe(SAXParseException x) {
    return x.getSystemId() + ":" + x.getLineNumber() + ":" + x.getColumnNumber() + ": " + x.getMessage();
  }
}
