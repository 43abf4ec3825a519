/*
 * Holds one read-only planning entry: extId, catClient and segmentClient, a planned treatment
 * date, a maximum treatment date and the majPlageRel flag. All six fields are set once by the
 * constructor.
 */
package com.dornedor.maco.model.dto;

import java.util.Date;

public class PlannedPodDto {
    private final String extId;
    private final String catClient;
    private final String segmentClient;
    /**
     * No rule ties plannedTreatmentDate to maxTreatmentDate here. A planned date later than the
     * max date is kept as given.
     */
    private final Date plannedTreatmentDate;
    private final Date maxTreatmentDate;

    /**
     * This is a boxed Boolean, so it can be null. Unboxing the getter's result into a boolean then
     * throws NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    private final Boolean majPlageRel;

    public PlannedPodDto(String extId, String catClient, String segmentClient, Date plannedTreatmentDate, Date maxTreatmentDate, Boolean majPlageRel) {
        this.extId = extId;
        this.catClient = catClient;
        this.segmentClient = segmentClient;
        this.plannedTreatmentDate = plannedTreatmentDate;
        this.maxTreatmentDate = maxTreatmentDate;
        this.majPlageRel = majPlageRel;
    }

    public String getExtId() {
        return extId;
    }

    public String getCatClient() {
        return catClient;
    }

    public String getSegmentClient() {
        return segmentClient;
    }

    public Date getPlannedTreatmentDate() {
        return plannedTreatmentDate;
    }

    public Date getMaxTreatmentDate() {
        return maxTreatmentDate;
    }

    public Boolean getMajPlageRel() {
        return majPlageRel;
    }

    /**
     * The text leaves out catClient and segmentClient, so output built from it cannot tell two
     * entries apart by those fields.
     */
    @Override
    public String toString() {
        return "PlannedPodDto{" +
                "extId='" + extId + '\'' +
                ", plannedTreatmentDate=" + plannedTreatmentDate +
                ", maxTreatmentDate=" + maxTreatmentDate +
                ", majPlageRel=" + majPlageRel +
                '}';
    }
}
