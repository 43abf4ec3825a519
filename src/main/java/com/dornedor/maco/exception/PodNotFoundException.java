/*
 * BusinessException that holds four context values, each set once by the constructor and only read
 * through getters, for whoever handles the failure.
 */
package com.dornedor.maco.exception;

import java.util.Optional;

public class PodNotFoundException extends BusinessException {

    private final String prm;
    private final String fileName;
    private final Long xmlId;
    private final String fluxName;

    public PodNotFoundException(String prm, String fileName, Long xmlId, String fluxName) {
        // The template's placeholder is replaced by prm; a null prm becomes an empty string,
        // giving "PRM  not found " instead of "PRM null not found ".
        super("PRM {} not found ".replace("{}", Optional.ofNullable(prm).orElse("")));
        this.prm = prm;
        this.fileName = fileName;
        this.xmlId = xmlId;
        this.fluxName= fluxName;
    }

    public String getPrm() {
        return prm;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getXmlId() {
        return xmlId;
    }

    public String getFluxName() {
        return fluxName;
    }
}
