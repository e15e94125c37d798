// Stand-in for the application framework's ApplicationException (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.app;

public class ApplicationException extends Exception {
}
