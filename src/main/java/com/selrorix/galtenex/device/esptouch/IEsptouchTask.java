package com.selrorix.galtenex.device.esptouch;

import java.util.List;

/**
 * 用于控制设备配网的一些操作*/
public interface IEsptouchTask {

    /**
     * 设置一个UDP连接信息后等待任务结果
     *
     * @return the instance of {@link IEsptouchResult}
     * @throws RuntimeException 如果任务已经执行就会抛出这个异常
     */
    IEsptouchResult executeForResult() throws RuntimeException;

    /**
     * 设置一个UDP连接信息批量后等待任务结果
     *
     * @param expectTaskResultCount 你设置的需要检查的数量
     * @return {@link java.util.List} of {@link IEsptouchResult} 根据配网结果的返回数量
     * @throws RuntimeException 如果任务已经执行就会抛出这个异常
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount)
            throws RuntimeException;

    /**
     * 判断该次任务是否已经被取消或者标记为完成
     * return whether the task is already cancelled or not
     *
     * @return true if the task is cancelled
     */
    boolean isCancelled();

    /**
     * 标记该次的任务为中断任务
     */
    void interrupt();
}
