package com.brimeza.unitygcmplugin;

/** Holds the C2D_MESSAGE permission name used in the manifest for
  * setting up GCM registration.
  * 
  * THE CONSTANTS HERE MUST BE UPDATED IF THE NAME OF THE APP CHANGES
 */
public final class Manifest {
        public static final class permission {
                    /**
                     * ANTGCMPlugin requires this permission of senders to its receiver, so both
                     * must match.
                     */
                    public static final String C2D_MESSAGE = "com.brimeza.chimera.ce.permission.C2D_MESSAGE";
                }
        }
