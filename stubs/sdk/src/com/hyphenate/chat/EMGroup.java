// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMGroup, which is not served.
package com.hyphenate.chat;

/** A chat group. The app only looks groups up; the stand-in holds none (see EMGroupManager). */
public class EMGroup {
}
