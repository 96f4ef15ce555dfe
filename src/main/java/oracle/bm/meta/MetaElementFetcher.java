package oracle.bm.meta;

import java.util.ArrayList;

/**
 * <p>A facility for accessing a particular element in the curent metamodel.</p>
 * <p>This class is deprecated.  It cannot be used to retrieve elements from
 * metamodels other than the last registered one.  Use
 * <code>{@link MetaModel#getElement(String)}</code> instead.</p>
 * @deprecated Use {@link MetaModel#getElement(String)} instead
*/
public final class MetaElementFetcher
{
  /**
   * Only static methods are offered, so no instance may be created.
   */
  private MetaElementFetcher()
  {
    super();
  } // MetaElementFetcher

  /**
   * <p>Get an element from the metamodel.  The element is identified
   * by a <em>type name</em>, the fully qualified name of the element
   * in the metamodel.</p>
   *
   * <p><code>MetaElementFetcher</code> in fact searches the registered
   * metamodels starting from the last.  The first model to contain the
   * required element will return it.  If a second, different model also
   * contains that element then an exception is thrown.</p>
   *
   * @param typeName the <em>type name</em> of the Metamodel Element
   * to return.  This is the fully qualified name of the element in the
   * Metamodel.
   * @return the requested element from the Metamodel
   * @exception NoSuchMetaElement if the requested element cannot be
   * found
   * @exception IllegalStateException if the element identified by
   * <b>typeName</b> cannot be identified uniquely
   * @deprecated Use <code>{@link MetaModel#getElement(String)}</code>
   * instead
  */
  public static MetaElement fetchMetaElement(String typeName)
  {
    // A missing element surfaces as NoSuchMetaElement, whereas existsMetaElement turns the same
    // null into false.
    MetaElement result = fetchMetaElementImpl(typeName);
    if (null == result)
      throw new NoSuchMetaElement(new IllegalArgumentException(typeName + " cannot be found"));

    return result;
  } // fetchMetaElement


  /**
   * <p>Test for the existence of a particular Metamodel Element.  The
   * element is identified by a <em>type name</em>, the fully qualified
   * name of the element in the metamodel.</p>
   *
   * <p><code>MetaElementFetcher</code> searches all registered
   * metamodels.  If more than one model contains the element then an
   * exception is thrown.</p>
   *
   * @param typeName the type name of the element to check for.  This is the
   * fully qualified name of the element in the metamodel.
   * @return true if the element exists, false otherwise
   * @exception IllegalStateException if the element identified by
   * <b>typeName</b> cannot be identified uniquely
   * @deprecated Use <code>{@link MetaModel#getElement(String)}</code>
   * instead
  */
  public static boolean existsMetaElement(String typeName)
  {
    // Ambiguity still throws IllegalStateException here; only absence yields false.
    MetaElement result = fetchMetaElementImpl(typeName);

    return result != null;
  } // existsMetaElement

  private static MetaElement fetchMetaElementImpl(String typeName)
  {
    MetaElement result = null;
    // Getting the models loads every registered metamodel on first use, which also ends
    // registration.
    ArrayList<MetaModel> models = MetaModelManager.getInstance().getModels();
    // Every model is scanned even after a match, so the scan order never changes the result. A
    // second model that also holds the name throws.
    for (int i = models.size() - 1; i >= 0; --i)
    {
      MetaModel model = models.get(i);
      MetaElement iResult = model.getElement(typeName);
      if (null != iResult)
      {
        if (null != result)
        {
          throw new IllegalStateException("The requested element, " + typeName + ", cannot be identified uniquely. " + "Use MetaModel.getElement(String) instead " + "of MetaElementFetcher, which is a deprecated class");
        }
        result = iResult;
      }
    }

    return result;
  }
} // MetaElementFetcher
