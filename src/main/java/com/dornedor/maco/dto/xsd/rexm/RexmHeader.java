package com.dornedor.maco.dto.xsd.rexm;

/**
 * Column titles line of a REXM file, the line between the shared Header and the content. The
 * BeanIO mapping checks it; no value of it is kept.
 */
public class RexmHeader {
}
