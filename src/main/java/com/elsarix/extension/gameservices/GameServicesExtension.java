/*
 * AIR loads this class and calls createContext; every call, whatever contextType, even null,
 * returns a fresh GameServicesContext with its own service and wrapper registration.
 */
package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The native extension that AIR loads: its context joins the game services to ActionScript.
 */
public class GameServicesExtension implements FREExtension
{
    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext( String contextType )
    {
        return new GameServicesContext();
    }

    @Override
    public void dispose()
    {
    }
}
