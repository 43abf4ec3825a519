package com.dornedor.maco.service.export;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.model.MacoVatSupplier;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoExportF15AService extends MacoExportService {

    private static final String ERR_01 = " ERR_01 : aucune assiette de TVA exportée";
    private static final String ERR_02 = " ERR_02 : la somme des assiettes de TVA exportée n'est pas égale au montant HT (total_amount_ex_vat)";
    private static final String ERR_03 = " ERR_03 : le fichier csv n'a pas pu être généré";

    private final Logger log = LogManager.getLogger(MacoExportF15AService.class);

    @Override
    public void runJob(Map<String, String> params) {

        StringBuilder report = new StringBuilder();
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        // The counters are reset on each run, incremented directly in the loop, then stored at the
        // end.
        setNbError(0);
        setNbOk(0);

        setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

        String inputDir = Optional.ofNullable(getParams().get("in")).orElseThrow(() -> new MissingParamException("in"));
        String dateFormat = Optional.ofNullable(getParams().get("cp_date_format")).orElseThrow(() -> new MissingParamException("cp_date_format"));
        List<MacoSupplierInvoiceH> invoicesList = macoSupplierInvoiceHRepository.getMacoSupplierInvoiceHByExportedFalse();

        List<String> csvLines = new ArrayList<>();
        List<MacoSupplierInvoiceH> csvInvoices = new ArrayList<>();
        for (MacoSupplierInvoiceH supplierInvoiceH : invoicesList) {
            List<MacoVatSupplier> vatSuppliers = macoVatSupplierRepository.findByHeaderId(supplierInvoiceH);

            // Récupération des tva base exportées
            BigDecimal vatBase20 = vatSuppliers.stream().filter(filterMacoVatSupplierByValuePredicate("20")).collect(Collectors.toList()).stream()
                    .findFirst().map(MacoVatSupplier::getVatBase).orElse(null);
            // Only the first row matching each rate is used, and any further rows at that rate are
            // ignored.
            BigDecimal vatBase5 = vatSuppliers.stream().filter(filterMacoVatSupplierByValuePredicate("5.5")).collect(Collectors.toList()).stream()
                    .findFirst().map(MacoVatSupplier::getVatBase).orElse(null);
            List<BigDecimal> vatBaseList = vatSuppliers.stream().filter(filterByMacoVatSupplierExonerePredicate().or(filterMacoVatSupplierByValuePredicate("0"))).map(MacoVatSupplier::getVatBase).collect(Collectors.toList());
            // The null result when no exempt or zero-rate row exists is kept distinct from a zero
            // sum, because the ERR_01 check needs it. A present base of 0 still counts as present.
            BigDecimal vatBaseZero = vatBaseList.isEmpty() ? null : vatBaseList.stream().reduce(BigDecimal.ZERO, BigDecimal::add);

            // Sommation des tva exportées (0 + 5.5 + 20)
            BigDecimal tva = summingTva(vatBase20, vatBase5, vatBaseZero);
            BigDecimal totalAmountExVat = Optional.ofNullable(supplierInvoiceH.getTotalAmountExVat()).orElse(BigDecimal.ZERO);

            // Faire les controles sur la facture pour exporter ou pas la ligne au formet csv
            if ((vatBase5 == null && vatBase20 == null && vatBaseZero == null)) {
                // ERR_01 is checked first, because with all three bases absent the sum is zero and
                // could otherwise equal a zero total.
                report.append(supplierInvoiceH.getId()).append(" = ").append(ERR_01).append("\n");
                nbError++;
            } else if (tva.compareTo(totalAmountExVat) != 0) {
                report.append(supplierInvoiceH.getId()).append(" = ").append(ERR_02).append("\n");
                nbError++;
            } else {
                // Générer une ligne de facture au format csv
                csvLines.add(exportToCsv(supplierInvoiceH, vatBase20, vatBase5, vatBaseZero));
                csvInvoices.add(supplierInvoiceH);
                nbOK++;
            }
        }

        log.trace("generating {} lines in {}", csvLines.size(), inputDir);

        // Each file holds at most this many lines. For example, 25000 lines with the default of
        // 10000 give files of 10000, 10000 and 5000 lines. Guava's partition rejects a size of 0
        // or less.
        int maxRows = NumberUtils.toInt(getParams().get("cp_max_rows"), 10000);

        // dans le cas où le nombre de factures est supérieur à maxRows, il devra générer plusieurs fichiers
        int partNumber = 1;
        List<List<MacoSupplierInvoiceH>> invoiceParts = Lists.partition(csvInvoices, maxRows);
        for (List<String> part : Iterables.partition(csvLines, maxRows)) {
            try {
                generateCsv(part, inputDir, dateFormat, partNumber);
            } catch (IllegalStateException e) {
                for (MacoSupplierInvoiceH invoice : invoiceParts.get(partNumber - 1)) {
                    invoice.setExported(false);
                    report.append(invoice.getId()).append(" = ").append(ERR_03).append("\n");
                    nbOK--;
                    nbError++;
                }
            }
            partNumber++;
        }

        // Every fetched invoice is saved, which persists the export flags after the CSV files are
        // written.
        macoSupplierInvoiceHRepository.saveAll(invoicesList);


        setNbError(nbError);
        setNbOk(nbOK);
        setReport(report.toString());
    }

    /**
     * Générer le fichier csv en tentant le .println pour écrire chaque ligne de la facture au format csv
     * @param okList liste des string par facture à mettre dans chaque ligne
     * @param inputDir chemin où le fichier csv sera généré
     * @param dateFormat format de date à utiliser pour le nom de fichier à générer
     * @param partNumber numéro de la partie : la première garde le nom sans numéro, les suivantes prennent _2, _3...
     */
    private void generateCsv(List<String> okList, String inputDir, String dateFormat, int partNumber) {
        if (!okList.isEmpty()) {
            String fileName = MacoUtils.formatDate(dateFormat, new Date()) + "_FACTURES_DIST" + (partNumber > 1 ? "_" + partNumber : "") + ".csv";
            File file = new File(inputDir, fileName);
            // Creates the output directory when it does not exist yet.
            file.getParentFile().mkdirs();
            try(PrintStream out = new PrintStream(file)) {
                okList.forEach(out::println);
                if (out.checkError()) {
                    throw new IOException("write error " + fileName);
                }
            } catch (Exception e) {
                log.error("Error generate csv {}", fileName);
                log.trace(e);
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * génère la concaténation des champs d'une manière paramètrable
     * @param supplier information de la facture à générer dans une ligne du fichier csv
     * @param tva20 tva base à 20%
     * @param tva55 tva base à 5,5%
     * @param tva0 tva base à 0%
     * @return le formatage d'ue ligne du fichier csv à partir d'une facture donnée
     */
    private String exportToCsv(MacoSupplierInvoiceH supplier, BigDecimal tva20, BigDecimal tva55, BigDecimal tva0) {
        String delimiter = Optional.ofNullable(getParams().get("cp_csv_separator")).orElse(";");
        // The default scale of 0 writes the amounts without decimals.
        int scale = Optional.ofNullable(getParams().get("cp_nb_decimals")).map(Integer::parseInt).orElse(0);
        // The invoice is only flagged as exported here, so rejected invoices stay unexported and
        // are picked up again by the next run.
        supplier.setExported(true);
        supplier.setUpdateDate(new Date());
        supplier.setUpdateUser(getUser());
        // An absent value is written as an empty field, as MacoUtils already does for an absent date.
        StringJoiner join = new StringJoiner(delimiter);
        join.add(Objects.toString(supplier.getInvoiceNumber(), ""));
        join.add(MacoUtils.formatIsoDate(supplier.getInvoiceDate()));
        join.add(Objects.toString(formatDecimal(supplier.getTotalAmountExVat(), scale), ""));
        join.add(Objects.toString(formatDecimal(supplier.getTotalAmountWithVat(), scale), ""));
        join.add(Objects.toString(formatDecimal(supplier.getTotalVatAmount(), scale), ""));
        join.add(MacoUtils.formatIsoDate(supplier.getSettlementDate()));
        join.add(Objects.toString(supplier.getPaymentModeCode(), ""));
        join.add(Objects.toString(supplier.getDistributor(), ""));
        join.add(Objects.toString(supplier.getCodeVat(), ""));
        join.add(MacoUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", supplier.getIntegrationDate()));
        join.add(Objects.toString(supplier.getIdContract(), ""));
        join.add(Objects.toString(formatDecimal(tva20, scale), ""));
        join.add(Objects.toString(formatDecimal(tva55, scale), ""));
        join.add(Objects.toString(formatDecimal(tva0, scale), ""));
        return join.toString();
    }

    /**
     * faire la sommation des parametres donnés en filtrant(si non NULL).
     * @param values valeurs valeurs 0% , 5.5% et 20%
     * @return sommation des paramètres donnés si non NULL
     */
    private BigDecimal summingTva( BigDecimal... values){
        // Null bases are skipped, and if every base is null the result is zero.
        return Arrays.stream(values).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private Predicate<MacoVatSupplier> filterByMacoVatSupplierExonerePredicate(){
        // This is an exact, case-sensitive match on the rate label.
        return s -> List.of("EXONERE", "NS").contains(s.getVatRate());
    }

    private Predicate<MacoVatSupplier> filterMacoVatSupplierByValuePredicate(String val) {
        return s -> {
            try {
                // compareTo ignores scale, so a rate stored as "20.0" or "5.50" still matches. A
                // non-numeric rate such as "EXONERE" or a null rate makes the BigDecimal
                // constructor throw, and the catch turns that into "no match".
                return new BigDecimal(val).compareTo(new BigDecimal(s.getVatRate())) == 0;
            } catch(Exception e) {
                return false;
            }
        };
    }
}
