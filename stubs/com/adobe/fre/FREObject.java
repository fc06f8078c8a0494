// Stand-in for the Adobe AIR runtime: an ActionScript value, here a String, int, double or boolean.
package com.adobe.fre;

public class FREObject
{
    private final Object _value;

    private FREObject( Object value )
    {
        _value = value;
    }

    public static FREObject newObject( String value ) { return new FREObject( value ); }

    public static FREObject newObject( int value ) { return new FREObject( value ); }

    public static FREObject newObject( double value ) { return new FREObject( value ); }

    public static FREObject newObject( boolean value ) { return new FREObject( value ); }

    /**
     * A wrong type throws ClassCastException here, not AIR's FRETypeMismatchException.
     */
    public String getAsString() { return (String) _value; }

    public int getAsInt() { return ((Number) _value).intValue(); }

    public double getAsDouble() { return ((Number) _value).doubleValue(); }

    public boolean getAsBool() { return (Boolean) _value; }
}
