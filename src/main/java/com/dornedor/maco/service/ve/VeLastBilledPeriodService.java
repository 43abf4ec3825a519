/*
 * Reads rows of the ve_last_billed_period_pdl table through JdbcTemplate, either for a single PDL
 * or for a batch returned as a map keyed by PDL, with each row built into a DTO by toDto. Any
 * exception is logged and becomes an empty result instead of being thrown, so callers cannot tell
 * a query failure from a missing row.
 */
package com.dornedor.maco.service.ve;

import com.dornedor.maco.dto.ve.VeLastBilledPeriodDto;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class VeLastBilledPeriodService {


    private final Logger log = LogManager.getLogger(VeLastBilledPeriodService.class.getSimpleName());

    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * Row mapper shared by both queries; with standard JDBC, a SQL NULL in id or invoice_id comes
     * back from getLong as 0, not null.
     */
    private VeLastBilledPeriodDto toDto(ResultSet rs, int rowNum) throws SQLException {
        VeLastBilledPeriodDto dto = new VeLastBilledPeriodDto();
        dto.setId(rs.getLong("id"));
        dto.setPdl(rs.getString("pdl"));
        dto.setEndDateConso(rs.getTimestamp("end_date_conso"));
        dto.setEndDateAbo(rs.getTimestamp("end_date_abo"));
        dto.setInvoiceId(rs.getLong("invoice_id"));
        dto.setInvoiceDate(rs.getTimestamp("invoice_date"));
        dto.setBillingAccountId(rs.getString("billing_account_id"));
        return dto;
    }

    public Optional<VeLastBilledPeriodDto> findByPdl(String pdl) {
        try {
            String sql = "SELECT * FROM ve_last_billed_period_pdl WHERE pdl = ? ";
            Object[] args = {pdl};
            // Only the first matching row is kept; the query has no ORDER BY, so with several rows
            // for one PDL the row kept follows database order.
            return jdbcTemplate.query(sql, args, this::toDto).stream().findFirst();
        } catch (Exception e) {
            log.error("No last billed period found for pdl {} ==> {}", pdl, e.getMessage());
            log.trace(e.getMessage(), e);
            return Optional.empty();
        }

        }

    public  Map<String, VeLastBilledPeriodDto> findByPdls(List<String> pdls) {
        // A null or empty list returns at once without querying, since an empty IN () list is not
        // valid SQL.
        if (pdls == null || pdls.isEmpty()) return Collections.emptyMap();
        try {
            // One placeholder per element, e.g. three PDLs give "?,?,?", and the values are bound
            // from pdls.toArray() in the same order.
            String placeholders = pdls.stream().map(p -> "?").collect(Collectors.joining(","));
            String sql = "SELECT * FROM ve_last_billed_period_pdl WHERE pdl IN (" + placeholders + ")";
            // If two rows share a PDL, the merge function keeps the first one met, so duplicates
            // never raise an IllegalStateException.
            return jdbcTemplate.query(sql, pdls.toArray(), this::toDto)
                    .stream()
                    .collect(Collectors.toMap(VeLastBilledPeriodDto::getPdl, dto -> dto, (a, b) -> a));
        } catch (Exception e) {
            log.error("No last billed period found for {} pdls ==> {}", pdls.size(), e.getMessage());
            log.trace(e.getMessage(), e);
            return Collections.emptyMap();
        }
    }
}
