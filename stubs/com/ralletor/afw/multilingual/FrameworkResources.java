// Stand-in for the application framework's text-key interface, which the application's resources extend
// (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.multilingual;

public interface FrameworkResources {
}
