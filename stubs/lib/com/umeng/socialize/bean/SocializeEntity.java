// Stand-in for Umeng's SocializeEntity: the share entity passed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
