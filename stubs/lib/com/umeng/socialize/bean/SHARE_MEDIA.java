// Stand-in for Umeng's SHARE_MEDIA: the share platforms (none is served by this stand-in).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
