package com.dornedor.maco.dto.xsd.r10;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Courbe_De_Charge", propOrder = {
    "entete",
    "corps"
})
@XmlRootElement(name = "Courbe_De_Charge")
public class CourbeDeCharge {

    @XmlElement(name = "Entete", required = true)
    protected Entete entete;
    @XmlElement(name = "Corps", required = true)
    protected List<Corps> corps;

    /**
     * Gets the value of the entete property.
     * 
     */
    public Entete getEntete() {
        return entete;
    }

    /**
     * Sets the value of the entete property.
     * 
     */
    public void setEntete(Entete value) {
        this.entete = value;
    }

    /**
     * Il s'agit de la balise Corps, contenue dans Courbe_De_Charge, qui est 
     * répétée autant de fois que nécessaire pour transmettre les courbes de charge.
     * Gets the value of the corps property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the corps property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCorps().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Corps }
     * 
     * 
     */
    public List<Corps> getCorps() {
        // Never returns null, so a document without any Corps still yields an empty list that
        // callers can iterate without a check.
        if (corps == null) {
            corps = new ArrayList<Corps>();
        }
        return this.corps;
    }

}
