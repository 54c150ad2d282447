/*
 * Spring Boot tests that load the full application context and check the controller's version, its
 * process id and its processing replies.
 */
package at.gv.brz.bjuha.viva.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class FbBegehrenRestControllerTest {

	@Autowired
	FbBegehrenRestController controller;

	@Test
	void versionUndPid() {
		assertEquals("1.0.0", controller.version());
		assertEquals("" + ProcessHandle.current().pid(), controller.pid());
	}

	@Test
	void verarbeiten() {
		// Key J is found in table l for de and en. Field x has no entry X, so both languages give
		// fehler with the raw text X.
		assertEquals("<rueckmeldung><wert feld=\"l\" sprache=\"de\">ja</wert><wert feld=\"l\" sprache=\"en\">yes</wert>"
				+ "<fehler feld=\"x\" sprache=\"de\">X</fehler><fehler feld=\"x\" sprache=\"en\">X</fehler><pdfPruefsumme>XXX"
				+ "6FB5585BXXX</pdfPruefsumme></rueckmeldung>", controller.verarbeiten("<b><l wertetabelle='l'>J</l><x wertetabelle='l'>X</x></b>",
				"<w><wertetabelle name='l'><wert schluessel='J' sprache='de'>ja</wert><wert schluessel='J' sprache='en'>yes</wert>"
				+ "</wertetabelle></w>", "en", "XXX"));
		// Input that is not XML makes the parser throw, so the reply holds only the exception
		// message and no checksum.
		assertEquals("<rueckmeldung><fehler>Content is not allowed in prolog.</fehler></rueckmeldung>", controller.verarbeiten("AT", "<w/>", null, "XXX"));
	}
}
