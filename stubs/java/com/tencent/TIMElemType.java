// Stand-in for the Tencent IM SDK (not available here): keeps conversations and messages in memory.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
