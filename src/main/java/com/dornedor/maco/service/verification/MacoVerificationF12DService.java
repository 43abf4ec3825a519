/*
 * Verifies pending F12D fee rows, either every row awaiting treatment for the flux or only the ids
 * given to replay, by checking each row's fee code against the fee-code reference. runJob loads
 * the rows and passes each to checkCoherenceCodeFrais, which either completes and saves the row or
 * records a rejection through saveFeeToRejected and throws. Only rows that come back without an
 * exception reach saveToSuccessFees. The OK and error counters held by the parent service are
 * reset at the start of each run and written back at the end.
 */
package com.dornedor.maco.service.verification;

import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFeeCode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoVerificationF12DService extends MacoVerificationService {

    private static final String FLUX_NAME = "F12D";
    private final Logger log = LogManager.getLogger(MacoVerificationF12DService.class);

    public void runJob(Map<String, String> params) {

        this.setParams(params);

        if (getParams().isEmpty()) {
            throw new MissingParamException("ALL");
        }

        this.setNbError(0);
        this.setNbOk(0);

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F12D"));
        super.setFluxName(FLUX_NAME);

        // The key is mandatory, but a blank value is allowed and selects every pending fee. A
        // value such as "12;15" is split on ';' into ids 12 and 15, and a piece that is not a
        // number throws out of runJob before any row is processed.
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        List<MacoFee> results;

        if(StringUtils.isBlank(replayIds)){
            results = elecFeesRepository.findAllFeesToTreat(FLUX_NAME);

        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = elecFeesRepository.findAllFeesToTreatById(FLUX_NAME, ids);
        }

        for (MacoFee row : results) {

            // A failure on one row is counted and logged without stopping the loop, so later rows
            // are still verified.
            try {

                checkCoherenceCodeFrais(row);
                saveToSuccessFees(row);
                this.nbOK++;

            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
                setExceptionStackTrace(ExceptionUtils.getStackTrace(e));
            }

        }

        this.setNbError(nbError);
        this.setNbOk(nbOK);

    }

    /**
     * V12 Vérification de la cohérence du code frais :
     *      si le code frais est connu, le client charge et le libellé client (ou à défaut le libellé Enedis) sont renseignés,
     *      sinon la donnée est rejetée :
     *         ERR_VRF_011 | Code Acheminement inconnu si Nature évènement = 01
     *         ERR_VRF_006 | Code Frais inconnu sinon
     *
     * @param row the fee
     * @throws ValidationException if the fee is rejected
     */
    private void checkCoherenceCodeFrais(MacoFee row) throws ValidationException {

        var natureEv = row.getNatureEv();
        var idEv = row.getIdEv();

        try {

            Optional<MacoFeeCode> feeCode = getFeeCodeByCode(idEv);

            // For a known code, a missing client-charge value becomes false, and a blank client
            // label falls back to the Enedis label.
            if(feeCode.isPresent()){

                Boolean clientCharge = feeCode.map(MacoFeeCode::getClientCharge).orElse(false);
                row.setClientCharge(clientCharge);

                String libClient = feeCode.map(MacoFeeCode::getLibelleClient).orElse(null);
                String libEnedis = feeCode.map(MacoFeeCode::getLibelleEnedis).orElse(null);

                row.setLibelleClient(StringUtils.isNotBlank(libClient) ? libClient : libEnedis);
                
            } else {
                /*
                 * V12a et V12b     Rejet de la donnée
                 */
                saveFeeToRejected(row, natureEv);
            }

            elecFeesRepository.save(row);

        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            saveFeeToRejected(row, natureEv);
        }

    }

    private void saveFeeToRejected(MacoFee row, String natureEv) throws ValidationException {

        // Nature "01" gives ERR_VRF_011; any other value, null included, gives ERR_VRF_006.
        var errorCode = "01".equals(natureEv) ? "ERR_VRF_011" : "ERR_VRF_006";
        var msg = "01".equals(natureEv) ? "Code Acheminement inconnu" : "Code Frais inconnu";

        // A row with no XML fee or header gets an empty file name and header id 0 in its log row.
        var fileName = Optional.ofNullable(row.getIdXmlFees())
                .map(MacoDataFee::getHeaderId).map(MacoDataFeeHeader::getFileName).orElse("");
        var headerId = Optional.ofNullable(row.getIdXmlFees()).map(MacoDataFee::getHeaderId).map(MacoDataFeeHeader::getId).orElse(0L);

        saveLogRow(row.getPrmId(), fileName, headerId, errorCode, "REJECTED");
        saveTo(row, errorCode, "REJECTED");

        // Throwing after both saves makes runJob count the row as an error rather than a success.
        throw new ValidationException("", msg, errorCode);
    }


}
