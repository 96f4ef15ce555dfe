/*
 * Holds include and exclude rules over meta element types and answers membership questions. A rule
 * is monomorphic, covering exactly one type, or polymorphic, covering a type and its subtypes.
 * Rules stay sorted by type and then by kind, and duplicates are dropped. isMember scans from the
 * last rule, so the last matching rule decides. members() expands the include rules into a cached
 * list, which every rule actually added clears.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.util.ArraySortedSet;

/**
 * Represents a set of MetaElements derived from the combined
 * declaration of mono/poly includes/excludes.
 */
public class PartialInheritanceGraph
{
  /**
   * The sorted rules; a later matching rule takes precedence.
   */
  private final ArrayList     m_rules;

  private MetaElementList     m_members;

  protected PartialInheritanceGraph()
  {
    this(10);
  }

  protected PartialInheritanceGraph(int arraySize)
  {
    m_rules = new ArrayList(arraySize);
  }

  public PartialInheritanceGraph(
    MetaElement[] monoIncludes,
    MetaElement[] excludes,
    MetaElement[] polyIncludes,
    MetaElement[] polyExcludes)
  {
    // The initial capacity is the total length of the four arrays, with a null array counting as
    // zero.
    this(size(monoIncludes) + size(polyIncludes) + size(excludes)
      + size(polyExcludes));

    // The call order does not matter, since addRule sorts each rule into place.
    addRules(monoIncludes, true, false);
    addRules(excludes, true, true);
    addRules(polyIncludes, false, false);
    addRules(polyExcludes, false, true);
  }

  protected void addRules(MetaElement[] types, boolean monomorphic,
    boolean excluded)
  {
    if (types != null)
    {
      for (int j = 0; j < types.length; j++)
      {
        addRule(types[j], monomorphic, excluded);
      }
    }
  }

  protected void addRules(List types, boolean monomorphic, boolean excluded)
  {
    if (types != null)
    {
      Iterator iter = types.iterator();

      while (iter.hasNext())
      {
        addRule((MetaElement)iter.next(), monomorphic, excluded);
      }
    }
  }

  protected void addRules(PartialInheritanceGraph otherRules)
  {
    // Adding a graph to itself does nothing.
    if (otherRules != this)
    {
      for (int i = 0, l = otherRules.m_rules.size(); i < l; i++)
      {
        addRule((Rule)otherRules.m_rules.get(i));
      }
    }
  }

  protected void addRule(MetaElement type, boolean monomorphic, boolean excluded)
  {
    addRule(new Rule(type, monomorphic, excluded));
  }

  private void addRule(Rule newRule)
  {
    int j;
    // Rule.compareTo orders by type, then by the kind bits. A duplicate returns early, so the
    // cache stays valid.
    for (j = m_rules.size() - 1; j >= 0; j--)
    {
      int cmp = newRule.compareTo(m_rules.get(j));
      if (cmp == 0) return;
      if (cmp > 0) break;
    }

    if (j == m_rules.size() - 1)
    {
      m_rules.add(newRule);
    }
    else
    {
      m_rules.add(j + 1, newRule);
    }

    // Clears the cache so the next members() call rebuilds it.
    m_members = null;
  }

  public final boolean hasSubset(PartialInheritanceGraph constraint)
  {
    // True when every member of the argument is a member here; an argument with no members gives
    // true.
    MetaElementList members = constraint.members();

    for (int j = members.size() - 1; j >= 0; j--)
    {
      if (!isMember(members.get(j)))
      {
        return false;
      }
    }

    return true;
  }

  public final boolean isMember(MetaElement metaType)
  {
    return isMember(metaType, 0, false);
  }

  private final boolean isMember(MetaElement metaType, int minIndex,
    boolean notApplicable)
  {
    // The last matching rule decides membership
    for (int i = m_rules.size() - 1; i >= minIndex; i--)
    {
      Rule rule = (Rule)m_rules.get(i);
      if (rule.matches(metaType))
      {
        return rule.isInclude();
      }
    }

    // notApplicable is the answer when no rule from minIndex upward matches; the public isMember
    // passes false, so an unmatched type is not a member.
    return notApplicable;
  }

  public MetaElementList members()
  {
    if (m_members == null)
    {
      ArraySortedSet members = new ArraySortedSet(100);

      for (int i = 0, l = m_rules.size(); i < l; i++)
      {
        Rule rule = (Rule)m_rules.get(i);

        if (rule.isInclude())
        {
          // Candidates from the include rule at index i are tested only against later rules, with
          // notApplicable true. A candidate is kept unless the last later rule that matches it is
          // an exclude.
          addMembers(members, i + 1, rule.getType(),
            rule.isPolymorphic());
        }
      }

      m_members = new MetaElementList(members.size());

      for (Iterator p = members.iterator(); p.hasNext();)
      {
        m_members.add((MetaElement)p.next());
      }
    }

    return m_members;
  }

  private void addMembers(ArraySortedSet members, int minIndex,
    MetaElement type, boolean polymorphic)
  {
    if (isMember(type, minIndex, true))
    {
      members.add(type);
    }

    // Recursion continues even when the type itself was rejected, so an excluded type does not cut
    // off its subtypes.
    if (polymorphic)
    {
      MetaElementList subtypes = type.getSubtypes();

      for (int i = subtypes.size() - 1; i >= 0; i--)
      {
        addMembers(members, minIndex, subtypes.get(i), polymorphic);
      }
    }
  }

  private static int size(Object[] array)
  {
    return (array == null) ? 0 : array.length;
  }

  /**
   * A rule describing mono/poly includes/excludes.
   */
  private static final class Rule implements Comparable
  {
    private final static int EXCLUDE      = 1;
    private final static int MONOMORPHIC  = 2;

    private final MetaElement m_type;
    private final int         m_ruleType;

    public Rule(MetaElement type, boolean monomorphic, boolean excluded)
    {
      m_type = type;
      // The kind is 0 for poly include, 1 for poly exclude, 2 for mono include and 3 for mono
      // exclude. For one type, mono exclude therefore sorts last and wins in isMember.
      m_ruleType = (monomorphic ? MONOMORPHIC : 0) | (excluded ? EXCLUDE : 0);
    }

    public final boolean matches(MetaElement type)
    {
      // A polymorphic rule matches the type or anything isTypeOf it; a monomorphic rule matches
      // only the identical element.
      return isPolymorphic() ? type.isTypeOf(m_type) : (type == m_type);
    }

    public final MetaElement getType()
    {
      return m_type;
    }

    public final boolean isInclude()
    {
      return (m_ruleType & EXCLUDE) == 0;
    }

    public final boolean isPolymorphic()
    {
      return (m_ruleType & MONOMORPHIC) == 0;
    }

    public final int compareTo(Object obj)
    {
      Rule other = (Rule)obj;

      int cmp = m_type.compareTo(other.m_type);
      // For the same type, signum reduces the kind difference to -1, 0 or 1.
      return (cmp == 0) ? signum(m_ruleType - other.m_ruleType) : cmp;
    }

    public final boolean equals(Object obj)
    {
      return (obj instanceof Rule) && (((Rule)obj).m_ruleType == m_ruleType)
        && (((Rule)obj).m_type == m_type);
    }

    private static int signum(int val)
    {
      return (val < 0) ? -1 : ((val > 0) ? 1 : 0);
    }
  }
}
