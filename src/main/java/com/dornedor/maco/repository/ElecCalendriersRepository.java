/*
 * Looks up calendar rows by calendar identifier, calendar type, time class, FTA code and seasonal
 * structure. The derived finders return at most one match wrapped in an Optional, while the @Query
 * methods return every matching row. The Pageable overload is the way to cap a case-insensitive
 * class lookup.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCalendriers;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCalendriersRepository extends JpaRepository<ElecCalendriers, Long>, JpaSpecificationExecutor<ElecCalendriers> {
    /**
     * The Distinct/First prefix makes Spring Data limit the result to one row, so with several
     * matches an arbitrary one is returned unless ordering is added.
     */
    public Optional<ElecCalendriers> findDistinctFirstByIdCalendrierEnedis(String idCalendrier);

    public Long countDistinctByFta(String fta);

    public Optional<ElecCalendriers> findDistinctFirstByFtaAndIdClasseTemporelle(String fta, String classTemp);

    public Optional<ElecCalendriers> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(String calendar, String type);

    public Optional<ElecCalendriers> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrierAndIdClasseTemporelle(String calendar, String type, String classe);

    @Query("select distinct e from ElecCalendriers e where e.typeCalendrier = :type  and e.idCalendrierEnedis = :idCalendrierEnedis  and lower(e.idClasseTemporelle) = lower(:classTemp) ")
    public List<ElecCalendriers> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrierAndIdClasseTemporelle(@Param("idCalendrierEnedis") String calendar, @Param("type") String type,
            @Param("classTemp") String classe, Pageable pageable);

    /**
     * The calendar type is fixed to 'Distributeur' here, so only the identifier varies.
     */
    @Query("select e from ElecCalendriers e where e.typeCalendrier = 'Distributeur'  and e.idCalendrierEnedis = :idCalendrierEnedis")
    public List<ElecCalendriers> findClassTemporelleByIdCalendrierDist(@Param("idCalendrierEnedis") String idCalendrier);

    /**
     * This is a substring match, so an fta of "BT" matches any stored FTA containing "BT". Rows
     * with a null FTA are excluded.
     */
    @Query("select e from ElecCalendriers e where e.typeCalendrier = :type and e.fta like concat('%', :fta, '%') and e.fta is not null")
    public List<ElecCalendriers> findIdCalendrierByTypeAndFta(@Param("fta") String fta, @Param("type") String type);

    @Query("select e from ElecCalendriers e where e.typeCalendrier = :type and e.idStructureHorosaisonniere = :struct")
    public List<ElecCalendriers> findIdCalendrierEnedisTypeAndStruct(@Param("type") String type, @Param("struct") String saisons);
}
