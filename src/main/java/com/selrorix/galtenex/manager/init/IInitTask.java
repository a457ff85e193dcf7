/*
 * Defines a startup task as a Callable that returns an Integer code when run.
 */
package com.selrorix.galtenex.manager.init;

import java.util.concurrent.Callable;

public interface IInitTask extends Callable<Integer> {
}
