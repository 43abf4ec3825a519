/*
 * Wraps either a processing operation or a market message as one work item, copying the pod and id
 * from whichever source it was built with, so callers can read both without knowing the source
 * type. Each constructor leaves the other source null.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MarketMessage;

import java.util.Optional;
import java.util.StringJoiner;

public class SplitLoadingCurveDto {
    private MacoProcessingOperation macoProcessingOperation;
    private MarketMessage marketMessage;
    private String pod;
    private Long id;

    /**
     * Builds the item from an operation, whose prm id serves as the pod.
     */
    public SplitLoadingCurveDto(MacoProcessingOperation macoProcessingOperation) {
        this.macoProcessingOperation = macoProcessingOperation;
        this.pod = macoProcessingOperation.getPrmId();
        this.marketMessage = null;
        this.id = macoProcessingOperation.getId();
    }

    /**
     * Builds the item from a market message, taking the pod and id from it directly.
     */
    public SplitLoadingCurveDto(MarketMessage marketMessage) {
        this.macoProcessingOperation = null;
        this.marketMessage = marketMessage;
        this.pod = marketMessage.getPod();
        this.id = marketMessage.getId();
    }

    public MarketMessage getMarketMessage() {
        return marketMessage;
    }

    public void setMarketMessage(MarketMessage marketMessage) {
        this.marketMessage = marketMessage;
    }

    public MacoProcessingOperation getMacoProcessingOperation() {
        return macoProcessingOperation;
    }

    /**
     * Setting a new source does not refresh pod or id, which keep the values copied at
     * construction.
     */
    public void setMacoProcessingOperation(MacoProcessingOperation macoProcessingOperation) {
        this.macoProcessingOperation = macoProcessingOperation;
    }

    public String getPod() {
        return pod;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints only the ids of the two sources, with null for the absent one, for example
        // SplitLoadingCurveDto[macoProcessingOperation=7, marketMessage=null]; the pod and id
        // fields are not shown.
        return new StringJoiner(", ", SplitLoadingCurveDto.class.getSimpleName() + "[", "]")
                .add("macoProcessingOperation=" + Optional.ofNullable(macoProcessingOperation).map(x->x.getId()).orElse(null))
                .add("marketMessage=" + Optional.ofNullable(marketMessage).map(x->x.getId()).orElse(null))
                .toString();
    }
}
