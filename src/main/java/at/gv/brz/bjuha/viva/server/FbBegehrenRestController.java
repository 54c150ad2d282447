package at.gv.brz.bjuha.viva.server;

import at.gv.brz.bjuha.viva.core.AntragVerarbeitung;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST-Schnittstelle für FB-Begehren.
 */
@RestController
public class FbBegehrenRestController {

	private final AntragVerarbeitung antragVerarbeitung;

	/**
	 * Spring passes in the processing instance, and all requests share it.
	 */
	public FbBegehrenRestController (AntragVerarbeitung antragVerarbeitung) {
		this.antragVerarbeitung = antragVerarbeitung;
	}


	/**
	 * Verarbeitet einen Antrag,
	 * Http-Request von Typ multipart/form-data-Upload
     * Der Begehren-Xml wird mit der im Request enthaltenen Wertetabelle verarbeitet.
     * /fb-begehren/antrag
	 *
	 * @param begehrenXml der Antrag als Xml
	 * @param wertetabellenXml Wertetabellen als Xml
     * @param zusatzSprache optionale Zusatzsprache
     * @param pdfPruefsummePrePostfix Prüfsummenpräfix und Postfix, Default XXX
	 * @return Rückmeldung als Xml
	 */
    @PostMapping(value = "/fb-begehren/antrag",
            consumes = "multipart/form-data",
            produces = "application/xml")
    public String verarbeiten(
            @RequestPart(value = "begehrenXml") String begehrenXml,
            @RequestPart(value = "wertetabellenXml") String wertetabellenXml,
            @RequestParam(value = "zusatzSprache", required = false) String zusatzSprache,
            @RequestParam(value = "pdfPruefsummePrePostfix", defaultValue = "XXX", required = false) String pdfPruefsummePrePostfix) {

        // The third argument is always false on this endpoint. zusatzSprache arrives as null when
        // absent, and pdfPruefsummePrePostfix falls back to "XXX" when absent or empty.
        // The result string goes back unchanged as the XML response body.
        return antragVerarbeitung.verarbeiten(begehrenXml, wertetabellenXml, false,
                zusatzSprache, pdfPruefsummePrePostfix);
    }


    /**
     * Version des Programms.
     * @return Versionsstring
     */
    @GetMapping("/version")
    public String version() {
        return AntragVerarbeitung.getModulversion();
    }

    /**
     * Prozess-id.
     * @return Prozess-id aus der Systemeigenschaft PID
     */
    @GetMapping("/pid")
    public String pid() {
        // This is null when the JVM has no system property PID, and the response body is then
        // empty.
        return System.getProperty("PID");
    }

}
