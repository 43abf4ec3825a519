/*
 * Pairs a typeAbo string with its maxEndDate. Both are set once in the constructor, and the Date
 * is returned as the same reference.
 */
package com.dornedor.maco.model.dto;

import java.util.Date;

public class SubscriptionMaxEndDateDto {
    private final String typeAbo;
    private final Date maxEndDate;

    public SubscriptionMaxEndDateDto(String typeAbo, Date maxEndDate) {
        this.typeAbo = typeAbo;
        this.maxEndDate = maxEndDate;
    }

    public String getTypeAbo() {
        return typeAbo;
    }

    public java.util.Date getMaxEndDate() {
        return maxEndDate;
    }
}
