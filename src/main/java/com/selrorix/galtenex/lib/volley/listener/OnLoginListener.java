/*
 * Login request callbacks: success with an id, failure, Volley failure, or another ResponseCode.
 */
package com.selrorix.galtenex.lib.volley.listener;

import com.selrorix.galtenex.lib.volley.ResponseCode;

public interface OnLoginListener  {

  void onSuccess(int id);
  void onFailure();
  void onVolleyFailure();
  void onElse(ResponseCode errorCode);

}
