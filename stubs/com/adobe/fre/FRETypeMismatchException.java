// Stand-in for the Adobe AIR runtime's FRETypeMismatchException: the runtime is not available here.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
