package com.dornedor.maco.dto.xsd.grdf.gaz;

/**
 * First line of a GRDF gas CSV file, shared by the ADIF, AFAC A and REXM messages. The BeanIO
 * mapping checks its layout; the program keeps none of its values, the file name carrying the
 * contract, recipient, version and sequence.
 */
public class Header {
}
