package oracle.bm.meta;

import java.util.ArrayList;

/**
 * <p>This class represents a property whose value must be an instance
 * of one of a set of Java classes.</p>
*/
public final class MetaObject
  extends MetaProperty
{
  private ArrayList m_classes;

  void initFields()
  {
    m_classes = new ArrayList();
  } // initFields

  MetaObject()
  {
    super();
    initFields();
  } // MetaObject

  /**
   * Return the number of Java classes represented by this metadata.
  */
  public int getClassCount()
  {
    return m_classes.size();
  } // getClassCount

  /**
   * Return the Java class with the given position in the range
   * 0..<em>n</em>-1
   * @param index the position of the class in the ordered set of
   * classes to return.
   * @return the Java class
  */
  public MetaJavaClass getJavaClass(int index)
  {
    return (MetaJavaClass) m_classes.get(index);
  } // getJavaClass

  /**
   * <p>Return the Java class at the given position.</p>
   * @param index the position of the class in the ordered set of
   * classes
   * @return the Java class
   */
  public Class getClass(int index)
  {
    // Returns null when the named class could not be loaded from the XMI.
    return ((MetaJavaClass) m_classes.get(index)).getClazz();
  } // getClass

  /**
   * Classes keep the order in which they are added.
   */
  void addClassFromXMI(MetaJavaClass clazz)
  {
    m_classes.add(clazz);
  } // addClassFromXMI

  /**
   * Null passes only when the property is optional, since isInstance(null) is false. Any listed
   * class accepting the value suffices, so scan order does not matter. An empty list accepts
   * nothing but an optional null.
   */
  public boolean isValid(Object value)
  {
    if (null == value && !isMandatory())
      return true;
    else
    {
      for (int i = m_classes.size() - 1; i >= 0; --i)
        if (((MetaJavaClass) m_classes.get(i)).getClazz().isInstance(value))
          return true;
      return false;
    } // else
  } // isValid
} // MetaObject
