// Stand-in for the Adobe AIR runtime's FREWrongThreadException: the runtime is not available here.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
