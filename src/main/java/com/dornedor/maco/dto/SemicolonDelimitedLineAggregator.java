/*
 * Builds a Spring Batch delimited line aggregator for String items, using the separator passed to
 * its constructor.
 */
package com.dornedor.maco.dto;

import org.springframework.batch.item.file.transform.DelimitedLineAggregator;

public class SemicolonDelimitedLineAggregator extends DelimitedLineAggregator<String> {

    public SemicolonDelimitedLineAggregator(String delimiter) {
        this.setDelimiter(delimiter);
    }
}
