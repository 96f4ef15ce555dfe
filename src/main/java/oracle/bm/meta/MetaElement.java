package oracle.bm.meta;

import java.util.Objects;

/**
 * <p>A <code>MetaElement</code> represents a metatype of a metamodel:
 * its supertypes and subtypes, its own and inherited properties, the
 * references which may point to it and its NLS texts.</p>
*/
public class MetaElement
  extends MetaNamedElement
  implements Comparable
{
  private MetaModel m_model = null;
  private boolean m_isPrimary = false;
  private final MetaElementList m_supertypes = new MetaElementList();
  private final MetaElementList m_subtypes = new MetaElementList();
  private final MetaPropertyList m_properties = new MetaPropertyList();
  private final MetaPropertyList m_descriptorProperties = new MetaPropertyList();
  private final MetaPropertyList m_displayProperties = new MetaPropertyList();
  private final MetaReferenceList m_referencesToMe = new MetaReferenceList();
  private final MetaStereotypeList m_stereotypes = new MetaStereotypeList();
  /**
   * The order of the element, taken once its supertypes have theirs;
   * -1 until its properties are inherited.
  */
  private int m_uniqueId = -1;
  private boolean m_isInheriting = false;
  private String m_nlsName = null;
  private String m_nlsPluralName = null;
  private String m_nlsIconName = null;
  private String m_nlsDefaultPrefix = null;

  MetaElement()
  {
    super();
  } // MetaElement

  public MetaModel getModel()
  {
    return m_model;
  } // getModel

  void setModel(MetaModel model)
  {
    m_model = model;
  } // setModel

  public boolean isPrimary()
  {
    return m_isPrimary;
  } // isPrimary

  void setPrimaryFromXMI(boolean isPrimary)
  {
    m_isPrimary = isPrimary;
  } // setPrimaryFromXMI

  public MetaElementList getSupertypes()
  {
    return m_supertypes;
  } // getSupertypes

  public MetaElementList getSubtypes()
  {
    return m_subtypes;
  } // getSubtypes

  void addSupertypeFromXMI(MetaElement supertype)
  {
    m_supertypes.add(supertype);
    supertype.m_subtypes.add(this);
  } // addSupertypeFromXMI

  /**
   * Test whether this element is the given type or one of its subtypes.
  */
  public boolean isTypeOf(MetaElement type)
  {
    if (this == type)
      return true;
    for (int i = m_supertypes.size() - 1; i >= 0; --i)
      if (m_supertypes.get(i).isTypeOf(type))
        return true;
    return false;
  } // isTypeOf

  void addPropertyFromXMI(MetaProperty property)
  {
    property.setDefiningElement(this);
    m_properties.add(property);
  } // addPropertyFromXMI

  /**
   * Return the number of properties, own and inherited.
  */
  public int getPropertyCount()
  {
    return m_properties.size();
  } // getPropertyCount

  /**
   * Return a property by position: the own properties come first.
  */
  public MetaProperty getPropertyAt(int index)
  {
    return m_properties.get(index);
  } // getPropertyAt

  /**
   * Return the first property having the name, or <code>null</code>.
  */
  public MetaProperty getProperty(String name)
  {
    for (int i = 0; i < m_properties.size(); ++i)
      if (Objects.equals(name, m_properties.get(i).getName()))
        return m_properties.get(i);
    return null;
  } // getProperty

  public boolean hasProperty(MetaProperty property)
  {
    return m_properties.contains(property);
  } // hasProperty

  public MetaPropertyList getDescriptorProperties()
  {
    return m_descriptorProperties;
  } // getDescriptorProperties

  void addDescriptorPropertyFromXMI(MetaProperty property)
  {
    m_descriptorProperties.add(property);
  } // addDescriptorPropertyFromXMI

  public MetaPropertyList getDisplayProperties()
  {
    return m_displayProperties;
  } // getDisplayProperties

  void addDisplayPropertyFromXMI(MetaProperty property)
  {
    m_displayProperties.add(property);
  } // addDisplayPropertyFromXMI

  /**
   * Append the properties of the supertypes which this element does not
   * hold yet, after its own, once the supertypes have inherited theirs.
   * @exception CycleFoundException if the supertypes lead back to an
   * element being inherited
  */
  void inheritProperties()
    throws CycleFoundException
  {
    if (m_uniqueId >= 0)
      return;
    if (m_isInheriting)
      throw new CycleFoundException(this);

    m_isInheriting = true;
    try
    {
      for (int i = 0; i < m_supertypes.size(); ++i)
      {
        MetaElement supertype = m_supertypes.get(i);
        supertype.inheritProperties();
        for (int j = 0; j < supertype.getPropertyCount(); ++j)
        {
          MetaProperty property = supertype.getPropertyAt(j);
          if (!hasProperty(property))
            m_properties.add(property);
        } // for
      } // for
    } // try
    finally
    {
      m_isInheriting = false;
    } // finally
    m_uniqueId = m_model.createUniqueId();
  } // inheritProperties

  /**
   * Initialise the references this element defines.
  */
  void initialiseReferences()
  {
    for (int i = m_properties.size() - 1; i >= 0; --i)
    {
      MetaProperty property = m_properties.get(i);
      if (property instanceof MetaReference && property.getDefiningElement() == this)
        ((MetaReference) property).initialise();
    } // for
  } // initialiseReferences

  /**
   * Return the references whose referenced types include this element.
  */
  public MetaReferenceList getReferencesToMe()
  {
    return m_referencesToMe;
  } // getReferencesToMe

  void addReferenceToMe(MetaReference reference)
  {
    m_referencesToMe.add(reference);
  } // addReferenceToMe

  /**
   * Return the stereotypes which extend this element.
  */
  public MetaStereotypeList getStereotypes()
  {
    return m_stereotypes;
  } // getStereotypes

  void addStereotype(MetaStereotype stereotype)
  {
    m_stereotypes.add(stereotype);
  } // addStereotype

  /**
   * Elements sort in the order their properties were inherited, so a
   * supertype sorts before its subtypes.
  */
  public int compareTo(Object object)
  {
    return Integer.compare(m_uniqueId, ((MetaElement) object).m_uniqueId);
  } // compareTo

  public String getNlsName()
  {
    return m_nlsName;
  } // getNlsName

  void setNlsName(String nlsName)
  {
    m_nlsName = nlsName;
  } // setNlsName

  public String getNlsPluralName()
  {
    return m_nlsPluralName;
  } // getNlsPluralName

  void setNlsPluralName(String nlsPluralName)
  {
    m_nlsPluralName = nlsPluralName;
  } // setNlsPluralName

  public String getNlsIconName()
  {
    return m_nlsIconName;
  } // getNlsIconName

  void setNlsIconName(String nlsIconName)
  {
    m_nlsIconName = nlsIconName;
  } // setNlsIconName

  public String getNlsDefaultPrefix()
  {
    return m_nlsDefaultPrefix;
  } // getNlsDefaultPrefix

  void setNlsDefaultPrefix(String nlsDefaultPrefix)
  {
    m_nlsDefaultPrefix = nlsDefaultPrefix;
  } // setNlsDefaultPrefix

  /**
   * Thrown when the supertypes of an element lead back to it.
  */
  public static class CycleFoundException
    extends Exception
  {
    public CycleFoundException(MetaElement element)
    {
      super("Inheritance cycle found at " + element);
    } // CycleFoundException

  } // CycleFoundException

} // MetaElement
