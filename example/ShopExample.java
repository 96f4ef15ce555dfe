/*
 * Drives the metamodel API end to end: it registers the XMI file named by the first argument with
 * the manager and attaches the shop NLS bundle to the returned handle. It then reads the model
 * through that handle to print elements, properties, a domain and validation results. Nothing here
 * catches failures, so a missing argument, element or domain ends the run with an exception.
 */
import java.io.File;

import oracle.bm.meta.Internationaliser;
import oracle.bm.meta.MetaDomain;
import oracle.bm.meta.MetaElement;
import oracle.bm.meta.MetaModel;
import oracle.bm.meta.MetaModelHandle;
import oracle.bm.meta.MetaModelManager;
import oracle.bm.meta.MetaProperty;

/**
 * Loads a metamodel file with its NLS bundle (shop.properties, on the class
 * path) and prints its elements and properties.
 * Run: java -cp target/classes:example example/ShopExample.java example/shop.cmof.xmi
 */
public class ShopExample {
  public static void main(String[] args) throws Exception {
    MetaModelManager manager = MetaModelManager.getInstance();
    // addURI is chained on the registration result, and it yields the MetaModelHandle used for the
    // rest of the run.
    MetaModelHandle handle = manager.registerXMI(new File(args[0]).toURI().toURL())
                                    .addURI("urn:example:shop", "urn:example:shop");
    Internationaliser.getInstance().registerResources(handle, "shop", ShopExample.class.getClassLoader());

    MetaModel model = handle.getModel();
    System.out.println("Model " + model.getName() + " " + model.getVersion());
    for (String name : new String[] { "Item", "Book", "Basket" }) {
      MetaElement element = model.getElement(name);
      // Only the first supertype is printed, and its text is the name given by
      // MetaNamedElement.toString.
      System.out.println(name + " (" + element.getNlsName() + ")"
                         + (element.getSupertypes().size() > 0 ? " is a " + element.getSupertypes().get(0) : ""));
      // The count covers own and inherited properties, own ones first, so a subtype also lists
      // those of its supertypes.
      for (int i = 0; i < element.getPropertyCount(); i++) {
        MetaProperty property = element.getPropertyAt(i);
        System.out.println("  " + property.getName() + ": " + property.getNlsPrompt()
                           + " - " + property.getNlsToolTip());
      }
    }
    MetaDomain colour = model.getDomain("Colour");
    for (int i = 0; i < colour.size(); i++)
      System.out.println("Colour " + colour.getStrValue(i) + " = " + colour.getNlsValue(i));

    MetaElement book = model.getElement("Book");
    System.out.println("title 'Dune' valid: " + book.getProperty("title").isValid("Dune"));
    // The price is passed as an Integer, the type MetaProperty uses for MetaNumber default values.
    System.out.println("price 5000 valid: " + book.getProperty("price").isValid(Integer.valueOf(5000)));
    System.out.println("colour GREEN valid: " + book.getProperty("colour").isValid("GREEN"));
    System.out.println("colour BLUE valid: " + book.getProperty("colour").isValid("BLUE"));
  }
}
