/*
 * Registers two metamodel documents, the base one under an extra alias, then checks that elements
 * of the derived model resolve supertypes and inherited properties to the very objects of the base
 * model, and that MetaElementFetcher finds elements by name across both models.
 */
package oracle.bm.meta;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Two metamodels loaded together, one specializing an element of the other.
 */
public class MultiModelTest {
  @Test
  @SuppressWarnings("deprecation")
  public void loadsModelsThatReferToEachOther() {
    MetaModelManager manager = MetaModelManager.getInstance();
    // addURI gives the base handle a second name, which getHandle must map back to the same model.
    manager.registerXMI(getClass().getResource("/base.cmof.xmi")).addURI("base.alias", "urn:test:base");
    manager.registerXMI(getClass().getResource("/derived.cmof.xmi"));

    MetaModel base = manager.getModel("urn:test:base");
    MetaModel derived = manager.getModel("urn:test:derived");
    assertSame(base, manager.getHandle("base.alias").getModel());
    MetaElement named = base.getElement("Named");
    MetaElement person = derived.getElement("Person");
    assertSame(named, person.getSupertypes().get(0));
    assertSame(named, derived.getElement("Company").getSupertypes().get(0));
    assertSame(named.getProperty("label"), person.getProperty("label"));
    // Person and Company are the two subtypes counted under Named.
    assertEquals(2, named.getSubtypes().size());

    assertSame(person, MetaElementFetcher.fetchMetaElement("Person"));
    assertSame(named, MetaElementFetcher.fetchMetaElement("Named"));
    assertFalse(MetaElementFetcher.existsMetaElement("Animal"));
    try {
      MetaElementFetcher.fetchMetaElement("Animal");
      fail("found");
    } catch (NoSuchMetaElement x) {
    }
  }
}
