package com.ralletor.baseapp;

/**
 * This interface is <i>exactly</i> the same as {@link BaseModule} but it <i>has</i> the
 * additional checkUnloadAllowed() method which <i>needs</i> to be implemented.
 *
 */
public interface UnloadRejectableBaseModule extends BaseModule {
    /**
     * Method to check whether module unloading is allowed.<br>
     * This method is called repeatedly as long as - for the module being
     * unloaded - this method's result keeps <code>true</code>.<br>
     * Implement this method with specific checks on whether unloading 
     * of this module currently would be allowed.
     * @return <code>true</code> if this module unloading is allowed.
     * This <i>does not</i> mean the module is really unloaded (this depends
     * on other modules being finished with the checkUnloadAllowed() method).
     * <code>false</code>, otherwise.
     */
    public boolean checkUnloadAllowed();
}
