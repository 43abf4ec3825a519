package com.dornedor.maco.dto.xsd.afac.a;

/**
 * Column titles line of an AFAC A file, the line between the shared Header and the content. The
 * BeanIO mapping checks it; no value of it is kept.
 */
public class AfacAHeader {
}
