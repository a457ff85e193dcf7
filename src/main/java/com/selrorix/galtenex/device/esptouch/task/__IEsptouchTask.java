package com.selrorix.galtenex.device.esptouch.task;

import com.selrorix.galtenex.device.esptouch.IEsptouchResult;

import java.util.List;

/**
 * Esptouch 任务接口
 */
public interface __IEsptouchTask {

  /**
   * Interface constant shared by every implementer; fixed at true, so any check on it always
   * passes.
   */
  public static final boolean DEBUG = true ;

  IEsptouchResult executeForResult() throws RuntimeException;


  /**
   * 立即获取并验证
   *
   * @param expectTaskResultCount The expect task result count
   * @return the required number of {@link com.selrorix.galtenex.device.esptouch.IEsptouchResult} list
   * @throws RuntimeException if the task is already executed
   */
  public abstract List<IEsptouchResult> executeForResults(int expectTaskResultCount)
          throws RuntimeException;

  boolean isCancelled();

  void interrupt();
}
