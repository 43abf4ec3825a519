/*
 * Unmarshals a Courbe_De_Charge document that holds only its header, using a JAXB context built
 * for CourbeDeCharge. It then checks three fields of the Entete: the flux identifier, the
 * recipient identifier, and the hour of Date_Creation. The hour check shows the creation date is
 * bound to a type with a time of day.
 */
package com.dornedor.maco.dto.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dornedor.maco.dto.xsd.r10.CourbeDeCharge;
import com.dornedor.maco.dto.xsd.r10.Entete;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * The R10 loading reads the Entete of a Courbe_De_Charge file through JAXB, as MacoLoadingService
 * unmarshals it.
 */
class CourbeDeChargeEnteteTest {

    /**
     * No curve body follows the Entete, so unmarshalling must accept a file that has its header
     * alone.
     */
    private static final String XML = "<Courbe_De_Charge><Entete>"
            + "<Identifiant_Flux>R10</Identifiant_Flux><Libelle_Flux>Courbes de charge</Libelle_Flux>"
            + "<Identifiant_Emetteur>ERDF</Identifiant_Emetteur>"
            + "<Coordonnees_Emetteur><Coordonnees_E_Ligne1>Enedis</Coordonnees_E_Ligne1></Coordonnees_Emetteur>"
            + "<Identifiant_Destinataire>GRD-F123</Identifiant_Destinataire>"
            + "<Coordonnees_Destinataire><Coordonnees_D_Ligne1>Fournisseur</Coordonnees_D_Ligne1></Coordonnees_Destinataire>"
            + "<Date_Creation>2024-05-02T06:30:00</Date_Creation>"
            + "</Entete></Courbe_De_Charge>";

    @Test
    void headerOfACurveFileIsRead() throws Exception {
        CourbeDeCharge courbe = (CourbeDeCharge) JAXBContext.newInstance(CourbeDeCharge.class).createUnmarshaller()
                .unmarshal(new StringReader(XML));

        Entete entete = courbe.getEntete();
        assertEquals("R10", entete.getIdentifiantFlux());
        assertEquals("GRD-F123", entete.getIdentifiantDestinataire());
        // The hour is 6 because Date_Creation is 2024-05-02T06:30:00, which carries no zone, so
        // the time of day is read as written.
        assertEquals(6, entete.getDateCreation().getHour());
    }
}
