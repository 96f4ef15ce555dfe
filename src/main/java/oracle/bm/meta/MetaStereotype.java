package oracle.bm.meta;

/**
 * <p>A <code>MetaStereotype</code> is an element which extends other
 * elements of the metamodel.</p>
*/
public final class MetaStereotype
  extends MetaElement
{
  private final MetaElementList m_elements = new MetaElementList();

  MetaStereotype()
  {
    super();
  } // MetaStereotype

  /**
   * Return the elements this stereotype extends.
  */
  public MetaElementList getElements()
  {
    return m_elements;
  } // getElements

  void addElementFromXMI(MetaElement element)
  {
    m_elements.add(element);
    element.addStereotype(this);
  } // addElementFromXMI

} // MetaStereotype
