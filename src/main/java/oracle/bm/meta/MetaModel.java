package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.bm.mof.xmi.XMIDocument;

/**
 * <p>A <code>MetaModel</code> represents a Metamodel as found in the
 * XMI or CMOF.XMI source files.  It contains various elements which
 * represent the metatypes in a model (<code>MetaElement</code>
 * implementations), the domains used (<code>MetaDomain</code>), the
 * reference constraints (<code>MetaReferenceConstraint</code>) and tags
 * used (<code>MetaTag</code>, used as annotation for elements).</p>
*/
public final class MetaModel
{
  private final MetaModelManager m_manager;
  private final XMIDocument m_document;
  private ArrayList m_elements;
  private HashMap m_elementMap;
  private ArrayList m_domains;
  private HashMap m_domainMap;
  private ArrayList m_constraints;
  private HashMap m_tags;

  void initFields()
  {
    m_elements = new ArrayList(50);
    m_elementMap = new HashMap();
    m_domains = new ArrayList(50);
    m_domainMap = new HashMap();
    m_constraints = new ArrayList(50);
    m_tags = new HashMap(50);
  } // initFields

  MetaModel(MetaModelManager manager, XMIDocument document)
  {
    super();
    initFields();

    if (null == manager)
      throw new IllegalArgumentException("A metamodel must have a manager");

    if (null == document)
      throw new IllegalArgumentException("A metamodel must have a document");

    m_manager = manager;
    m_document = document;

    // Every root instance of the document becomes content. An instance of any other kind throws
    // IllegalArgumentException, and the model is not created.
    Object[] instances = document.getRootInstances();
    for (int i = 0; i < instances.length; ++i)
      addContentFromXMI(instances[i]);
  } // MetaModel

  /**
   * Shows the model as "(name, version)".
   */
  public String toString()
  {
    return "(" + getName() + ", " + getVersion() + ")";
  } // toString

  /**
   * Get the registered name of the metamodel (what you would call a
   * namespace URI), as given by its XMI document.
  */
  public String getName()
  {
    return m_document.getName();
  } // getName

  /**
   * Get the version of the metamodel, as given by its XMI document.
  */
  public String getVersion()
  {
    return m_document.getVersion();
  } // getVersion

  /**
   * Shallow copy: callers may change the list but share the elements.
   */
  List getElements()
  {
    return (List) m_elements.clone();
  } // getElements

  /**
   * Return the element of the metamodel having the required name.  All
   * elements of the metamodel have fully qualified names.
   *
   * @param name the name of the required element.  The name is the
   * value of the <code>name</code> attribute of the element's
   * definition in the <code>.cmof.xmi</code> source file.
   * @return the required element; <code>null</code> if the element with
   * the specified name was not found
  */
  public MetaElement getElement(String name)
  {
    return (MetaElement) m_elementMap.get(name);
  } // getElement

  /**
   * The element learns its model first. A later element with the same name replaces the earlier
   * one in name lookup, while both stay in the list.
   */
  private void addElement(MetaElement element)
  {
    element.setModel(this);
    m_elements.add(element);
    m_elementMap.put(element.getName(), element);
  } // addElement

  List getDomains()
  {
    return (List) m_domains.clone();
  } // getDomains

  public MetaDomain getDomain(String name)
  {
    return (MetaDomain) m_domainMap.get(name);
  } // getDomain

  private void addDomain(MetaDomain domain)
  {
    domain.setModel(this);
    m_domains.add(domain);
    m_domainMap.put(domain.getName(), domain);
  } // addDomain

  List getConstraints()
  {
    return (List) m_constraints.clone();
  } // getConstraints

  /**
   * Constraints are kept only in order; they have no name lookup.
   */
  private void addConstraint(MetaReferenceConstraint constraint)
  {
    constraint.setModel(this);
    m_constraints.add(constraint);
  } // addConstraint

  /**
   * Return an <code>Iterator</code> over the collection of <em>known</em>
   * values for a particular tag.
   * @param name the <em>name</em> of the tag of interest
   * @return the collection of tags for the given name.  If no tags
   * exist with the specified name then <code>null</code> is returned.
  */
  public Iterator getTags(String name)
  {
    // Unknown names give null rather than an empty iterator; the iterator cannot remove tags.
    HashMap tag = (HashMap) m_tags.get(name);
    if (null != tag)
      return Collections.unmodifiableCollection(tag.values()).iterator();

    return null;
  } // getTags

  /**
   * Return a tag for a given name and value.
   * @param name the name of the tag
   * @param value the value of the tag
   * @return the tag object or null if such a tag does not exist
  */
  public MetaTag getTag(String name, String value)
  {
    HashMap tag = (HashMap) m_tags.get(name);
    if (null != tag)
      return (MetaTag) tag.get(value);

    return null;
  } // getTag

  /**
   * Tags are grouped by name, then keyed by value within each name. A repeated name and value pair
   * throws.
   */
  void addTag(MetaTag tag)
  {
    HashMap tagMap = (HashMap) m_tags.get(tag.getName());
    if (null == tagMap)
    {
      tagMap = new HashMap(50);
      m_tags.put(tag.getName(), tagMap);
    }

    if (null != tagMap.put(tag.getValue(), tag))
      throw new IllegalArgumentException("Repeated tag");
  } // addTag

  void addContentFromXMI(Object object)
  {
    if (object instanceof MetaElement)
      addElement((MetaElement) object);
    else if (object instanceof MetaDomain)
      addDomain((MetaDomain) object);
    else if (object instanceof MetaReferenceConstraint)
      addConstraint((MetaReferenceConstraint) object);
    else if (object instanceof MetaTag)
      addTag((MetaTag) object);
    else
      throw new IllegalArgumentException(object.toString() + " cannot be added to metamodel");
  } // addContentFromXMI

  /**
   * Ids come from the manager, so they are unique across all models it loads, not just this one.
   */
  int createUniqueId()
  {
    return m_manager.createUniqueId();
  } // createUniqueId

  /**
   * Return the object having a defined XMI Id, or <code>null</code> if
   * it cannot be found.
  */
  Object getByXMIId(String id)
  {
    // Lookups go to the XMI document, so ids are those of the source file.
    return m_document.getInstanceById(id);
  } // getByXMIId

} // MetaModel
