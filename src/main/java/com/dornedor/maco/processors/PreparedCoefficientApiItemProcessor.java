/*
 * Turns a year and month into the raw CSV text of the profile coefficients for that month. The CSV
 * comes from a GET to the coefficient export API, whose base URL is set by a property with a
 * default. The result pairs the CSV body with a year_month key. A non-2xx response gives null, so
 * Spring Batch filters the item, while any exception, including a malformed URI or an empty body,
 * becomes a ValidationException.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.exception.ValidationException;

import java.net.URI;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.util.Pair;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@StepScope
public class PreparedCoefficientApiItemProcessor implements ItemProcessor<Pair<Integer,String>, Pair<String, String>> {

    private final RestTemplate restTemplate;
    private final Logger log = LogManager.getLogger(PreparedCoefficientApiItemProcessor.class);
    private final String coefficientApiUrl;


    public PreparedCoefficientApiItemProcessor( RestTemplate restTemplate, @Value("${maco.coefficient-api.export-url:https://enedis.opendatasoft.com}") String coefficientApiUrl) {
     this.restTemplate = restTemplate;
     this.coefficientApiUrl = coefficientApiUrl;
    }

    @Override
    public Pair<String, String> process(Pair<Integer,String> row) throws Exception {
        // The pair's first element is unboxed to int, so a null year throws a NullPointerException
        // here, before the try block can log it.
        return getPreparedCoefficientByAPI(row.getFirst(), row.getSecond());
    }

    /**
     *
     * @param year year
     * @param month month
     * @return la reponse de l api avec la date
     */
    private Pair<String, String> getPreparedCoefficientByAPI(int year, String month) throws ValidationException{
        // The refine value is year/month, so for year y and month m the API is asked for rows
        // whose horodate falls in y/m. The month string is appended as given, so its padding
        // decides what the filter matches.
        String url = coefficientApiUrl + "/api/explore/v2.1/catalog/datasets/coefficients-des-profils/exports/csv?order_by=horodate%20ASC&lang=fr&timezone=Europe/Paris&delimiter=;&refine=horodate:" + year+"/"+month;
        try {
        URI uri = new URI(url);
        final HttpHeaders headers = new HttpHeaders();
        final ResponseEntity<String> result = restTemplate.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), String.class);

        log.trace("getPreparedCoefficientByAPI status {}", result.getStatusCodeValue());
            if (result.getStatusCode().is2xxSuccessful()) {
                // The key year_month, for example y_m, labels the CSV body for later steps.
                // requireNonNull turns an empty body into an exception that the catch below
                // handles.
                return Pair.of(Objects.requireNonNull(result.getBody()),year+"_"+month);
            } else {
                log.error("cannot get information form data.enedis.fr for {}/{} ==> {}, {}",year,month,result.getStatusCodeValue(),result.getBody());
                // A non-2xx status that does not throw leads to null, and Spring Batch then leaves
                // this month out of the chunk.
                return null;
            }
        } catch (Exception e) {
            log.error("cannot get information form data.enedis.fr for {}/{} ==> {}",year,month,e.getMessage());
            log.trace(e.getMessage(),e.getCause());
            // Every failure, whether URI syntax, transport or a null body, is logged with year and
            // month and rethrown as the same ValidationException.
            throw new ValidationException("Error in API , check log file");
        }
    }

}
