package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * An illness in the red zone of a risk trend.
 */
public class IllnessModel implements Serializable {
}
