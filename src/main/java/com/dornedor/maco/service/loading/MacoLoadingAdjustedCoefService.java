/*
 * Builds adjusted coefficients for each day in a date range by multiplying each zone's bouclage
 * coefficient by each gas profile coefficient for that day. runJob reads and parses the
 * parameters, then createAdjustedProfile walks the days. It always creates missing rows and
 * updates existing ones only when override is Y, passing each product through isAdjustedCoefValid.
 * Problems are appended as French lines to the shared report. verifyMissingDates then reports gaps
 * among the days that had bouclage coefficients.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoAdjustedCoef;
import com.dornedor.maco.model.MacoCoefficientBouclage;
import com.dornedor.maco.model.MacoProfilGaz;
import com.dornedor.maco.repository.MacoAdjustedCoefRepository;
import com.dornedor.maco.repository.MacoCoefficientBouclageRepository;
import com.dornedor.maco.repository.MacoProfilGazRepository;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingAdjustedCoefService extends MacoLoadingService {
	private final Logger logger = LogManager.getLogger(MacoLoadingAdjustedCoefService.class);
    private static final String DEFAULT_OVERRIDE_VALUE = "N";

    @Autowired
    private MacoCoefficientBouclageRepository bouclageRepository;
    @Autowired
    private MacoAdjustedCoefRepository adjustedCoefRepository;
    @Autowired
    private MacoProfilGazRepository profilGazRepository;


    @Override
    public void runJob(Map<String, String> params) throws ValidationException, ParseException {
	    super.setReport("");
	    setParams(params);

	    if (this.params.isEmpty()) {
	        throw new MissingParamException();
	    }

	    nbError = 0;
	    nbOK = 0;
	    
	    // override is true only for exactly Y; a missing key defaults to N, and any other value,
	    // including lowercase y, means false.
	    boolean override = "Y".equals(Optional.ofNullable(params.get("override")).orElse(DEFAULT_OVERRIDE_VALUE));
	    
	    // Dates must be in dd/MM/yyyy. minValue and maxValue stay strings and are parsed to
	    // BigDecimal per coefficient, so a non-numeric bound fails with NumberFormatException only
	    // once a coefficient is computed.
	    String dateDebut = Optional.ofNullable(params.get("dateDebut")).orElseThrow(() -> new MissingParamException("dateDebut"));
	    String dateFin = Optional.ofNullable(params.get("dateFin")).orElseThrow(() -> new MissingParamException("dateFin"));
	    String profil = Optional.ofNullable(params.get("profil")).orElseThrow(() -> new MissingParamException("profil"));
	    String minValue = Optional.ofNullable(params.get("minValue")).orElseThrow(() -> new MissingParamException("minValue"));
	    String maxValue = Optional.ofNullable(params.get("maxValue")).orElseThrow(() -> new MissingParamException("maxValue"));
	    	    
	    createAdjustedProfile(MacoUtils.parseDateWithPattern(dateDebut, "dd/MM/yyyy"), MacoUtils.parseDateWithPattern(dateFin, "dd/MM/yyyy"), profil, override, minValue, maxValue);

	    setReport(report);
    }

    /**
     * Replaces out-of-range values instead of clamping to the bounds: below minValue becomes 0,
     * above maxValue becomes 100, and anything in between is returned unchanged. With min 0.5 and
     * max 2, a product of 0.3 gives 0, 2.5 gives 100 and 1.2 stays 1.2. Each replacement adds a
     * report line naming lineId.
     */
    private BigDecimal isAdjustedCoefValid(BigDecimal minValue, BigDecimal maxValue, BigDecimal adjustedCoef, double lineId){
	    if(adjustedCoef.compareTo(minValue) < 0) {
	        adjustedCoef = BigDecimal.ZERO;
	        report = report.concat("Le coefficient ajusté est inférieur à la valeur minimale dans la ligne, "+ lineId + "la valeur a été ajustée à 0. \r\n");
        }else if (adjustedCoef.compareTo(maxValue) > 0){
	        adjustedCoef= BigDecimal.valueOf(100);
	        report = report.concat("Le coefficient ajusté est supérieur à la valeur maximale dans la ligne, " + lineId +  "la valeur a été ajustée à 100. \r\n");
        }
	    return adjustedCoef;
    }

    /**
     * Walks from startDate to endDate inclusive in one-day steps; a startDate after endDate
     * processes nothing. Each day pairs every bouclage zone with every matching profile, so a day
     * yields up to zones times profiles rows. An empty profilCode selects all profiles for that
     * day. nbOK counts created or overridden rows, and existing rows without override are skipped
     * without a report line.
     */
    public void createAdjustedProfile(Date startDate, Date endDate, String profilCode, boolean override, final String minValue, final String maxValue )throws ValidationException {
        //Récupère l'ensemble des dates, boucles sur une période
        ArrayList<Date> datesGlobalList = new ArrayList<>();

        Date date = startDate;
        while (date.before(endDate) || date.equals(endDate)) {
            //Récupère pour chaque zone, les coefficients de bouclage
        	List<MacoCoefficientBouclage> bouclageList = bouclageRepository.findLastCoeffBouclageOfEveryZoneByBouclageDate(MacoUtils.formatDate("dd/MM/yyyy", date));
        	if(bouclageList.isEmpty())
        		report = report.concat("Aucun coefficient de bouclage trouvé pour la date ["+ MacoUtils.formatDate("yyyy-MM-dd HH:mm:ss", date) + "]. \r\n");

            for (MacoCoefficientBouclage bouclage : bouclageList) {
	        	// The day is added once per zone, so it can appear several times, which
	        	// verifyMissingDates tolerates since it only tests membership; days with no
	        	// bouclage coefficient are never added.
	        	datesGlobalList.add(date);

            	//Construis les coefficients ajustés
        		List<MacoProfilGaz> profilGazList = profilCode.isEmpty()?
						profilGazRepository.findLastValidFromByPtgDate(MacoUtils.formatDate("dd/MM/yyyy", date)):
						profilGazRepository.findLastValidFromByPtgDateAndProfile(MacoUtils.formatDate("dd/MM/yyyy", date), profilCode);
        		if(profilGazList.isEmpty())
        			report = report.concat("Aucun profil gaz trouvé pour la date ["+ MacoUtils.formatDate("yyyy-MM-dd HH:mm:ss", date) + "] et le profil "+ profilCode + ". \r\n");

        		for (MacoProfilGaz element : profilGazList) {
        			MacoAdjustedCoef macoLoadingAdjustedCoef = new MacoAdjustedCoef();
        			
        			String profil = element.getPtgProfileCode();
        			String zoneCode = bouclage.getBouclageZoneCode();
        			String zoneType = bouclage.getBouclageZoneType();
        			BigDecimal ptgCoef =  element.getPtgCoefficientValue();
        			BigDecimal bouclageCoef = bouclage.getBouclageCoefficientValue();
        			Date bouclageDate = bouclage.getBouclageDate();
        			Date validFrom = bouclage.getBouclageCoefficientValueValidFrom();
        			
        			// Existence is keyed on bouclage date, profile, zone type and zone code, and
        			// under override only the first match is updated.
        			List<MacoAdjustedCoef> adjustedCoefList = adjustedCoefRepository.findByDateAndProfileAndZoneTypeAndZoneCode(bouclageDate, profil, zoneType, zoneCode);
        			if(adjustedCoefList.isEmpty()) {
        				// The report line identifies the value by the profile row's id.
        				BigDecimal coeff = isAdjustedCoefValid(new BigDecimal(minValue), new BigDecimal(maxValue), ptgCoef.multiply(bouclageCoef), element.getId().longValue());
        				//Ne check pas l'override, on créé toujours 
						macoLoadingAdjustedCoef.setApgDate(bouclageDate);
						macoLoadingAdjustedCoef.setApgProfileCode(profil);
						macoLoadingAdjustedCoef.setApgZoneType(zoneType);
						macoLoadingAdjustedCoef.setApgZoneCode(zoneCode);
						macoLoadingAdjustedCoef.setApgAdjustedCoefficientValue(coeff);
						macoLoadingAdjustedCoef.setApgValidFrom(validFrom);

						adjustedCoefRepository.save(macoLoadingAdjustedCoef);
						nbOK++;
        			}else {
        				if(override) {
            				BigDecimal coeff = isAdjustedCoefValid(new BigDecimal(minValue), new BigDecimal(maxValue), ptgCoef.multiply(bouclageCoef), element.getId().longValue());
                			MacoAdjustedCoef macoAdjustedCoef = adjustedCoefList.get(0);
	        				macoAdjustedCoef.setApgAdjustedCoefficientValue(coeff);
	        				macoAdjustedCoef.setApgValidFrom(validFrom);
	
	        				adjustedCoefRepository.save(macoAdjustedCoef);
	        				nbOK++;
        				}
        			}
        		}   
            }
            date = MacoUtils.addDate(date, 1, "dd");
        }
        verifyMissingDates(datesGlobalList);
    }
    
    /**
     * Reports every day between the earliest and latest collected days that is absent from the
     * list. For example, collecting days 1, 2 and 4 reports only day 3. A gap at either end of the
     * requested range is not reported here because the bounds come from the collected days.
     * Matching uses Date.equals, which lines up because both walks step with addDate from dates
     * produced by the same walk.
     */
    private void verifyMissingDates(ArrayList<Date> dates) {    	
        if(!dates.isEmpty()) {
        	Date dateMin = Collections.min(dates);
        	Date dateMax = Collections.max(dates);
        	
    		Date itDate = dateMin;
        	while(itDate.before(dateMax) || itDate.equals(dateMax)) {
        		if(!dates.contains(itDate)) {
        			report = report.concat("La date " + itDate + " est manquante \r\n");
        		}
        		itDate = MacoUtils.addDate(itDate, 1, "dd");
        	}
        }
    }
}
