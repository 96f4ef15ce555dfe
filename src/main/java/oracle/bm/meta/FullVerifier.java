/*
 * Runs extra consistency checks over every model in a list before handing the list to the
 * inherited Verifier check. verify calls verifyInternal, which walks each model's elements
 * (stereotypes go through verifyStereotype, which also runs verifyElement), then its domains, then
 * its reference constraints, all in reverse list order. Each problem found is passed to the
 * inherited report method as one of the message templates below plus the objects involved. These
 * checks return nothing, so verify's boolean comes from super.verify.
 */
package oracle.bm.meta;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * A <code>Verifier</code> that performs full consistency checks on
 * Business Model metadata before the standard verification.
 */
public class FullVerifier extends Verifier {
  /**
   * Message templates for report; in the calls below, the first object after the template is the
   * owner named by {0} and any second object is the item named by {1}.
   */
  public static final String ELEMENT_MISSING_NAME          = "{0}: Element missing name";
  public static final String DUPLICATE_DEFINITION_OF       = "{0}: Duplicate definition of {1}";
  public static final String SECONDARY_MUST_HAVE_OWNER     = "{0}: Secondary must have owner";
  public static final String PROPERTY_MISSING_NAME         = "{0}: Property missing name";
  public static final String MISSING_DOMAIN                = "{0}: Missing domain";
  public static final String DEFAULT_VALUE_INVALID         = "{0}: Default value invalid";
  public static final String MIN_GREATER_THAN_MAX          = "{0}: Min range > min range";
  public static final String MAX_LENGTH_NEGATIVE           = "{0}: Max length <= 0";
  public static final String MISSING_CLASSES               = "{0}: Missing classses";
  public static final String CLASS_MISSING_NAME            = "{0}: Class missing name";
  public static final String DUPLICATE_REFERENCE_TO        = "{0}: Duplicate reference to {1}";
  public static final String MISSING_REFERENCES            = "{0}: Missing references";
  public static final String ILLEGAL_DESCRIPTOR            = "{0}: {1} is illegal descriptor property";
  public static final String ILLEGAL_DISPLAY               = "{0}: {1} is illegal display property";
  public static final String DOMAIN_MISSING_NAME           = "{0}: Domain missing name";
  public static final String MISSING_LITERALS              = "{0}: Missing literals";
  public static final String LITERAL_MISSING_NAME          = "{0}: Literal missing name";
  public static final String ILLEGAL_SEQUENCE              = "{0}: {1} is illegal sequence property";
  public static final String TOO_MANY_OWNERS               = "{0}: {1} cannot be composite";
  public static final String DUPLICATE_SPECIALIZATION      = "{0}: Specializes {1} more than once";
  public static final String INVALID_SPECIALIZATION        = "{0}: Cannot specialize {1}";
  public static final String DUPLICATE_EXTENSION           = "{0}: Extends {1} more than once";
  public static final String INVALID_EXTENSION             = "{0}: {1} is a stereotype and cannot be extended";
  public static final String CONSTRAINT_MISSING_FROM       = "{0}: Constraint missing froms";
  public static final String CONSTRAINT_HAS_ILLEGAL_FROM   = "{0}: {1} is invalid from";
  public static final String CONSTRAINT_MISSING_REFERENCE  = "{0}: Constraint missing reference";
  public static final String CONSTRAINT_ALLOWS_INVALID_TYPES = "{0}: {1} is invalid include";
  public static final String INVALID_CONSTRAINT_APPLICATION  =
    "{0}: Constaint may only be applied to types in the constraints model";
  
  public final boolean shouldVerify() {
    return true;
  }

  public final boolean verify(List models) {
    verifyInternal(models);
    return super.verify(models);
  }

  /**
   * Each model's element list must hold only MetaElement instances (stereotypes included), its
   * domains only MetaDomain and its constraints only MetaReferenceConstraint, or the casts throw
   * ClassCastException.
   */
  private void verifyInternal(List models) {
    for (int i = models.size() - 1; i >= 0; i--) {
      MetaModel model = (MetaModel)models.get(i);
      List elms = model.getElements();
      for (int j = elms.size() - 1; j >= 0; j--) {
        Object el = elms.get(j);
        if (el instanceof MetaStereotype)
          verifyStereotype((MetaStereotype)el);
        else
          verifyElement((MetaElement)el);
      }

      List domains = model.getDomains();
      for (int k = domains.size() - 1; k >= 0; k--)
        verifyDomain((MetaDomain)domains.get(k));

      List constraints = model.getConstraints();
      for (int p = constraints.size() - 1; p >= 0; p--)
        verifyConstraint((MetaReferenceConstraint)constraints.get(p));
    }
  }

  private void verifyElement(MetaElement element) {
    if ((element.getName() == null) || ("".equals(element.getName())))
      report(ELEMENT_MISSING_NAME, element.getModel(), element);
    // If a lookup by name yields a different object, another element in the model already owns
    // this name, and the registered one is reported; an element with a missing name still goes
    // through this lookup.
    MetaElement registered = element.getModel().getElement(element.getName());
    if (registered != element)
      report(DUPLICATE_DEFINITION_OF, element.getModel(), registered);
    MetaElementList spectypes = element.getSupertypes();
    HashMap specUniquer = new HashMap();
    for (int i = spectypes.size() - 1; i >= 0; i--) {
      MetaElement spectype = (MetaElement)spectypes.get(i);
      // HashMap.put returns the earlier entry when the same supertype key is already present, so
      // each repeat of a supertype is reported.
      if (specUniquer.put(spectype, spectype) != null)
        report(DUPLICATE_SPECIALIZATION, element, spectype);
      // Specialization is allowed only between objects of exactly the same runtime class; for
      // example, a MetaStereotype with a plain MetaElement supertype is reported.
      if (element.getClass() != spectype.getClass())
        report(INVALID_SPECIALIZATION, element, spectype);
    }

    // Property checks
    int maxComps = element.isPrimary() ? 0 : 1;
    // maxComps counts the composite references still allowed: 0 for a primary element, 1 for a
    // secondary one. Inherited properties count too, because this check runs before the
    // defining-element test. A secondary element with two composite references goes 1, 0, -1 and
    // is reported at the second; a primary element is reported at its first.
    for (int i = element.getPropertyCount() - 1; i >= 0; i--) {
      MetaProperty property = element.getPropertyAt(i);

      // check for duplicate definition
      MetaProperty property2 = element.getProperty(property.getName());
      // getProperty by name returns another object when two properties share this name, and that
      // object is reported.
      if (property2 != property)
        report(DUPLICATE_DEFINITION_OF, element, property2);

      // Additional verifications if this property is composite
      if ((property instanceof MetaReference) && ((MetaReference)property).isComposite()) {
        maxComps--;

        // if more than one owner
        if (maxComps < 0)
          report(TOO_MANY_OWNERS, element, property);
      }

      // Additional verifications if this property is defined in this element
      if (property.getDefiningElement() == element) {
        // check for missing name
        if ((property.getName() == null) || ("".equals(property.getName())))
          report(PROPERTY_MISSING_NAME, element, property);

        // check for invalid default
        try {
          // A NullPointerException while reading or validating the default is swallowed, so such a
          // property gets no default-value report.
          Object dflt = property.getDefaultValue();
          if ((dflt != null) && !property.isValid(dflt))
            report(DEFAULT_VALUE_INVALID, property);
        } catch (NullPointerException npe) {
        }

        // verify LOV
        if (property instanceof MetaLOV) {
          MetaLOV lov = (MetaLOV)property;
          // check for missing domain
          if (lov.getDomain() == null)
            report(MISSING_DOMAIN, property);
        }

        // verify Number
        if (property instanceof MetaNumber) {
          MetaNumber num = (MetaNumber)property;
          // check that it is possible for a value to fall inside the range
          if (num.getMinValue() > num.getMaxValue())
            report(MIN_GREATER_THAN_MAX, property);
        }

        // verify Text
        if (property instanceof MetaText) {
          // Zero is treated as invalid too: a maximum length of 0 is reported, while 1 passes.
          int maxLength = ((MetaText)property).getMaxLength();
          // check that the maximum length is positive
          if (maxLength <= 0)
            report(MAX_LENGTH_NEGATIVE, property);
        }

        // verify Object
        if (property instanceof MetaObject) {
          MetaObject object = (MetaObject)property;
          if (object.getClassCount() == 0)
            report(MISSING_CLASSES, property);
          HashMap classes = new HashMap();
          for (int i2 = object.getClassCount() - 1; i2 >= 0; i2--) {
            MetaJavaClass clas = object.getJavaClass(i2);
            // Classes are compared by name, so two distinct MetaJavaClass objects with the same
            // name count as a duplicate.
            if (classes.put(clas.getName(), clas) != null)
              report(DUPLICATE_REFERENCE_TO, property, clas);
          }
        }

        // verify Reference
        if (property instanceof MetaReference) {
          MetaReference ref = (MetaReference)property;
          MetaNumber sequence = ref.getSequenceProperty();
          // The sequence property must be one of this element's own properties, as hasProperty
          // sees them.
          if ((sequence != null) && !element.hasProperty(sequence))
            report(ILLEGAL_SEQUENCE, property, sequence);
          MetaElementList types = ref.getReferencedTypes();
          if (types.size() == 0)
            report(MISSING_REFERENCES, property);
          HashMap references = new HashMap();
          for (int i2 = types.size() - 1; i2 >= 0; i2--) {
            MetaElement type = (MetaElement)types.get(i2);
            // Referenced types are deduplicated by name, not by identity.
            if (references.put(type.getName(), type) != null)
              report(DUPLICATE_REFERENCE_TO, property, type);
          }
        }
      }
    }
    // Only a secondary element with no composite reference leaves maxComps above zero.
    if (maxComps > 0)
      report(SECONDARY_MUST_HAVE_OWNER, element);

    // verify that descriptor is legal
    MetaPropertyList descriptors = element.getDescriptorProperties();
    // Descriptor and display properties must each belong to this element; each offending entry is
    // reported separately.
    for (int i = descriptors.size() - 1; i >= 0; i--) {
      if (!element.hasProperty(descriptors.get(i)))
        report(ILLEGAL_DESCRIPTOR, element, descriptors.get(i));
    }
    MetaPropertyList displays = element.getDisplayProperties();
    for (int i = displays.size() - 1; i >= 0; i--) {
      if (!element.hasProperty(displays.get(i)))
        report(ILLEGAL_DISPLAY, element, displays.get(i));
    }
  }

  private void verifyStereotype(MetaStereotype stereo) {
    // Runs the full element checks first, so a stereotype's supertypes must also be objects of its
    // own class.
    verifyElement(stereo);
    MetaElementList exts = stereo.getElements();
    HashMap extUniquer = new HashMap();
    for (int i = exts.size() - 1; i >= 0; i--) {
      MetaElement ext = (MetaElement)exts.get(i);
      if (extUniquer.put(ext, ext) != null)
        report(DUPLICATE_EXTENSION, stereo, ext);
      // Only objects whose runtime class is exactly MetaElement may be extended; a subclass such
      // as MetaStereotype is reported.
      if (ext.getClass() != MetaElement.class)
        report(INVALID_EXTENSION, stereo, ext);
    }
  }

  private void verifyDomain(MetaDomain domain) {
    // check for missing name
    if ((domain.getName() == null) || ("".equals(domain.getName())))
      report(DOMAIN_MISSING_NAME, domain.getModel(), domain);
    // Applies the same name-ownership check as for elements, this time against the model's domain
    // lookup.
    MetaDomain registered = domain.getModel().getDomain(domain.getName());
    if (registered != domain)
      report(DUPLICATE_DEFINITION_OF, domain.getModel(), registered);

    if (domain.size() == 0)
      report(MISSING_LITERALS, domain);
    HashMap literals = new HashMap();
    for (int i = domain.size() - 1; i >= 0; i--) {
      MetaLiteral literal = domain.getLiteral(i);
      // check for missing name
      if ((literal.getName() == null) || ("".equals(literal.getName())))
        report(LITERAL_MISSING_NAME, domain, literal);
      // Literal names must be unique within a domain. A null name is also a map key, so two
      // unnamed literals produce a duplicate report on top of their missing-name reports.
      if (literals.put(literal.getName(), literal) != null)
        report(DUPLICATE_DEFINITION_OF, domain, literal);
    }
  }
  
  private void verifyConstraint(MetaReferenceConstraint constraint) {
    MetaModel model = constraint.getModel();
    MetaReference ref = constraint.getReference();
    // A missing reference is reported, but the checks continue, guarded by ref != null below.
    if (ref == null)
      report(CONSTRAINT_MISSING_REFERENCE, constraint);
    MetaElementList froms = constraint.getFromElements();
    if (froms.size() == 0)
      report(CONSTRAINT_MISSING_FROM, constraint);
    
    boolean fromsInModel = true;
    // The loop stops at the first from-element outside the constraint's model, so froms at lower
    // indices are not type-checked against the reference's defining element.
    for (int i = froms.size() - 1; i >= 0; i--) {
      MetaElement from = froms.get(i);
      if (from.getModel() != model) {
        fromsInModel = false;
        break;
      }
      if ((ref != null) && !from.isTypeOf(ref.getDefiningElement()))
        report(CONSTRAINT_HAS_ILLEGAL_FROM, constraint, from);
    }
    boolean includesInModel =
      elementsInModel(model, constraint.getPolyIncludes()) &&
      elementsInModel(model, constraint.getPolyExcludes()) &&
      elementsInModel(model, constraint.getMonoIncludes()) &&
      elementsInModel(model, constraint.getMonoExcludes());
    // This is reported only when both sides fail: if all froms lie in the model, or all four
    // include/exclude lists do, the constraint passes. For example, froms from another model with
    // every include and exclude local is accepted.
    if (!fromsInModel && !includesInModel)
      report(INVALID_CONSTRAINT_APPLICATION, constraint);
    
    // Each poly or mono include must be a subtype of at least one of the reference's types.
    // Excludes are not checked here, and if there are no referenced types every include is
    // reported.
    if (ref != null) {
      MetaElementList refTypes = ref.getReferencedTypes();
      List rt = new ArrayList(constraint.getPolyIncludes());
      rt.addAll(constraint.getMonoIncludes());
      for (int i = rt.size() - 1; i >= 0; i--) {
        MetaElement type = (MetaElement)rt.get(i);
        boolean ok = false;
        for (int j = refTypes.size() - 1; j >= 0; j--) {
          if (type.isTypeOf(refTypes.get(j))) {
            ok = true;
            break;
          }
        }
        if (!ok)
          report(CONSTRAINT_ALLOWS_INVALID_TYPES, constraint, type);
      }
    }
  }
  
  /**
   * An empty list counts as being in the model.
   */
  private boolean elementsInModel(MetaModel model, List elements) {
    for (int i = elements.size() - 1; i >= 0; i--) {
      if (((MetaElement)elements.get(i)).getModel() != model)
        return false;
    }
    return true;
  }

  protected InputSource resolveBMDTD() {
    // bm.dtd is a relative resource name, so it resolves against the package of the runtime class.
    return new InputSource(new BufferedInputStream(getClass().getResourceAsStream("bm.dtd")));
  }
}
