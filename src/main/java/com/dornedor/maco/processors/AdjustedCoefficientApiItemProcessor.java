/*
 * Turns a date into the raw CSV text of the profile coefficients for that day. The CSV comes from
 * a single GET to the coefficient export API, whose base URL is set by a property with a default.
 * The result pairs the CSV body with the formatted day. A non-2xx response gives null, which
 * Spring Batch treats as a filtered item, while any exception becomes a ValidationException that
 * fails the item.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.ValidationException;

import java.net.URI;
import java.util.Date;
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
public class AdjustedCoefficientApiItemProcessor implements ItemProcessor<Date, Pair<String, String>> {

    private final RestTemplate restTemplate;
    private final Logger log = LogManager.getLogger(AdjustedCoefficientApiItemProcessor.class);
    private final String coefficientApiUrl;


    /**
     * The base URL comes from maco.coefficient-api.export-url, with a built-in default when the
     * property is absent.
     */
    public AdjustedCoefficientApiItemProcessor( RestTemplate restTemplate, @Value("${maco.coefficient-api.export-url:https://enedis.opendatasoft.com}") String coefficientApiUrl) {
     this.restTemplate = restTemplate;
     this.coefficientApiUrl = coefficientApiUrl;
    }

    @Override
    public Pair<String, String> process(Date row) throws Exception {
        return getAdjustedCoefficientByAPI(row);

    }

    /**
     *
     * @param date date
     * @return la reponse de l api avec la date
     */
    private Pair<String, String> getAdjustedCoefficientByAPI(Date date) throws ValidationException{
        // The formatted day is used both as the refine filter and as the second element of the
        // returned pair, so the writer can tell which day the CSV covers.
        String day = MacoUtils.formatDate("yyyy-MM-dd",date);
        // The query asks for a CSV export ordered by horodate ascending, in French, in the
        // Europe/Paris time zone, with a semicolon delimiter, refined to the single day.
        String url = coefficientApiUrl + "/api/explore/v2.1/catalog/datasets/coefficients-des-profils/exports/csv?order_by=horodate%20ASC&lang=fr&timezone=Europe/Paris&delimiter=;&refine=horodate:" + day;
        try {
        URI uri = new URI(url);
        final HttpHeaders headers = new HttpHeaders();
        final ResponseEntity<String> result = restTemplate.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), String.class);

        log.trace("getAdjustedCoefficientByAPI status {}", result.getStatusCodeValue());
            // An empty 2xx body makes requireNonNull throw inside the try, so it ends up as a
            // ValidationException rather than a pair with null.
            if (result.getStatusCode().is2xxSuccessful()) {
                return Pair.of(Objects.requireNonNull(result.getBody()), day);
            } else {
                log.error("cannot get information form data.enedis.fr for {} ==> {}, {}",day,result.getStatusCodeValue(),result.getBody());
                // Only reached when the exchange returns a non-2xx status instead of throwing;
                // returning null drops this date from the chunk.
                return null;
            }
        } catch (Exception e) {
            log.error("cannot get information form data.enedis.fr for {} ==> {}",day,e.getMessage());
            log.trace(e.getMessage(),e.getCause());
            throw new ValidationException("Error in API , check log file");
        }
    }

}
