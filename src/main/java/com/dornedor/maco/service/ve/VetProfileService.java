package com.dornedor.maco.service.ve;

import com.dornedor.maco.dto.ve.VetProfileDto;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class VetProfileService {

    private final Logger log = LogManager.getLogger(VetProfileService.class.getSimpleName());

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Row mapper shared by all queries. getLong gives 0 when id or number_of_dials is SQL NULL.
     */
    private VetProfileDto toDto(ResultSet rs, int rowNum) throws SQLException{

        var dto = new VetProfileDto();
        dto.setId(rs.getLong("id"));
        dto.setEnergyType(rs.getString("energy_type"));
        dto.setProfileCode(rs.getString("profile_code"));
        dto.setNumberOfDials(rs.getLong("number_of_dials"));
        dto.setCategory(rs.getString("category"));
        dto.setSubProfileCode(rs.getString("sub_profile_code"));
        dto.setDescription(rs.getString("description"));
        dto.setStaticVersion(rs.getString("static_version"));
        dto.setDynamicVersion(rs.getString("dynamic_version"));
        dto.setSubProfileSource(rs.getString("sub_profile_source"));

        return dto;

    }

    /**
     * Find the first row in vet_profiles by profile, subprofile source (or subprofile code) and energy type
     * Return null if not found
     * @param profile la valeur de la colonne profileCode
     * @param subProfile la valeur de la colonne SubProfileSource, ou SubProfileCode si elle est vide
     * @param energyType la valeur de la colonne energyType
     * @return la ligne trouvée
     */
    public VetProfileDto findByProfileAndSubProfileSource(String profile, String subProfile,String energyType) {

        try{
            // COALESCE falls back to sub_profile_code only when sub_profile_source is SQL NULL. An
            // empty source string is kept and compared as it is.
            var sql ="SELECT * FROM vet_profiles WHERE profile_code = ? and COALESCE(sub_profile_source, sub_profile_code) = ? and energy_type = ? ";

            Object[] args = { profile, subProfile, energyType };

            // With no ORDER BY, the row picked among several matches depends on database order. No
            // match makes orElseThrow throw, which the catch below turns into null.
            return jdbcTemplate.query(
                                sql,
                                args,
                                this::toDto)
                            .stream()
                            .findFirst()
                            .orElseThrow();

        }
        catch (Exception e){
            // Database errors end up here as well, so null and this message do not prove the row
            // is absent.
            log.error("No row found in vet profiles with profile {}, subProfile {}, energyType {} ", profile, subProfile, energyType);
            log.trace(e.getMessage(), e);
            return null;
        }



    }

    /**
     * Find all rows in vet_profiles
     */
    public List<VetProfileDto> findAll() {

        // Unlike the other finders, errors here are not caught and reach the caller.
        var sql ="SELECT * FROM vet_profiles";


        return jdbcTemplate.query(
                sql,
                this::toDto);

    }

    /**
     * Find subProfile codes in vet_profiles by profile and energy type
     * Return empty list if an error occurs
     * @param profile la valeur de la colonne profileCode
     * @param energyType la valeur de la colonne energyType
     * @return les valeurs de subProfile
     */
    public List<String> findByProfileAndEnergyType(String profile, String energyType) {

        try{
            // The placeholders take the energy type first and the profile second, which matches
            // the order in args.
            var sql ="SELECT sub_profile_code FROM  vet_profiles WHERE energy_type  = ? AND  profile_code  = ? ";

            Object[] args = { energyType, profile };

            // One entry per matching row, with duplicates kept. A NULL sub_profile_code gives a
            // null element.
            return jdbcTemplate.queryForList(sql, args, String.class);

        }
        catch (Exception e){
            log.error("No subProfile found in vet profiles with profile {}, energyType {} ==> {}", profile, energyType, e.getMessage());
            log.trace(e.getMessage(), e);
            return Collections.emptyList();
        }

    }

    /**
     * @param energyType type energie
     * @return list of distinct concatenated profile and sous profil
     */
    public List<String> findProfileAndSubProfileConcatenatedByEnergyType(String energyType) {
        try{
            // For example, profile "RES1" with sub profile "BASE" gives "RES1_BASE". DISTINCT
            // removes repeated pairs.
            var sql ="SELECT distinct concat(v.profile_code, '_', v.sub_profile_code) as profile FROM  vet_profiles v WHERE energy_type  = ? ";

            Object[] args = { energyType };

            return jdbcTemplate.queryForList(sql, args, String.class);

        }
        catch (Exception e){
            log.error("No subProfile found in vet profiles with energyType {} ==> {}", energyType, e.getMessage());
            log.trace(e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * @param energyType type energie
     * @return list of distinct concatenated profile and sous profil source (or sous profil if no source)
     */
    public List<String> findProfileAndSubProfileSourceConcatenatedByEnergyType(String energyType) {
        try{
            // Same as above, but the source replaces the code when it is not NULL.
            var sql ="SELECT distinct concat(v.profile_code, '_', coalesce(v.sub_profile_source ,v.sub_profile_code)) as profile FROM  vet_profiles v WHERE energy_type  = ? ";

            Object[] args = { energyType };

            return jdbcTemplate.queryForList(sql, args, String.class);

        }
        catch (Exception e){
            log.error("No subProfile found in vet profiles with energyType {} ==> {}", energyType, e.getMessage());
            log.trace(e.getMessage(), e);
            return Collections.emptyList();
        }
    }


}
