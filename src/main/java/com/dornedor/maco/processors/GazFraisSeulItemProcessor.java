/*
 * Turns each processing operation of a GAZ "frais seul" step into a MacoBillableFee waiting to be
 * treated. process runs three steps in order: checkPodIsBlocked rejects the operation when no POD
 * matches its PRM or the POD is BLOCKED, createBillableFeeFromOperation copies the first fee
 * linked to the operation into a new billable fee with status TO_TREAT, and
 * updateOperationToTreated marks the operation TREATED. A ValidationException from either of the
 * first two steps stops the item before the operation is changed. beforeStep must run first
 * because the user it reads stamps both the billable fee and the operation.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFeeCode;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoStatusRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Classe qui représente le processeur de l'opération de traitement GAZ pour les FRAIS SEUL
 * Transforme une opération de traitement en entité facturable (MacoBillableFee).
 *
 */
@StepScope
public class GazFraisSeulItemProcessor implements ItemProcessor<MacoProcessingOperation, MacoBillableFee> {

    /**
     * Decimal places kept when a unit price has to be computed from the amount, quantity and
     * weighted power.
     */
    private static final int SCALE = 6;
    private final MacoFeeRepository                     feeRepository;
    private final MacoFeeCodeRepository                 feeCodeRepository;
    private final MacoPodMacoRepository                 podRepository;
    private final MacoStatusRepository                  statusRepository;
    private final MacoProcessingCodeRepository          processingCodeRepository;
    private final Logger log                          = LogManager.getLogger(GazFraisSeulItemProcessor.class);
    /**
     * Filled in beforeStep from the user job parameter and null until then.
     */
    private String               user;

    public GazFraisSeulItemProcessor(MacoFeeRepository feeRepository, MacoFeeCodeRepository feeCodeRepository,
                                     MacoPodMacoRepository podRepository, MacoStatusRepository statusRepository, MacoProcessingCodeRepository processingCodeRepository) {
        this.feeRepository = feeRepository;
        this.feeCodeRepository = feeCodeRepository;
        this.podRepository = podRepository;
        this.statusRepository = statusRepository;
        this.processingCodeRepository = processingCodeRepository;
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.user = stepExecution.getJobParameters().getString("user");
        if (log.isDebugEnabled()) {
            log.debug("gaz_frais_seul_batch_processor initialized with user={}", user);
        }
    }

    @Override
    public MacoBillableFee process(MacoProcessingOperation operation) throws Exception {
        if (log.isTraceEnabled()) {
            log.trace("gaz_frais_seul_batch_processor processing operation_id={}", operation.getId());
        }

        try {
            // Runs before any fee lookup, so an operation whose POD is missing or blocked never
            // yields a billable fee.
            checkPodIsBlocked(operation);

            MacoBillableFee billableFee = createBillableFeeFromOperation(operation);

            // Only reached when both checks succeeded; the operation is changed in memory only and
            // nothing is saved in this class.
            updateOperationToTreated(operation);

            // Replaces the operation copied from the fee during creation with the instance being
            // processed, whose status is now TREATED.
            billableFee.setIdOperationTraitement(operation);

            return billableFee;
        } catch (Exception e) {
            log.error("ERROR processing operation {}: {} - {}",
                    operation.getId(), e.getClass().getSimpleName(), e.getMessage());
            // Logged and rethrown unchanged so the step's fault handling sees the original
            // ValidationException or repository error.
            throw e;
        }
    }

    
    
    /**
     * Vérifie que le POD du PRM existe et n'est pas bloqué
     * @param operation L'opération à vérifier
     * @throws ValidationException si le POD est introuvable ou bloqué
     */
    private void checkPodIsBlocked(MacoProcessingOperation operation) throws  ValidationException {
        // Only the first element of the list returned for the PRM is checked; any later entries
        // are ignored.
        Optional<MacoPodMaco> pod =podRepository.findByExtIdOrderedDesc(operation.getPrmId()).stream().findFirst();
        if(pod.isEmpty()) {
        	throw new ValidationException("POD not found: " + operation.getPrmId());
        }
        MacoStatus statusPod = pod.get().getStatusPod();
        // A POD with no status is accepted; only the code BLOCKED rejects it.
        if(statusPod!=null && "BLOCKED".equals(statusPod.getCode())) {
            throw new ValidationException("POD " + operation.getPrmId() + " is BLOCKED");
        }
    }
    
    /**
     * Crée une entité facturable à partir d'une opération de traitement
     * @param operation L'opération de traitement
     * @return L'entité facturable créée
     * @throws ValidationException si le frais associé n'est pas trouvé
     */
    private MacoBillableFee createBillableFeeFromOperation(MacoProcessingOperation operation) throws ValidationException {
        // When several fees share the operation id, only the first one returned is billed.
        Optional<MacoFee> macoFeeOpt = feeRepository.findFeesByIdOperation(operation.getId()).stream().findFirst();
        if (macoFeeOpt.isEmpty()) {
            String errorMsg = "Frais avec id d'operation de traitement " + operation.getId() + " non trouvé";
            log.error("=> {}", errorMsg);
            throw new ValidationException(errorMsg);
        }

        MacoFee fee = macoFeeOpt.get();
        MacoBillableFee billableFee = new MacoBillableFee();

        billableFee.setPrmId(fee.getPrmId());
        billableFee.setIdOperationTraitement(fee.getIdOperationTraitement());
        billableFee.setRealisationStartDate(fee.getDateDebut());
        billableFee.setRealisationEndDate(fee.getDateEnd());
        billableFee.setDateDebutOperationTraitement(fee.getIdOperationTraitement().getStartDate());
        billableFee.setDateFinOperationTraitement(fee.getIdOperationTraitement().getEndDate());
        // The operation type, like the statuses set below, is wrapped in a new object holding just
        // the code rather than read from a repository.
        billableFee.setTypeOperationTraitement(getOperationCode(fee.getOperationType()));
        billableFee.setMontantHt(fee.getMontantHt());
        billableFee.setEnergyType("GAZ");
        billableFee.setDateEffet(fee.getDateEffet());
        billableFee.setLibelleClient(fee.getLibelleClient());
        // Left null when no fee code matches the fee's idEv, instead of failing the item.
        billableFee.setCodeFrais(feeCodeRepository.findByCode(fee.getIdEv()).orElse(null));
        billableFee.setCreationDate(new Date());
        billableFee.setCreationUserCode(user);
        billableFee.setStatus(getStatusByCode("TO_TREAT"));
        billableFee.setTva(fee.getTauxTvaApplicable());
        billableFee.setTypeFlux(fee.getTypeFlux());
        billableFee.setQuantite(fee.getQuantite());
        billableFee.setUniteQuantite(fee.getUniteQuantite());
        // A stored unit price is taken as it is; only when it is missing is one derived below.
        if (fee.getPrixUnitaire() != null) {
            billableFee.setPrixUnitaire(fee.getPrixUnitaire());
        } else {
            // The unit price is left unset when quantity, amount or weighted power is null, or
            // when quantity is 0.
            if (fee.getQuantite() == null || Objects.equals(fee.getQuantite().signum(), 0) || fee.getMontantHt() == null || fee.getPuissPonderee() == null) {
            } else {
                // The amount is divided by quantity times weighted power and rounded toward
                // positive infinity at six places, for example 10 / (3 × 1) = 3.3333333… gives
                // 3.333334, while a negative amount such as -10 gives -3.333333.
                BigDecimal  prixUnitaire = fee.getMontantHt().divide(fee.getQuantite().multiply(fee.getPuissPonderee()), SCALE, RoundingMode.CEILING);
                billableFee.setPrixUnitaire(prixUnitaire);
            }
        }
        return billableFee;
    }
    

    
    
    /**
     * C'est pour marquer  l'opération de traitement comme traitée
     * @param operation L'opération à mettre à jour
     */
    private void updateOperationToTreated(MacoProcessingOperation operation) {
        // Any error code previously set on the operation is cleared along with the status change.
        operation.setStatusCode(getStatusByCode("TREATED"));
        operation.setErrorCode(null);
        operation.setUserCodeCreation(user);
        operation.setCreationDate(new Date());
    }
    

    
    
    /**
     * Crée un statut à partir de son code
     * @param code Le code du statut
     * @return Le statut
     */
	private MacoStatus getStatusByCode(String code) {
		// Builds a fresh MacoStatus from the code alone on each call, so the fee and the operation
		// never share a status instance.
		return   new MacoStatus(code);
    }

    private MacoTypeProcessingOperation getOperationCode(String code) {
        return new MacoTypeProcessingOperation(code);
    }
}
