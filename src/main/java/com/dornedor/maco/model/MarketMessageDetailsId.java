package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of MarketMessageDetails: the detail id and the id of its MarketMessageDailyProfile
 * header (column mmc_header_id). The field names match the two @Id fields of the entity.
 */
public class MarketMessageDetailsId implements Serializable {

    private Long id;

    private Long headerId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(Long headerId) {
        this.headerId = headerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MarketMessageDetailsId that = (MarketMessageDetailsId) o;
        return Objects.equals(id, that.id) && Objects.equals(headerId, that.headerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, headerId);
    }
}
