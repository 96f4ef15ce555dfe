/*
 * Supplies Japanese text for the XMI messages, which ResourceBundle selects for a Japanese locale
 * under the same base name. Any key missing from this table is resolved from the English parent
 * bundle.
 */
package oracle.bm.mof.xmi.res;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle for XMI.
 *
 */
public class XMIResources_ja extends ListResourceBundle {

	/**
	 * Holds the same nineteen keys as the English table, each with translated text that keeps the
	 * same {0} and {1} placeholder numbers.
	 */
	static final Object[][] contents = {
		{"CompositeAsValue.text",
				 "コンポジットはインスタンス値として設定できません"},
		{"DeferenceIgnoredElement.text",
				 "服従の実行時に要素{0}が無視されました"},
		{"DeferenceMissingElement.text",
				 "服従の実行時に要素{0}がありません"},
		{"DuplicateId.text",
				 "{0}は一意の識別子ではありません"},
		{"EntityNotResolved.text",
				 "{0}は解決されていません"},
		{"ErrorReportingFailed.text",
				 "エラー報告は失敗しました"},
		{"IgnoreElement.text",
				 "要素{0}は無視されました"},
		{"InstanceCreationFailed.text",
				 "インスタンスの作成に失敗しました"},
		{"MixedDatatypeContent.text",
				 "単純コンテンツと複合コンテンツがデータ型内で混在しています"},
		{"ReferenceCycle.text",
				 "{0}のサイクルが検出されました"},
		{"TotalIgnoresPlural.text",
				 "識別子を持つ{0}要素が無視されました。どの要素が無視されたかを調べるため、サポート対象外のログ・オプションを有効にして再インポートしてください"},
		{"TotalIgnoresSingular.text",
				 "識別子を持つ{0}要素が無視されました。どの要素が無視されたかを調べるため、サポート対象外のログ・オプションを有効にして再インポートしてください"},
		{"UnknownMetamodel.text",
				 "{0}バージョン{1}は、認識されたメタモデルではありません"},
		{"UnknownNamespace.text",
				 "{0}は認識されたネームスペースではありません"},
		{"UnknownXMIVersion.text",
				 "不明なXMIバージョン"},
		{"UnsupportedXMIVersion.text",
				 "{0}はサポートされていません"},
		{"UseError.text",
				 "使用時に要素{0}が無視されました"},
		{"WrongXMI1XRoot.text",
				 "XMI 1.x文書のルートは'XMI'にする必要があります"},
		{"XMI1XCompositePropertyAttributes.text",
				 "XMI 1.xコンポジットXML要素には属性を指定しないでください"},

	};

	/**
	 * ListResourceBundle reads this table once to build its key lookup, so entries added to the
	 * array take effect without other changes.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}

}
