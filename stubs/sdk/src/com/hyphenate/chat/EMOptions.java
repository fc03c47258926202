// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMOptions, which is not served.
package com.hyphenate.chat;

/**
 * Options handed to EMClient.init. The in-process stand-in has no app key, server or auto-login to
 * configure, so it carries no settings.
 */
public class EMOptions {
}
