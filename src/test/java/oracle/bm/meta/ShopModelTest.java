/*
 * Loads shop.cmof.xmi through MetaModelManager once for the class, and keeps the model and
 * whatever loading printed on standard error in static fields that every test reads. The tests
 * then probe that model: the inheritance graph and property order, value checks for each kind of
 * property, reference type constraints, PartialInheritanceGraph membership and NLS texts,
 * including the placeholder returned for a missing key.
 */
package oracle.bm.meta;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads shop.cmof.xmi with its NLS bundle through MetaModelManager, as a
 * caller does, and checks the loaded model. The model is consistent: it
 * loads under full verification, validated against bm.dtd.
 */
public class ShopModelTest {
  static {
    // Set in the static initializer, which runs before the BeforeClass method, so the flag is
    // already in place when the model loads.
    System.setProperty("oracle.bm.meta.MetaModelManager.verify", "true");
  }

  /**
   * Filled once by load; every test assumes that load succeeded.
   */
  private static MetaModel s_model;
  /**
   * Standard error captured while the model loaded; nlsTexts searches it for the missing-name
   * warning.
   */
  private static String s_errors;

  @BeforeClass
  public static void load() {
    MetaModelManager manager = MetaModelManager.getInstance();
    // Adding the model's own URI as an extra name lets loadsModel find the model by that URI
    // through getModel and createHandle.
    final MetaModelHandle handle = manager.registerXMI(ShopModelTest.class.getResource("/shop.cmof.xmi"))
                                    .addURI("urn:test:shop", "urn:test:shop");
    // The shop bundle is registered for the handle before the model loads; nlsTexts reads the
    // names and prompts it supplies.
    Internationaliser.getInstance().registerResources(handle, "shop", ShopModelTest.class.getClassLoader());
    // Loading runs inside stderrOf so warnings printed during it end up in s_errors.
    s_errors = Loading.stderrOf(new Runnable() {
      public void run() {
        s_model = handle.getModel();
      }
    });
  }

  private static MetaElement element(String name) {
    return s_model.getElement(name);
  }

  /**
   * Maps a list of named meta objects to their names, so whole lists can be compared in order; the
   * cast fails for any member that is not a MetaNamedElement.
   */
  private static Object[] names(ImmutableList list) {
    Object[] names = list.toArray();
    for (int i = 0; i < names.length; i++)
      names[i] = ((MetaNamedElement)names[i]).getName();
    return names;
  }

  @Test
  public void loadsModel() {
    MetaModelManager manager = MetaModelManager.getInstance();
    // Both lookups by URI must yield the object loaded in load, not a second copy.
    assertSame(s_model, manager.getModel("urn:test:shop"));
    assertSame(s_model, manager.createHandle("urn:test:shop", null).getModel());
    assertEquals("urn:test:shop", s_model.getName());
    assertEquals("2.0", s_model.getVersion());

    MetaElement item = element("Item"), book = element("Book"), comic = element("Comic");
    assertArrayEquals(new Object[] { "Item" }, names(book.getSupertypes()));
    assertArrayEquals(new Object[] { "Book", "Magazine" }, names(item.getSubtypes()));
    // isTypeOf holds from a type up to an ancestor, Comic to Named, but not downward, Item to
    // Book.
    assertTrue(comic.isTypeOf(element("Named")));
    assertFalse(item.isTypeOf(book));

    // own properties first, then those inherited from Item, then from Named
    assertEquals(7, book.getPropertyCount());
    // Index 0 is Book's own first property, and index 6, the last of seven, comes from Named.
    assertEquals("isbn", book.getPropertyAt(0).getName());
    assertEquals("label", book.getPropertyAt(6).getName());
    // An inherited property is the same object as on its defining element, which
    // getDefiningElement reports as Item.
    assertSame(item.getProperty("title"), book.getProperty("title"));
    assertSame(item, book.getProperty("title").getDefiningElement());
    assertTrue(comic.hasProperty(item.getProperty("price")));
    // An unknown name gives null rather than an exception.
    assertNull(book.getProperty("nothing"));

    assertArrayEquals(new Object[] { "title" }, names(item.getDescriptorProperties()));
    // Item has only title as a descriptor property, but both title and price among its display
    // properties.
    assertArrayEquals(new Object[] { "title", "price" }, names(item.getDisplayProperties()));
    assertTrue(item.isPrimary());
    MetaStereotype featured = (MetaStereotype)element("Featured");
    assertSame(featured, item.getStereotypes().get(0));
    assertSame(item, featured.getElements().get(0));
    // Shelf's holds is the only reference listed as pointing at Item.
    assertArrayEquals(new Object[] { "holds" }, names(item.getReferencesToMe()));

    MetaDomain colour = s_model.getDomain("Colour");
    assertEquals(3, colour.size());
    // Positions are zero-based: RED is at 0 and GREEN at 1.
    assertEquals(1, colour.getPosByStrValue("GREEN"));
    assertTrue(colour.hasStrValue("YELLOW"));
    assertFalse(colour.hasStrValue("BLUE"));
    // 6 is the length of YELLOW, the longest of RED, GREEN and YELLOW.
    assertEquals(6, colour.getMaxLength());

    assertEquals("books", s_model.getTag("category", "books").getValue());
    // The category tag occurs twice, so the iterator yields exactly two entries; a tag that never
    // occurs gives null, not an empty iterator.
    Iterator tags = s_model.getTags("category");
    tags.next();
    tags.next();
    assertFalse(tags.hasNext());
    assertNull(s_model.getTags("nothing"));

    // Once a model has loaded, the manager takes no more registrations: canRegister is false and
    // registerXMI throws IllegalStateException.
    assertFalse(manager.canRegister());
    try {
      manager.registerXMI(ShopModelTest.class.getResource("/base.cmof.xmi"));
      fail("registered after loading");
    } catch (IllegalStateException x) {
    }
  }

  @Test
  public void checksValues() {
    MetaElement item = element("Item");
    MetaProperty title = item.getProperty("title");
    assertTrue(title.isValid("Dune"));
    // title rejects a long text and null, while isbn on Book accepts null.
    assertFalse(title.isValid("Far too long a title"));
    assertFalse(title.isValid(null));
    assertTrue(element("Book").getProperty("isbn").isValid(null));

    MetaProperty price = item.getProperty("price");
    assertEquals(Integer.valueOf(1), price.getDefaultValue());
    // price accepts 1000 but rejects -1, and refuses a String even when it holds digits.
    assertTrue(price.isValid(Integer.valueOf(1000)));
    assertFalse(price.isValid(Integer.valueOf(-1)));
    assertFalse(price.isValid("5"));
    // The comparator orders Integer values, so 2 sorts before 10; for a text property such as
    // title, createComparator throws IllegalArgumentException.
    assertTrue(ComparatorFactory.createComparator(price).compare(Integer.valueOf(2), Integer.valueOf(10)) < 0);
    try {
      ComparatorFactory.createComparator(title);
      fail("comparator for text");
    } catch (IllegalArgumentException x) {
    }

    MetaProperty colour = item.getProperty("colour"), shade = item.getProperty("shade");
    // colour takes only values of the Colour domain, so TEAL fails, whereas shade accepts TEAL but
    // rejects DARKTEAL1.
    assertTrue(colour.isValid("RED"));
    assertFalse(colour.isValid("TEAL"));
    assertTrue(shade.isValid("TEAL"));
    assertFalse(shade.isValid("DARKTEAL1"));

    MetaProperty data = item.getProperty("data");
    // data accepts both a String and an Integer, but not a Boolean.
    assertTrue(data.isValid("text"));
    assertTrue(data.isValid(Integer.valueOf(3)));
    assertFalse(data.isValid(Boolean.TRUE));

    MetaProperty holds = element("Shelf").getProperty("holds");
    // holds judges a MetaID by its meta type: Comic passes, Shelf fails, and a plain String is
    // refused.
    assertTrue(holds.isValid(metaID("Comic")));
    assertFalse(holds.isValid(metaID("Shelf")));
    assertFalse(holds.isValid("Comic"));
  }

  /**
   * A minimal MetaID that reports the named element as its meta type, which is all isValid
   * consults in these checks.
   */
  private static MetaID metaID(final String type) {
    return new MetaID() {
      public MetaElement getMetaType() {
        return element(type);
      }
    };
  }

  @Test
  public void referenceTypesFollowConstraints() {
    MetaReference holds = (MetaReference)element("Shelf").getProperty("holds");
    MetaElement shelf = element("Shelf"), rack = element("Rack");
    // From Shelf, holds takes Item together with all of its subtypes.
    assertArrayEquals(new Object[] { "Item", "Book", "Comic", "Magazine" },
                      names(holds.getValidTypes(shelf).members()));
    assertTrue(holds.isValid(shelf, element("Magazine")));
    // Rack: a poly include of Book less a mono exclude of Comic
    assertArrayEquals(new Object[] { "Book" }, names(holds.getValidTypes(rack).members()));
    assertFalse(holds.isValid(rack, element("Comic")));
    assertFalse(holds.isValid(rack, element("Item")));
    // For Item, which is neither Shelf nor Rack, getValidTypes gives null.
    assertNull(holds.getValidTypes(element("Item")));
  }

  @Test
  public void partialInheritanceGraph() {
    MetaElement item = element("Item"), book = element("Book"), comic = element("Comic");
    MetaElement[] items = { item }, books = { book };
    // Item in the first argument covers Item alone, so its subtype Book is not a member.
    PartialInheritanceGraph mono = new PartialInheritanceGraph(items, null, null, null);
    assertTrue(mono.isMember(item));
    assertFalse(mono.isMember(book));
    // Item in the third argument covers Item and every descendant, Comic included.
    PartialInheritanceGraph poly = new PartialInheritanceGraph(null, null, items, null);
    assertTrue(poly.isMember(comic));
    assertArrayEquals(new Object[] { "Item", "Book", "Comic", "Magazine" }, names(poly.members()));
    // Book in the second argument removes only Book, so Comic, below Book, stays.
    PartialInheritanceGraph lessBook = new PartialInheritanceGraph(null, books, items, null);
    assertArrayEquals(new Object[] { "Item", "Comic", "Magazine" }, names(lessBook.members()));
    // Book in the fourth argument removes Book together with its subtype Comic.
    PartialInheritanceGraph lessBooks = new PartialInheritanceGraph(null, null, items, books);
    assertArrayEquals(new Object[] { "Item", "Magazine" }, names(lessBooks.members()));
    // hasSubset holds when each member of the argument is also a member here: poly contains all of
    // lessBook, and lessBook still contains Item, the only member of mono.
    assertTrue(poly.hasSubset(lessBook));
    assertFalse(lessBook.hasSubset(poly));
    assertTrue(lessBook.hasSubset(mono));
  }

  @Test
  public void nlsTexts() {
    MetaElement item = element("Item"), book = element("Book");
    assertEquals("Article", item.getNlsName());
    assertEquals("Articles", item.getNlsPluralName());
    assertEquals("Item.gif", item.getNlsIconName());
    assertEquals("art", item.getNlsDefaultPrefix());
    assertEquals("Title", item.getProperty("title").getNlsPrompt());
    assertEquals("The title of the article", item.getProperty("title").getNlsToolTip());
    // missing keys
    assertEquals("!NLS: Book", book.getNlsName());
    assertEquals("!NLS: Book", book.getNlsDefaultPrefix());
    assertEquals("!NLS: price", item.getProperty("price").getNlsPrompt());
    // The missing name is also printed as a warning during load, and so shows up in s_errors.
    assertTrue(s_errors, s_errors.contains("Warning: nls name not found for Book"));

    MetaDomain colour = s_model.getDomain("Colour");
    // Domain values are looked up by position: Red at 0 and Green at 1 come from the bundle, while
    // YELLOW at 2 has no text and gets the placeholder.
    assertEquals("Green", colour.getNlsValue(1));
    assertEquals(0, colour.getPosByNlsValue("Red"));
    assertEquals("!NLS: YELLOW", colour.getNlsValue(2));
  }
}
