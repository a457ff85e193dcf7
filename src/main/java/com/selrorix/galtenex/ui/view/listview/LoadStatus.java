package com.selrorix.galtenex.ui.view.listview;

/**
 * Load states for a paging list; each meaning is in its comment.
 */
public enum LoadStatus {
    LOADING_ON_GOING,  //正在加载
    LOADING_FINISH_ALL, //加载完毕
    LOADING_FAILED,     //加载失败
    LOADING_SUCCESS     //加载成功
}
