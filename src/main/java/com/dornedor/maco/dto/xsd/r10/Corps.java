package com.dornedor.maco.dto.xsd.r10;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Il s'agit de la balise Corps, contenue dans Courbe_De_Charge, qui est 
 * répétée autant de fois que nécessaire pour transmettre les courbes de charge.
 * 
 * 
 * <pre>
 * &lt;complexType name="Corps">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Identifiant_PRM" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Numero_PADT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Evenement_Declencheur_Flux" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Formule_Associee" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Donnees_CDC" type="{}Donnees_CDC" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Corps", propOrder = {
    "identifiantPRM",
    "numeroPADT",
    "evenementDeclencheurFlux",
    "formuleAssociee",
    "donneesCDC"
})
public class Corps {

    // The name attribute, not the field name, is what appears in XML, so it must match the schema
    // spelling exactly, underscores included.
    @XmlElement(name = "Identifiant_PRM")
    protected String identifiantPRM;
    @XmlElement(name = "Numero_PADT")
    protected String numeroPADT;
    // Required in the schema, yet a document lacking this element still unmarshals with null here
    // unless a schema is set on the unmarshaller for validation.
    @XmlElement(name = "Evenement_Declencheur_Flux", required = true)
    protected String evenementDeclencheurFlux;
    @XmlElement(name = "Formule_Associee")
    protected String formuleAssociee;
    // The schema expects at least one Donnees_CDC, but nothing here enforces that, so an empty
    // list marshals with no Donnees_CDC elements at all.
    @XmlElement(name = "Donnees_CDC", required = true)
    protected List<DonneesCDC> donneesCDC;

    /**
     * Gets the value of the identifiantPRM property.
     * 
     */
    public String getIdentifiantPRM() {
        return identifiantPRM;
    }

    /**
     * Sets the value of the identifiantPRM property.
     * 
     */
    public void setIdentifiantPRM(String value) {
        this.identifiantPRM = value;
    }

    /**
     * Gets the value of the numeroPADT property.
     * 
     */
    public String getNumeroPADT() {
        return numeroPADT;
    }

    /**
     * Sets the value of the numeroPADT property.
     * 
     */
    public void setNumeroPADT(String value) {
        this.numeroPADT = value;
    }

    /**
     * Gets the value of the evenementDeclencheurFlux property.
     * 
     */
    public String getEvenementDeclencheurFlux() {
        return evenementDeclencheurFlux;
    }

    /**
     * Sets the value of the evenementDeclencheurFlux property.
     * 
     */
    public void setEvenementDeclencheurFlux(String value) {
        this.evenementDeclencheurFlux = value;
    }

    /**
     * Gets the value of the formuleAssociee property.
     * 
     */
    public String getFormuleAssociee() {
        return formuleAssociee;
    }

    /**
     * Sets the value of the formuleAssociee property.
     * 
     */
    public void setFormuleAssociee(String value) {
        this.formuleAssociee = value;
    }

    /**
     * Gets the value of the donneesCDC property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesCDC property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesCDC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesCDC }
     * 
     * 
     */
    public List<DonneesCDC> getDonneesCDC() {
        // Lazy creation means this getter never returns null, even on an object unmarshalled from
        // a document with no Donnees_CDC. Callers cannot tell an absent element from an empty
        // list.
        if (donneesCDC == null) {
            donneesCDC = new ArrayList<DonneesCDC>();
        }
        return this.donneesCDC;
    }

}
