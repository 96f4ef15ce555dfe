/*
 * Supplies the default English messages for XMI processing as a ListResourceBundle. getContents
 * hands the key and text table to the ResourceBundle machinery, which looks up text by key for the
 * caller's locale. Because this is the base bundle, its entries are used whenever no
 * locale-specific bundle provides a key.
 */
package oracle.bm.mof.xmi.res;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle for XMI.
 *
 */
public class XMIResources extends ListResourceBundle {

	/**
	 * Each row pairs a key ending in .text with its message, and keys must be unique. {0} and {1}
	 * mark positional arguments filled in where the message is formatted, so a translated bundle
	 * has to keep the same keys and placeholder numbers.
	 */
	static final Object[][] contents = {
		{"CompositeAsValue.text",
				 "Composites cannot be set as instance values"},
		{"DeferenceIgnoredElement.text",
				 "Attempt to deference ignored element {0}"},
		{"DeferenceMissingElement.text",
				 "Attempt to deference missing element {0}"},
		{"DuplicateId.text",
				 "{0} is not a unique identifier"},
		{"EntityNotResolved.text",
				 "{0} not resolved"},
		{"ErrorReportingFailed.text",
				 "Error reporting failed"},
		{"IgnoreElement.text",
				 "Element {0} ignored"},
		{"InstanceCreationFailed.text",
				 "Failed to create instance"},
		{"MixedDatatypeContent.text",
				 "Mixed simple and complex content in datatype"},
		{"ReferenceCycle.text",
				 "Cycle detected for {0}"},
		{"TotalIgnoresPlural.text",
				 "{0} elements with identifiers ignored, reimport with the log unsupported option enabled to see which ones"},
		{"TotalIgnoresSingular.text",
				 "{0} element with identifier ignored, reimport with the log unsupported option enabled to see which one"},
		{"UnknownMetamodel.text",
				 "{0} version {1} is not a recognized metamodel"},
		{"UnknownNamespace.text",
				 "{0} is not a recognized namespace"},
		{"UnknownXMIVersion.text",
				 "Unknown XMI version"},
		{"UnsupportedXMIVersion.text",
				 "{0} is not supported"},
		{"UseError.text",
				 "Attempt to use ignored element {0}"},
		{"WrongXMI1XRoot.text",
				 "The root of an XMI 1.x document should be 'XMI'"},
		{"XMI1XCompositePropertyAttributes.text",
				 "XMI 1.x composite XML elements should not have attributes"},

	};

	@Override
	public Object[][] getContents() {
		return contents;
	}

}
