/*
 * Gathers the fields of a profile coefficient through chained setters and produces a new
 * ProfileCoefficientDto from them on each createProfileCoefficientDto call. The builder keeps its
 * state after creation, so it can be reused, and any field left unset stays null in the result.
 */
package com.dornedor.maco.dto.builder;

import com.dornedor.maco.dto.ProfileCoefficientDto;
import com.dornedor.maco.dto.SplitLoadingCurveDto;
import com.dornedor.maco.model.MacoFlow;

import java.math.BigDecimal;
import java.util.Date;

public class ProfileCoefficientDtoBuilder {

    private String pod;
    private MacoFlow flux;
    private Date startDate;
    private String profile;
    private String subProfile;
    private BigDecimal value;
    private BigDecimal coefficient;
    private String coefficientType;
    /**
     * Source of the market message and processing operation placed on the built object; it must be
     * set before one is created.
     */
    private SplitLoadingCurveDto item;
    private Long idReleve;

    public ProfileCoefficientDtoBuilder setPod(String pod) {
        this.pod = pod;
        return this;
    }

    public ProfileCoefficientDtoBuilder setFlux(MacoFlow flux) {
        this.flux = flux;
        return this;
    }

    /**
     * The start date becomes the coefficient's timestamp (horoDate) in the built object.
     */
    public ProfileCoefficientDtoBuilder setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public ProfileCoefficientDtoBuilder setProfile(String profile) {
        this.profile = profile;
        return this;
    }

    public ProfileCoefficientDtoBuilder setSubProfile(String subProfile) {
        this.subProfile = subProfile;
        return this;
    }

    public ProfileCoefficientDtoBuilder setValue(BigDecimal value) {
        this.value = value;
        return this;
    }

    public ProfileCoefficientDtoBuilder setCoefficient(BigDecimal coefficient) {
        this.coefficient = coefficient;
        return this;
    }
    public ProfileCoefficientDtoBuilder setCoefficientType(String coefficientType) {
        this.coefficientType = coefficientType;
        return this;
    }

    public ProfileCoefficientDtoBuilder setItem(SplitLoadingCurveDto item) {
        this.item = item;
        return this;
    }

    public ProfileCoefficientDtoBuilder setIdReleve(Long idReleve) {
        this.idReleve = idReleve;
        return this;
    }

    /**
     * Reads item first, so calling this without setItem throws NullPointerException before any
     * field is set. The other nine values are passed across as they are, including nulls.
     */
    public ProfileCoefficientDto createProfileCoefficientDto() {
        ProfileCoefficientDto profileCoefficientDto = new ProfileCoefficientDto();
        profileCoefficientDto.setMarketMessage(item.getMarketMessage());
        profileCoefficientDto.setProcessingOperation(item.getMacoProcessingOperation());

        profileCoefficientDto.setPod(pod);
        profileCoefficientDto.setFlux(flux);
        profileCoefficientDto.setHoroDate(startDate);
        profileCoefficientDto.setProfile(profile);
        profileCoefficientDto.setSubProfile(subProfile);
        profileCoefficientDto.setValue(value);
        profileCoefficientDto.setCoefficient(coefficient);
        profileCoefficientDto.setCoefficientType(coefficientType);
        profileCoefficientDto.setIdReleve(idReleve);

        return profileCoefficientDto;
    }
}
