// Stand-in for the Adobe AIR runtime's FREObject: the runtime is not available here.
// It wraps the value that passes between ActionScript and Java.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREWrongThreadException {
        if (!(value instanceof Boolean)) {
            throw new FRETypeMismatchException();
        }
        return (Boolean) value;
    }

    public String getAsString() throws FRETypeMismatchException, FREWrongThreadException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException();
        }
        return (String) value;
    }
}
