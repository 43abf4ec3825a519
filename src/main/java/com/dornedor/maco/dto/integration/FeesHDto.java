/*
 * Extends FeesDto with three fields: a String rupture, a BigDecimal puissanceSouscrite and a
 * String origineRectification. It adds no logic, and the inherited toString leaves these three
 * fields out.
 */
package com.dornedor.maco.dto.integration;

import java.math.BigDecimal;

public class FeesHDto extends FeesDto {
    private String rupture;
    private BigDecimal puissanceSouscrite;
    private String origineRectification;

    /**
     * Forwards typeFlux to the base class, which has no no-argument constructor to fall back on.
     */
    public FeesHDto(final String typeFlux){
        super(typeFlux);
    }

    public BigDecimal getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    public void setPuissanceSouscrite(BigDecimal puissanceSouscrite) {
        this.puissanceSouscrite = puissanceSouscrite;
    }

    public String getRupture() {
        return rupture;
    }

    public void setRupture(String rupture) {
        this.rupture = rupture;
    }

    public String getOrigineRectification() {
        return origineRectification;
    }

    public void setOrigineRectification(String origineRectification) {
        this.origineRectification = origineRectification;
    }
}
