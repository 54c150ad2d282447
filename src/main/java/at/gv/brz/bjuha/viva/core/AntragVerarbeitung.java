/*
 * Turns coded field values in a request XML into texts from a value-table XML, in German and one
 * optional extra language, and returns them in a reply XML. First every value-table entry goes
 * into a map. Then each request element that has a wertetabelle attribute is looked up in that
 * map. A CRC32 of the request text, framed by a given string, closes the reply. Any exception
 * replaces the whole body with a single error element.
 */
package at.gv.brz.bjuha.viva.core;

import java.io.StringReader;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.zip.CRC32;
import javax.xml.parsers.DocumentBuilderFactory;
import org.springframework.stereotype.Component;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Schlägt die Felder mit Attribut wertetabelle nach. Ersatz: kein PDF, nur dessen Prüfsumme.
 */
@Component
public class AntragVerarbeitung {

	/**
	 * Reads the key modulversion from the application resource bundle; a missing bundle or key
	 * throws MissingResourceException.
	 */
	public static String getModulversion() {
		return ResourceBundle.getBundle("application").getString("modulversion");
	}

	public String verarbeiten(String begehrenXml, String wertetabellenXml, boolean mitPdf,
			String zusatzSprache, String pdfPruefsummePrePostfix) {
		String xml = "";
		try {
			HashMap<String, String> texte = new HashMap<>();
			NodeList knoten = elemente(wertetabellenXml, "wert");
			for (int i = 0; i < knoten.getLength(); i++) {
				Element wert = (Element) knoten.item(i);
				// The key joins the table name, the key and the language with NUL characters, e.g.
				// l, J and de. NUL cannot occur in XML text, so the parts cannot run together.
				texte.put(((Element) wert.getParentNode()).getAttribute("name") + '\0' + wert.getAttribute("schluessel")
						+ '\0' + wert.getAttribute("sprache"), wert.getTextContent());
			}
			// The wildcard returns every element in document order, the root included.
			knoten = elemente(begehrenXml, "*");
			for (int i = 0; i < knoten.getLength(); i++) {
				Element feld = (Element) knoten.item(i);
				// German is always tried; the extra language is skipped when it is null or empty.
				for (String sprache : new String[] {"de", zusatzSprache}) {
					if (feld.hasAttribute("wertetabelle") && sprache != null && !sprache.isEmpty()) {
						String text = texte.get(feld.getAttribute("wertetabelle") + '\0' + feld.getTextContent() + '\0' + sprache);
						// A missing entry gives a fehler element that carries the raw field text
						// instead of a translation.
						String tag = text == null ? "fehler" : "wert";
						xml += '<' + tag + " feld=\"" + feld.getTagName() + "\" sprache=\"" + maskieren(sprache) + "\">"
								+ maskieren(text == null ? feld.getTextContent() : text) + "</" + tag + '>';
					}
				}
			}
			CRC32 pruefsumme = new CRC32();
			pruefsumme.update(begehrenXml.getBytes("UTF-8"));
			String rahmen = maskieren(pdfPruefsummePrePostfix);
			// %08X pads the checksum to eight uppercase hex digits, e.g. XXX6FB5585BXXX with the
			// frame XXX.
			xml += "<pdfPruefsumme>" + rahmen + String.format("%08X", pruefsumme.getValue()) + rahmen + "</pdfPruefsumme>";
		} catch (Exception e) {
			// Any output built before the failure is dropped.
			xml = "<fehler>" + maskieren(e.getMessage()) + "</fehler>";
		}
		return "<rueckmeldung>" + xml + "</rueckmeldung>";
	}

	private static NodeList elemente(String xml, String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
				.getElementsByTagName(name);
	}

	private static String maskieren(String text) {
		// The ampersand is replaced first, so the entities added after it are not escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
