package com.dornedor.maco.service.treatment;

import com.dornedor.maco.exception.ProfileCalendarChangedException;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.repository.MacoCdrRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.service.MacoCommonService;

import java.util.Collections;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoTreatmentService extends MacoCommonService {

    private final Logger log = LogManager.getLogger(MacoTreatmentService.class);

    @Autowired
    MacoCdrRepository macoCdrRepository;
    @Autowired
    MacoProcessingOperationRepository macoProcessingOperationRepository;

    /**
     * The counters and report start empty for each new instance.
     */
    public MacoTreatmentService() {
        this.params = Collections.emptySortedMap();
        this.nbError = 0;
        this.nbOK = 0;
        this.report = "";
    }

    /**
     * Si le POD MACO est actif, le profil a changé quand le profil du Pod Maco est vide ou différent de celui du pod event.
     * @param row the row
     * @param podMaco the pod maco
     * @throws ProfileCalendarChangedException  if profile has changed.
     */
    protected void isProfileChanged(MacoPodEvent row, Optional<MacoPodMaco> podMaco) throws ProfileCalendarChangedException {

        // A missing pod, a missing status or a null status code all count as inactive, so neither
        // check runs.
        var isStatusPodActive = podMaco.map(MacoPodMaco::getStatusPod).map(MacoStatus::getCode).orElse("INACTIVE").equals("ACTIVE");

        if (!isStatusPodActive){
            return;
        }

        var profileMaco = podMaco.map(MacoPodMaco::getProfile).orElse(null);
        var profilePodEvent = row.getProfil();

        var extId = podMaco.map(MacoPodMaco::getExtId).orElse(null);

        // Here a blank profile on the pod counts as changed, even when the event profile is blank
        // too. A null event profile never matches.
        if (!StringUtils.isBlank(profileMaco) && profileMaco.equals(profilePodEvent)) {
            return;
        }

        String msg = String.format("%s => profile in POD MACO %s is different from profile in the pod event %s", extId, profileMaco, profilePodEvent);

        log.error("ProfileChanged : {}", msg);
        throw new ProfileCalendarChangedException(msg);

    }

    /**
     * Si le POD MACO est actif, le calendar a changé quand les calendar Distributeur et Fournisseur du MacoPodMaco sont renseignés et différents de ceux du MacoPodEvent.
     * @param row the row
     * @param podMaco the pod maco
     * @throws ProfileCalendarChangedException if calendar has changed
     */
    protected void isCalendarChanged(MacoPodEvent row, Optional<MacoPodMaco> podMaco) throws ProfileCalendarChangedException {

        var isStatusPodActive = podMaco.map(MacoPodMaco::getStatusPod).map(MacoStatus::getCode).orElse("INACTIVE").equals("ACTIVE");

        if (!isStatusPodActive){
            return;
        }

        var calDist = podMaco.map(MacoPodMaco::getCalDist).orElse(null);
        var calFour = podMaco.map(MacoPodMaco::getCalFour).orElse(null);

        // Null event calendars become "" so they never match a calendar set on the pod.
        var calDistPodEvent = Optional.ofNullable(row.getCalDist()).orElse("");
        var calFourPodEvent = Optional.ofNullable(row.getCalFour()).orElse("");

        var extId = podMaco.map(MacoPodMaco::getExtId).orElse(null);

        // Unlike the profile check, a missing pod calendar skips the check instead of counting as
        // a change.
        if (calDist == null || calFour == null) {
            return;
        }

        if (calDistPodEvent.equals(calDist) && calFourPodEvent.equals(calFour) ){
            return;
        }

        // The message lists the supplier calendar before the distributor one.
        String msg = String.format("%s => calendar in POD MACO %s/%s is different from calendar in the pod event %s/%s", extId, calFour, calDist, calFourPodEvent, calDistPodEvent);

        log.error("CalendarChanged : {}", msg);
        throw new ProfileCalendarChangedException(msg);

    }

}
