package oracle.bm.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A <code>MetaReferenceConstraint</code> narrows the types a
 * reference may point to from some of its elements, by poly (a type and
 * its subtypes) and mono (a type alone) includes and excludes.</p>
*/
public final class MetaReferenceConstraint
{
  private MetaModel m_model = null;
  private MetaReference m_reference = null;
  private final MetaElementList m_fromElements = new MetaElementList();
  private final ArrayList m_polyIncludes = new ArrayList();
  private final ArrayList m_polyExcludes = new ArrayList();
  private final ArrayList m_monoIncludes = new ArrayList();
  private final ArrayList m_monoExcludes = new ArrayList();

  MetaReferenceConstraint()
  {
    super();
  } // MetaReferenceConstraint

  public MetaModel getModel()
  {
    return m_model;
  } // getModel

  void setModel(MetaModel model)
  {
    m_model = model;
  } // setModel

  public MetaReference getReference()
  {
    return m_reference;
  } // getReference

  void addReferenceFromXMI(MetaReference reference)
  {
    m_reference = reference;
    reference.addConstraint(this);
  } // addReferenceFromXMI

  /**
   * Return the elements from which the constraint applies.
  */
  public MetaElementList getFromElements()
  {
    return m_fromElements;
  } // getFromElements

  void addFromElementFromXMI(MetaElement element)
  {
    m_fromElements.add(element);
  } // addFromElementFromXMI

  public List getPolyIncludes()
  {
    return m_polyIncludes;
  } // getPolyIncludes

  void addPolyIncludeFromXMI(MetaElement element)
  {
    m_polyIncludes.add(element);
  } // addPolyIncludeFromXMI

  public List getPolyExcludes()
  {
    return m_polyExcludes;
  } // getPolyExcludes

  void addPolyExcludeFromXMI(MetaElement element)
  {
    m_polyExcludes.add(element);
  } // addPolyExcludeFromXMI

  public List getMonoIncludes()
  {
    return m_monoIncludes;
  } // getMonoIncludes

  void addMonoIncludeFromXMI(MetaElement element)
  {
    m_monoIncludes.add(element);
  } // addMonoIncludeFromXMI

  public List getMonoExcludes()
  {
    return m_monoExcludes;
  } // getMonoExcludes

  void addMonoExcludeFromXMI(MetaElement element)
  {
    m_monoExcludes.add(element);
  } // addMonoExcludeFromXMI

} // MetaReferenceConstraint
