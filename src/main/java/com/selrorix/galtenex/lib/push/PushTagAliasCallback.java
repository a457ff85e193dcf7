/*
 * Adds nothing to TagAliasCallback and only gives it a name inside this package.
 */
package com.selrorix.galtenex.lib.push;

import cn.jpush.android.api.TagAliasCallback;

public interface PushTagAliasCallback extends TagAliasCallback{
}
