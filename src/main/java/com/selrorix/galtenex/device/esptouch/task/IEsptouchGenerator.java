/*
 * Supplies two two-dimensional byte arrays, through getDCBytes2 and getGCBytes2.
 */
package com.selrorix.galtenex.device.esptouch.task;

/**
 * 智能配网接口发送配置接口
 */
public abstract interface IEsptouchGenerator {

  /**
   * 获取发送的网络配置信息
   * @return
   */
  public abstract byte[][] getDCBytes2();

  public abstract byte[][] getGCBytes2();
}
