// Stand-in for the Adobe AIR runtime's FREExtension: the runtime is not available here.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String extId);

    void dispose();
}
