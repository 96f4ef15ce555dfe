/*
 * Writes a small BM document through XMI11Writer's call sequence, startXMI, nested
 * startInstance/endInstance and startComposite/endComposite, then endXMI, once with short and once
 * with long references, checks the text produced, and loads both files back through
 * MetaModelManager. Another test gives the writer a stream that always fails and expects endXMI to
 * throw.
 */
package oracle.bm.mof.xmi;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import oracle.bm.meta.MetaElement;
import oracle.bm.meta.MetaModel;
import oracle.bm.meta.MetaModelHandle;
import oracle.bm.meta.MetaModelManager;

import org.junit.Test;

/**
 * A BM document written with XMI11Writer and loaded back.
 */
public class XMI11WriterTest {
  private static final XMIMetaModel BM =
    new XMIMetaModel("BM", "JDeveloper 9.0.5.1", "BM", "http://xmlns.oracle.com/jdeveloper/9051/modelers/bm");
  private static final XMIType ELEMENT = new DefaultXMIType(BM, "Element", "BM");
  private static final XMIType TEXT = new DefaultXMIType(BM, "Text", "BM");
  private static final XMIProperty NAME = new DefaultXMIProperty(ELEMENT, "name", null, false, false, false);
  /**
   * Only PROPERTY is opened with startComposite; SUPERTYPE and DESCRIPTOR are given the ids of
   * other instances as values.
   */
  private static final XMIProperty PROPERTY = new DefaultXMIProperty(ELEMENT, "property", TEXT, true, true, false);
  private static final XMIProperty SUPERTYPE = new DefaultXMIProperty(ELEMENT, "supertype", ELEMENT, true, false, false);
  private static final XMIProperty DESCRIPTOR =
    new DefaultXMIProperty(ELEMENT, "descriptorProperty", TEXT, true, false, false);

  /**
   * Item owns a title Text inside its property composite and names it as descriptor by id; Book
   * names Item as supertype before giving its name.
   */
  private static String write(File file, boolean longReferences) throws Exception {
    XMI11Writer writer = new XMI11Writer();
    writer.addMetamodel(BM);
    writer.getXMLWriter().setOutputURL(file.toURI().toURL());
    // Beautify indents nested elements, which the expected strings with newlines and spaces rely
    // on.
    writer.getXMLWriter().setBeautify(true);
    writer.setLongReferences(longReferences);
    writer.startXMI();
    writer.startInstance(ELEMENT, "Item");
    writer.outputProperty(NAME, "Item");
    writer.startComposite(PROPERTY);
    writer.startInstance(TEXT, "Item.title");
    writer.outputProperty(NAME, "title");
    writer.endInstance();
    writer.endComposite();
    // The composite has already closed Item's start tag, so useAttributeForProperty is false and
    // the descriptor goes out as a property element holding an xmi.idref, even with short
    // references.
    writer.outputProperty(DESCRIPTOR, "Item.title");
    writer.endInstance();
    writer.startInstance(ELEMENT, "Book");
    // Book's start tag is still open here, so with short references the supertype becomes an
    // attribute.
    writer.outputProperty(SUPERTYPE, "Item");
    // With long references the supertype element has closed Book's start tag, so the name, too, is
    // written as an element.
    writer.outputProperty(NAME, "Book");
    writer.endInstance();
    writer.endXMI();
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  @Test
  public void reportsFailedOutput() throws Exception {
    XMI11Writer writer = new XMI11Writer();
    writer.addMetamodel(BM);
    // Every byte written throws an IOException.
    writer.getXMLWriter().setOutputStream(new OutputStream() {
      public void write(int b) throws IOException {
        throw new IOException("No space left on device");
      }
    });
    writer.startXMI();
    writer.startInstance(ELEMENT, "Item");
    // The name is 4 × 3000 = 12,000 characters; only endXMI sits in the try, so the failure must
    // surface there as an IOException, and one from startXMI would fail the test.
    writer.outputProperty(NAME, "Item".repeat(3000));
    writer.endInstance();
    try {
      writer.endXMI();
      fail("written");
    } catch (IOException x) {
    }
  }

  @Test
  public void writesDocumentThatLoads() throws Exception {
    // The documents are written to an output URL and registered by URL later, so real temporary
    // files are used.
    File shortFile = File.createTempFile("short", ".xmi"), longFile = File.createTempFile("long", ".xmi");
    shortFile.deleteOnExit();
    longFile.deleteOnExit();
    String xml = write(shortFile, false);
    // With short references, values and references go into attributes while the start tag is still
    // open.
    assertTrue(xml, xml.contains("<XMI xmi.version='1.1' xmlns:BM='http://xmlns.oracle.com/jdeveloper/9051/modelers/bm'>"));
    assertTrue(xml, xml.contains("<XMI.metamodel xmi.name='BM' xmi.version='JDeveloper 9.0.5.1'"));
    assertTrue(xml, xml.contains("<BM:Element xmi.id='Item' name='Item'>\n"
                                 + "      <BM:Element.property>\n"
                                 + "        <BM:Text xmi.id='Item.title' name='title'/>"));
    assertTrue(xml, xml.contains("<BM:Element.descriptorProperty>\n"
                                 + "        <BM:Text xmi.idref='Item.title'/>"));
    assertTrue(xml, xml.contains("<BM:Element xmi.id='Book' supertype='Item' name='Book'/>"));
    xml = write(longFile, true);
    assertTrue(xml, xml.contains("<BM:Element xmi.id='Book'>\n"
                                 + "      <BM:Element.supertype>\n"
                                 + "        <BM:Element xmi.idref='Item'/>\n"
                                 + "      </BM:Element.supertype>\n"
                                 + "      <BM:Element.name>Book</BM:Element.name>"));

    MetaModelManager manager = MetaModelManager.getInstance();
    // Each file gets its own URI so both models load side by side; addURI maps each URI to itself.
    MetaModelHandle shortHandle = manager.registerXMI(shortFile.toURI().toURL()).addURI("urn:short", "urn:short");
    MetaModelHandle longHandle = manager.registerXMI(longFile.toURI().toURL()).addURI("urn:long", "urn:long");
    // Both forms must load to the same structure: Book's supertype is Item, Item's descriptor is
    // its title property, and Book inherits that same title object.
    for (MetaModel model : new MetaModel[] { shortHandle.getModel(), longHandle.getModel() }) {
      MetaElement item = model.getElement("Item"), book = model.getElement("Book");
      assertSame(item, book.getSupertypes().get(0));
      assertSame(item.getProperty("title"), item.getDescriptorProperties().get(0));
      assertSame(item.getProperty("title"), book.getProperty("title"));
    }
  }
}
