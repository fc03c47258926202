// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMClientListener, which is not served.
package com.hyphenate;

/**
 * Registered with EMClient.addClientListener. onMigrate2x reports an upgrade of the local store
 * from the 2.x format; the in-memory stand-in has no old store, so it never calls it.
 */
public interface EMClientListener {

    void onMigrate2x(boolean success);
}
