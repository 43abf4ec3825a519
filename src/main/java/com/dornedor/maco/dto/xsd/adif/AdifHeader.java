package com.dornedor.maco.dto.xsd.adif;

/**
 * Column titles line of an ADIF file, the line between the shared Header and the content. The
 * BeanIO mapping checks it; no value of it is kept.
 */
public class AdifHeader {
}
