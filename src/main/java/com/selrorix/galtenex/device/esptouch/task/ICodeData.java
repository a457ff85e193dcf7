/*
 * Exposes encoded data both as a byte array and as a char array.
 */
package com.selrorix.galtenex.device.esptouch.task;

public abstract interface ICodeData
{
  public abstract byte[] getBytes();

  public abstract char[] getU8s();
}
