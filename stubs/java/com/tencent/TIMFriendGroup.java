// Stand-in for the Tencent IM SDK (not available here): keeps conversations and messages in memory.
package com.tencent;

public class TIMFriendGroup {
}
