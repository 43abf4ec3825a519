/*
 * Keeps, for each subscription type, the latest end date in two maps: a "max" map and a "last"
 * map. load fills them from two repository queries, and of builds them from rows already fetched.
 * register keeps them current after a save without reloading from the database. register skips the
 * MANUEL, CORRECTIF and SIMULEE operation codes for both maps, and also skips RES for the "last"
 * map. Every write goes through merge, which ignores null keys or dates and keeps the later date
 * per type.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.model.dto.SubscriptionMaxEndDateDto;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Historique des dates de fin d'abonnements pour un PRM.
 */
public final class PrmSubscriptionHistory {

    private static final String MANUEL    = "MANUEL";
    private static final String CORRECTIF = "CORRECTIF";

    /**
     * Operation codes whose subscriptions register does not add to the max map; a subscription
     * with no operation code is never excluded.
     */
    private static final Set<String> EXCLUDED_FROM_MAX = Set.of(MANUEL, CORRECTIF, "SIMULEE");

    /**
     * Same codes plus RES, so a RES subscription updates the max map but not the last map.
     */
    private static final Set<String> EXCLUDED_FROM_LAST = Set.of(
            "RES", MANUEL, CORRECTIF, "SIMULEE");

    /**
     * Keyed by typeAbo; each value is the latest end date seen for that type, filled only through
     * merge.
     */
    private final Map<String, Date> maxEndDateByType = new HashMap<>();
    private final Map<String, Date> lastEndDateByType = new HashMap<>();

    private PrmSubscriptionHistory() {
    }

    public static PrmSubscriptionHistory load(
            MacoBillableSubscriptionRepository repository,
            String prmId) {
        return of(repository.findMaxEndDateByTypeAbo(prmId),
                repository.findLastEndDateByTypeAbo(prmId));
    }

    /**
     * Both lists use the same DTO, and the "last" rows are read through getMaxEndDate too. When a
     * type appears twice in one list, the later of its dates is kept.
     */
    public static PrmSubscriptionHistory of(List<SubscriptionMaxEndDateDto> maxEndDateRows,
            List<SubscriptionMaxEndDateDto> lastEndDateRows) {
        PrmSubscriptionHistory history = new PrmSubscriptionHistory();
        for (SubscriptionMaxEndDateDto row : maxEndDateRows) {
            history.merge(history.maxEndDateByType, row.getTypeAbo(), row.getMaxEndDate());
        }
        for (SubscriptionMaxEndDateDto row : lastEndDateRows) {
            history.merge(history.lastEndDateByType, row.getTypeAbo(), row.getMaxEndDate());
        }
        return history;
    }

    public Optional<Date> maxEndDate(String typeAbo) {
        return Optional.ofNullable(maxEndDateByType.get(typeAbo));
    }

    public Optional<Date> maxEndDate() {
        // Latest date across all types, or empty when no row had both a type and a date.
        return maxEndDateByType.values().stream().max(Date::compareTo);
    }

    public Optional<Date> lastEndDate(String typeAbo) {
        return Optional.ofNullable(lastEndDateByType.get(typeAbo));
    }

    public Optional<Date> lastEndDate() {
        return lastEndDateByType.values().stream().max(Date::compareTo);
    }

    /**
     * Enregistre une souscription persistée dans l'historique en mémoire,
     * de sorte que les lecteurs suivants voient sa date de fin sans avoir à
     * recharger l'historique depuis la base de données.
     */
    public void register(MacoBillableSubscription saved) {
        if (saved.getTypeAbo() == null || saved.getEndDate() == null) {
            return;
        }
        // Operation code is null when the subscription has no processing operation or when that
        // operation's code is null.
        String operationType = Optional.ofNullable(saved.getTypeOperationTraitement())
                .map(MacoTypeProcessingOperation::getCode)
                .orElse(null);
        // A null code passes this check, so a subscription without an operation updates both maps.
        if (operationType == null || !EXCLUDED_FROM_MAX.contains(operationType)) {
            merge(maxEndDateByType, saved.getTypeAbo(), saved.getEndDate());
        }
        if (operationType == null || !EXCLUDED_FROM_LAST.contains(operationType)) {
            merge(lastEndDateByType, saved.getTypeAbo(), saved.getEndDate());
        }
    }

    private void merge(Map<String, Date> target, String typeAbo, Date endDate) {
        if (typeAbo == null || endDate == null) {
            return;
        }
        // The candidate replaces the current date only when strictly later; for example, with 10
        // Jan stored, 5 Jan or another 10 Jan leaves 10 Jan in place.
        target.merge(typeAbo, endDate, (current, candidate) -> candidate.after(current) ? candidate : current);
    }
}
