// Stand-in for KJFrame's I_BroadcastReg, written from the app's callers.
package org.kymjs.kjframe.ui;

public interface I_BroadcastReg {
    void registerBroadcast();

    void unRegisterBroadcast();
}
