/*
 * Describes a reference property of the metamodel and decides which element types it may point at.
 * Loading fills the flags, the target types, the sequence property and the raw
 * MetaReferenceConstraint list through the package setters. initialise() then turns the targets
 * and constraints into Constraint graphs in m_validTypes, each keyed by a "from" type.
 * isValid(from, to) and getValidTypes look up the graph matching the from type. Before initialise
 * runs, those lookups find nothing and return false or null. isValid(Object) checks a value only
 * against the declared targets and ignores the constraints.
 */
package oracle.bm.meta;

import java.util.ArrayList;

/**
 * MetaReference
 */
public final class MetaReference extends MetaProperty
{
  private boolean             m_isComposite = false;
  private boolean             m_isNavigable = false;
  private boolean             m_maintainBackReferences = false;
  private MetaElementList     m_referencedElements = new MetaElementList();
  private ArrayList           m_constraints = new ArrayList();
  private ArrayList           m_validTypes = new ArrayList();
  private MetaNumber          m_sequenceProperty = null;


  /* package */ MetaReference()
  {
  }

  public boolean isComposite()
  {
    return m_isComposite;
  }

  /* package */ void setCompositeFromXMI(boolean isCompositeArg)
  {
    m_isComposite = isCompositeArg;
  }

  public boolean isNavigable()
  {
    return m_isNavigable;
  }

  /* package */ void setNavigableFromXMI(boolean isNavigableArg)
  {
    m_isNavigable = isNavigableArg;
  }

  public boolean requiresBackReferences()
  {
    return m_maintainBackReferences;
  }

  /* package */ void setBackReferenceFromXMI(boolean maintainBackReferencesArg)
  {
    m_maintainBackReferences = maintainBackReferencesArg;
  }

  /**
   * The target type of this reference.
   */
  public MetaElementList getReferencedTypes()
  {
    return m_referencedElements;
  }

  public boolean isValid(MetaElement fromMetaType, MetaElement toMetaType)
  {
    // A null lookup result means no graph applies to the from type, so the pair is rejected.
    PartialInheritanceGraph validTypes = findValidTypes(fromMetaType);
    return (validTypes != null) && validTypes.isMember(toMetaType);
  }

  public PartialInheritanceGraph getValidTypes(MetaElement fromMetaType)
  {
    return findValidTypes(fromMetaType);
  }

  /* package */ void addReferencedTypeFromXMI(MetaElement referencedType)
  {
    m_referencedElements.add(referencedType);
    referencedType.addReferenceToMe(this);
  }

  /* package */ ArrayList getConstraints()
  {
    // ArrayList.clone gives a shallow copy, so callers cannot add to or remove from the stored
    // list, though they share the constraint objects.
    return (ArrayList)m_constraints.clone();
  }

  /* package */ void addConstraint(MetaReferenceConstraint constraint)
  {
    m_constraints.add(constraint);
  }

  public MetaNumber getSequenceProperty()
  {
    return m_sequenceProperty;
  }

  public boolean isOrdered()
  {
    return m_sequenceProperty != null;
  }

  /* package */ void addSequencePropertyFromXMI(MetaNumber sequenceProperty)
  {
    // The sequence property may be set only once; a second call throws and keeps the first value.
    if (m_sequenceProperty != null)
    {
      throw new IllegalStateException("Sequence property already set");
    }

    m_sequenceProperty = sequenceProperty;
  }

  public boolean isValid(Object value)
  {
    if (value == null)
    {
      // Null is accepted only when the property is not mandatory.
      return !isMandatory();
    }

    if (!(value instanceof MetaID))
    {
      // Any value other than a MetaID, for example a plain String, is rejected.
      return false;
    }

    MetaElement type = ((MetaID)value).getMetaType();

    // Accepts when the value's meta type is a type of any declared target; with no targets, every
    // non-null value fails.
    for (int i = m_referencedElements.size() - 1; i >= 0; i--)
    {
      if (type.isTypeOf(m_referencedElements.get(i)))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Populate all the loaded constraints
   */
  /* package */
  void initialise()
  {
    // First, include all child types of reference
    Constraint newConstraint = new Constraint(getDefiningElement());
    // The base graph is keyed by the defining element and includes each target polymorphically
    // (monomorphic false, excluded false), so subtypes of a target count too. It is appended
    // directly rather than through the sorted insertion of addValidTypes.
    for (int j = m_referencedElements.size() - 1; j >= 0; j--)
    {
      newConstraint.addRule(m_referencedElements.get(j),
                            false, false);
    }
    m_validTypes.add(newConstraint);

    for (int i = m_constraints.size() - 1; i >= 0; i--)
    {
      MetaReferenceConstraint constraint = (MetaReferenceConstraint)m_constraints.get(i);

      MetaElementList froms = constraint.getFromElements();
      for (int j = froms.size() - 1; j >= 0; j--)
      {
        MetaElement from = froms.get(j);
        // A from type that matches no existing graph, not even the base one, is skipped, and its
        // rules are not recorded.
        Constraint validType = findValidTypes(from);
        if (validType != null)
        {
          // When the matching graph is keyed by a supertype, a graph keyed exactly by from is
          // created. It starts with no rules, so it holds only this constraint's rules.
          if (validType.getElement() != from)
          {
            // add a new top level constraint for the
            // direct subtype
            validType = new Constraint(from);
            addValidTypes(validType);
          }

          // add this constraint into the existing valid set
          validType.addRules(constraint.getPolyIncludes(), false, false);
          validType.addRules(constraint.getPolyExcludes(), false, true);
          validType.addRules(constraint.getMonoIncludes(), true,  false);
          validType.addRules(constraint.getMonoExcludes(), true,  true);
        }
      }
    }
  }

  private Constraint findValidTypes(MetaElement metaType)
  {
    // Searching from the end means the later entry wins when several keys match.
    for (int i = m_validTypes.size() - 1; i >= 0; i--)
    {
      Constraint validTypes = (Constraint)m_validTypes.get(i);
      if (validTypes.matches(metaType))
      {
        return validTypes;
      }
    }

    return null;
  }

  private void addValidTypes(Constraint validTypes)
  {
    int i;
    // Walks back until an entry that sorts lower is found, then inserts after it. An entry with an
    // equal key is dropped. Example: with keys [A, C] and B between them, C gives cmp < 0, A gives
    // cmp > 0, so i = 0 and B goes in at index 1.
    for (i = m_validTypes.size() - 1; i >= 0; i--)
    {
      int cmp = validTypes.compareTo(m_validTypes.get(i));
      if (cmp == 0) return;
      if (cmp > 0) break;
    }

    if (i == m_validTypes.size() - 1)
    {
      m_validTypes.add(validTypes);
    }
    else
    {
      m_validTypes.add(i + 1, validTypes);
    }
  }

  /**
   * Rules keyed by one from type, matching any type that isTypeOf that key, and ordered by the
   * key's compareTo.
   */
  private static final class Constraint extends PartialInheritanceGraph
                                        implements Comparable
  {
    private MetaElement m_type;

    public Constraint(MetaElement type)
    {
      m_type = type;
    }

    public MetaElement getElement()
    {
      return m_type;
    }

    public boolean matches(MetaElement type)
    {
      return type.isTypeOf(m_type);
    }

    public int compareTo(Object obj)
    {
      return m_type.compareTo(((Constraint)obj).m_type);
    }

    /**
     * Takes this graph's lock, so concurrent callers do not build the cached member list at the
     * same time.
     */
    public synchronized MetaElementList members()
    {
      return super.members();
    }
  }
}
