package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * A risk entry of an illness advice.
 */
public class RiskModel implements Serializable {
}
