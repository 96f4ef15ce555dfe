/*
 * Reads XMI text with an XMIReader that uses XMILoader as its factory, collecting each warning,
 * error and fatal error passed to the caller's ErrorHandler as a prefixed message in arrival
 * order. The tests compare these lists, in English and Japanese, for a document with several
 * faults and for documents that are not XMI 1.1.
 */
package oracle.bm.meta;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.bm.mof.xmi.XMIDocument;
import oracle.bm.mof.xmi.XMIDocumentSet;
import oracle.bm.mof.xmi.XMIReader;

import org.junit.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * An XMIReader with XMILoader as its factory and the caller's own error
 * handler.
 */
public class XMIReaderTest {
  /**
   * Two elements share xmi.id A, a UML:Class sits in an unrecognized namespace, the second A names
   * a supertype C that does not exist, and E refers by href into urn:elsewhere, which no document
   * supplies.
   */
  private static final String DOCUMENT =
    "<XMI xmi.version='1.1' xmlns:BM='http://xmlns.oracle.com/jdeveloper/9051/modelers/bm'"
    + " xmlns:UML='org.omg.xmi.namespace.UML'><XMI.header>"
    + "<XMI.metamodel xmi.name='BM' xmi.version='JDeveloper 9.0.5.1'/></XMI.header><XMI.content>"
    + "<BM:Element xmi.id='A' name='A'/><BM:Element xmi.id='A' name='B' supertype='C'/>"
    + "<UML:Class xmi.id='U' name='U'/><BM:Element name='E'><BM:Element.supertype>"
    + "<BM:Element href='urn:elsewhere#F'/></BM:Element.supertype></BM:Element></XMI.content></XMI>";

  private static List<String> read(String xml, Locale locale) throws Exception {
    final List<String> messages = new ArrayList<String>();
    ErrorHandler handler = new ErrorHandler() {
      public void warning(SAXParseException x) {
        messages.add("warning: " + x.getMessage());
      }
      public void error(SAXParseException x) {
        messages.add("error: " + x.getMessage());
      }
      public void fatalError(SAXParseException x) {
        messages.add("fatal: " + x.getMessage());
      }
    };
    // The default locale picks the language of the messages, so it is switched for the run and
    // restored in finally even if reading throws.
    Locale defaultLocale = Locale.getDefault();
    Locale.setDefault(locale);
    try {
      XMIReader reader = new XMIReader();
      reader.registerFactory(new XMILoader());
      reader.setErrorHandler(handler);
      XMIDocument document = reader.read(new InputSource(new StringReader(xml)));
      XMIDocumentSet documents = new XMIDocumentSet();
      documents.addDocument(document);
      // Resolving references across the set is part of each run, so reference problems are
      // collected along with parse problems.
      documents.resolveReferences();
    } finally {
      Locale.setDefault(defaultLocale);
    }
    return messages;
  }

  @Test
  public void reportsProblemsToCallersHandler() throws Exception {
    assertEquals(
      "[error: A is not a unique identifier,"
      + " warning: org.omg.xmi.namespace.UML is not a recognized namespace,"
      + " warning: 1 element with identifier ignored, reimport with the log unsupported"
      + " option enabled to see which one,"
      + " error: Attempt to deference missing element C,"
      + " error: urn:elsewhere not resolved]",
      read(DOCUMENT, Locale.ENGLISH).toString());
    // Under Locale.JAPANESE the first and fourth messages come from the Japanese texts, at the
    // same positions as in English.
    List<String> japanese = read(DOCUMENT, Locale.JAPANESE);
    assertEquals("error: Aは一意の識別子ではありません", japanese.get(0));
    assertEquals("error: 服従の実行時に要素Cがありません", japanese.get(3));
  }

  @Test
  public void rejectsOtherDocuments() throws Exception {
    // A root other than XMI is fatal, while version 2.0 or no version at all is an error; an
    // unknown metamodel in the header is reported as well.
    assertEquals("[fatal: The root of an XMI 1.x document should be 'XMI']",
                 read("<Model xmi.version='1.1'/>", Locale.ENGLISH).toString());
    assertEquals("[error: 2.0 is not supported]", read("<XMI xmi.version='2.0'/>", Locale.ENGLISH).toString());
    assertEquals("[error: Unknown XMI version,"
                 + " error: UML version 1.4 is not a recognized metamodel]",
                 read("<XMI><XMI.header><XMI.metamodel xmi.name='UML' xmi.version='1.4'/></XMI.header></XMI>",
                      Locale.ENGLISH).toString());
  }

  @Test
  public void readsNoExternalEntityWithoutResolver() throws Exception {
    // A DOCTYPE naming bm.dtd with no entity resolver set yields no message, so the external DTD
    // is not read.
    assertEquals("[]", read("<!DOCTYPE XMI SYSTEM 'bm.dtd'><XMI xmi.version='1.1'/>", Locale.ENGLISH).toString());
  }
}
