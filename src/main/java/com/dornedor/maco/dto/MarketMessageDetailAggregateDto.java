/*
 * Holds one BigDecimal value paired with a LocalDateTime. The Date constructor converts its
 * argument to LocalDateTime and the LocalDateTime constructor stores it as given, so both end with
 * the same field type.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.MacoUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

public class MarketMessageDetailAggregateDto {
    private LocalDateTime mmcTime;
    private BigDecimal value;

    public MarketMessageDetailAggregateDto(Date mmcTime, BigDecimal value) {
        // The null check keeps a null Date as a null time without calling the conversion helper.
        this.mmcTime = mmcTime != null ? MacoUtils.asLocalDateTime(mmcTime) : null;
        this.value = value;
    }

    public MarketMessageDetailAggregateDto(LocalDateTime mmcTime, BigDecimal value) {
        this.mmcTime = mmcTime;
        this.value = value;
    }

    public LocalDateTime getMmcTime() {
        return mmcTime;
    }

    public void setMmcTime(LocalDateTime mmcTime) {
        this.mmcTime = mmcTime;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
